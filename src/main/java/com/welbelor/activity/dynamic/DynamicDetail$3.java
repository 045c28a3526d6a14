package com.welbelor.activity.dynamic;

import android.view.MotionEvent;
import android.view.View;

import com.ali.fixHelper;

/**
 * The returned boolean decides whether the touch is consumed. True stops the view's own handling.
 */
class DynamicDetail$3 implements View.OnTouchListener {
	DynamicDetail this$0;

	static {
		fixHelper.fixfunc(new int[]{9277, 9278});
	}

	DynamicDetail$3(DynamicDetail activity) {
		this.this$0 = activity;
	}

	@Override
	public native boolean onTouch(View v, MotionEvent event);


}
