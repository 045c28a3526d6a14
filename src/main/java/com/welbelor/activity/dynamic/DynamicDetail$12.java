package com.welbelor.activity.dynamic;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Dialog listener. The which argument tells which button or item was pressed.
 */
class DynamicDetail$12 implements DialogInterface.OnClickListener {
	DynamicDetail this$0;

	static {
		fixHelper.fixfunc(new int[]{10196, 10197});
	}

	DynamicDetail$12(DynamicDetail activity) {
		this.this$0 = activity;
	}

	@Override
	public native void onClick(DialogInterface dialog, int which);


}
