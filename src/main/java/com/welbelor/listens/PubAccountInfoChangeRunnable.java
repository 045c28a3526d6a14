/*
 * Thread task that calls XmppManager.cancleGetOfflineMessage(7*1000). It then passes its stored
 * message value, unchanged, to HttpXmppMessageManager.getPubAccountList.
 */
package com.welbelor.listens;

import com.welbelor.manager.http.HttpXmppMessageManager;
import com.welbelor.manager.xmpp.XmppManager;

class PubAccountInfoChangeRunnable implements Runnable {
	private String value;
	
	PubAccountInfoChangeRunnable(String value) {
		this.value = value;
	}
	
	@Override
    public void run()
    {
        XmppManager.cancleGetOfflineMessage(7*1000);
        HttpXmppMessageManager.getPubAccountList(value);
    }
   
}
