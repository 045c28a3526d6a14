/*
 * For a userInfo system message, passes the raw value to a UserInfoTask started on yet another
 * thread, since the packet listener already runs this method off the caller's thread. Other types
 * are ignored, and exceptions are printed.
 */
package com.welbelor.listens;

import com.welbelor.manager.message.PacktListeners;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.packet.Message;

public class SystemStudentInfoUpdateListener{

	public static PacktListeners studentInfoUpdateListener = new StudentInfoUpdatePacketListener();

	static void xmppMsgAction(Message message, XmppMessageModel xmppModel) {
		try {
			Message.WelbelorSystem Syschat = message.getSystems();
			if (Syschat != null) {
				String type = Syschat.getType();
				if ("userInfo".equals(type)) {
					String value = Syschat.getValue();
					new Thread(new UserInfoTask(value)).start();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
