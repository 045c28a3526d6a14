package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

/**
 * Runnable with no captured state apart from the owning activity.
 */
class HanhaiAnswerMainActivityNews$8 implements Runnable {
    HanhaiAnswerMainActivityNews this$0;

    static {
        fixHelper.fixfunc(new int[]{2390, 2391});
    }

    HanhaiAnswerMainActivityNews$8(HanhaiAnswerMainActivityNews activity) {
        this.this$0 = activity;

    }

    @Override
    public native void run();

}
