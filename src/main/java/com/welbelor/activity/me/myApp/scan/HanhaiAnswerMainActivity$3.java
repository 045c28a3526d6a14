package com.welbelor.activity.me.myApp.scan;

import android.hardware.Camera;

import com.ali.fixHelper;

/**
 * success is false when focusing failed. The callback arrives on the thread that opened the
 * camera.
 */
class HanhaiAnswerMainActivity$3 implements Camera.AutoFocusCallback {
    HanhaiAnswerMainActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{20599, 20600});
    }

    static HanhaiAnswerMainActivity access$0(HanhaiAnswerMainActivity$3 callback) {
        return callback.this$0;
    }

    HanhaiAnswerMainActivity$3(HanhaiAnswerMainActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onAutoFocus(boolean success, Camera camera);
}
