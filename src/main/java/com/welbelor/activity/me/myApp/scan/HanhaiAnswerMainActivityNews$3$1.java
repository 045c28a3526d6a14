package com.welbelor.activity.me.myApp.scan;

import android.hardware.Camera;

import com.ali.fixHelper;

/**
 * Nested autofocus callback, which gets the activity only through $3.access$0.
 */
class HanhaiAnswerMainActivityNews$3$1 implements Camera.AutoFocusCallback {
    HanhaiAnswerMainActivityNews$3 this$1;

    static {
        fixHelper.fixfunc(new int[]{21417, 21418});
    }

    HanhaiAnswerMainActivityNews$3$1(HanhaiAnswerMainActivityNews$3 owner) {
        this.this$1 = owner;
    }

    @Override
    public native void onAutoFocus(boolean success, Camera camera);


}
