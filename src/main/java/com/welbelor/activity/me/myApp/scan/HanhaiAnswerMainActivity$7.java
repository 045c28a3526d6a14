package com.welbelor.activity.me.myApp.scan;

import android.hardware.Camera;

import com.ali.fixHelper;

class HanhaiAnswerMainActivity$7 implements Runnable {
    HanhaiAnswerMainActivity this$0;
    private byte[] val$data;
    private Camera.Size val$size;

    static {
        fixHelper.fixfunc(new int[]{20372, 20373});
    }

    /**
     * The constructor takes data, then size, the reverse of scanOnThread. The array is kept by
     * reference, not copied, so a reused preview buffer can change before run reads it.
     */
    HanhaiAnswerMainActivity$7(HanhaiAnswerMainActivity activity, byte[] data, Camera.Size size) {
        this.this$0 = activity;
        this.val$data = data;
        this.val$size = size;
    }

    @Override
    public native void run();
}
