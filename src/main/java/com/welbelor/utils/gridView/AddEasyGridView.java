package com.welbelor.utils.gridView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 成员表格 for a member: the entries, then "+" to add.
 */
public class AddEasyGridView extends EasyGridView {

	private static final int[] TILES = { ImageAdapter.TILE_ADD };

	public AddEasyGridView(Context context) {
		super(context);
	}

	public AddEasyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int[] getTiles() {
		return TILES;
	}
}
