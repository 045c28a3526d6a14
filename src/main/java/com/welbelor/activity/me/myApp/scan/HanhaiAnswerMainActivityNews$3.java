package com.welbelor.activity.me.myApp.scan;

import android.hardware.Camera;

import com.ali.fixHelper;

/**
 * Autofocus callback. Camera calls it on the thread whose looper opened the camera, with success
 * false when focusing failed.
 */
class HanhaiAnswerMainActivityNews$3 implements Camera.AutoFocusCallback {
    HanhaiAnswerMainActivityNews this$0;

    static {
        fixHelper.fixfunc(new int[]{1826, 1827});
    }

    /**
     * Gives $3$1 access to the activity owned by this callback.
     */
    static HanhaiAnswerMainActivityNews access$0(HanhaiAnswerMainActivityNews$3 callback) {
        return callback.this$0;
    }

    HanhaiAnswerMainActivityNews$3(HanhaiAnswerMainActivityNews activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onAutoFocus(boolean success, Camera camera);
}
