package com.welbelor.activity.main;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

/**
 * The no-argument Handler constructor binds to the creating thread's Looper, so this must be built
 * on a thread that has one.
 */
class TabForApplication$1 extends Handler{
    /**
     * Pending messages keep this activity reachable until they are handled or removed.
     */
    TabForApplication this$0;

    static {
        fixHelper.fixfunc(new int[]{20727, 20728});
    }

    TabForApplication$1(TabForApplication activity){
        this.this$0=activity;
    }
    @Override
    public native void handleMessage(Message msg);
}
