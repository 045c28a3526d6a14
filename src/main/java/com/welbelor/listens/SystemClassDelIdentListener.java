/*
 * Handles the classDelIdent and cancleClassIdent system messages in the same way. It parses the
 * JSON value and updates the class's local record through DBServiceClass.updateClassOrSnsAddV,
 * passing maxMembers, the class ID, 0 and false. It then broadcasts BROADCAST_classGraduated so
 * receivers reload class data.
 */
package com.welbelor.listens;

import android.content.Intent;

import com.welbelor.commonConfig.BroadcastConfig;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.manager.message.PacktListeners;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

public class SystemClassDelIdentListener {
	
	public static PacktListeners classDelIdentListener = new ClassDelIdentPacketListener();

	/** Entry point used by the packet listener. */
	static void handleMessage(Message message, XmppMessageModel model) {
		xmppMsgAction(message, model);
	}

	/***
	 * 删除班级认证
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
                if ("classDelIdent".equals(type) || "cancleClassIdent".equals(type)) { //删除认证成功
                    String values = Syschat.getValue();
                    JSONObject json = new JSONObject(values);
                    // optInt returns 0 when maxMembers is missing, and optString returns "" for a
                    // missing classID.
                    DBServiceClass.updateClassOrSnsAddV(XmppManager
							.getmContext(), json.optInt("maxMembers"), json
							.optString("classID"), 0 ,false);
					// 更新班级数据变化广播
					Intent intent = new Intent();
					// The broadcast comes after the database write, so receivers read the updated
					// record; the graduation handlers share this action.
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
