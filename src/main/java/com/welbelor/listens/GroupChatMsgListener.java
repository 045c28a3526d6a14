/*
 * Handles incoming group chat messages sent by other members. Each packet is wrapped in an
 * XmppMessageModel, and only models reporting a group chat go on. For those, the sender's numeric
 * id is taken from the full address and the current user's own messages are skipped. The model
 * then gets an ID, a time, the room, a display name and an avatar, and ChatManager.msgChat
 * receives it as groupChat. Display names come from WelbelorCache and from the group nickname
 * lookup in DBServiceGroup.
 */
package com.welbelor.listens;

import android.content.Context;

import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.chat.IdWorker;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class GroupChatMsgListener {
	public static PacketListener groupChatPacketListener = new PacketListener() {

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

	private static void xmppMsgAction(Message message,XmppMessageModel xmppMsgModel) {
		if (xmppMsgModel.isGroupChat()) {
			Context context = XmppManager.getmContext();
			// Keeps the digits after the last non-digit: "room@conf/1024" gives "1024".
			String uid = message.getFrom()
					.replaceAll(".*[^\\d](?=(\\d+))", "");
			// Compares that id with the logged-in uid, so messages the current user sent are not
			// processed.
			if (!WelbelorUtils.getUid(context).equals(uid)) {
				String messageid = message.getPacketID();
				// A missing packet ID is replaced by a generated one, which is also written onto
				// the packet so the model and the message agree.
				if (null != messageid) {
					xmppMsgModel.setmPid(messageid);
				} else {
					IdWorker worker = new IdWorker(2L);
					xmppMsgModel.setmPid(worker.nextId() + "");
					message.setPacketID(xmppMsgModel.getmPid());
				}
				String msgTime = MsgTimeUtils.getMsgTime(message);
                xmppMsgModel.setCreateDate(msgTime);
				xmppMsgModel.setmFrom(uid);
				// The room is the local part of the sender address, so "room@conf/1024" gives
				// "room".
				xmppMsgModel.setmTo(message.getFrom().split("@")[0]);
				UserInfo user = WelbelorCache.getCacheUserInfo(context,
						xmppMsgModel.getmFrom(), 0);
				String groupNick = DBServiceGroup.getGroupNickByUid(context,
						xmppMsgModel.getmFrom(), xmppMsgModel.getmTo());
				// Name priority: a cached nick, plus the group nick when one exists. With no nick,
				// the group nick alone is used. Failing both, the cached name is used, and last of
				// all the bare uid.
				if (StringUtils.isNotNull(user.getNick())) {
					xmppMsgModel.setUserNick(user.getNick());
					if (StringUtils.isNotNull(groupNick)) {
						xmppMsgModel.setGroupNick(groupNick);
					}
				} else {
					if (StringUtils.isNotNull(groupNick)) {
						xmppMsgModel.setGroupNick(groupNick);
					} else {
						if (StringUtils.isNotNull(user.getName())) {
							xmppMsgModel.setUserName(user.getName());
						} else {
							xmppMsgModel.setUserName(xmppMsgModel.getmFrom());
						}
					}
				}
				xmppMsgModel.setFaceUrl(user.getAvatar());
				xmppMsgModel.setChatType("groupChat");
				ChatManager.msgChat(context, message, xmppMsgModel,"groupChat");
			}
		}
	}
}
