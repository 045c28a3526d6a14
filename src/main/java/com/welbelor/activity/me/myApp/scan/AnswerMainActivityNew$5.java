package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

import java.util.TimerTask;

/**
 * run executes on the Timer's own thread, not the UI thread, so view updates must be posted.
 */
class AnswerMainActivityNew$5 extends TimerTask {
	AnswerMainActivityNew this$0;

	static {
		fixHelper.fixfunc(new int[]{20410, 20411});
	}

	static AnswerMainActivityNew getActivity(AnswerMainActivityNew$5 task) {
		return task.this$0;
	}

	AnswerMainActivityNew$5(AnswerMainActivityNew activity) {
		this.this$0 = activity;
	}

	@Override
	public void run() {
		this$0.runOnUiThread(new AnswerMainActivityNew$5$1(this));
	}
}
