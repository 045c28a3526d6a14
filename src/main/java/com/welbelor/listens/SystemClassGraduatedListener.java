/*
 * Handles the classGraduated system message. The message value is a bare class ID, not JSON. The
 * class's classGraduated detail is set to "1" in the local database, and then
 * BROADCAST_classGraduated is sent. SystemClassGraduatedCancelListener undoes this by writing "0".
 */
package com.welbelor.listens;

import android.content.Intent;

import com.welbelor.commonConfig.BroadcastConfig;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.manager.message.PacktListeners;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.packet.Message;

public class SystemClassGraduatedListener {
	
	public static PacktListeners classGraduatedListener = new ClassGraduatedPacketListener();
	
	/** Entry point used by the packet listener. */
	static void handleMessage(Message message, XmppMessageModel model) {
		xmppMsgAction(message, model);
	}
	
	/**
     * 班级毕业
     * @param message
     */
    private static void xmppMsgAction(Message message, XmppMessageModel xmppModel){
        Message.WelbelorSystem Syschat;
        try
        {
        	Syschat = message.getSystems();
        	
            if (Syschat != null) {
                String type = Syschat.getType();
                
                if ("classGraduated".equals(type)) { //班级毕业
                    String classID = Syschat.getValue();
                    // The broadcast goes out only after this update returns; an exception here
                    // skips it and is printed by the catch.
                    DBServiceClass.updateClassDetail(
							XmppManager.getmContext(), classID,
							"classGraduated", "1");
					// 更新班级数据变化广播
					Intent intent = new Intent();
					intent.setAction(BroadcastConfig.BROADCAST_classGraduated);
					XmppManager.getmContext().sendBroadcast(intent);
				
                }
            }

        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
