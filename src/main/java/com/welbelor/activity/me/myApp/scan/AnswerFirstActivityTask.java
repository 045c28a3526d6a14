/*
 * Runnable bound to an AnswerMainActivityNew whose run body is native, so none of its work is
 * written in Java.
 */
package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

class AnswerFirstActivityTask implements Runnable {
	AnswerMainActivityNew this$0;

	static {
		fixHelper.fixfunc(new int[]{20435, 20436});
	}

	AnswerFirstActivityTask(AnswerMainActivityNew activity) {
		this.this$0 = activity;
	}

	@Override
	public native void run();
}
