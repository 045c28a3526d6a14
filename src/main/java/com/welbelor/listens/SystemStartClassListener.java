/*
 * Handles system messages of type "startClasees". The static listener casts the packet, stamps a
 * model with the message time and passes both to xmppMsgAction. For a matching type, that method
 * fills the model with the packet ID, the body and the sender's cached name and avatar. It hands
 * the model to ChatManager.msgChat as a single chat, then reloads user info and the group list on
 * a background thread. An exception at any step is printed and drops the rest of that message.
 */
package com.welbelor.listens;

import com.welbelor.commonConfig.application.WelbelorApplication;
import com.welbelor.manager.http.HttpGroupManager;
import com.welbelor.manager.http.HttpUserInfoManager;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.cache.WelbelorCache;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 启用班级消息侦听
 *
 */
public class SystemStartClassListener {
	public static PacketListener startClassListener = new PacketListener() {

		@Override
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

	/**
	 * 接收到消息实体
	 * 
	 * @param message
	 *            消息实体
	 */
	private static void xmppMsgAction(final Message message,
			final XmppMessageModel xmppModel) {
		try {
			Message.WelbelorSystem Syschat = message.getSystems();
			if (Syschat != null) {
				String type = Syschat.getType();
				// The type string is matched exactly as written, so a sender must use this
				// spelling.
				if ("startClasees".equals(type)) {
					xmppModel.setmPid(message.getPacketID());
					// The text before "@" in the sender address is the user ID; for example,
					// "1234@host/res" gives "1234".
					String mFromUid = message.getFrom().split("@")[0];

					UserInfo user = WelbelorCache.getCacheUserInfo(
							XmppManager.getmContext(), mFromUid, 0);

					xmppModel.setmBody(message.getBody());
					xmppModel.setUserName(user.getName());
					xmppModel.setFaceUrl(user.getAvatar());
					xmppModel.setmFrom(mFromUid);
					// Sender and recipient are both the sender ID, so the message is handled as a
					// single chat with that sender.
					xmppModel.setmTo(mFromUid);
					xmppModel.setChatType("singleChat");

					ChatManager.msgChat(XmppManager.getmContext(), message,
							xmppModel, xmppModel.getChatType());

					Thread thread = new Thread(new Runnable() {

						@Override
						public void run() {
							try {

								// Both requests run one after the other on the same thread; if the
								// user-info call throws, the group list is not requested.
								HttpUserInfoManager.initUserInfo(XmppManager
										.getmContext(),
										WelbelorApplication.welbelorQueue);

								HttpGroupManager.getGroupList(
										XmppManager.getmContext(),
										WelbelorApplication.welbelorQueue);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

					thread.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
