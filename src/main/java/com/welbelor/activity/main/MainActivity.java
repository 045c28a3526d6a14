package com.welbelor.activity.main;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.commonConfig.BroadcastConfig;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.utils.common.UtilTimeContral;

/**
 * 主界面: hosts the tabs as child activities, so a tab reaches the tab bar (R.id.menu) through
 * getParent(). The extra intent_See picks the tab shown first (2, the education circle, for a
 * guest); a second tap on the education circle tab within 500 ms sends DOUBLEONCLICK. A login of
 * the account elsewhere shows the re-login dialog over whichever tab is shown.
 */
public class MainActivity extends ActivityGroup implements View.OnClickListener {

	/** Set when a conversation changed, so the message list is due for a refresh. */
	public static boolean isNewMsg = false;

	/** The tabs in the order of the tab bar, started by class name. */
	private static final String[] TABS = { "com.welbelor.activity.main.TabForMessage",
			"com.welbelor.activity.main.TabForClasses", "com.welbelor.activity.main.TabForDynamic",
			"com.welbelor.activity.main.TabForApplication", "com.welbelor.activity.main.TabForMe" };
	private static final int TAB_DYNAMIC = 2;

	private FrameLayout mContainer;
	private TextView[] mTabViews;
	private int mCurrent = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_buttom);
		mContainer = (FrameLayout) findViewById(R.id.relatelayout);
		mTabViews = new TextView[] { (TextView) findViewById(R.id.tab_message),
				(TextView) findViewById(R.id.tab_classes), (TextView) findViewById(R.id.tab_dynamic),
				(TextView) findViewById(R.id.tab_application), (TextView) findViewById(R.id.tab_me) };
		for (int i = 0; i < mTabViews.length; i++) {
			mTabViews[i].setTag(i);
			mTabViews[i].setOnClickListener(this);
		}
		showTab(getIntent().getIntExtra("intent_See", 0));
		registerReceiver(mOtherLoginReceiver, new IntentFilter(IConfig.OTHER_LOGIN));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mOtherLoginReceiver);
		super.onDestroy();
	}

	/** 帐户在其他地方登录 */
	private BroadcastReceiver mOtherLoginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BaseActivity.reLoginDialog(MainActivity.this);
		}
	};

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		if (index == TAB_DYNAMIC) {
			// 双击教育圈: the tab reloads its list
			boolean twice = UtilTimeContral.isFastDoubleClick();
			if (twice && mCurrent == TAB_DYNAMIC) {
				sendBroadcast(new Intent(BroadcastConfig.DOUBLEONCLICK));
				return;
			}
		}
		showTab(index);
	}

	/** Starts (or brings back) the tab's activity and shows its window in place of the last one. */
	private void showTab(int index) {
		if (index == mCurrent) {
			return;
		}
		Intent intent = new Intent().setClassName(this, TABS[index]);
		View decor = getLocalActivityManager().startActivity(TABS[index], intent).getDecorView();
		mContainer.removeAllViews();
		mContainer.addView(decor, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		for (int i = 0; i < mTabViews.length; i++) {
			mTabViews[i].setTextColor(i == index ? 0xFF2E7BCF : 0xFF777777);
		}
		mCurrent = index;
	}
}
