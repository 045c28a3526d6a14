package com.welbelor.activity.dynamic;

import android.view.View;

import com.ali.fixHelper;

class DynamicDetail$8 implements View.OnLongClickListener {
	DynamicDetail this$0;

	static {
		fixHelper.fixfunc(new int[]{9316, 9317});
	}

	/**
	 * Exposes the held activity to the nested DynamicDetail$8$1 dialog listener.
	 */
	static DynamicDetail access$0(DynamicDetail$8 o) {
		return o.this$0;
	}

	DynamicDetail$8(DynamicDetail activity) {
		this.this$0 = activity;
	}

	/**
	 * Returning true consumes the long press, so no ordinary click follows it.
	 */
	@Override
	public native boolean onLongClick(View v);


}
