package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

/**
 * Posted from listener $9. It keeps the same address value and reaches the activity through
 * $9.access$1.
 */
class HanhaiAnswerMainActivityNews$9$1 implements Runnable {
    HanhaiAnswerMainActivityNews$9 this$1;


    private Long val$ACRObjAddr;

    static {
        fixHelper.fixfunc(new int[]{11201, 11202});
    }

    HanhaiAnswerMainActivityNews$9$1(HanhaiAnswerMainActivityNews$9 owner,
                                     Long acrObjAddr) {
        this.this$1 = owner;
        this.val$ACRObjAddr = acrObjAddr;
    }

    @Override
    public native void run();

}
