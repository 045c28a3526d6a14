package com.welbelor.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 答题卡表格: a GridView inside a ScrollView. It takes the height of all its rows, so every
 * answer shows and the ScrollView does the scrolling.
 */
public class GridView_Answer extends GridView {

	public GridView_Answer(Context context) {
		super(context);
	}

	public GridView_Answer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridView_Answer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
