package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

class HanhaiAnswerMainActivity$11$1 implements Runnable {
    HanhaiAnswerMainActivity$11 this$1;
    /**
     * The address is copied from the enclosing listener. A null address stays null here.
     */
    private Long val$ACRObjAddr;

    static {
        fixHelper.fixfunc(new int[]{15486, 15487});
    }

    HanhaiAnswerMainActivity$11$1(HanhaiAnswerMainActivity$11 outer, Long ACRObjAddr) {
        this.this$1 = outer;
        this.val$ACRObjAddr = ACRObjAddr;
    }

    @Override
    public native void run();
}
