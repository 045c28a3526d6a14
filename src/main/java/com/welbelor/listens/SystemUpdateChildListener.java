/*
 * Handles updChild system messages: the value is parsed as JSON holding cardID, classesID and
 * studentID, a family relation between that student and the current user is written to the local
 * friends database, and then a ChildUpdateTask for the student starts on a new thread. Other types
 * are ignored.
 */
package com.welbelor.listens;

import com.welbelor.db.sql.DBServiceFriends;
import com.welbelor.manager.message.PacktListeners;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.common.WelbelorUtils;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

/**
 * 有孩子进入本班级
 */
public class SystemUpdateChildListener {

	public static PacktListeners updateChildListener = new UpdateChildPacketListener();

	/**
	 * 孩子操作
	 * 
	 * @param message
	 * @param xmppModel
	 */
	static void xmppMsgAction(Message message, XmppMessageModel xmppModel) {
		try {
			Message.WelbelorSystem Syschat = message.getSystems();
			if (Syschat != null) {

				String type = Syschat.getType();
				if ("updChild".equals(type)) {
					String value = Syschat.getValue();
					// Malformed JSON throws here, which skips both the insert and the task; the
					// catch below only prints the error.
					JSONObject resultJson = new JSONObject(value);
					String cardID = resultJson.optString("cardID");
					String classesID = resultJson.optString("classesID");
					String studentID = resultJson.optString("studentID");
					// 更新信息
					DBServiceFriends.insertFamilyRelation(XmppManager.getmContext(), studentID, WelbelorUtils.getUid(XmppManager.getmContext()), "3", classesID, cardID);
					new Thread(new ChildUpdateTask(studentID)).start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
