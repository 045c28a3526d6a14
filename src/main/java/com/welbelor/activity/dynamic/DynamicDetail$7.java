package com.welbelor.activity.dynamic;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click listener that reaches the activity only through this$0.
 */
class DynamicDetail$7 implements View.OnClickListener {
	DynamicDetail this$0;

	static {
		fixHelper.fixfunc(new int[]{9570, 9571});
	}

	DynamicDetail$7(DynamicDetail activity) {
		this.this$0 = activity;
	}

	@Override
	public native void onClick(View v);


}
