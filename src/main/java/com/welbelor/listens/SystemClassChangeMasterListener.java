/*
 * Handles a "classChangeMaster" system message whose value is a class ID. It updates local class
 * and group records, saves the message body as a group notice in chat storage, and broadcasts
 * BROADCAST_CLASS_CHANGE_ADMIN with role "9". The listener prepares a time-stamped
 * XmppMessageModel, and xmppMsgAction fills it in further before inserting it, so the listener's
 * creation date is kept. The steps run in order on the listener thread, and an exception in any
 * step stops the rest.
 */
package com.welbelor.listens;

import android.content.Intent;

import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.common.WelbelorUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class SystemClassChangeMasterListener {

    public static PacketListener classChangeMasterListener = new PacketListener() {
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
                if ("classChangeMaster".equals(type)) {
                    String value = Syschat.getValue();
                    // The class row gets role "9", the same string later put in the broadcast, so
                    // the two must change together.
                    DBServiceClass.UpdateClassesRole(XmppManager.getmContext(), value, "9");

                    // The group ID is the class ID with a "cp" prefix, e.g. value "42" gives
                    // "cp42". The current user's uid is passed alongside it.
                    DBServiceGroup.updateNewAdminByGid(XmppManager.getmContext(), WelbelorUtils.getUid(XmppManager.getmContext()), "cp" + value);

                    xmppModel.setmPid(message.getPacketID());
                    // The raw class ID, not the prefixed form, is the first argument here,
                    // together with the message body and the current uid.
                    xmppModel.createTextModelForGroupNotice(value, message.getBody(), WelbelorUtils.getUid(XmppManager.getmContext()));

                    // The chat type is set after the model is built and then read back to choose
                    // where insertChatMsg stores it.
                    xmppModel.setChatType("groupChat");
                    DBServiceChat.insertChatMsg(XmppManager.getmContext(), xmppModel, xmppModel.getChatType());
                    Intent broadCast = new Intent();
                    broadCast.putExtra("role", "9");
                    broadCast.setAction(IConfig.BROADCAST_CLASS_CHANGE_ADMIN);
                    XmppManager.getmContext().sendBroadcast(broadCast);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
