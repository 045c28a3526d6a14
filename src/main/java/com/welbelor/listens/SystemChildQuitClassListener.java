/*
 * Handles the childQuitClass system message by removing one class from a student's stored class
 * list. It reads the class and student IDs from the message's JSON value and loads the student's
 * class-relation string from DBServiceFriends. It filters out that class and writes the shortened
 * list back. Any parse or lookup exception before the update is printed, and the stored list is
 * left as it was.
 */
package com.welbelor.listens;

import com.welbelor.db.sql.DBServiceFriends;
import com.welbelor.manager.message.PacktListeners;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemChildQuitClassListener {
	
	/**
	 * Shared listener instance that routes packets back into handleMessage here.
	 */
	public static PacktListeners childQuitClassListener = new ChildQuitClassPacketListener();
	
	/** Entry point used by the packet listener. */
	static void handleMessage(Message message, XmppMessageModel model) {
		xmppMsgAction(message, model);
	}
	
	/**
	 * 儿童退出班级
	 * @param message
	 */
	private static void xmppMsgAction(Message message, XmppMessageModel xmppModel){
		
		Message.WelbelorSystem Syschat;
        try
        {
            Syschat = message.getSystems();

            if (Syschat != null) {
            	
                String type = Syschat.getType();
                
                if ("childQuitClass".equals(type)) { // 儿童退出班级
                	String value = Syschat.getValue();
                	JSONObject json = new JSONObject(value);
                	// A missing classID becomes "", so only entries whose string form is empty
                	// would be removed.
                	String classeID = json.optString("classID");
                	String studentID = json.optString("studentID");
                	// This string must be a JSON array; anything else makes the JSONArray
                	// constructor throw, and nothing is written.
                	String classesIDStr = DBServiceFriends.getChildClassRelation(XmppManager.getmContext(), studentID);
                	// The list is stored as a JSON array. Drops every entry equal to the ID, for
                	// example "[1,2,3]" minus "2" gives "[1,3]".
                	JSONArray classes = new JSONArray(classesIDStr);
                	JSONArray remaining = new JSONArray();
                	for (int i = 0; i < classes.length(); i++) {
                		// optString compares each entry's string form, so a numeric 2 matches "2",
                		// while get keeps the entry's original type in the output.
                		if (!classeID.equals(classes.optString(i))) {
                			remaining.put(classes.get(i));
                		}
                	}
                	classesIDStr = remaining.toString();
                	DBServiceFriends.updateFamilyRelation(XmppManager.getmContext(), studentID, classesIDStr);
                }
            }

        }catch(Exception e)
        {
            e.printStackTrace();
        }
	}
}
