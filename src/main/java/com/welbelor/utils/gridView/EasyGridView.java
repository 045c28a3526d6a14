package com.welbelor.utils.gridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片表格: a GridView over a list of entries ("icon", "text") that shows all its rows inside a
 * scroll view. A tap on an entry hands its position to the IHandleGridView's queryImage, or, in
 * the removing state, to delImage. The subclasses add cells after the entries: "+" calls
 * addImage, "－" switches the removing state on and off.
 */
public class EasyGridView extends GridView implements AdapterView.OnItemClickListener {

	/** 表格操作的回调 */
	public interface IHandleGridView {
		void addImage();

		void delImage(int position);

		void queryImage(int position);
	}

	private ArrayList<HashMap<String, Object>> mData;
	private ImageAdapter mAdapter;
	private IHandleGridView mHandleGridView;

	public EasyGridView(Context context) {
		super(context);
		setOnItemClickListener(this);
	}

	public EasyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(this);
	}

	/** 表格末尾的操作格 (ImageAdapter.TILE_ADD, TILE_DEL) */
	protected int[] getTiles() {
		return new int[0];
	}

	/**
	 * 显示数据: the list is kept, not copied; the caller changes it through getData and calls this
	 * again to show the change.
	 */
	public void initData(boolean removed, ArrayList<HashMap<String, Object>> data, ImageAdapter adapter) {
		mData = data;
		mAdapter = adapter;
		adapter.setData(data, getTiles());
		adapter.setRemoved(removed);
		setAdapter(adapter);
	}

	public ArrayList<HashMap<String, Object>> getData() {
		return mData;
	}

	public void setHandleGridView(IHandleGridView handleGridView) {
		mHandleGridView = handleGridView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mAdapter == null) {
			return;
		}
		if (position < mAdapter.getDataCount()) {
			if (mHandleGridView != null) {
				if (mAdapter.isRemoved()) {
					mHandleGridView.delImage(position);
				} else {
					mHandleGridView.queryImage(position);
				}
			}
		} else if (mAdapter.getTile(position) == ImageAdapter.TILE_ADD) {
			if (mHandleGridView != null) {
				mHandleGridView.addImage();
			}
		} else if (mAdapter.getTile(position) == ImageAdapter.TILE_DEL) {
			mAdapter.setRemoved(!mAdapter.isRemoved());
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
