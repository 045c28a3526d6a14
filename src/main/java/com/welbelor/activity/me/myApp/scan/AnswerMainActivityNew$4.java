package com.welbelor.activity.me.myApp.scan;

import android.hardware.Camera;

import com.ali.fixHelper;

/**
 * onPreviewFrame runs on the event thread of the thread that opened the camera. Slow work here
 * delays the frames that follow.
 */
class AnswerMainActivityNew$4 implements Camera.PreviewCallback {
	AnswerMainActivityNew this$0;

	static {
		fixHelper.fixfunc(new int[]{20191, 20192});
	}

	static AnswerMainActivityNew getActivity(AnswerMainActivityNew$4 callback) {
		return callback.this$0;
	}

	AnswerMainActivityNew$4(AnswerMainActivityNew activity) {
		this.this$0 = activity;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		AnswerMainActivityNew activity = this$0;
		if (AnswerMainActivityNew.isStop(activity) || activity.mIsScanning || data == null) {
			return;
		}
		activity.mIsScanning = true;
		Camera.Size size = camera.getParameters().getPreviewSize();
		// the card's QR code until its paper is known, then the cards
		new Thread(AnswerMainActivityNew.isCodescan(activity) ? new AnswerMainActivityNew$4$1(this, data, size, camera)
				: new AnswerMainActivityNew$6(activity, data, size)).start();
	}
}
