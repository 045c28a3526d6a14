/*
 * Handles the pubMenuChange system message by passing its raw value to a PubMenuChangeRunnable on
 * a new thread, which fetches the public-account menu over HTTP; nothing is parsed or stored here.
 */
package com.welbelor.listens;

import com.welbelor.manager.message.PacktListeners;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.packet.Message;

public class SystemPubMenuChangeListener {

	public static PacktListeners pubMenuChangeListener = new PubMenuChangePacketListener();
	
	/** Entry point used by the packet listener. */
	static void handleMessage(Message message, XmppMessageModel model) {
		xmppMsgAction(message, model);
	}
	
	/**
	 * 公众号菜单更新
	 * @param message
	 */
	private static void xmppMsgAction(Message message,XmppMessageModel xmppModel){
        Message.WelbelorSystem Syschat;
        try
        {
        	Syschat = message.getSystems();
        	
            if (Syschat != null) {
                String type = Syschat.getType();
                
                if ("pubMenuChange".equals(type)) { //公众号菜单信息更新
                    String value = Syschat.getValue();				
                    // A new thread starts for each message, so several quick changes fetch
                    // concurrently, with no ordering between them.
                    new Thread(new PubMenuChangeRunnable(value)).start();
                }
            }

        }catch(Exception e)
        {
            e.printStackTrace();
        }
	}
}
