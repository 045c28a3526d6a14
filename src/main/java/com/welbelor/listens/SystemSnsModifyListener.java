/*
 * Reacts to snsModify system messages by treating the message value as a class ID and asking
 * HttpCommonManager to search that class, using the application's shared request queue and the
 * XMPP manager's context. Other types are ignored, and exceptions are printed and swallowed.
 */
package com.welbelor.listens;

import com.welbelor.commonConfig.application.WelbelorApplication;
import com.welbelor.manager.http.HttpCommonManager;
import com.welbelor.manager.message.PacktListeners;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.packet.Message;

/**
 * 群信息拉取
 */
public class SystemSnsModifyListener {
	public static PacktListeners snsModifyListener = new SnsModifyPacketListener();

	static void xmppMsgAction(Message message, XmppMessageModel xmppModel) {
		try {
			Message.WelbelorSystem Syschat = message.getSystems();
			if (Syschat != null) {
				String type = Syschat.getType();
				if ("snsModify".equals(type)) { // 群组信息拉取
					String classID = Syschat.getValue();
					HttpCommonManager.searchClass(WelbelorApplication.welbelorQueue, classID,XmppManager.getmContext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
