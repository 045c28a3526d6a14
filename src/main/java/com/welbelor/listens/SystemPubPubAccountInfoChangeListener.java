/*
 * Handles the pubAccountInfo system message by passing its raw value to a
 * PubAccountInfoChangeRunnable on a new thread, which fetches the public-account list over HTTP;
 * nothing is parsed or stored here.
 */
package com.welbelor.listens;

import com.welbelor.manager.message.PacktListeners;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.packet.Message;

public class SystemPubPubAccountInfoChangeListener {

	public static PacktListeners pubAccountInfoChangeListener = new PubAccountInfoChangePacketListener();
	
	/** Entry point used by the packet listener. */
	static void handleMessage(Message message, XmppMessageModel model) {
		xmppMsgAction(message, model);
	}
	
	/**
	 * 公众号信息更新
	 * @param message
	 */
	private static void xmppMsgAction(Message message,XmppMessageModel xmppModel){
		
        Message.WelbelorSystem Syschat;
        try
        {
        	Syschat = message.getSystems();
        	
            if (Syschat != null) {
                String type = Syschat.getType();
                
                if ("pubAccountInfo".equals(type)) { //公众号信息变化
                    String value = Syschat.getValue();
                    // A new thread starts for each message, so several quick changes fetch
                    // concurrently, with no ordering between them.
                    new Thread(new PubAccountInfoChangeRunnable(value)).start();
                }
            }

        }catch(Exception e)
        {
            e.printStackTrace();
        }
	}
}
