package com.welbelor.utils.gridView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.utils.common.ImageLoading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片表格的适配器 for an EasyGridView: a cell for each entry of the grid's data (its "icon", a
 * stored picture's name or a local path, and for members its "text" under it), then the grid's
 * add ("+") and delete ("－") cells. In the removing state each entry carries a delete mark.
 */
public class ImageAdapter extends BaseAdapter {

	static final int TILE_ADD = 1;
	static final int TILE_DEL = 2;

	private final LayoutInflater mInflater;
	/** 成员: a default face under the picture and the name below it */
	private final boolean mIsMember;
	private List<HashMap<String, Object>> mData = new ArrayList<HashMap<String, Object>>();
	private int[] mTiles = new int[0];
	private boolean mRemoved;

	/** 图片 (no names) */
	public ImageAdapter(Context context) {
		this(context, false);
	}

	/** @param isMember true for group members: a default face and the name under it */
	public ImageAdapter(Context context, boolean isMember) {
		mInflater = LayoutInflater.from(context);
		mIsMember = isMember;
	}

	void setData(List<HashMap<String, Object>> data, int[] tiles) {
		mData = data == null ? new ArrayList<HashMap<String, Object>>() : data;
		mTiles = tiles;
	}

	/** 删除状态: each entry shows its delete mark, and a tap on it deletes */
	public void setRemoved(boolean removed) {
		mRemoved = removed;
	}

	boolean isRemoved() {
		return mRemoved;
	}

	int getDataCount() {
		return mData.size();
	}

	/** TILE_ADD or TILE_DEL for a cell after the entries, 0 for an entry */
	int getTile(int position) {
		int i = position - mData.size();
		return i >= 0 && i < mTiles.length ? mTiles[i] : 0;
	}

	@Override
	public int getCount() {
		// The delete cell shows only while there is something to delete.
		int tiles = 0;
		for (int tile : mTiles) {
			if (tile != TILE_DEL || !mData.isEmpty()) {
				tiles++;
			}
		}
		return mData.size() + tiles;
	}

	@Override
	public Object getItem(int position) {
		return position < mData.size() ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.imageadapter_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.tile = (TextView) convertView.findViewById(R.id.tv_tile);
			holder.del = (ImageView) convertView.findViewById(R.id.del_image);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position < mData.size()) {
			HashMap<String, Object> item = mData.get(position);
			holder.tile.setVisibility(View.GONE);
			holder.del.setVisibility(mRemoved ? View.VISIBLE : View.GONE);
			if (mIsMember) {
				holder.image.setImageResource(R.drawable.touxiang);
			} else {
				holder.image.setImageDrawable(null);
			}
			Object icon = item.get("icon");
			if (icon != null) {
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(String.valueOf(icon)), holder.image);
			}
			Object text = item.get("text");
			if (mIsMember || text != null) {
				holder.name.setVisibility(View.VISIBLE);
				holder.name.setText(text == null ? "" : String.valueOf(text));
			} else {
				holder.name.setVisibility(View.GONE);
			}
		} else {
			holder.image.setImageDrawable(null);
			holder.del.setVisibility(View.GONE);
			holder.tile.setVisibility(View.VISIBLE);
			holder.tile.setText(getTile(position) == TILE_DEL ? "－" : "+");
			// Keeps the cells of a row level with the named ones.
			holder.name.setVisibility(mIsMember ? View.INVISIBLE : View.GONE);
		}
		return convertView;
	}

	private static final class ViewHolder {
		ImageView image;
		TextView tile;
		ImageView del;
		TextView name;
	}
}
