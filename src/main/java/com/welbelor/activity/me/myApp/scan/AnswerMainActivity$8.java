package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

/**
 * shortStr is the creator's own array. Changes made to it before run executes are visible here.
 */
class AnswerMainActivity$8 implements Runnable {
	AnswerMainActivity this$0;
	private String[] val$shortStr;

	static {
		fixHelper.fixfunc(new int[]{20456, 20457});
	}

	AnswerMainActivity$8(AnswerMainActivity activity, String[] shortStr) {
		this.this$0 = activity;
		this.val$shortStr = shortStr;
	}

	@Override
	public native void run();
}
