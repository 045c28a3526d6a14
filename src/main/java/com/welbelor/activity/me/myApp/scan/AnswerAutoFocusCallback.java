/*
 * Camera autofocus callback holding its AnswerMainActivityNew; onAutoFocus does nothing with
 * success or camera, so a failed focus triggers no retry here.
 */
package com.welbelor.activity.me.myApp.scan;

import android.hardware.Camera;

import com.ali.fixHelper;

class AnswerAutoFocusCallback implements Camera.AutoFocusCallback {
	AnswerMainActivityNew this$0;

	static {
		fixHelper.fixfunc(new int[]{20149, 20150});
	}

	AnswerAutoFocusCallback(AnswerMainActivityNew activity) {
		this.this$0 = activity;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// the next focus comes with the timer
	}
}
