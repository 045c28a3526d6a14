package com.welbelor.activity.main;

import com.ali.fixHelper;

/**
 * Holds the activity; a queued but unrun instance keeps it reachable.
 */
class TabForApplication$8 implements Runnable {
    TabForApplication this$0;

    static {
        fixHelper.fixfunc(new int[]{20339, 20340});
    }

    TabForApplication$8(TabForApplication activity) {
        this.this$0 = activity;
    }

    @Override
    public native void run();

}
