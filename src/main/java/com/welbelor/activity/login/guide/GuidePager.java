package com.welbelor.activity.login.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.login.LoginActivity;
import com.welbelor.activity.main.MainActivity;

/**
 * 引导页: the guide pages, then the login screen (guidType 0, nobody logged in) or the main screen
 * (guidType 1, the first start after a login). Leaving it marks firstStart in the "welbelor"
 * preferences, which SplashActivity reads.
 */
public class GuidePager extends BaseActivity {

	/** 引导页布局 */
	static final int[] PAGES = { R.layout.guid_itemone, R.layout.guid_itemtwo,
			R.layout.guid_itemthree, R.layout.guid_itemfour };

	private int mGuidType;
	private View[] mViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_pager);
		mGuidType = getIntent().getIntExtra("guidType", 0);
		LayoutInflater inflater = LayoutInflater.from(this);
		mViews = new View[PAGES.length];
		for (int i = 0; i < PAGES.length; i++) {
			mViews[i] = inflater.inflate(PAGES[i], null);
		}
		// 最后一页的按钮进入
		mViews[PAGES.length - 1].findViewById(R.id.guid_start).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goOn();
					}
				});
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mViews.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mViews[position]);
				return mViews[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	/** 引导结束: login (type 0) or the main screen (type 1). */
	private void goOn() {
		mEditorXx.putInt("firstStart", 1).commit();
		Intent intent = new Intent(this, mGuidType == 1 ? MainActivity.class : LoginActivity.class);
		startActivity(intent);
		finish();
	}
}
