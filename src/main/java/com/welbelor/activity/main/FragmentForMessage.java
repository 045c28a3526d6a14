/*
 * Shows the conversation list, newest first, and keeps it current from the message cache in
 * WelbelorCache. A worker thread takes a snapshot of the cached messages and sorts it, then hands
 * the result to mHandler (what = 1), which copies it into mMsgList, the list the adapter shows.
 * New-message and group-change broadcasts trigger that sort after a 600 ms debounce. Send-result
 * broadcasts patch one cached message's status and time in place and only redraw. A network-status
 * broadcast, and every resume, toggles a no-connection banner that opens system Settings when
 * tapped.
 */
package com.welbelor.activity.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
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
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.adapter.WelbelorAdapter;
import com.welbelor.activity.search.SearchObjectCommon;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.model.message.DialogMessage;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class FragmentForMessage extends Fragment implements OnClickListener{

	ListView lvDialog;
	EditText mSearchInputBox;
	WelbelorAdapter mAdapter;
	MessageReceiver messageReceiver;
	/**
	 * Backing list of the adapter; it is only refilled in place (clear plus addAll in mHandler),
	 * so the adapter keeps the same reference.
	 */
	List<DialogMessage> mMsgList = new ArrayList<DialogMessage>();
	/**
	 * Static, so the last inflated instance's banner is the one every call to netStatus toggles.
	 */
	public static RelativeLayout rl_not_connection;
	/**
	 * Pending debounce timer for sortList, or null when none is pending.
	 */
	Timer mTimer;
	/**
	 * initNotify refreshes the adapter only while this is true; being public and static, code
	 * outside this class can read or set it.
	 */
	public static boolean isMsgRes = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_formessage, container, false);
		initView(view);
		return view;
	}
	
	private void initView(View view) {
		lvDialog =(ListView) view.findViewById(R.id.lvDialog);
		rl_not_connection = (RelativeLayout) view.findViewById(R.id.rl_not_connection);
		rl_not_connection.setOnClickListener(this);
		
		mSearchInputBox = (EditText) view.findViewById(R.id.etSearch);
		// TYPE_NULL stops the keyboard from taking text, so the box works only as a tap target
		// that opens the search screen.
		mSearchInputBox.setInputType(InputType.TYPE_NULL);
		mSearchInputBox.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A single tap can deliver several touch events, such as down and up; this guard
				// stops one tap from opening search twice. Returning false leaves the event to the
				// view.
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
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The caches are warmed first, the receiver is registered before the first sort, and the
		// first sort then fills the list.
		initGroupListCache();
		init();
		initData();
	}
	
	/**
	 * Fills the user map and the group map on two separate threads that are never joined. Code
	 * that reads these caches soon after may see them only partly filled.
	 */
	private void initGroupListCache() {
		new Thread(new Runnable() {
			public void run() {
				WelbelorCache.userMap.putAll(DBServiceUser
						.getUserMap(getActivity()));
			}
		}).start();
		new Thread(new Runnable() {
			@Override
			public void run() {
				WelbelorCache.mGroupList.putAll(DBServiceGroup
						.selectGroupList(getActivity()));
			}
		}).start();
	}
	private void initData() {
		// The adapter is created once and bound to mMsgList; later sorts only change that list's
		// contents.
		if (mAdapter == null) {
			mAdapter = new WelbelorAdapter(getActivity(),mMsgList);
			lvDialog.setAdapter(mAdapter);
		}
		sortMsg();
	}
	private void sortMsg() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Builds a "time-msgid" key for each message, sorts the keys as strings, and
					// walks them backward so the latest comes first. For example, "100-b", "200-c"
					// and "100-a" sort to "100-a", "100-b", "200-c", giving c, b, a. Times order
					// correctly only when their strings also sort lexically. If two messages share
					// a key, the map keeps only one of them, and that one appears twice.
					if (!WelbelorCache.getMsgList().isEmpty()) {
						List<DialogMessage> mapValuesList = new ArrayList<DialogMessage>(
								WelbelorCache.getMsgList().values());
						String[] sortArray = new String[mapValuesList.size()];
						DialogMessage dm = null;

						Map<String, DialogMessage> msgMap = new HashMap<String, DialogMessage>();
						// 以“时间-消息id”为键存到数组和map
						for (int i = 0; i < mapValuesList.size(); i++) {
							dm = mapValuesList.get(i);
							sortArray[i] = dm.getTime() + "-" + dm.getMsgid();
							msgMap.put(dm.getTime() + "-" + dm.getMsgid(), dm);
						}
						Arrays.sort(sortArray);
						List<DialogMessage> msgList = new ArrayList<DialogMessage>();
						for (int j = sortArray.length - 1; j >= 0; j--) {
							msgList.add(msgMap.get(sortArray[j]));
						}
						// The sorted list goes to the handler. Message 1 replaces the shared
						// list's contents and refreshes the adapter on the handler's thread.
						mHandler.obtainMessage(1, msgList).sendToTarget();
					} else {
						// An empty cache still sends an empty list, so the handler clears the
						// messages shown.
						mHandler.obtainMessage(1, new ArrayList<DialogMessage>()).sendToTarget();
					}
				} catch (Exception e) {
					// On any exception no message is sent and the displayed list stays as it was.
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private void init() {
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(IConfig.XMPP_BROCAST_KEY);
		filter.addAction(IConfig.SEND_MSG_STATUS_SUCCESS);
		filter.addAction(IConfig.SEND_MSG_STATUS_ERROR);
		filter.addAction(IConfig.BROADCAST_GROUP_CHANGE);
		filter.addAction(IConfig.NET_STATUS);
		getActivity().registerReceiver(messageReceiver, filter);
	}
	/**
	 * Redraws only once the adapter exists and isMsgRes is true; it does not re-sort.
	 */
	private void initNotify() {
		if (mAdapter != null) {
			if (isMsgRes) {
				isMsgRes = true;
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A new message and a group change both go through the debounced full re-sort.
			if (IConfig.XMPP_BROCAST_KEY.equals(action)) {
				sortList();
			} else if (IConfig.BROADCAST_GROUP_CHANGE.equals(action)) {
				sortList();
			} else if (IConfig.SEND_MSG_STATUS_SUCCESS.equals(action)) {
				// Finds the first cached message whose msgid matches, marks it with status 0,
				// takes the server's createDate as its time, and stores it back under its uid.
				// List order is left as it was until the next sort.
				if (!WelbelorCache.getMsgList().isEmpty()) {
					String packID = intent.getStringExtra("messageid");
					if (packID != null) {
						String stamp = intent.getStringExtra("createDate");
						Iterator<String> msgit = WelbelorCache.getMsgList().keySet().iterator();
						DialogMessage dm;
						while (msgit.hasNext()) {
							dm = WelbelorCache.getMsgList().get(msgit.next());
							if (packID.equals(dm.getMsgid())) {
								dm.setSendStatus(0);
								dm.setTime(stamp);
								WelbelorCache.getMsgList().put(dm.getUid(), dm);
								break;
							}
						}
						initNotify();
					}
				}
			} else if (IConfig.SEND_MSG_STATUS_ERROR.equals(action)) {
				// Same lookup as the success case, but it sets status 2. An empty cache simply
				// yields no iterations.
				String packID = intent.getStringExtra("messageid");
				if (packID != null) {
					String stamp = intent.getStringExtra("createDate");
					Iterator<String> msgit = WelbelorCache.getMsgList().keySet().iterator();
					DialogMessage dm;
					while (msgit.hasNext()) {
						dm = WelbelorCache.getMsgList().get(msgit.next());
						if (packID.equals(dm.getMsgid())) {
							dm.setSendStatus(2);
							dm.setTime(stamp);
							WelbelorCache.getMsgList().put(dm.getUid(), dm);
							break;
						}
					}
					initNotify();
				}
			} else if (IConfig.NET_STATUS.equals(action)) {
				netStatus();
			}
		}
	}

	private void netStatus() {
		// Shows the banner when no network is reported and hides it otherwise.
		if (!WelbelorUtils.isNetworkAvailable(getActivity())) {
			rl_not_connection.setVisibility(View.VISIBLE);
		} else {
			rl_not_connection.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		// Refreshes the banner on every resume, not only when a NET_STATUS broadcast arrives.
		netStatus();
		super.onResume();
		MobclickAgent.onResume(getActivity());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}
	
	/**
	 * Debounces sorting. Each call cancels any pending timer and schedules a new one 600 ms out.
	 * Broadcasts at 0, 300 and 500 ms therefore produce a single sortMsg at about 1100 ms. The
	 * timer cancels itself when it fires so its thread ends.
	 */
	private void sortList() {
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
				sortMsg();
			}
		}, 600);
	}
	

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		try {
			if (messageReceiver != null) {
				// Undoes the registration made in init; any failure is printed and destruction
				// goes on.
				getActivity().unregisterReceiver(messageReceiver);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_not_connection:
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Case 1 replaces mMsgList's contents with the sorted list and redraws. A null obj leaves the
	 * list unchanged but still triggers the redraw.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					mMsgList.clear();
					mMsgList.addAll((List<DialogMessage>) msg.obj);
				}
				initNotify();
				break;
			}
		};
	};
}
