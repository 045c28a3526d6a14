package com.welbelor.activity.me.myApp.scan;

import android.hardware.Camera;

import com.ali.fixHelper;

// 回调函数
class HanhaiAnswerMainActivity$4 implements Camera.PreviewCallback {
    /**
     * Frame data arrives in the preview format, which is NV21 unless setPreviewFormat changed it.
     */
    HanhaiAnswerMainActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{20433, 20434});
    }

    HanhaiAnswerMainActivity$4(HanhaiAnswerMainActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onPreviewFrame(byte[] data, Camera camera);
}
