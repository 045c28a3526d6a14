/*
 * Handles the mobileBound system message, whose value becomes the current user's "mobile" field.
 * When the value passes StringUtils.isNotNull, it is written through
 * DBServiceUser.updateFriendsInfo. BROADCAST_MOBILEBANG is then sent with the value under the
 * extra "mobile". Otherwise nothing happens.
 */
package com.welbelor.listens;

import android.content.Intent;

import com.welbelor.commonConfig.BroadcastConfig;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.message.PacktListeners;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;

import org.jivesoftware.smack.packet.Message;

public class SystemMobileBoundListener {

	public static PacktListeners mobileBoundListener = new MobileBoundPacketListener();
	
	/** Entry point used by the packet listener. */
	static void handleMessage(Message message, XmppMessageModel model) {
		xmppMsgAction(message, model);
	}
	
	/**
	 * 手机绑定
	 * 
	 * @param message
	 */
	private static void xmppMsgAction(Message message,XmppMessageModel xmppModel) {
		try {
			Message.WelbelorSystem Syschat = message.getSystems();
			if (Syschat != null) {
				String type = Syschat.getType();
				if ("mobileBound".equals(type)) {
					String value = Syschat.getValue();
					// A value that fails this check skips both the write and the broadcast, so the
					// broadcast only follows a stored value.
					if(StringUtils.isNotNull(value)){
						DBServiceUser.updateFriendsInfo(XmppManager.getmContext(), 
								WelbelorUtils.getUid(XmppManager.getmContext()), "mobile", value);
						
						Intent i = new Intent();
						i.setAction(BroadcastConfig.BROADCAST_MOBILEBANG);
						i.putExtra("mobile", value);
						XmppManager.getmContext().sendBroadcast(i);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
