package com.welbelor.activity.main;

import com.ali.fixHelper;

/**
 * Holds the activity, so it cannot be collected while this is queued.
 */
class TabForApplication$9 implements Runnable {
    TabForApplication this$0;

    static {
        fixHelper.fixfunc(new int[]{20367, 20368});
    }

    TabForApplication$9(TabForApplication activity) {
        this.this$0 = activity;
    }

    @Override
    public native void run();
}
