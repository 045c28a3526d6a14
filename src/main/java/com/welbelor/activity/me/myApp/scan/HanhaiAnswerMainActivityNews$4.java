package com.welbelor.activity.me.myApp.scan;

import android.hardware.Camera;

import com.ali.fixHelper;

/**
 * Receives each preview frame in the format set on the camera parameters, which is NV21 unless
 * changed.
 */
class HanhaiAnswerMainActivityNews$4 implements Camera.PreviewCallback {
    HanhaiAnswerMainActivityNews this$0;

    static {
        fixHelper.fixfunc(new int[]{1839, 1840});
    }

    HanhaiAnswerMainActivityNews$4(HanhaiAnswerMainActivityNews activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onPreviewFrame(byte[] data, Camera camera);


}
