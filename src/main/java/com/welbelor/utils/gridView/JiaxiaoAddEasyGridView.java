package com.welbelor.utils.gridView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 家校图片表格 with "+" after the pictures to pick more.
 */
public class JiaxiaoAddEasyGridView extends JiaxiaoEasyGridView {

	private static final int[] TILES = { ImageAdapter.TILE_ADD };

	public JiaxiaoAddEasyGridView(Context context) {
		super(context);
	}

	public JiaxiaoAddEasyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int[] getTiles() {
		return TILES;
	}
}
