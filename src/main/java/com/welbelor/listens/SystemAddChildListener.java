/*
 * Handles the addChild system message. It reads the card, class and student IDs from the message's
 * JSON value and records a family relation between that student and the current user in the local
 * database. It then fetches the add-child message over HTTP on a new thread. The packet listener
 * in the static field calls handleMessage, which delegates to xmppMsgAction.
 */
package com.welbelor.listens;

import com.welbelor.db.sql.DBServiceFriends;
import com.welbelor.manager.message.PacktListeners;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.common.WelbelorUtils;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

public class SystemAddChildListener {

	/**
	 * Shared listener instance, registered elsewhere, that routes packets back into handleMessage
	 * here.
	 */
	public static PacktListeners addChildListener = new AddChildPacketListener();

	/** Entry point used by the packet listener. */
	static void handleMessage(Message message, XmppMessageModel model) {
		xmppMsgAction(message, model);
	}

	/***
	 * 添加儿童
	 * 
	 * @param message
	 */
	private static void xmppMsgAction(Message message, XmppMessageModel xmppModel) {

        Message.WelbelorSystem Syschat;
        try
        {
            Syschat = message.getSystems();

            if (Syschat != null) {
                String type = Syschat.getType();
                if ("addChild".equals(type)) { // 儿童添加成功
                    String value = Syschat.getValue();
                    JSONObject json = new JSONObject(value);
                    // optString gives "" for a missing key, so an absent ID is stored as an empty
                    // string and does not fail.
                    String cardID = json.optString("cardID");
                    String classesID = json.optString("classesID");
                    String studentID = json.optString("studentID");
                    
                  //入库添加儿童
        			DBServiceFriends.insertFamilyRelation(XmppManager.getmContext(), studentID, WelbelorUtils.getUid(XmppManager.getmContext()), "3",
        					classesID, cardID);
                    
                    // The thread starts only after the insert returns; an exception from the
                    // insert skips it and is printed by the catch.
                    new Thread(new AddChildRunnable(studentID)).start();

                }
            }

        }catch(Exception e)
        {
            e.printStackTrace();
        }

    }
}
