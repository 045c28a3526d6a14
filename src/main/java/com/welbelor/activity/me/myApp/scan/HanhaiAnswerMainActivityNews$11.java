package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

/**
 * Runnable carrying the answer result string given at creation to whichever thread runs it.
 */
class HanhaiAnswerMainActivityNews$11 implements Runnable {

    private String val$ansResult;
    HanhaiAnswerMainActivityNews this$0;

    static {
        fixHelper.fixfunc(new int[]{3503, 3504});
    }

    HanhaiAnswerMainActivityNews$11(HanhaiAnswerMainActivityNews activity,
                                    String ansResult) {
        this.this$0 = activity;
        this.val$ansResult = ansResult;
    }

    @Override
    public native void run();


}
