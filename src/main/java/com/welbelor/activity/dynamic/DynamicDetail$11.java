package com.welbelor.activity.dynamic;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Dialog listener. The which argument tells which button or item was pressed.
 */
class DynamicDetail$11 implements DialogInterface.OnClickListener {
	DynamicDetail this$0;

	static {
		fixHelper.fixfunc(new int[]{10249, 10250});
	}

	DynamicDetail$11(DynamicDetail activity) {
		this.this$0 = activity;
	}

	@Override
	public native void onClick(DialogInterface dialog, int which);


}
