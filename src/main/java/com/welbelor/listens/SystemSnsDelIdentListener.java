/*
 * Reacts to system messages whose type is snsDelIdent or cancleSnsIdent by reading maxMembers and
 * snsID from the JSON value and updating the certification mark of that group's contacts in the
 * local database. Messages without a system part or with any other type are ignored. Any
 * exception, such as malformed JSON, is printed and swallowed, so the caller never sees a failure.
 */
package com.welbelor.listens;

import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.manager.message.PacktListeners;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

public class SystemSnsDelIdentListener {
	public static PacktListeners snsDelIdentListener = new SnsDelIdentPacketListener();

	static void xmppMsgAction(Message message, XmppMessageModel xmppModel) {
		try {
			Message.WelbelorSystem Syschat = message.getSystems();
			if (Syschat != null) {
				String type = Syschat.getType();
				if ("snsDelIdent".equals(type) || "cancleSnsIdent".equals(type)) {		// 群内成员身份被取消认证
					String values = Syschat.getValue();
					// Missing keys do not throw, because optInt and optString fall back to their
					// defaults.
					JSONObject resultJson = new JSONObject(values);
					
					// 更新班群通讯录姓名的认证标识
					DBServiceClass.updateClassOrSnsAddV(XmppManager.getmContext(), resultJson.optInt("maxMembers"), resultJson.optString("snsID"), 1, false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
