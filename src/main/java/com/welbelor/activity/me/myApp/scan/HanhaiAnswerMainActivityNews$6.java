package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

/**
 * Runnable with no captured state apart from the owning activity.
 */
class HanhaiAnswerMainActivityNews$6 implements Runnable {


    HanhaiAnswerMainActivityNews this$0;

    static {
        fixHelper.fixfunc(new int[]{1802, 1803});
    }

    HanhaiAnswerMainActivityNews$6(HanhaiAnswerMainActivityNews outerActivity_) {
        this.this$0 = outerActivity_;
    }

    @Override
    public native void run();


}
