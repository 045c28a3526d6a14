package com.welbelor.activity.me.myApp.scan;

import android.hardware.Camera;

import com.ali.fixHelper;

/**
 * This is called once per autoFocus request. success is false when the camera could not focus.
 */
class AnswerMainActivity$3 implements Camera.AutoFocusCallback {
	AnswerMainActivity this$0;

	static {
		fixHelper.fixfunc(new int[]{20149, 20150});
	}

	AnswerMainActivity$3(AnswerMainActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public native void onAutoFocus(boolean success, Camera camera);
}
