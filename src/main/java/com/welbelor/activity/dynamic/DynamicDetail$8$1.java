package com.welbelor.activity.dynamic;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Dialog listener that reaches the activity through DynamicDetail$8.access$0 on this$1.
 */
class DynamicDetail$8$1 implements DialogInterface.OnClickListener {
	DynamicDetail$8 this$1;

	static {
		fixHelper.fixfunc(new int[]{15263, 15264});
	}

	DynamicDetail$8$1(DynamicDetail$8 outer) {
		this.this$1 = outer;
	}

	@Override
	public native void onClick(DialogInterface dialog, int which);


}
