package com.welbelor.activity.me.myApp.scan;

import android.hardware.Camera;

import com.ali.fixHelper;

/**
 * This runnable is created by the timer task and reaches the activity through this$1.
 */
class AnswerMainActivityNew$5$1 implements Runnable {
	AnswerMainActivityNew$5 this$1;

	static {
		fixHelper.fixfunc(new int[]{11633, 11634});
	}

	AnswerMainActivityNew$5$1(AnswerMainActivityNew$5 task) {
		this.this$1 = task;
	}

	@Override
	public void run() {
		AnswerMainActivityNew activity = AnswerMainActivityNew$5.getActivity(this$1);
		Camera camera = AnswerMainActivityNew.getCamera(activity);
		try {
			if (camera != null && !AnswerMainActivityNew.isStop(activity)) {
				camera.autoFocus(activity.myAutoFocusCallback);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
