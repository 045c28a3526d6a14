package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

/**
 * This runnable is tied to one activity instance. A pending post keeps that activity reachable.
 */
class AnswerMainActivityNew$10 implements Runnable {
	AnswerMainActivityNew this$0;

	static {
		fixHelper.fixfunc(new int[]{14094, 14095});
	}

	AnswerMainActivityNew$10(AnswerMainActivityNew activity) {
		this.this$0 = activity;
	}

	@Override
	public void run() {
		AnswerMainActivityNew.access$46(this$0, AnswerMainActivityNew.access$42(this$0),
				AnswerMainActivityNew.access$43(this$0), AnswerMainActivityNew.access$44(this$0),
				AnswerMainActivityNew.access$45(this$0));
	}
}
