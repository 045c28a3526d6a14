package com.welbelor.activity.main;

import com.ali.fixHelper;

/**
 * Holds the activity, so a posted but unrun instance keeps it reachable.
 */
class TabForApplication$10 implements Runnable {
    TabForApplication this$0;

    static {
        fixHelper.fixfunc(new int[]{14739, 14740});
    }

    TabForApplication$10(TabForApplication activity){
        this.this$0=activity;
    }
    @Override
    public native void run();
}
