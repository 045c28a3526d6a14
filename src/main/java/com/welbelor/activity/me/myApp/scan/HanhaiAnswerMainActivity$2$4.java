package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

class HanhaiAnswerMainActivity$2$4 implements Runnable {
    /**
     * This holds only the handler, so it reaches the activity through
     * HanhaiAnswerMainActivity$2.access$0.
     */
    HanhaiAnswerMainActivity$2 this$1;

    static {
        fixHelper.fixfunc(new int[]{3537, 3538});
    }

    HanhaiAnswerMainActivity$2$4(HanhaiAnswerMainActivity$2 outer) {
        this.this$1 = outer;
    }

    @Override
    public native void run();
}
