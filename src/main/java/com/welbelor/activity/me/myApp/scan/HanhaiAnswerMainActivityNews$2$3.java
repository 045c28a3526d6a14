package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

/**
 * Posted from handler $2; it reaches the activity only through $2.access$0.
 */
class HanhaiAnswerMainActivityNews$2$3 implements Runnable {
    HanhaiAnswerMainActivityNews$2 this$1;

    static {
        fixHelper.fixfunc(new int[]{11113, 11114});
    }

    HanhaiAnswerMainActivityNews$2$3(HanhaiAnswerMainActivityNews$2 owner) {
        this.this$1 = owner;
    }

    @Override
    public native void run();


}
