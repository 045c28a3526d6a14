package com.welbelor.activity.main;

import com.ali.fixHelper;

/**
 * Holds the activity, so a queued instance keeps it reachable until run.
 */
class TabForApplication$7 implements Runnable {
    TabForApplication this$0;

    static {
        fixHelper.fixfunc(new int[]{20660, 20661});
    }

    TabForApplication$7(TabForApplication activity) {
        this.this$0 = activity;
    }

    @Override
    public native void run();

}
