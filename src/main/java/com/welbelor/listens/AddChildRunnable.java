/*
 * Carries a student ID onto a worker thread and calls HttpXmppMessageManager.getAddChildMsg with
 * it there, away from the packet-handling thread.
 */
package com.welbelor.listens;

import com.welbelor.manager.http.HttpXmppMessageManager;

class AddChildRunnable implements Runnable{
    private String studentID;
    
    AddChildRunnable(String studentID){
        this.studentID = studentID;
    }
    @Override
    public void run()
    {
        HttpXmppMessageManager.getAddChildMsg(studentID);
    }
    
}
