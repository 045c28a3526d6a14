package com.welbelor.activity.me.myApp.scan;

import android.hardware.Camera;

import com.ali.fixHelper;

/**
 * onPreviewFrame runs on the event thread of the thread that opened the camera. Slow work here
 * delays the frames that follow.
 */
class AnswerMainActivity$4 implements Camera.PreviewCallback {
	AnswerMainActivity this$0;

	static {
		fixHelper.fixfunc(new int[]{20191, 20192});
	}

	static AnswerMainActivity access$0(AnswerMainActivity$4 callback) {
		return callback.this$0;
	}

	AnswerMainActivity$4(AnswerMainActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public native void onPreviewFrame(byte[] data, Camera camera);
}
