/*
 * Handles the createClass system message. It parses the JSON value and saves the class relation
 * and the class's group entry in the local database. It then starts two worker threads: one
 * fetches the new class's messages, and the other refreshes group chat counts. The two threads run
 * independently, so they finish in no fixed order.
 */
package com.welbelor.listens;

import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.manager.message.PacktListeners;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemCreateClassListener {
	
	 public static PacktListeners createClassListener = new CreateClassPacketListener();
	
	/** Entry point used by the packet listener. */
	static void handleMessage(Message message, XmppMessageModel model) {
		xmppMsgAction(message, model);
	}
	
	/**
     * 创建班级
     * @param message
     */
    private static void xmppMsgAction(Message message, XmppMessageModel xmppModel){
        Message.WelbelorSystem Syschat;
        try
        {
        	Syschat = message.getSystems();
        	
            if (Syschat != null) {
                String type = Syschat.getType();
                
                if ("createClass".equals(type)) { //创建班级
                    String value = Syschat.getValue();
                    JSONObject jsObject = null;
					try
					{
						jsObject = new JSONObject(value);
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					String classID = jsObject.optString("classID");
					// The group key is the lowercase "groupid", unlike "classID".
					String groupID = jsObject.optString("groupid");
					int role = jsObject.optInt("role");
					int archives = jsObject.optInt("archives");
					// archives is stored as a boolean: 1 gives true, while 0, a missing key or any
					// other number gives false.
					DBServiceClass.saveClassRelation(XmppManager.getmContext(), classID, role, archives == 1);
					// Both database writes finish before either thread starts, so the threads run
					// after the class and group are saved.
					DBServiceGroup.saveXS_Group_List(XmppManager.getmContext(), groupID, 1);
					new Thread(new CreateClassIdRunnable(classID)).start();
				    new Thread(new CreateClassRunnable()).start();
			    }
            }

        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
