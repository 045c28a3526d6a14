/*
 * Handles a "classRemoveMember" system message whose value is a class ID. It deletes that class's
 * relative records, dialog messages and class notices, records the message as a single chat from
 * the sender, and broadcasts BROADCAST_CLASS_CHANGE. The listener builds a time-stamped model,
 * which the handler completes with sender, name, avatar and chat type before passing it to
 * ChatManager.msgChat. Work runs in order on the listener thread, so a failure partway leaves the
 * earlier deletions in place.
 */
package com.welbelor.listens;

import android.content.Intent;

import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.cache.WelbelorCache;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class SystemClassRemoveMemberListener {


    public static PacketListener classRemoveMemberListener = new PacketListener() {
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
                if ("classRemoveMember".equals(type)) {
                    String classID = Syschat.getValue();
                    // The deletions come first, so they happen even if the later user lookup or
                    // chat step fails.
                    DBServiceClass.deleteClassesRelative(XmppManager.getmContext(), classID);
                    DBServiceChat.deleteDialogMessage(XmppManager.getmContext(), classID);
                    DBServiceClass.delClassNotice(XmppManager.getmContext(), classID);
                    //发送系统通知
                    String mFromUid = message.getFrom().split("@")[0];
                    // Both from and to are the sender's text before '@', e.g. "88@host" gives
                    // "88", so the notice shows as a conversation with that sender.
                    xmppModel.setmFrom(mFromUid);
                    xmppModel.setmTo(mFromUid);
                    // If the cache returns null, getName throws, and the chat entry and broadcast
                    // are skipped while the deletions above remain.
                    UserInfo user = WelbelorCache.getCacheUserInfo(XmppManager.getmContext(), mFromUid, 0);
                    xmppModel.setUserName(user.getName());
                    xmppModel.setFaceUrl(user.getAvatar());
                    xmppModel.setChatType("singleChat");

                    // The chat type string passed here matches the one set on the model just
                    // above.
                    ChatManager.msgChat(XmppManager.getmContext(), message, xmppModel, "singleChat");

                    Intent i = new Intent();
                    i.setAction(IConfig.BROADCAST_CLASS_CHANGE);// 教室有了人数发生了变化 广播进行改变刷新
                    XmppManager.getmContext().sendBroadcast(i);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
