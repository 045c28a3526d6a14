package com.welbelor.utils.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbelor.commonConfig.IConfig;
import com.welbelor.utils.common.ImageLoading;

import java.util.List;

/**
 * 图片浏览: one page a picture of the list (a stored picture's name, a url or a local path),
 * shown whole at its original size. A tap on a page sends BROADCAST_WELBELOR_SHOWIMAGE, which the
 * viewer screens answer.
 */
public class UrlPagerAdapter extends PagerAdapter {

	private final Context mContext;
	private final List<String> mUrls;

	public UrlPagerAdapter(Context context, List<String> urls) {
		mContext = context;
		mUrls = urls;
	}

	@Override
	public int getCount() {
		return mUrls == null ? 0 : mUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ImageLoading.display(ImageLoading.getBigDetailUrl(mUrls.get(position)), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.sendBroadcast(new Intent(IConfig.BROADCAST_WELBELOR_SHOWIMAGE));
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// The list may shrink (ShowSendImagesActivity removes pictures), so pages are rebuilt on
		// notifyDataSetChanged.
		return POSITION_NONE;
	}
}
