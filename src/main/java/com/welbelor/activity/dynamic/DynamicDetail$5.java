package com.welbelor.activity.dynamic;

import android.view.MotionEvent;
import android.view.View;

import com.ali.fixHelper;

/**
 * The returned boolean decides whether the touch is consumed. True stops the view's own handling.
 */
class DynamicDetail$5 implements View.OnTouchListener {
	DynamicDetail this$0;

	static {
		fixHelper.fixfunc(new int[]{9228, 9229});
	}

	DynamicDetail$5(DynamicDetail activity) {
		this.this$0 = activity;
	}

	@Override
	public native boolean onTouch(View v, MotionEvent event);


}
