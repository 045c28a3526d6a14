package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

class HanhaiAnswerMainActivity$10 implements Runnable {
    /**
     * This runnable captures only the activity, so it depends on no other state.
     */
    HanhaiAnswerMainActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{14934, 14935});
    }

    HanhaiAnswerMainActivity$10(HanhaiAnswerMainActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void run();
}
