/*
 * Applies a "classRoleChange" system message whose value is JSON holding classID and hasRole. The
 * class's role is updated locally, the body is saved as a group notice for the "cp"-prefixed
 * class, and BROADCAST_CLASS_CHANGE_ADMIN carries the new role. The listener supplies a
 * time-stamped model that the handler completes. Bad JSON throws before any write and is printed.
 */
package com.welbelor.listens;

import android.content.Intent;

import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.common.WelbelorUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONObject;

public class SystemClassRoleChangeListener {

    public static PacketListener classRoleChangeListener = new PacketListener() {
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
                if ("classRoleChange".equals(type)) {
                    String value = Syschat.getValue();
                    JSONObject jsObject = new JSONObject(value);
                    // Missing keys give empty strings, e.g. {"classID":"5"} writes an empty role
                    // for class "5" and broadcasts an empty role.
                    String classID = jsObject.optString("classID");
                    String hasRole = jsObject.optString("hasRole");

                    DBServiceClass.UpdateClassesRole(XmppManager.getmContext(), classID, hasRole);
                    xmppModel.setmPid(message.getPacketID());
                    // The notice target is "cp" plus the class ID, e.g. "cp5", built with the
                    // message body and the current user's uid.
                    xmppModel.createTextModelForGroupNotice("cp" + classID, message.getBody(), WelbelorUtils.getUid(XmppManager.getmContext()));

                    xmppModel.setChatType("groupChat");
                    // The chat type set just above is read back to pick where the notice is
                    // stored.
                    DBServiceChat.insertChatMsg(XmppManager.getmContext(), xmppModel, xmppModel.getChatType());

                    Intent broadCast = new Intent();
                    // The role sent is the raw hasRole string, the same one written to the class
                    // table above.
                    broadCast.putExtra("role", hasRole);
                    broadCast.setAction(IConfig.BROADCAST_CLASS_CHANGE_ADMIN);
                    XmppManager.getmContext().sendBroadcast(broadCast);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
