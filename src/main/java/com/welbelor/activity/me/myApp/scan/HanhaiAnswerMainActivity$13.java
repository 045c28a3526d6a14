package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

class HanhaiAnswerMainActivity$13 implements Runnable {
    HanhaiAnswerMainActivity this$0;
    /**
     * The result string is fixed at construction. Later changes to the activity's fields do not
     * reach it.
     */
    private String val$ansResult;

    static {
        fixHelper.fixfunc(new int[]{14778, 14779});
    }

    HanhaiAnswerMainActivity$13(HanhaiAnswerMainActivity activity, String ansResult) {
        this.this$0 = activity;
        this.val$ansResult = ansResult;
    }

    @Override
    public native void run();
}
