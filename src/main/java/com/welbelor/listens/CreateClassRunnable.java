/*
 * Worker-thread task started for createClass events. It calls cancleGetOfflineMessage(7*1000),
 * logs a debug line under the tag "XmppManager", and then requests the group chat counts.
 */
package com.welbelor.listens;

import android.util.Log;

import com.welbelor.manager.http.HttpXmppMessageManager;
import com.welbelor.manager.xmpp.XmppManager;

class CreateClassRunnable implements Runnable {
    @Override
    public void run()
    {
        XmppManager.cancleGetOfflineMessage(7*1000);
        Log.d("XmppManager", "====进入执行操作call getGroupListChatNumber==");
        HttpXmppMessageManager.getGroupListChatNumber();
    }
    
}
