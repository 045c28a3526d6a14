/*
 * Parses the value of a "classIdent" system message as JSON and passes its maxMembers and classID
 * to DBServiceClass.updataClassOrSnsAddV, with 0 and true as the remaining arguments. The listener
 * wraps the packet in a time-stamped model first, though this handler reads only the system
 * element. Invalid JSON throws inside xmppMsgAction and is printed, leaving the database
 * unchanged.
 */
package com.welbelor.listens;

import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONObject;

public class SystemClassIdentListener {

    public static PacketListener classIdentListener = new PacketListener() {
        public void processPacket(Packet packet) {

            try {
                Message message = (Message) packet;
                XmppMessageModel xmppModel = new XmppMessageModel(message);
                String msgTime = MsgTimeUtils.getMsgTime(message);
                xmppModel.setCreateDate(msgTime);
                xmppMsgAction(message, xmppModel);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private static void xmppMsgAction(
            Message message, XmppMessageModel xmppModel) {
        try {
            Message.WelbelorSystem Syschat = message.getSystems();
            if (Syschat != null) {
                String type = Syschat.getType();
                if ("classIdent".equals(type)) {
                    String values = Syschat.getValue();
                    JSONObject resultJson = new JSONObject(values);
                    // optInt and optString fall back to 0 and an empty string for missing keys,
                    // e.g. {"classID":"7"} updates class "7" with maxMembers 0.
                    DBServiceClass.updataClassOrSnsAddV(XmppManager.getmContext(), resultJson.optInt("maxMembers"), resultJson.optString("classID"), 0, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
