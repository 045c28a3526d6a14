package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

/**
 * This runnable is tied to one activity instance. A pending post keeps that activity reachable.
 */
class AnswerMainActivity$10 implements Runnable {
	AnswerMainActivity this$0;

	static {
		fixHelper.fixfunc(new int[]{14094, 14095});
	}

	AnswerMainActivity$10(AnswerMainActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public native void run();
}
