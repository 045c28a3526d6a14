package com.welbelor.activity.me.myApp.scan;

import android.graphics.Bitmap;

import com.ali.fixHelper;

/**
 * Keeps a reference to the bitmap given at creation until the Runnable itself is released.
 */
class HanhaiAnswerMainActivityNews$7 implements Runnable {

    private Bitmap val$bmp;
    HanhaiAnswerMainActivityNews this$0;

    static {
        fixHelper.fixfunc(new int[]{2355, 2356});
    }

    HanhaiAnswerMainActivityNews$7(HanhaiAnswerMainActivityNews activity,
                                   Bitmap bmp) {
        this.this$0 = activity;
        this.val$bmp = bmp;
    }

    @Override
    public native void run();


}
