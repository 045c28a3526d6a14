package com.welbelor.utils.gridView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 家校图片表格: the pictures picked for a topic, in an EasyGridView.
 */
public class JiaxiaoEasyGridView extends EasyGridView {

	public JiaxiaoEasyGridView(Context context) {
		super(context);
	}

	public JiaxiaoEasyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
