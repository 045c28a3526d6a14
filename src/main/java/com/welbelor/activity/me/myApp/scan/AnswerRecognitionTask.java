/*
 * Runnable holding an activity and an OpenCV Mat frame for its native run; the Mat is kept by
 * reference, not copied.
 */
package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

import org.opencv.core.Mat;

class AnswerRecognitionTask implements Runnable {
	AnswerMainActivityNew this$0;
	private Mat val$mRgba;

	static {
		fixHelper.fixfunc(new int[]{20501, 20502});
	}

	AnswerRecognitionTask(AnswerMainActivityNew activity, Mat mRgba) {
		this.this$0 = activity;
		this.val$mRgba = mRgba;
	}

	@Override
	public native void run();
}
