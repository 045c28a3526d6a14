package com.welbelor.activity.me.myApp.scan;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * which holds a button constant such as DialogInterface.BUTTON_POSITIVE, or a list index.
 */
class AnswerMainActivity$17 implements DialogInterface.OnClickListener {
	AnswerMainActivity this$0;

	static {
		fixHelper.fixfunc(new int[]{14451, 14452});
	}

	AnswerMainActivity$17(AnswerMainActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public native void onClick(DialogInterface dialog, int which);
}
