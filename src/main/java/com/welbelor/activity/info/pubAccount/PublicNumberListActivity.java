/*
 * Shows the locally stored public accounts as a list indexed by letter. onCreate builds the views
 * and then calls initData, which reads rows from DBServicePublicNumber on a background thread and
 * posts message 1 to mHandler. On the main thread, message 1 sorts the rows by pinyin initial,
 * moves rows keyed "#" to the end, maps each letter to its first row and binds a
 * PublicNumberAdapter, with the footer showing the count. A receiver registered in onCreate and
 * unregistered in onDestroy reloads on two broadcast actions. One action repeats the full rebuild,
 * and the other only refreshes the footer count through message 2.
 */
package com.welbelor.activity.info.pubAccount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.PublicNumberAdapter;
import com.welbelor.commonConfig.BroadcastConfig;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServicePublicNumber;
import com.welbelor.model.pubnum.PublicNumberInfo;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.widget.QuickAlphabeticBar;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PublicNumberListActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * ListView
	 */
	private ListView mListView;

	/**
	 * 公众号成员适配器
	 */
	PublicNumberAdapter mAdapter;

	/**
	 * 数据源
	 */
	List<PublicNumberInfo> mPublicNumberList = new ArrayList<PublicNumberInfo>();

	/**
	 * 字符索引表
	 */
	QuickAlphabeticBar mAlpha;

	/**
	 * Maps each index letter to the position of the first row with that letter. It is rebuilt in
	 * handler case 1 after sorting and handed to the adapter together with mAlpha.
	 */
	HashMap<String, Integer> mAlphaIndexer = new HashMap<String, Integer>();

	private LayoutInflater mInflater;// 动态布局映射

	publicReceiver pubReceiver;

	SharedPreferences sp = null;
	SharedPreferences.Editor editor;

	/**
	 * footer
	 */
	View footer;
	TextView publicNumText;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.public_number_list);
		sp = this.getSharedPreferences(
				"member", 0);
		editor = sp.edit();
		// initView has to run before initData, because the handler that initData triggers uses
		// mListView, footer and publicNumText.
		initView();
		initData();
		initRigister();
	}

	private void initData()
	{

		// The database read runs off the main thread. The result is stored in the field, and all
		// sorting and view changes are left to the handler.
		new Thread(new Runnable()
		{
			public void run()
			{

				try
				{
					mPublicNumberList = DBServicePublicNumber
							.selectPublicNumber(PublicNumberListActivity.this);

					Message msg = Message.obtain();
					msg.what = 1;
					mHandler.sendMessage(msg);

				} catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * The receiver stays registered until onDestroy, so broadcasts can trigger reloads while the
	 * screen is stopped.
	 */
	private void initRigister()
	{
		pubReceiver = new publicReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastConfig.PUBLICNUMBER_BROCAST_PUBCHAT);
		filter.addAction(IConfig.pub_number);
		registerReceiver(pubReceiver, filter);

	}

	/** 初始化视图 */
	private void initView()
	{

		TextView tv_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_back.setOnClickListener(this);
		TextView tv_right = (TextView) findViewById(R.id.tv_publicNumber_Right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setBackgroundResource(R.drawable.tab_public_plusdarkonclick);
		tv_right.setOnClickListener(this);

		mInflater = LayoutInflater.from(this);

		mListView = (ListView) findViewById(R.id.acbuwa_list);

		// The footer is inflated with no parent and hidden until a count is known. It is added
		// here, before the handler sets any adapter.
		footer = mInflater.inflate(R.layout.publicfooter, null);
		footer.setVisibility(View.GONE);
		publicNumText = (TextView) footer.findViewById(R.id.publicNum);
		mListView.addFooterView(footer);

		mAlpha = (QuickAlphabeticBar) findViewById(R.id.fast_scroller_contact);

		TextView center = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		center.setText("公众号");
		mAlpha.init(this);
		// The post runs after layout, so getHeight returns the measured height that the bar is
		// then given through setHeight.
		mAlpha.post(new Runnable()
		{
			@Override
			public void run()
			{
				mAlpha.setHeight(mAlpha.getHeight());
			}
		});

	}

	private final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Performs a full rebuild of the order and the index from the freshly loaded list.
			case 1:
				try
				{
					if (mPublicNumberList != null
							&& !mPublicNumberList.isEmpty()
							&& mPublicNumberList.size() > 0)
					{
						if (publicNumText != null)
						{
							publicNumText.setVisibility(View.VISIBLE);

						}
						String[] sortArray = new String[mPublicNumberList
								.size()];
						Map<String, PublicNumberInfo> dataMap = new HashMap<String, PublicNumberInfo>();

						// 转换成MAP，
						List<PublicNumberInfo> contactList = new ArrayList<PublicNumberInfo>();
						for (int i = 0; i < mPublicNumberList.size(); i++)
						{

							PublicNumberInfo dr = new PublicNumberInfo();
							// 取出名字
							dr = mPublicNumberList.get(i);
							String name = dr.getAccountName();
							String uid = dr.getAccountid();
							String sortkey = "";

							// A row with an empty name gets the key "#" so that it sorts into the
							// trailing group.
							if (TextUtils.isEmpty(name))
							{
								sortkey = "#";
								dr.setSortKey(sortkey);
							} else if (!TextUtils.isEmpty(name))
							{

								// The name's first spell is uppercased and then passed through
								// zhuanhuan. If the result is empty, the row falls back to "#".
								sortkey = PinYin.getFirstSpell(name)
										.toUpperCase();
								if (!TextUtils.isEmpty(sortkey))
								{
									sortkey = PinYin.zhuanhuan(sortkey);

								} else
								{
									sortkey = "#";
								}
								dr.setSortKey(sortkey);
							} 

							// The key joins the sort key, name and id, for example "B_Bank_17".
							// Two rows with the same name but different ids keep separate map
							// entries, while identical keys share one entry and the later row
							// wins.
							sortArray[i] = sortkey + "_" + name + "_" + uid;
							dataMap.put(sortArray[i], dr);
						}

						// The China-locale collator orders the keys. Because the sort key comes
						// first, rows group by initial and then by name.
						Comparator cmp = Collator.getInstance(java.util.Locale.CHINA);
						Arrays.sort(sortArray, cmp);

						for (String key : sortArray)
						{
							contactList.add(dataMap.get(key));
						}

						// Moves every "#" row to the end while keeping their relative order.
						// Removing through the iterator avoids a ConcurrentModificationException
						// during the loop.
						List<PublicNumberInfo> otherList = new ArrayList<PublicNumberInfo>();
						Iterator<PublicNumberInfo> ite = contactList
								.iterator();
						while (ite.hasNext())
						{
							PublicNumberInfo t = ite.next();
							if (t.getSortKey() != null
									&& t.getSortKey().equals("#"))
							{
								otherList.add(t);
								ite.remove();
							}
						}
						contactList.addAll(otherList);

						// The list object is cleared and refilled in place, so it now holds the
						// sorted order that the adapter receives.
						mPublicNumberList.clear();
						mAlphaIndexer.clear();
						mPublicNumberList.addAll(contactList);

						// Because the list is sorted, the first row seen for a letter starts that
						// letter's group. For example, rows 0–2 with A and row 3 with B give {A:0,
						// B:3}.
						for (int i = 0; i < mPublicNumberList.size(); i++)
						{
							// 当前这行的拼音首字母
							String currentStr = WelbelorUtils
									.getAlpha(mPublicNumberList.get(i)
											.getSortKey());
							if (!mAlphaIndexer.containsKey(currentStr))
							{
								// 取出ABCD字典序的第一个元素的index,放入字母表
								mAlphaIndexer.put(currentStr, i);
							}
						}
						if (mPublicNumberList != null
								&& !mPublicNumberList.isEmpty())
						{
							// A new adapter is created on every rebuild, so it always sees the
							// current letter index.
							mAdapter = new PublicNumberAdapter(
									PublicNumberListActivity.this, mAlpha,
									mListView, mPublicNumberList, mAlphaIndexer);
							mListView.setAdapter(mAdapter);
							footer.setVisibility(View.VISIBLE);
							publicNumText.setText(mPublicNumberList.size()
									+ "个公众号");
						}
						else
						{
							footer.setVisibility(View.GONE);
						}
					}
				} catch (IllegalStateException e)
				{
					e.printStackTrace();
				} catch (IndexOutOfBoundsException e)
				{
					e.printStackTrace();
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				break;
			// Only updates the footer count from the reloaded list. The adapter and the letter
			// index are left as they are.
			case 2:

				if (mPublicNumberList != null && !mPublicNumberList.isEmpty()
						&& mPublicNumberList.size() > 0)
				{
					if (publicNumText != null)
					{
						publicNumText.setVisibility(View.VISIBLE);

					}

					footer.setVisibility(View.VISIBLE);
					publicNumText.setText(mPublicNumberList.size() + "个公众号");
				}
				else
				{
					footer.setVisibility(View.GONE);
				}

				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{


		// Unregisters the receiver before super.onDestroy so that no broadcast reaches a destroyed
		// activity.
		if (pubReceiver != null)
		{
			unregisterReceiver(pubReceiver);
		}
		super.onDestroy();

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_publicNumber_back:
			finish();
			break;
		case R.id.tv_publicNumber_Right:
			Intent intent = new Intent(PublicNumberListActivity.this,
					PublicNumberQuery.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}


	private class publicReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{

			// This action reruns initData, which leads to message 1 and a full rebuild.
			if (BroadcastConfig.PUBLICNUMBER_BROCAST_PUBCHAT.equals(intent.getAction()))
			{

				initData();

			}
			else if (IConfig.pub_number.equals(intent.getAction()))
			{

				// This action reloads the rows but posts message 2, which refreshes only the
				// count.
				new Thread(new Runnable()
				{
					public void run()
					{

						try
						{
							mPublicNumberList = DBServicePublicNumber
									.selectPublicNumber(PublicNumberListActivity.this);

							Message msg = Message.obtain();
							msg.what = 2;
							mHandler.sendMessage(msg);

						} catch (Exception e)
						{
							e.printStackTrace();
						}

					}
				}).start();

			}

		}
	}



}
