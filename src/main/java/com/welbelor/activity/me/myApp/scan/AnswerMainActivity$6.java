package com.welbelor.activity.me.myApp.scan;

import android.hardware.Camera;

import com.ali.fixHelper;

/**
 * The frame array is shared with the creator, not copied. Any writes to it before run are seen
 * here.
 */
class AnswerMainActivity$6 implements Runnable {
	AnswerMainActivity this$0;
	private byte[] val$data;
	private Camera.Size val$size;

	static {
		fixHelper.fixfunc(new int[]{20342, 20343});
	}

	AnswerMainActivity$6(AnswerMainActivity activity, byte[] data, Camera.Size size) {
		this.this$0 = activity;
		this.val$data = data;
		this.val$size = size;
	}

	@Override
	public native void run();
}
