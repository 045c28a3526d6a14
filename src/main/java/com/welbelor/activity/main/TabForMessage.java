package com.welbelor.activity.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welbelor.R;

/**
 * 消息 tab: the conversations (FragmentForMessage) and the contacts (FragmentForTx) as two pages,
 * switched by the title's 消息 and 通讯录 or by a swipe.
 */
public class TabForMessage extends FragmentActivity implements View.OnClickListener {

	/** The pages, in the order of the title. */
	private static final String[] PAGES = { "com.welbelor.activity.main.FragmentForMessage",
			"com.welbelor.activity.main.FragmentForTx" };

	private ViewPager mPager;
	private View mChatLine;
	private View mContactLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_messages);
		findViewById(R.id.chat).setOnClickListener(this);
		findViewById(R.id.communicationlist).setOnClickListener(this);
		mChatLine = findViewById(R.id.tv_chatline);
		mContactLine = findViewById(R.id.tv_communicationlist);
		mPager = (ViewPager) findViewById(R.id.vp_father);
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return Fragment.instantiate(TabForMessage.this, PAGES[position]);
			}

			@Override
			public int getCount() {
				return PAGES.length;
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showLine(position);
			}
		});
	}

	/** Underlines the title of the page shown. */
	private void showLine(int position) {
		mChatLine.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
		mContactLine.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat:
			mPager.setCurrentItem(0);
			break;
		case R.id.communicationlist:
			mPager.setCurrentItem(1);
			break;
		}
	}
}
