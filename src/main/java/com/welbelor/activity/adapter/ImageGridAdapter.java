package com.welbelor.activity.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welbelor.R;
import com.welbelor.activity.chat.ImageScanActivity;
import com.welbelor.activity.dynamic.TopicSendActivity;
import com.welbelor.model.common.ImageItem;
import com.welbelor.utils.common.ImageLoading;

import java.util.List;

/**
 * 相册里的图片: a cell a picture with its check mark. A tap on the mark picks the picture (its
 * path joins ImageScanActivity.mMap) or drops it, then tells the TextCallback the number picked.
 * Pictures already on the topic (TopicSendActivity.mImages) and picked ones count together: for
 * topic types 0 and 3 at most 9 (else the handler gets 101010), for the others at most 3 (else
 * it gets 1).
 */
public class ImageGridAdapter extends BaseAdapter {

	/** 选择数目的回调 */
	public interface TextCallback {
		void onListen(int count);
	}

	private final Activity mActivity;
	private final List<ImageItem> mDataList;
	private final Handler mHandler;
	private final LayoutInflater mInflater;
	private TextCallback mTextCallback;

	public ImageGridAdapter(Activity activity, List<ImageItem> list, Handler handler) {
		mActivity = activity;
		mDataList = list;
		mHandler = handler;
		mInflater = LayoutInflater.from(activity);
	}

	public void setTextCallback(TextCallback listener) {
		mTextCallback = listener;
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
		final Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_image_grid, parent, false);
			holder = new Holder();
			holder.iv = (ImageView) convertView.findViewById(R.id.image);
			holder.selected = (ImageView) convertView.findViewById(R.id.isselected);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ImageItem item = mDataList.get(position);
		holder.iv.setImageDrawable(null);
		String path = TextUtils.isEmpty(item.thumbnailPath) ? item.imagePath : item.thumbnailPath;
		ImageLoading.display(ImageLoading.getSmallUserFaceUrl(path), holder.iv);
		item.isSelected = ImageScanActivity.mMap.contains(item.imagePath);
		holder.selected.setImageResource(item.isSelected ? R.drawable.ic_checkbox_checked
				: R.drawable.ic_checkbox_unchecked);
		holder.selected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ImageScanActivity.mMap.contains(item.imagePath)) {
					ImageScanActivity.mMap.remove(item.imagePath);
					item.isSelected = false;
				} else {
					int count = ImageScanActivity.mMap.size();
					if (TopicSendActivity.mImages != null) {
						count += TopicSendActivity.mImages.size();
					}
					if (TopicSendActivity.type == 0 || TopicSendActivity.type == 3) {
						if (count >= 9) {
							mHandler.sendEmptyMessage(101010);
							return;
						}
					} else if (count >= 3) {
						mHandler.sendEmptyMessage(1);
						return;
					}
					ImageScanActivity.mMap.add(item.imagePath);
					item.isSelected = true;
				}
				holder.selected.setImageResource(item.isSelected ? R.drawable.ic_checkbox_checked
						: R.drawable.ic_checkbox_unchecked);
				if (mTextCallback != null) {
					mTextCallback.onListen(ImageScanActivity.mMap.size());
				}
			}
		});
		return convertView;
	}

	private static final class Holder {
		ImageView iv;
		ImageView selected;
	}
}
