/*
 * Handles the cancelClassGraduated system message. The message value is a bare class ID, not JSON.
 * The class's classGraduated detail is set to "0" in the local database, and then
 * BROADCAST_classGraduated is sent. SystemClassGraduatedListener does the reverse, writing "1" for
 * the classGraduated type.
 */
package com.welbelor.listens;

import android.content.Intent;

import com.welbelor.commonConfig.BroadcastConfig;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.manager.message.PacktListeners;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.packet.Message;

public class SystemClassGraduatedCancelListener {
	
	public static PacktListeners classGraduatedCancelListener = new ClassGraduatedCancelPacketListener();
	
	/** Entry point used by the packet listener. */
	static void handleMessage(Message message, XmppMessageModel model) {
		xmppMsgAction(message, model);
	}
	
	/**
	 * 取消毕业
	 * @param message
	 */
	private static void xmppMsgAction(Message message, XmppMessageModel xmppModel){
		Message.WelbelorSystem Syschat;
		try
        {
        	Syschat = message.getSystems();
        	
            if (Syschat != null) {
                String type = Syschat.getType();
                
                if ("cancelClassGraduated".equals(type)) { //取消毕业
                	String classID = Syschat.getValue();
                	// The broadcast goes out only after this update returns; an exception here
                	// skips it and is printed by the catch.
                	DBServiceClass.updateClassDetail(
							XmppManager.getmContext(), classID,
							"classGraduated", "0");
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
