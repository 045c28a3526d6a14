package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

import java.util.TimerTask;

/**
 * run executes on the Timer's own thread, not the UI thread, so view updates must be posted.
 */
class AnswerMainActivity$5 extends TimerTask {
	AnswerMainActivity this$0;

	static {
		fixHelper.fixfunc(new int[]{20410, 20411});
	}

	static AnswerMainActivity access$0(AnswerMainActivity$5 task) {
		return task.this$0;
	}

	AnswerMainActivity$5(AnswerMainActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public native void run();
}
