/*
 * Shows a one-page ViewPager of images and closes once the user presses the last page or the
 * activity is paused. onCreate sets the layout, then initView attaches ScreenSlidePagerAdapter,
 * which inflates guide_item pages, stores them in map by position and gives the last page the
 * touch listener that calls finish. turning only hides the turning image.
 */
package com.welbelor.activity.me.setting;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;

/**
 * 用于加载引导页面
 */
public class SettingGuidePageActivity extends BaseActivity {

	/**
	 * 页面数量
	 */
	static final int NUM_PAGES = 1;

	/**
	 * 图片id
	 */
	static final int[] RESIDS = { R.drawable.logo };
	ImageView iTurning;
	LayoutInflater inflater;
	/**
	 * Pages built by instantiateItem, keyed by position; created in the adapter's constructor.
	 */
	SparseArray<View> map;
	/**
	 * 定义ViewPager 系统提供的构件 主要是用于用户屏幕左右滑动浏览信息
	 */
	ViewPager viewPager;

	/**
	 * 定义适配器 目的用于将ViewPager与后台数据的适配
	 */
	private PagerAdapter mPagerAdapter;

	public SettingGuidePageActivity() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		initView();
		turning();
	}

	/**
	 * 最后一页按下时关闭页面
	 */
	private final View.OnTouchListener imageButtonTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				SettingGuidePageActivity.this.finish();
				break;

			default:
				break;
			}

			// Returning false leaves the touch unconsumed; the activity is already finishing after
			// ACTION_DOWN.
			return false;
		}
	};

	/**
	 * 点击转换事件
	 */
	private void turning() {
		iTurning = (ImageView) findViewById(R.id.turning);
		iTurning.setVisibility(View.GONE);
		iTurning.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/** 友盟统计 */

	@Override
	protected void onPause() {
		super.onPause();
		// 统计时长
		MobclickAgent.onPause(this);
		// Finishing on pause means leaving the screen in any way closes it instead of keeping it
		// to return to.
		finish();
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		mPagerAdapter = new ScreenSlidePagerAdapter();
		viewPager.setOffscreenPageLimit(NUM_PAGES);
		viewPager.setAdapter(mPagerAdapter);
	}

	private class ScreenSlidePagerAdapter extends PagerAdapter {

		public ScreenSlidePagerAdapter() {
			inflater = LayoutInflater.from(SettingGuidePageActivity.this);
			map = new SparseArray<View>();

		}

		@Override
		public int getCount() {
			// Page count comes from NUM_PAGES while images come from RESIDS, so NUM_PAGES must not
			// exceed RESIDS.length or RESIDS[position] throws.
			return NUM_PAGES;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so identity
			// comparison matches.
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View item;
			if (map.indexOfKey(position) > 0) {
				item = map.get(position);
			} else {
				item = inflater.inflate(R.layout.guide_item, null);
			}
			ImageView ivImage = (ImageView) item;
			ivImage.setImageResource(RESIDS[position]);
			// With one image this is position 0, so the only page is also the last and pressing it
			// closes the guide.
			if (position == RESIDS.length - 1) {
				ivImage.setOnTouchListener(imageButtonTouchListener);
			}
			map.put(position, item);
			((ViewPager) container).addView(item);
			return item;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Only detaches the view from the pager; the entry stays in map.
			View v = (View) object;
			((ViewPager) container).removeView(v);
		}
	}

}
