package com.welbelor.activity.info.snsgroup;

import com.ali.fixHelper;

class FastAddClassActivity$8 implements Runnable {
    static {
        fixHelper.fixfunc(new int[]{11489, 11490});
    }

    FastAddClassActivity$8(FastAddClassActivity activity) {
        this.activity = activity;
    }
    /**
     * Runs on whichever thread it is posted to or started on.
     */
    public native void run();

    FastAddClassActivity activity;
}
