package com.welbelor.utils.gridView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 成员表格 for an admin: the entries, then "+" to add and "－" to delete.
 */
public class AllEasyGridView extends EasyGridView {

	private static final int[] TILES = { ImageAdapter.TILE_ADD, ImageAdapter.TILE_DEL };

	public AllEasyGridView(Context context) {
		super(context);
	}

	public AllEasyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int[] getTiles() {
		return TILES;
	}
}
