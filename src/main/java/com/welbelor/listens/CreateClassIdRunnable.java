/*
 * Runs on its own thread after a createClass event. It first calls
 * XmppManager.cancleGetOfflineMessage(7*1000). It then requests the new class's messages, passing
 * the current epoch milliseconds as a decimal string. Last, it refreshes the group chat counts.
 */
package com.welbelor.listens;

import com.welbelor.manager.http.HttpXmppMessageManager;
import com.welbelor.manager.xmpp.XmppManager;

import java.util.Date;

class CreateClassIdRunnable implements Runnable {
    private String classID;
    CreateClassIdRunnable(String classID){
        this.classID = classID;
    }
    @Override
    public void run()
    {
        XmppManager.cancleGetOfflineMessage(7*1000);
        HttpXmppMessageManager.getClassMessage(classID, new Date().getTime() + "", XmppManager.getmContext());
        HttpXmppMessageManager.getGroupListChatNumber();
    }
   
}
