package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

/**
 * This runnable is created by the timer task and reaches the activity through this$1.
 */
class AnswerMainActivity$5$1 implements Runnable {
	AnswerMainActivity$5 this$1;

	static {
		fixHelper.fixfunc(new int[]{11633, 11634});
	}

	AnswerMainActivity$5$1(AnswerMainActivity$5 task) {
		this.this$1 = task;
	}

	@Override
	public native void run();
}
