/*
 * Handles a "closeClasees" system message. It first delivers the body to the user as a single chat
 * from the sender. Then, if the message carries a class ID, it removes that class's notices,
 * dialog messages, relative records and both its "cp" and "cs" group lists, and broadcasts
 * BROADCAST_STOP_CLASSSNS and XMPP_BROCAST_KEY. The listener builds a time-stamped model that the
 * handler completes with packet ID, body, sender details and chat type. Each step runs in order on
 * the listener thread, so an exception stops all later ones.
 */
package com.welbelor.listens;

import android.content.Intent;

import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.cache.WelbelorCache;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class SystemCloseClassListener {
    public static PacketListener closeClassListener = new PacketListener() {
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
                // The type is compared exactly, so only this literal spelling triggers the
                // handler.
                if ("closeClasees".equals(type)) {
                    xmppModel.setmPid(message.getPacketID());

                    // Takes the sender's text before the first '@', e.g. "9@host" gives "9"; it is
                    // the user-cache key and also both from and to.
                    String mFromUid = message.getFrom().split("@")[0];
                    // A null cache result makes the next lines throw, so no chat, deletion or
                    // broadcast happens for that message.
                    UserInfo user = WelbelorCache.getCacheUserInfo(XmppManager.getmContext(), mFromUid, 0);
                    xmppModel.setmBody(message.getBody());
                    xmppModel.setUserName(user.getName());
                    xmppModel.setFaceUrl(user.getAvatar());
                    xmppModel.setmFrom(mFromUid);
                    xmppModel.setmTo(mFromUid);

                    xmppModel.setChatType("singleChat");

                    // The chat is recorded before the value is checked, so a message with no class
                    // ID still appears in the single chat.
                    ChatManager.msgChat(XmppManager.getmContext(), message, xmppModel, xmppModel.getChatType());

                    String value = Syschat.getValue();
                    // Without a value nothing is deleted and neither broadcast is sent.
                    if (value != null) {
                        //根据传来的教室ID 删除相关表数据
                        DBServiceClass.delClassNotice(XmppManager.getmContext(), value);
                        DBServiceChat.deleteDialogMessage(XmppManager.getmContext(), value);
                        DBServiceClass.deleteClassesRelative(XmppManager.getmContext(), value);
                        // Both prefixed group IDs are deleted, e.g. value "12" removes "cp12" and
                        // "cs12".
                        DBServiceGroup.deleteXS_Group_List(XmppManager.getmContext(), "cp" + value);
                        DBServiceGroup.deleteXS_Group_List(XmppManager.getmContext(), "cs" + value);

                        // Both broadcasts are sent only after all the deletions above have run.
                        Intent ii = new Intent();
                        ii.setAction(IConfig.BROADCAST_STOP_CLASSSNS);
                        XmppManager.getmContext().sendBroadcast(ii);

                        Intent i = new Intent();
                        i.setAction(IConfig.XMPP_BROCAST_KEY);
                        XmppManager.getmContext().sendBroadcast(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
