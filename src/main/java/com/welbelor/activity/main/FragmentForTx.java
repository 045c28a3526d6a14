/*
 * Shows the contact list, with an alphabet fast-scroll bar, a new-friend badge and header rows. A
 * background thread loads contact data into WelbelorCache and then calls refreshLater. Roster
 * broadcasts also call it, and it debounces by 500 ms before posting message 2 to mHandler.
 * Message 2 copies the cached contacts into the adapter's list, rebuilds alphaIndexer, which maps
 * each letter to the first position using it, and fills in the footer count. The new-friend count
 * is read from the database on a worker thread and shown through message 3. The header rows open
 * the new-friends, group-chat and public-account screens.
 */
package com.welbelor.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.adapter.ContactAdapter;
import com.welbelor.activity.info.friend.NewFriendsListActivity;
import com.welbelor.activity.info.group.GroupChatListActivity;
import com.welbelor.activity.info.pubAccount.PublicNumberListActivity;
import com.welbelor.activity.search.SearchObjectCommon;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceNewFriend;
import com.welbelor.model.info.ContactBean;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.widget.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentForTx extends Fragment implements OnClickListener{
	
	/**
	 * Request code used when opening the new-friends list for a result.
	 */
	private static final int NEWFRIENDS = 1100;
	List<ContactBean> mContactList;
	ListView lvMailList;
	QuickAlphabeticBar alpha;
	/**
	 * Letter-to-first-position map shared with ContactAdapter; it is rebuilt on every refresh.
	 */
	HashMap<String,Integer> alphaIndexer = new HashMap<String, Integer>();
	private ContactAdapter mContactAdapter;
	MessageReceiver messageReceiver;
	EditText mSearchInputBox;
	private LayoutInflater inflater;
	/**
	 * Pending refresh timer; it is read and written only while holding this fragment's lock.
	 */
	Timer mTimer;
	TextView contactNumText;
	View footer;
	/**
	 * Written by the worker thread in getNewFriend; message 3 is sent only after the write.
	 */
	int mNumNewFriend;
	private View mFriend; // 新朋友
	private View mGroup; //群聊
	private View mPubNum;//公众号
	TextView tv_newfriends_num;
	private View layout_headlayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_fortx, container, false);
		initview(view);
		// Runs after layout, so getHeight returns the bar's measured height rather than 0, and
		// that value is passed to the bar's own setHeight.
		alpha.post(new Runnable() {
			@Override
			public void run() {
				alpha.setHeight(alpha.getHeight());
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The receiver is registered before loading starts, so roster broadcasts sent during the
		// load still schedule a refresh.
		init();
		initData();
		getNewFriend();
	}
	
	private void init() {
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(IConfig.BROADCAST_LOGIN_ROSTER_SUCCESS);
		filter.addAction(IConfig.ROSTER_UPDATED);
		filter.addAction(IConfig.ROSTER_ADD_FRIEND);
		filter.addAction(IConfig.ROSTER_READ_FRIEND);
		filter.addAction(IConfig.ROSTER_DEL);
		getActivity().registerReceiver(messageReceiver, filter);
	}
	
	private class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (IConfig.BROADCAST_LOGIN_ROSTER_SUCCESS.equals(action)) {
				refreshLater();
			} else if (IConfig.ROSTER_UPDATED.equals(action)) {
				refreshLater();
			} else if (IConfig.ROSTER_DEL.equals(action)) {
				// A deletion refreshes at once, without the debounce.
				mHandler.sendEmptyMessage(2);
			} else if (IConfig.ROSTER_ADD_FRIEND.equals(action)) {
				// Adding or reading a friend only changes the badge, so only the count is
				// reloaded.
				getNewFriend();
			} else if (IConfig.ROSTER_READ_FRIEND.equals(action)) {
				getNewFriend();
			}
		}

	}
	
	/**
	 * A 500 ms debounce on the shared mTimer: a burst of roster broadcasts, and the initial load,
	 * collapse into one refresh (handler case 2). The receiver and the loading thread both call it,
	 * so mTimer is only touched under this object's lock.
	 */
	private synchronized void refreshLater() {
		if (mTimer != null) {
			try {
				mTimer.cancel();
			} catch (Exception e) {

			}
			mTimer = null;
		}
		final Timer timer = new Timer();
		mTimer = timer;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					timer.cancel();
				} catch (Exception e) {

				}
				// Clears mTimer only if it still points to this timer, so a newer timer scheduled
				// in the meantime is not lost.
				synchronized (FragmentForTx.this) {
					if (mTimer == timer) {
						mTimer = null;
					}
				}
				mHandler.sendEmptyMessage(2);
			}
		}, 500);
	}

	private void initview(View view) {
		
		alpha = (QuickAlphabeticBar) view.findViewById(R.id.fastbar);
		inflater = LayoutInflater.from(getActivity());
		lvMailList = (ListView) view.findViewById(R.id.lv_friendslist);
		// The header holds the search box and the three entry rows. It is inflated without a
		// parent and added as the list's first row.
		layout_headlayout = inflater.inflate(R.layout.contact_new_header, null);
		
		mFriend = layout_headlayout.findViewById(R.id.ll_fatherlayout);
		mFriend.setOnClickListener(this);
		mGroup = layout_headlayout.findViewById(R.id.rl_group);
		mGroup.setOnClickListener(this);
		mPubNum = layout_headlayout.findViewById(R.id.rl_public);
		mPubNum.setOnClickListener(this);
		tv_newfriends_num = (TextView)layout_headlayout.findViewById(R.id.tv_newfriends_num);
		lvMailList.addHeaderView(layout_headlayout);
		
		footer = inflater.inflate(R.layout.contactfooter, null);
		// Stays hidden until the first non-empty load shows the contact count.
		footer.setVisibility(View.GONE);
		contactNumText = (TextView) footer.findViewById(R.id.contactNum);
		lvMailList.addFooterView(footer);
		
		mSearchInputBox = (EditText) layout_headlayout.findViewById(R.id.etSearch);
		mSearchInputBox.setInputType(InputType.TYPE_NULL);
		mSearchInputBox.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!UtilTimeContral.isFastDoubleClickTime()) {
					Intent intent = new Intent(getActivity(),
							SearchObjectCommon.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				}
				
				return false;
			}
		});
		
	}
	
	private void initData() {
		mContactList = new ArrayList<ContactBean>();
		alpha.init(getActivity());
		if (mContactAdapter == null) {
			mContactAdapter = new ContactAdapter(getActivity(), mContactList,
					alpha,lvMailList,alphaIndexer);
			lvMailList.setAdapter(mContactAdapter);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The refresh is scheduled only after the cache has been loaded on this thread, so
				// message 2 finds the contact data.
				WelbelorCache.initContactData(getActivity());
				refreshLater();
			}
		}).start();
	}
	
	@Override
	public void onDestroy() {
		try {
			if (messageReceiver != null) {
				getActivity().unregisterReceiver(messageReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				List<ContactBean> contactList = WelbelorCache.getContactList();
				// A null or empty cache leaves the current list, index and footer unchanged.
				if (contactList != null && !contactList.isEmpty()) {
					mContactList.clear();
					mContactList.addAll(contactList);
					if (mContactAdapter != null) {
						mContactAdapter.notifyDataSetChanged();
					}
					// 重建字母索引，旧位置在列表变化后已失效
					alphaIndexer.clear();
					String name;
					// Positions are indices within contactList; the list view's header row is not
					// counted. Sort keys whose letters come out A, A, B give {A=0, B=2}, because
					// only the first occurrence of each letter is stored.
					for (int i = 0; i < contactList.size(); i++) {
						name = WelbelorUtils.getAlpha(contactList.get(i)
								.getSortKey());
						if (!alphaIndexer.containsKey(name)) {
							alphaIndexer.put(name, i);
						}
					}
					footer.setVisibility(View.VISIBLE);
					// The contact count is followed by a fixed text suffix.
					contactNumText.setText(contactList.size() + "位联系人");
				}
				break;
			case 3: 
				// The badge shows exact counts from 1 to 99 and "99+" above that. It is hidden for
				// 0 or less, and INVISIBLE keeps its layout space.
				if (mNumNewFriend > 0) {
					tv_newfriends_num.setVisibility(View.VISIBLE);
					 if (mNumNewFriend <= 99) {
						 tv_newfriends_num.setText(String.valueOf(mNumNewFriend));
					 } else {
						tv_newfriends_num.setText("99+");
					}
				} else {
					tv_newfriends_num.setVisibility(View.INVISIBLE);
				}
				break;
			}
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
	}
	
	private void getNewFriend(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Runs off the main thread; the result reaches the view only through message 3 on
				// mHandler.
				mNumNewFriend = DBServiceNewFriend.getNewfriendsNum(getActivity());
				mHandler.sendEmptyMessage(3);
			}
		}).start();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_fatherlayout:
			Intent intentNewFriend = new Intent(getActivity(), NewFriendsListActivity.class);
			// The only entry row started for a result, using the NEWFRIENDS request code.
			startActivityForResult(intentNewFriend, NEWFRIENDS);
			
			break;
		case R.id.rl_group:
			Intent intentGroup = new Intent(getActivity(), GroupChatListActivity.class);
			startActivity(intentGroup);
			
			break;
		case R.id.rl_public:
			Intent publicNum = new Intent(getActivity(), PublicNumberListActivity.class);
			// Starts the activity through the host activity instead of through the fragment.
			getActivity().startActivity(publicNum);
			
			break;
		}
	}
}
