package com.welbelor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welbelor.R;
import com.welbelor.utils.common.ImageLoading;

/**
 * 教育圈话题的图片表格: a cell each picture name of the array.
 */
public class EduGridViewImgAdapter extends BaseAdapter {

	private final String[] mList;
	private final LayoutInflater inflater;

	/** The array is kept, not copied. */
	public EduGridViewImgAdapter(Context context, String[] list) {
		mList = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.length;
	}

	@Override
	public Object getItem(int position) {
		return mList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.edu_imgshowitem, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.imageView.setImageDrawable(null);
		ImageLoading.display(ImageLoading.getSmallUserFaceUrl(mList[position]), holder.imageView);
		return convertView;
	}

	private static final class ViewHolder {
		ImageView imageView;
	}
}
