/*
 * Shows attendance records as a strip of 30 date tabs above a pager with one
 * SchoolCardFragmentTheDoorSys per date. Tab position i and page i refer to the same date, and the
 * static index keeps the two in step. A tap on a tab sets index and sends message 2, which moves
 * the pager. A page swipe sets index in onPageSelected and sends message 1, which scrolls the
 * strip and redraws the highlight.
 */
package com.welbelor.activity.me.myApp.schoolCard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.utils.common.DataTools;
import com.welbelor.utils.common.ToolsHelper;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SchoolCard_attendance extends FragmentActivity {

	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat dateFormatGmt = new SimpleDateFormat("MM-dd");
	private GridView gridView;
	private LayoutInflater inflater;
	private ArrayList<String> dataList = new ArrayList<String>();
	private GridViewAdapter adapter;
	private TextView tv_publicNumber_back, tv_publicNumber_back_title;
	private ViewPager viewpager;
	private ArrayList<Fragment> fragmentList;
	ArrayList<String> titleList = new ArrayList<String>();

	/**
	 * Static, shared by the grid taps and the pager swipes. It is set to the current page on every resume.
	 */
	public static int index = 0; // 记录选中的item

	private String classid;
	private String xuexinid;

	HorizontalScrollView hScrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.schoolcardactivity_voucher);
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (viewpager != null) {
			// Re-reads the current page and re-syncs the strip on every resume; viewpager is null
			// when initView threw inside onCreate's catch.
			index = viewpager.getCurrentItem();
			handler_myVoucher.sendEmptyMessage(1);
		}

	}

	private void initView() {
		xuexinid = WelbelorUtils.getUid(this);
		classid = getIntent().getStringExtra("classid");

		hScrollView = (HorizontalScrollView) findViewById(R.id.hzsc);
		tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});
		tv_publicNumber_back_title.setText("考勤记录");

		fragmentList = new ArrayList<Fragment>();

		gridView = (GridView) findViewById(R.id.gridview);

		// Each tab label is formatted as "MM-dd", which getView later splits on "-".
		for (int i = 0; i < 30; i++) {
			dataList.add(dateFormatGmt.format(DataTools.getweekOne(i)));
		}
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		adapter = new GridViewAdapter(dataList);
		gridView.setAdapter(adapter);

		int size = dataList.size();
		int length = 60;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Each column is 60 dp wide in pixels: at density 2.0 each column is 120 px and 30 columns
		// make a 3600 px wide grid, wider than the screen so the HorizontalScrollView can scroll
		// it.
		int gridviewWidth = (int) (size * (length) * density);
		int itemWidth = (int) ((length) * density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
		gridView.setColumnWidth(itemWidth); // 设置列宽
		gridView.setHorizontalSpacing(0); // 设置列间距
		gridView.setStretchMode(GridView.NO_STRETCH);
		// As many columns as dates puts every tab in a single row.
		gridView.setNumColumns(size);

		titleList.clear();
		// One fragment per date in the same order as dataList, so pager position i and tab
		// position i both mean date i.
		for (int i = 0; i < 30; i++) {
			SchoolCardFragmentTheDoorSys frg = new SchoolCardFragmentTheDoorSys(
					i, xuexinid, classid);
			fragmentList.add(frg);
			titleList.add("标题" + i);
		}

		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setOffscreenPageLimit(0);
		viewpager.setAdapter(new MyViewPagerAdapter(
				getSupportFragmentManager()));

		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	class GridViewAdapter extends BaseAdapter {
		private ArrayList<String> mysarr;

		public GridViewAdapter(ArrayList<String> sarr) {
			this.mysarr = sarr;
		}

		@Override
		public int getCount() {
			return mysarr.size();
		}

		@Override
		public Object getItem(int position) {
			return mysarr.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view = inflater.inflate(R.layout.schoolcard_titletv, null);
			TextView textView = (TextView) view.findViewById(R.id.tv_nameone);
			TextView textViewtwo = (TextView) view.findViewById(R.id.tv_nametwo);

			String str = mysarr.get(position);
			
			// The first two positions are labelled "今天" and "昨天" instead of a day number. For
			// example, "03-15" at position 4 shows "15日" over "03月".
			if(position == 0){
				textView.setText("今天");
				textViewtwo.setText(str.split("-")[0]+"月");
			} else if (position == 1){
				textView.setText("昨天");
				textViewtwo.setText(str.split("-")[0]+"月");
			} else {
				textView.setText(str.split("-")[1]+"日");
				textViewtwo.setText(str.split("-")[0]+"月");
			}

			ImageView img = (ImageView) view.findViewById(R.id.imgone);

			// Only the tab equal to the shared index shows the marker image and colour
			// R.color.one; every other tab uses R.color.two.
			if (index == position) {
				img.setVisibility(View.VISIBLE);
				textView.setTextColor(getResources()
						.getColor(R.color.one));

				textViewtwo
						.setTextColor(getResources().getColor(R.color.one));
			} else {
				img.setVisibility(View.INVISIBLE);
				textView.setTextColor(getResources()
						.getColor(R.color.two));

				textViewtwo
						.setTextColor(getResources().getColor(R.color.two));
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Taps are ignored while isFastDoubleClickTime returns true. Otherwise the
					// highlight is redrawn at once and message 2 moves the pager, which then calls
					// onPageSelected with the same position.
					if (!UtilTimeContral.isFastDoubleClickTime()) {
						index = position;
						adapter.notifyDataSetChanged();
						handler_myVoucher.sendEmptyMessage(2);
					}
				}
			});

			return view;
		}

	};

	@SuppressLint("HandlerLeak")
	private Handler handler_myVoucher = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Tabs 0 to 5 are reset to the start of the strip. Beyond that, the left edge of
				// tab index is scrolled to the start: index 10 gives dip2px of 600 dp. The scroll
				// is posted so it runs after any pending layout.
				if (index > 5) {
					hScrollView.post(new Runnable() {
						@Override
						public void run() {
							hScrollView
									.scrollTo(
											ToolsHelper.dip2px(
													SchoolCard_attendance.this,
													index * 60), 0);
						}
					});
				} else {
					hScrollView.scrollTo(0, 0);
				}
				gridView.setSelection(index);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				adapter.notifyDataSetChanged();
				// setCurrentItem triggers onPageSelected, which sends message 1 and aligns the
				// strip too.
				viewpager.setCurrentItem(index);
				break;

			default:
				break;
			}
		}
	};

	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titleList.get(position);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int position) {
			// A swipe updates the shared index first, so message 1 scrolls the strip to the new
			// page and redraws its highlight.
			index = position;
			handler_myVoucher.sendEmptyMessage(1);
		}
	}

}
