package com.welbelor.activity.me.myApp.scan;

import android.hardware.Camera;

import com.ali.fixHelper;

import java.util.TimerTask;

/**
 * run executes on the Timer's own thread, not the UI thread, so view updates must be posted.
 */
class AnswerFocusTimerTask extends TimerTask {
	AnswerMainActivityNew this$0;

	static {
		fixHelper.fixfunc(new int[]{20410, 20411});
	}

	static AnswerMainActivityNew getActivity(AnswerFocusTimerTask task) {
		return task.this$0;
	}

	AnswerFocusTimerTask(AnswerMainActivityNew activity) {
		this.this$0 = activity;
	}

	@Override
	public void run() {
		this$0.runOnUiThread(new AutoFocusTask(this));
	}

	/**
	 * This runnable is created by the timer task and reaches the activity through this$1.
	 */
	static class AutoFocusTask implements Runnable {
		AnswerFocusTimerTask this$1;

		static {
			fixHelper.fixfunc(new int[]{11633, 11634});
		}

		AutoFocusTask(AnswerFocusTimerTask task) {
			this.this$1 = task;
		}

		@Override
		public void run() {
			AnswerMainActivityNew activity = AnswerFocusTimerTask.getActivity(this$1);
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
}
