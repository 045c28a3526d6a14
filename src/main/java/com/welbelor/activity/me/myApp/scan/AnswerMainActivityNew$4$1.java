package com.welbelor.activity.me.myApp.scan;

import android.hardware.Camera;

import com.ali.fixHelper;

/**
 * Only the references are stored, not the bytes. If the camera reuses the buffer, data can change
 * before run executes.
 */
class AnswerMainActivityNew$4$1 implements Runnable {
	AnswerMainActivityNew$4 this$1;
	private Camera val$camera;
	private byte[] val$data;
	private Camera.Size val$size;

	static {
		fixHelper.fixfunc(new int[]{18414, 18415});
	}

	AnswerMainActivityNew$4$1(AnswerMainActivityNew$4 callback, byte[] data, Camera.Size size, Camera camera) {
		this.this$1 = callback;
		this.val$data = data;
		this.val$size = size;
		this.val$camera = camera;
	}

	@Override
	public void run() {
		AnswerMainActivityNew.scanOnThread(AnswerMainActivityNew$4.getActivity(this$1), val$size, val$data);
	}
}
