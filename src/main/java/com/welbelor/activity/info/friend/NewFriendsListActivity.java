/*
 * Shows the locally stored friend requests and lets the user accept them over XMPP. onCreate binds
 * the views, then initData loads rows from DBServiceNewFriend into MyAdapter. A receiver
 * registered in onResume reruns initData whenever a roster-add or roster-updated broadcast
 * arrives. Accepting a row sends presence packets, marks the request in the database, stores a new
 * contact, refreshes the cache and broadcasts a roster update. onPause marks the requests as
 * viewed and broadcasts ROSTER_READ_FRIEND so other screens can react.
 */
package com.welbelor.activity.info.friend;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.main.TabForMessage;
import com.welbelor.activity.search.SearchWelbelorAddActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceFriends;
import com.welbelor.db.sql.DBServiceNewFriend;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.ContactBean;
import com.welbelor.model.info.NewFriendList;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.IntentUtils;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.widget.DialogTools;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;

@SuppressLint("NewApi")
public class NewFriendsListActivity extends BaseActivity {
	
	/** 
	 * 广播----好友添加或名单更新后刷新列表
	 */
	class addFriendSuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			initData();
		}
	}
	
	/**
	 * Created and registered once in onResume, then kept so later resumes skip registration;
	 * onDestroy unregisters it.
	 */
	addFriendSuccessReceiver mAddFriendSuccess;
	
	private ListView mlistview;

	MyAdapter adapter;

	/**
	 * Replaced wholesale by each initData call; the adapter reads rows from this field rather than
	 * its own list copy.
	 */
	private List<NewFriendList> mList;

	LayoutInflater mInflater;

	NewFriendList newfriendslist;

	TextView tv_back, tv_add, newfriends_info_title;

	/**
	 * Loading dialog created by the accept handler; initData dismisses it, so every reload
	 * (success or failure) closes it.
	 */
	private Dialog mDialog;

	/**
	 * Checked by the back button; only when true does the screen return RESULT_OK with an isClear
	 * extra before closing.
	 */
	private boolean isClear = false;

	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newfriends_list);
		mInflater = LayoutInflater.from(this);
		init();
		initData();
	}

	private void updateViewed() {
		// Passes "1" to the new-friend table update; called from onPause so leaving the screen
		// records the requests as seen.
		DBServiceNewFriend.updateNewFriendList(this, "1");
	}

	private void initData() {
		mList = new ArrayList<NewFriendList>();
		try {
			mList.clear();
			// A thrown query leaves mList as the empty list created above; a null result falls
			// through the check below.
			mList = DBServiceNewFriend.findNewFriendList(this);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// On a null or empty result no new adapter is set, so the list view keeps whatever adapter
		// it had before.
		if (mList != null && mList.size() > 0) {
			tv_add.setVisibility(View.VISIBLE);
			adapter = new MyAdapter(this, mList);
			mlistview.setAdapter(adapter);
		}
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	private void init() {
		mlistview = (ListView) findViewById(R.id.mlistview);
		tv_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_add = (TextView) findViewById(R.id.tv_publicNumber_Right);
		newfriends_info_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		newfriends_info_title.setText("新的朋友");
		tv_add.setVisibility(View.VISIBLE);
		tv_add.setText("添加");
		tv_add.setBackgroundResource(R.drawable.public_character_margindarkonclick);
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both branches close through the overridden finish, which hides the soft keyboard
				// first.
				if (isClear) {
					Intent i = new Intent(getApplicationContext(), TabForMessage.class);
					i.putExtra("isClear", "true");
					setResult(RESULT_OK, i);
					finish();
				}
				else {
					finish();
				}
			}
		});

		tv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewFriendsListActivity.this, SearchWelbelorAddActivity.class);
				// Opens the search screen with status "1" so the user can add someone new.
				intent.putExtra("status", "1");
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onResume() {
		// The null check prevents registering a second receiver when the activity is resumed
		// again.
		if (mAddFriendSuccess == null) {
			mAddFriendSuccess = new addFriendSuccessReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(IConfig.ROSTER_ADD_FRIEND);
			filter.addAction(IConfig.ROSTER_UPDATED);
			registerReceiver(mAddFriendSuccess, filter);
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		// Marking as viewed happens before the broadcast so listeners that re-read the table see
		// the updated flag.
		updateViewed();
		Intent intent = new Intent();
		intent.setAction(IConfig.ROSTER_READ_FRIEND);
		sendBroadcast(intent);
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			if(mAddFriendSuccess != null){
				// Unregistering a receiver that is not registered throws IllegalArgumentException,
				// which is swallowed here.
				unregisterReceiver(mAddFriendSuccess);
			}
		} catch (IllegalArgumentException e) {
		}
	}

	/** 
	 * 发送订阅状态
	 * @param type
	 * @param to
	 * @param from
	 */
	protected void sendSubscribe(Presence.Type type, String to, String from) {

		Presence presence = new Presence(type);
		// Both ids are bare user ids; appending CommonData.COM turns them into full XMPP
		// addresses. A NotConnectedException is only printed, so callers get no signal of failure.
		presence.setFrom(from + CommonData.COM);
		presence.setTo(to + CommonData.COM);
		try {
			XmppManager.getXmppConnection().sendPacket(presence);
		}
		catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		WelbelorUtils.hideSoftKeyBoard(NewFriendsListActivity.this);
		super.finish();
	}

	private class MyAdapter extends BaseAdapter {

		Context ctx;

		List<NewFriendList> listNewFriend;

		public MyAdapter(Context context, List<NewFriendList> lists) {
			this.ctx = context;
			this.listNewFriend = lists;
		}

		@Override
		public int getCount() {
			// Count and items come from the activity's mList; initData builds a fresh adapter
			// whenever it loads a non-empty list.
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Recycled rows reuse the ViewHolder stored in the tag, avoiding repeated findViewById
			// calls.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.contact_new_friend_item, null);
				viewHolder = new ViewHolder();
				viewHolder.iv_userface = (ImageView) convertView.findViewById(R.id.ivUserFace);
				viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
				viewHolder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
				viewHolder.tv_ok = (TextView) convertView.findViewById(R.id.tv_ok);
				viewHolder.zhaohu = (TextView) convertView.findViewById(R.id.dazhaohu);
				convertView.setTag(viewHolder);
			}
			else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final NewFriendList newFriend = mList.get(position);
			viewHolder.tv_username.setText(newFriend.getName());
			// The prefix is three characters, so the check below always passes; a 12-character
			// message gives 15 characters, cut to the first 10 plus "...".
			String status = "附言：" + newFriend.getStatus();
			if (!TextUtils.isEmpty(status)) {
				if (status.length() > 10) {
					status = status.substring(0, 10) + "...";
				}
				viewHolder.zhaohu.setText(status);
			}
			if (!(TextUtils.isEmpty(newFriend.getAvatar()))) {
				// The placeholder is shown first so a recycled row does not keep the previous
				// user's face while the avatar URL loads.
				ImageLoading.display("drawable://2130838180", viewHolder.iv_userface);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(newFriend.getAvatar()), viewHolder.iv_userface);
			}
			else {
				ImageLoading.display("drawable://2130838180", viewHolder.iv_userface);
			}
			// Type "1" shows the read-only "added" label, "0" shows the accept button; an empty
			// type hides both.
			if (!TextUtils.isEmpty(newFriend.getType())) {
				if (newFriend.getType().equals("1")) {
					viewHolder.tv_add.setVisibility(View.VISIBLE);
					viewHolder.tv_ok.setVisibility(View.GONE);
					viewHolder.tv_add.setText("已添加");
				}
				else if (newFriend.getType().equals("0")) {
					viewHolder.tv_add.setVisibility(View.GONE);
					viewHolder.tv_ok.setVisibility(View.VISIBLE);
					viewHolder.tv_ok.setText("同意");
				}
			}
			else {
				viewHolder.tv_add.setVisibility(View.GONE);
				viewHolder.tv_ok.setVisibility(View.GONE);
			}

			viewHolder.tv_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Without a network the presence packets could not be sent, so the tap only
					// shows a toast.
					if (!WelbelorUtils.isNetworkAvailable(NewFriendsListActivity.this)) {
						toast("网络未连接，请检查本地网络");
						return;
					}
					// Rows already typed "1" are ignored, which keeps a second tap from repeating
					// the accept flow.
					if (newFriend.getType() == null || !newFriend.getType().equals("1")) {
						mDialog = DialogTools.createLoadingDialog(NewFriendsListActivity.this, "正在通过验证...");
						mDialog.show();
						new Thread(new Runnable() {
							public void run() {
								// The work is posted straight back to the UI thread, so packet
								// sending and database writes run on the main thread while the
								// dialog shows.
								runOnUiThread(new Runnable() {
									public void run() {
										try {
											// Order matters: the subscribed reply grants the other
											// user's request, then the subscribe packet below asks
											// for the reverse subscription.
											sendSubscribe(Presence.Type.subscribed, newFriend.getJID(), WelbelorUtils.getUid(NewFriendsListActivity.this));
											Presence subscription = new Presence(Presence.Type.subscribe);
											subscription.setStatus("");
											String to = newFriend.getJID() + CommonData.COM;
											subscription.setTo(to);
											if (XmppManager.getXmppConnection() != null) {
												XmppManager.getXmppConnection().sendPacket(subscription);
											}
											// Setting type "1" first makes the reloaded row show
											// "added" instead of the accept button.
											DBServiceNewFriend.updateNewFriendListType(NewFriendsListActivity.this, "1", newFriend.getJID());
											ContactBean contact = new ContactBean();
											contact.setJID(newFriend.getJID());
											// Stored as "both" because both directions were just
											// requested.
											contact.setSubscription("both");
											String userNick = DBServiceUser.getNickByUid(NewFriendsListActivity.this,
													contact.getJID());
											if (!TextUtils.isEmpty(userNick) && !userNick.equals("null")) {
												
											}
											else {
												userNick = DBServiceUser.getNickByUid(NewFriendsListActivity.this, contact.getJID());
											}
											String sortKey = "";
											// Users without a nickname sort under "#"; otherwise
											// the uppercased first pinyin letters are passed
											// through PinYin.zhuanhuan to form the key.
											if (TextUtils.isEmpty(userNick)) {
												sortKey = "#";
											}
											else {
												sortKey = PinYin.getFirstSpell(userNick).toUpperCase();
												sortKey = PinYin.zhuanhuan(sortKey);
											}
											contact.setSortKey(sortKey);
											DBServiceFriends.insertOneContacts(NewFriendsListActivity.this, contact);
											// The cache is rebuilt from the database after the
											// insert, so it already contains the new contact.
											WelbelorCache.initContactData(NewFriendsListActivity.this);
											Intent intent = new Intent();
											intent.setAction(IConfig.ROSTER_UPDATED);
											// This broadcast also reaches this activity's own
											// receiver, which calls initData again in addition to
											// the direct call below.
											sendBroadcast(intent);
											initData();
										}
										catch (Exception e) {
											// Reloading on failure also dismisses the loading
											// dialog and restores the list from the database.
											initData();
											toast("验证失败，请检查网络或重试");
											e.printStackTrace();
										}
									}
								});
							}
						}).start();
					}
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping anywhere else on the row opens the user's profile by JID and name.
					IntentUtils.startUserInfoAct(NewFriendsListActivity.this, newFriend.getJID(), newFriend.getName(), "");
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds the five views of one inflated row; attached as the row's tag for reuse.
	 */
	final class ViewHolder {
		ImageView iv_userface;

		TextView tv_username, tv_add, tv_ok;

		TextView zhaohu;
	}
}
