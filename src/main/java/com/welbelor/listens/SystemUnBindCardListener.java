/*
 * Handles system messages of type "unbindCard" by reloading the user's info. The static listener
 * casts the packet, stamps a model with the message time and passes both to xmppMsgAction. For a
 * matching type, that method starts a thread that calls HttpUserInfoManager.initUserInfo with the
 * application's shared queue. Exceptions on either thread are printed.
 */
package com.welbelor.listens;

import com.welbelor.commonConfig.application.WelbelorApplication;
import com.welbelor.manager.http.HttpUserInfoManager;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 解除绑定
 *
 */
public class SystemUnBindCardListener {

	public static PacketListener unBindCardListener = new PacketListener() {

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

	private static void xmppMsgAction(final Message message,
			final XmppMessageModel xmppModel) {
		try {
			Message.WelbelorSystem Syschat = message.getSystems();
			if (Syschat != null) {
				String type = Syschat.getType();
				// A missing system element or any other type does nothing; the message body itself
				// is never read.
				if ("unbindCard".equals(type)) {
					// The reload runs on a new thread, so packet handling does not wait for it.
					Thread thread = new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								HttpUserInfoManager.initUserInfo(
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
