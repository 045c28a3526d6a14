package com.welbelor.activity.me.myApp.scan;

import android.hardware.Camera;

import com.ali.fixHelper;

class HanhaiAnswerMainActivity$3$1 implements Camera.AutoFocusCallback {
    /**
     * This holds only the outer callback, so it reaches the activity through
     * HanhaiAnswerMainActivity$3.access$0.
     */
    HanhaiAnswerMainActivity$3 this$1;

    static {
        fixHelper.fixfunc(new int[]{5037, 5038});
    }

    HanhaiAnswerMainActivity$3$1(HanhaiAnswerMainActivity$3 outer) {
        this.this$1 = outer;
    }

    @Override
    public native void onAutoFocus(boolean success, Camera camera);
}
