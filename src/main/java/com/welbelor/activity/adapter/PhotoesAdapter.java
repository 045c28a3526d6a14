package com.welbelor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.model.common.ImageBucket;
import com.welbelor.model.common.ImageItem;
import com.welbelor.utils.common.ImageLoading;

import java.util.List;

/**
 * 相册列表: a cell a folder of pictures, its first picture, its name and how many it holds.
 */
public class PhotoesAdapter extends BaseAdapter {

	private final List<ImageBucket> mDataList;
	private final LayoutInflater mInflater;

	public PhotoesAdapter(Context context, List<ImageBucket> list) {
		mDataList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_group_item, parent, false);
			holder = new Holder();
			holder.iv = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ImageBucket bucket = mDataList.get(position);
		int size = bucket.imageList == null ? 0 : bucket.imageList.size();
		holder.name.setText(bucket.bucketName);
		holder.count.setText(size + "张");
		holder.iv.setImageDrawable(null);
		if (size > 0) {
			ImageItem first = bucket.imageList.get(0);
			String path = first.thumbnailPath != null && first.thumbnailPath.length() > 0
					? first.thumbnailPath : first.imagePath;
			ImageLoading.display(ImageLoading.getSmallUserFaceUrl(path), holder.iv);
		}
		return convertView;
	}

	private static final class Holder {
		ImageView iv;
		TextView name;
		TextView count;
	}
}
