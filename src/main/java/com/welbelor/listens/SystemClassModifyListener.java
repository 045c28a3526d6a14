/*
 * Handles the classModify system message by refreshing one class from the server. The message
 * value is used directly as the class ID. It is passed to HttpCommonManager.searchClass with the
 * application-wide request queue and XmppManager's context. Nothing is written locally here, and
 * no broadcast is sent.
 */
package com.welbelor.listens;

import com.welbelor.commonConfig.application.WelbelorApplication;
import com.welbelor.manager.http.HttpCommonManager;
import com.welbelor.manager.message.PacktListeners;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.packet.Message;

public class SystemClassModifyListener {

	public static PacktListeners classModifyListener = new ClassModifyPacketListener();
	
	/** Entry point used by the packet listener. */
	static void handleMessage(Message message, XmppMessageModel model) {
		xmppMsgAction(message, model);
	}
	
	/**
     * 班级修改更新
     * @param message
     */
    private static void xmppMsgAction(Message message, XmppMessageModel xmppModel){
        Message.WelbelorSystem Syschat;
        try
        {
        	Syschat = message.getSystems();
        	
            if (Syschat != null) {
                String type = Syschat.getType();
                
                if ("classModify".equals(type)) { //班级信息变化
                    String classID = Syschat.getValue();
                    // The value is passed on without a check; the mobileBound handler, by
                    // contrast, checks its value before using it.
                    HttpCommonManager.searchClass(WelbelorApplication.welbelorQueue, classID,
							XmppManager.getmContext());
				
                }
            }

        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
