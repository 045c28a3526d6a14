/*
 * Handles one-to-one chat messages. Each packet becomes an XmppMessageModel, and only models
 * reporting a chat go on. System notices of the listed types are dropped. The rest get an ID, a
 * time, the sender, and the sender's cached nick, name and avatar, then go to ChatManager.msgChat
 * as singleChat.
 */
package com.welbelor.listens;

import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.chat.IdWorker;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class SingleMsgListener {
    public static PacketListener singleChatPacketListener = new PacketListener() {

        @Override
        public void processPacket(Packet packet) {
            try {
                Message message = (Message) packet;

                XmppMessageModel xmppModel = new XmppMessageModel(message);
                xmppMsgAction(message, xmppModel);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * xmpp消息展现
     */
    private static void xmppMsgAction(Message message, XmppMessageModel xmppMsgModel) {
        if (xmppMsgModel.isChat()) {
            Message.WelbelorSystem Syschat = message.getSystems();
            if (Syschat != null) {
                // 系统消息类型
                String type = Syschat.getType();
                // A chat carrying one of these system types returns here without being saved or
                // shown; other system types and plain messages continue.
                if ("snsTopic".equals(type) || "shTopic".equals(type)
                        || "eduCircleTopic".equals(type)
                        || "classRoleChange".equals(type)
                        || "classJoinApply".equals(type)
                        || "classChangeMaster".equals(type)
                        || "classRemoveMember".equals(type)
                        || "emailBound".equals(type)
                        || "snsChangeMaster".equals(type)
                        || "joinClass".equals(type) || "joinSns".equals(type)
                        || "snsCancelAdmin".equals(type)
                        || "startSns".equals(type)
                        || "startClasees".equals(type)
                        || "snsSetAdmin".equals(type)
                        || "snsRemoveMember".equals(type)
                        || "snsJoinApply".equals(type)
                        || "closeClasees".equals(type)
                        || "closeSns".equals(type) || "revoke".equals(type)) {

                    return;
                }
            }
            String messageid = message.getPacketID();
            // If the packet has no ID, a generated one is written back onto the packet, so the
            // model and the message share it.
            if (null != messageid) {
                xmppMsgModel.setmPid(messageid);
            } else {
                IdWorker worker = new IdWorker(2L);
                xmppMsgModel.setmPid(worker.nextId() + "");
                message.setPacketID(xmppMsgModel.getmPid());
            }
            String msgTime = MsgTimeUtils.getMsgTime(message);
            xmppMsgModel.setCreateDate(msgTime);
            // From and to are both the peer's local part: "42@host" gives "42" for each.
            String mFromUid = message.getFrom().split("@")[0];
            xmppMsgModel.setmFrom(mFromUid);
            xmppMsgModel.setmTo(mFromUid);
            // Nick, name and avatar are copied from the cached user info as they are, with flag 0
            // passed through unchanged.
            UserInfo brotherInfo = WelbelorCache.getCacheUserInfo(XmppManager.getmContext(),
                    mFromUid, 0);

            xmppMsgModel.setUserNick(brotherInfo.getNick());
            xmppMsgModel.setUserName(brotherInfo.getName());
            xmppMsgModel.setFaceUrl(brotherInfo.getAvatar());
            xmppMsgModel.setChatType("singleChat");
            ChatManager.msgChat(XmppManager.getmContext(), message,
                    xmppMsgModel, "singleChat");
        }
    }
}
