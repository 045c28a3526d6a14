package com.welbelor.activity.main;

import com.ali.fixHelper;

/**
 * Holds the activity, so it stays reachable while this task waits to run.
 */
class TabForApplication$4 implements Runnable {
    TabForApplication this$0;

    static {
        fixHelper.fixfunc(new int[]{20524, 20525});
    }

    TabForApplication$4(TabForApplication activity){
        this.this$0=activity;
    }
    @Override
    public native void run();
}
