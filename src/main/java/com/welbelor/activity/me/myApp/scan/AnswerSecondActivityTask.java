/*
 * Runnable bound to an AnswerMainActivityNew with a native run body; it carries no other state.
 */
package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

class AnswerSecondActivityTask implements Runnable {
	AnswerMainActivityNew this$0;

	static {
		fixHelper.fixfunc(new int[]{13885, 13886});
	}

	AnswerSecondActivityTask(AnswerMainActivityNew activity) {
		this.this$0 = activity;
	}

	@Override
	public native void run();
}
