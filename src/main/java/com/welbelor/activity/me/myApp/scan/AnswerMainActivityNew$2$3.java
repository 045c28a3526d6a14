package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

/**
 * This runnable is created by the scan handler and reaches the activity through this$1.
 */
class AnswerMainActivityNew$2$3 implements Runnable {
	AnswerMainActivityNew$2 this$1;

	static {
		fixHelper.fixfunc(new int[]{13498, 13499});
	}

	AnswerMainActivityNew$2$3(AnswerMainActivityNew$2 handler) {
		this.this$1 = handler;
	}

	@Override
	public native void run();
}
