package com.welbelor.activity.other;

import com.ali.fixHelper;

/**
 * Runnable holding one response string in val$str; it reaches the activity only through this$1 and
 * that listener's access$1.
 */
class BroadCastListActivity$2$1 implements Runnable {
    private String val$str;
    BroadCastListActivity$2 this$1;

    static {
        fixHelper.fixfunc(new int[]{17941, 17942});
    }

    BroadCastListActivity$2$1(BroadCastListActivity$2 broadCastListActivity$2, String str) {
        this.this$1 = broadCastListActivity$2;
        this.val$str = str;
    }

    public native void run();
}
