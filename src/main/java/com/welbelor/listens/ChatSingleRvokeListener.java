/*
 * Turns one-to-one revoke notices into in-chat notices: the listener wraps and stamps each
 * Message, and xmppMsgAction acts on a "revoke" system element when the model is a single chat.
 * The notice is keyed to the contact uid and passed to ChatManager.msgChat whether or not the
 * revoked message exists locally. After that, the revoked message and its dialog entry are
 * deleted, and the revoked id broadcast, only when the stored author is the contact. On the user's
 * own revoke the author may instead be the current user.
 */
package com.welbelor.listens;

import android.content.Intent;

import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.chat.IdWorker;
import com.welbelor.utils.common.WelbelorUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 消息撤回，单聊模式消息监听
 * @ClassName: ChatSingleRvokeListener 
 * 
 */
public class ChatSingleRvokeListener {

	/**
	 * 在线单聊
	 */
	public static PacketListener chatSingleRvokeListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			try {
				
				// A packet that is not a Message throws ClassCastException here, which the catch
				// below prints.
				Message message = (Message) packet;

				XmppMessageModel xmppModel = new XmppMessageModel(message);
				String msgTime = MsgTimeUtils.getMsgTime(message);
				xmppModel.setCreateDate(msgTime);
				xmppMsgAction(message,xmppModel);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * 消息处理
	 * @Title: xmppMsgAction 
	 * @param message
	 * @param xmppMsgModel void
	 */
	private static void xmppMsgAction(Message message,XmppMessageModel xmppMsgModel) {
		try {
			Message.WelbelorSystem  Syschat=message.getSystems();
			if(Syschat!=null){
				String type = Syschat.getType();
				/**
				 * revoke 消息如果为撤回消息
				 */
				if ("revoke".equals(type) && xmppMsgModel.isChat()) {
					
					/** 获取mPID，如果为null，那么设置一个消息ID给进去，否则使用 */
					String packID = message.getPacketID();
					// Reuse the server packet id. When it is missing, a generated id is written
					// onto both the model and the message so the two stay in agreement.
					if (packID != null) {
						xmppMsgModel.setmPid(packID);
					} else {
						 /** 设置ID设置为全局唯一ID */
						IdWorker worker = new IdWorker(2L);
						xmppMsgModel.setmPid(String.valueOf(worker.nextId()));
						message.setPacketID(xmppMsgModel.getmPid());
					}
					String msgTime = MsgTimeUtils.getMsgTime(message);
					xmppMsgModel.setCreateDate(msgTime);
					// The contact uid is the local part of from, so "1001@host/2002" gives "1001".
					// It serves as both mFrom and mTo.
					String muid=message.getFrom().split("@")[0];
					 
					xmppMsgModel.setmFrom(muid);
					xmppMsgModel.setmTo(muid);
					// Cached profile fields are copied as they are, with no fallback chain as in
					// the group listener.
					UserInfo userInfo = WelbelorCache.getCacheUserInfo(XmppManager.getmContext(), muid, 0);
					xmppMsgModel.setUserNick(userInfo.getNick());
					xmppMsgModel.setUserName(userInfo.getName());
					xmppMsgModel.setFaceUrl(userInfo.getAvatar());
					xmppMsgModel.setChatType("singleChat");
					xmppMsgModel.setMessageLayout(-2);
					String bodyConText;
					// If the resource after "/" is the current uid, the text says your message was
					// revoked; otherwise the contact's quoted name says they revoked a message. A
					// from without "/" throws and is caught below.
					if(WelbelorUtils.getUid(XmppManager.getmContext()).equals(message.getFrom().split("/")[1])){
						bodyConText="你消息已经撤回";
					}else{
						bodyConText="\""+userInfo.getName()+"\""+"撤回了一条消息";
					}
					xmppMsgModel.setmBody(bodyConText);
					message.setBody(bodyConText);
					
					// The notice is stored before the ownership check below, so it appears even
					// when nothing gets deleted.
					ChatManager.msgChat(XmppManager.getmContext(), message, xmppMsgModel, "singleChat");
					String fromuid=message.getFrom().split("@")[0];//联系人的uid
					String msgID = Syschat.getValue();
					String myUid = WelbelorUtils.getUid(XmppManager.getmContext());
					String delUserID = DBServiceChat.selectFromUidByMsgId(XmppManager.getmContext(), msgID);
					boolean selfRevoke = myUid.equals(message.getFrom().split("/")[1]);
					// Example: contact 1001 revokes a message whose author is 1001, giving true. A
					// self-revoke whose resource and author are both my uid 2002 also gives true.
					// An author of 3003, or no author (null), gives false, and nothing is deleted
					// or broadcast.
					boolean ownedBySender = delUserID != null
							&& (delUserID.equals(fromuid) || (selfRevoke && delUserID.equals(myUid)));
					if (ownedBySender) {
						DBServiceChat.deleteOneMessageByMsgID(XmppManager.getmContext(), msgID);
					}
					// The dialog delete has its own try, so a failure there still lets the
					// broadcast below run.
					try {
						if (ownedBySender) {
							DBServiceChat.deleteDialogMessageByMsgId(XmppManager.getmContext(), msgID);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if (ownedBySender) {
						Intent intent = new Intent(IConfig.recoveStr);// 创建Intent
						intent.putExtra("messageid",msgID);
						XmppManager.getmContext().sendBroadcast(intent);
					}
				}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	
}
