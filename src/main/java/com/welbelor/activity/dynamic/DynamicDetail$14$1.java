package com.welbelor.activity.dynamic;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Dialog listener that reaches the activity through DynamicDetail$14.access$0 on this$1.
 */
class DynamicDetail$14$1 implements DialogInterface.OnClickListener {
	DynamicDetail$14 this$1;

	static {
		fixHelper.fixfunc(new int[]{8873, 8874});
	}

	DynamicDetail$14$1(DynamicDetail$14 outer) {
		this.this$1 = outer;
	}

	@Override
	public native void onClick(DialogInterface dialog, int which);


}
