package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

import org.opencv.core.Mat;

class HanhaiAnswerMainActivity$8 implements Runnable {
    HanhaiAnswerMainActivity this$0;
    /**
     * The Mat is kept by reference. Its native memory must not be released until run has finished.
     */
    private Mat val$mRgba;

    static {
        fixHelper.fixfunc(new int[]{20221, 20222});
    }

    HanhaiAnswerMainActivity$8(HanhaiAnswerMainActivity activity, Mat mRgba) {
        this.this$0 = activity;
        this.val$mRgba = mRgba;
    }

    @Override
    public native void run();
}
