package com.welbelor.activity.dynamic;

import android.widget.AbsListView;

import com.ali.fixHelper;

/**
 * Scroll listener. onScroll receives the first visible position, the visible count and the total
 * item count on every scroll step.
 */
class DynamicDetail$2 implements AbsListView.OnScrollListener {
	DynamicDetail this$0;

	static {
		fixHelper.fixfunc(new int[]{9248, 9249, 9250});
	}

	DynamicDetail$2(DynamicDetail activity) {
		this.this$0 = activity;
	}

	@Override
	public native void onScrollStateChanged(AbsListView view, int scrollState);


	@Override
	public native void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);


}
