/*
 * Shows school card spending records as tabs of recent periods over swipeable pages: ten weeks
 * when the "spendtype" extra is 1, six months when it is 2. initView builds "year-period" labels,
 * sizes a one-row GridView as a horizontally scrolling tab strip, and creates one
 * SchoolCardItemFragment per label for the ViewPager. The static index holds the selected position
 * and is shared by both sides. Tapping a tab sets it and sends message 2, which moves the pager.
 * Swiping sets it and sends message 1, which scrolls and re-highlights the strip.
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
import com.welbelor.activity.BaseActivity;
import com.welbelor.model.schoolcard.Goodinfo;
import com.welbelor.utils.common.DataTools;
import com.welbelor.utils.common.ToolsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 校园卡消费记录
 */

@SuppressLint("HandlerLeak")
public class SchoolCard_spenHistory extends FragmentActivity {
	String xuexinid,classid;
	private LayoutInflater inflater;
	
	/**
	 * Selected tab and page position; getView compares each position with it to pick the
	 * highlight. Being static, it is shared by every instance of this activity.
	 */
	public static int index = 0;
	private GridViewAdapter adapter;
	private ArrayList<Fragment> fragmentList;
	private ViewPager viewpager;
	private GridView gridView;
	HorizontalScrollView hScrollView;
	private ArrayList<String> dataList = new ArrayList<String>();
	
	private int spendtype;
	private String xxid;
	@SuppressLint("SimpleDateFormat")
	// 时间格式化
	SimpleDateFormat dateFormatGmt = new SimpleDateFormat("MM-dd");
	
	/**
	 * The same list instance is passed to every fragment built in initView.
	 */
	private ArrayList<Goodinfo> arrList=new ArrayList<Goodinfo>();
	/**
	 * Filled in step with fragmentList, so position i in both refers to the same period.
	 */
	ArrayList<String> titleList=new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schoolcardactivity_voucher);
		
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-syncs the shared index with the page actually shown, since another instance may have
		// changed the static field.
		index = viewpager.getCurrentItem();
	}

	private void initView() {
		
		// A missing extra gives 0; then neither loop below runs, dataList stays empty and no tabs
		// or pages are created.
		spendtype = this.getIntent().getIntExtra("spendtype", 0);
		xxid = this.getIntent().getStringExtra("xxid");
		hScrollView = (HorizontalScrollView) findViewById(R.id.hzsc);
		tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SchoolCard_spenHistory.this.finish();
			}
		});
		
		// Any value other than 1, including 0, gets the monthly title.
		if(spendtype==1){
			tv_publicNumber_back_title.setText("本周消费记录");
		}else{
			tv_publicNumber_back_title.setText("本月消费记录");
		}
		
		fragmentList = new ArrayList<Fragment>();
		gridView = (GridView) findViewById(R.id.gridview);
		
		spendtype=this.getIntent().getIntExtra("spendtype", 0);
		if(spendtype==1){
			// i = 0 is the current week and each later i is one week earlier. The week number
			// comes from cal, but the year comes from cal2, which is first moved forward 7 minus
			// DataTools.getweekindex() days and then back i weeks.
			for (int i = 0; i < 10; i++) {
				Calendar cal = Calendar.getInstance(); 
			    cal.setTime(new Date());
			    cal.add(Calendar.WEEK_OF_MONTH, -i);
			    int week = cal.get(Calendar.WEEK_OF_YEAR); 
			    
			    Calendar cal2 = Calendar.getInstance(); 
			    cal2.add(Calendar.DATE,7-DataTools.getweekindex());
			    cal2.add(Calendar.WEEK_OF_MONTH, -i); 
				int year = cal2.get(Calendar.YEAR); 
				
				dataList.add(year+"-"+week);
			}
		}else if(spendtype==2){
			// Calendar.MONTH is zero-based, hence month + 1. For example, if the current month is
			// January and i = 1, the calendar rolls into December of the previous year and the
			// label becomes "<previous year>-12".
			for (int i = 0; i < 6; i++) {
				Calendar calendar = Calendar.getInstance();
			    calendar.setTime(new Date());
			    calendar.add(Calendar.MONTH, -i);
			    int month = calendar.get(Calendar.MONTH);
			    int year = calendar.get(Calendar.YEAR); 
			    dataList.add(year+"-"+(month+1));
			}
		}
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter = new GridViewAdapter(dataList);
		gridView.setAdapter(adapter);
		int size = dataList.size();

		// One sixth of the window width per tab, so six tabs fit on screen. With a 1080 px window,
		// tabs are 180 px, and ten weekly tabs make an 1800 px grid that the HorizontalScrollView
		// scrolls.
		int itemWidth = BaseActivity.mWindowWidth / 6;// 一个Item宽度
		int allWidth = itemWidth * size;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params); // 重点
		gridView.setColumnWidth(itemWidth); // 重点
		gridView.setHorizontalSpacing(0); // 间距(不需要)
		gridView.setStretchMode(GridView.NO_STRETCH);
		// One column per label keeps every tab in a single row.
		gridView.setNumColumns(size); // 重点
		titleList.clear();
		for (int i = 0; i < size; i++) {
			// The fragment gets the number after the dash in its label: the week of year for
			// weekly tabs, or the 1-based month for monthly tabs.
			SchoolCardItemFragment frg = new SchoolCardItemFragment(xxid,arrList,i,spendtype,Integer.valueOf(dataList.get(i).split("-")[1]));
			fragmentList.add(frg);
			titleList.add("标题" + i);
		}
		
		
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setOffscreenPageLimit(0);
		viewpager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	private TextView tv_publicNumber_back, tv_publicNumber_back_title;
	
	/**
	 * Runs on the main thread. Message 1 follows a page change, and message 2 follows a tab tap.
	 */
	private Handler handler_myVoucher = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {	
					
			case 1:
				
				// Beyond the sixth tab, the strip is scrolled by a fixed 60 dp per tab; for index
				// 7 that is 420 dp. Posting the scroll delays it until the view has processed
				// pending layout.
				if (index > 5) {
					hScrollView.post(new Runnable() {
						@Override
						public void run() {
							hScrollView.scrollTo(ToolsHelper.dip2px(SchoolCard_spenHistory.this, index * 60), 0);// 60为文字宽度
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
				// If the page actually changes, ViewPager calls onPageSelected, which in turn
				// sends message 1 to scroll the strip.
				viewpager.setCurrentItem(index);
				break;
			}
		}
	};
		/**
		 * Turns each "year-period" label into a two-line tab: the period name above and the year
		 * below. A fresh view is inflated on every call instead of reusing convertView.
		 */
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
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view = inflater.inflate(R.layout.schoolcard_titletv, null);

				TextView textView = (TextView) view.findViewById(R.id.tv_nameone);
				TextView textViewtwo = (TextView) view.findViewById(R.id.tv_nametwo);

				String item = mysarr.get(position);
				
				// For weekly tabs, the first two positions read "this week" and "last week"; later
				// ones show the week number followed by 周.
				if(spendtype==1){
					if(position==0){
						textView.setText("本周");
						textViewtwo.setText(item.split("-")[0]);
					}else if(position==1){
						textView.setText("上周");
						textViewtwo.setText(item.split("-")[0]);
					}else{
						textView.setText(item.split("-")[1]+"周");
						textViewtwo.setText(item.split("-")[0]);
					}
				}else if(spendtype==2){
					textView.setText(item.split("-")[1]+"月");
					textViewtwo.setText(item.split("-")[0]);
				}
				ImageView img=(ImageView) view.findViewById(R.id.imgone);
				if (index == position) {// 第一个与viewpager对应初始化为0
					img.setVisibility(View.VISIBLE);
					textView.setTextColor(getResources().getColor(R.color.one));
					textViewtwo.setTextColor(getResources().getColor(R.color.one));
				} else {
					img.setVisibility(View.INVISIBLE);
					textView.setTextColor(getResources().getColor(R.color.two));
					textViewtwo.setTextColor(getResources().getColor(R.color.two));
				} 

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tap only records the position and redraws; the page is switched by
						// the handler when it gets message 2.
						index = position;
						notifyDataSetChanged();
						handler_myVoucher.sendEmptyMessage(2);

					}
				});
				return view;
			}

		}

	
	
	
	
	
	/**
	 * 内容适配器
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Returns the fragment prebuilt in initView; the adapter never creates new ones.
		 */
		@Override
		public Fragment getItem(int arg0) {
			return fragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// These titles are placeholders of the form 标题 followed by the position.
			return titleList.get(position);
		}
	}

	/**
	 * Of the three callbacks, only onPageSelected does anything.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// The index is set before the message so the handler reads the new position.
			index=arg0;	
			handler_myVoucher.sendEmptyMessage(1);
		}

	}

}
