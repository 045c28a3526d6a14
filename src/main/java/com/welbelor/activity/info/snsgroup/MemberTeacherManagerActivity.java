/*
 * Shows the members of a topic group, or the teachers of a class, as a list sorted by a
 * pinyin-derived key with an alphabet side bar, and lets the user remove a person, transfer
 * ownership, grant or revoke admin, and mute or unmute. initData picks the mode: if the local
 * relation table knows the id, members come from local database tables; otherwise teachers come
 * from an HTTP POST. Blocking network and database work runs on plain threads, which report back
 * by sending numbered messages to mHandler; the handler copies results into the adapter's list and
 * refreshes it. Once a list is shown, a second request fetches the muted ids and flags those rows.
 * Every request carries an MD5 sign over its parameters in a fixed order plus CommonData.keywords.
 */
package com.welbelor.activity.info.snsgroup;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.commonConfig.application.WelbelorApplication;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.db.sql.DBServiceTopic;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.model.snsclass.ClassesMemberTeacherList;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;
import com.welbelor.utils.widget.HHAlert;
import com.welbelor.utils.widget.QuickAlphabeticBar;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the back button; list rows get their own click
 * listeners in the adapter.
 */
public class MemberTeacherManagerActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	/**
	 * Volley queue created in onCreate and stopped in onDestroy; only the mute and unmute requests
	 * use it, while the mute-list fetch goes through the application-wide queue.
	 */
	RequestQueue mCardQueue;
	SharedPreferences.Editor editor;
	SharedPreferences sp;
	/**
	 * Loading dialog shown in onCreate; every handler message cancels it first, and the topic
	 * branch of initData cancels it before loading starts.
	 */
	private Dialog mDialog;
	private TextView mTitle, btnBack;
	/**
	 * mNick, mUsername and mAvatar are overwritten for each JSON item inside searchAction and only
	 * hold the last item's values afterwards.
	 */
	String mClassID, mRole, mNick, mUsername, mAvatar, mName;
	/**
	 * The exact list instance handed to MyAdapter, so the handler cases, getDatanotice and
	 * noticeData can edit rows in place and then only need notifyDataSetChanged instead of a new
	 * adapter.
	 */
	private List<ClassesMemberTeacherList> mListData = new ArrayList<ClassesMemberTeacherList>();
	/**
	 * Staging list that the loader threads fill and sort; the handler (messages 16 and 19) copies
	 * it into mListData, so the list on screen only changes when one of those messages is handled.
	 */
	List<ClassesMemberTeacherList> mFinalList = new ArrayList<ClassesMemberTeacherList>();
	/**
	 * Section letter mapped to the index of the first row in that section; it is rebuilt after
	 * each sort and passed to both the adapter and the alphabet bar.
	 */
	HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	/**
	 * Filled by the mute-list response and read when message 22 is handled.
	 */
	ArrayList<String> mTempArr = new ArrayList<String>();// 禁言的接收list

	ListView mListView;
	Intent data;
	MyAdapter mAdapter;

	private QuickAlphabeticBar mAlpha;
	// 是否是话题
	boolean isTopicGroup;
	/**
	 * Created and registered once in onResume and unregistered in onDestroy, so it stays active
	 * while the activity is paused.
	 */
	BroadcastReceiver update_admin_receiver;

	/**
	 * Main-thread sink for every worker result; msg.what picks the action, and for 1, 4 and 9
	 * msg.obj carries the affected member id.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (mDialog != null)
					mDialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (msg.what) {
			case 1:
				toast("移除成功！");
				// Only the first row whose id matches is removed, because the loop breaks at once;
				// a null id removes nothing but still refreshes the list.
				String removedId = (String) msg.obj;
				for (int i = 0; i < mListData.size(); i++) {
					if (removedId != null && removedId.equals(mListData.get(i).getXuexinid())) {
						mListData.remove(i);
						break;
					}
				}
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();
				break;
			case 2:
				// 不是班主任
				toast("您不是班主任，暂时不能操作");
				break;
			case 3:
				break;
			case 4:
				toast("取消管理员成功");
				// Unlike removal, every row with the matching id gets admin "0", and the row stays
				// in the list.
				String xuexinid = (String) msg.obj;
				if (xuexinid != null) {
					for (int i = 0; i < mListData.size(); i++) {
						if (xuexinid.equals(mListData.get(i).getXuexinid())) {
							mListData.get(i).setAdmin("0");
						}
					}
				}
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();

				break;
			case 5:
				toast("取消管理员失败");
				break;
			// Reloads the whole list from its source, because ownership moved and owner flags,
			// arrows and menus all change; setAdmin calls finish right after sending this message.
			case 6:
				initData();
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();
				toast("设置群主成功");
				break;
			case 7:
				toast("增加管理员失败！");
				break;
			case 8:
				toast("设置群主失败！");
				break;
			case 9:
				String xuexinids = (String) msg.obj;
				if (xuexinids != null) {
					for (int i = 0; i < mListData.size(); i++) {
						if (xuexinids.equals(mListData.get(i).getXuexinid())) {
							mListData.get(i).setAdmin("1");
						}
					}
				}
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();
				toast("设置管理员成功");
				break;
			// Teacher-list path: showData re-sorts, indexes and binds mFinalList; the mute list is
			// then fetched on a new thread so that its flags can be applied to rows that already
			// exist.
			case 16:
				showData();
				new Thread(new Runnable() {
					@Override
					public void run() {
						getAgaPersionList(mClassID);
					}
				}).start();
				break;
			case 17:
				toast("群主不能设置管理员");
				break;
			case 18:
				toast("要设置的群成员已经是管理员");
				break;
			// Topic-group path: mFinalList arrives already sorted, so only the section index is
			// rebuilt; if it is empty, mListData keeps its previous rows and no new adapter is
			// created.
			case 19:
				if (!mFinalList.isEmpty()) {
					mListData.clear();
					mListData.addAll(mFinalList);
					alphaIndexer.clear();
					for (int i = 0; i < mListData.size(); i++) {
						// Because the list is sorted, the first index seen for a section is where
						// that section starts; for keys A, A, B the map becomes {A:0, B:2}.
						String name = WelbelorUtils.getAlpha(mListData.get(i).getSortkey());
						if (!alphaIndexer.containsKey(name)) {
							alphaIndexer.put(name, i);
						}
					}
				}
				if (mListData != null && !mListData.isEmpty()) {
					mAdapter = new MyAdapter(MemberTeacherManagerActivity.this,
							mListData, mAlpha, mListView, alphaIndexer);
					mListView.setAdapter(mAdapter);
				}
				// The mute list is fetched even when the list is empty; getDatanotice then simply
				// finds no rows to flag.
				new Thread(new Runnable() {
					@Override
					public void run() {

						getAgaPersionList(mClassID);
					}
				}).start();
				break;
			case 20:
				// The dialog was already cancelled at the top of handleMessage, so this second
				// cancel has no further effect.
				if (mDialog != null)
					mDialog.cancel();
				toast("加载数据失败，检查本地网络");
				break;
			// Applies the muted ids just stored in mTempArr to the rows on screen.
			case 22:
				getDatanotice(mTempArr);
				break;
			// Redraw request sent by noticeData, which can run off the main thread, so the adapter
			// refresh happens on the handler's thread.
			case 23:
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();
				break;
			default:
				break;

			}

		};

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_manager);
		mContext = this;
		// Created before any mute request can be sent from a row menu, and stopped in onDestroy.
		mCardQueue = Volley.newRequestQueue(mContext);
		sp = mContext.getSharedPreferences("member", Context.MODE_PRIVATE);
		editor = sp.edit();
		mTitle = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		btnBack = (TextView) findViewById(R.id.tv_publicNumber_back);
		btnBack.setOnClickListener(this);

		mAlpha = (QuickAlphabeticBar) findViewById(R.id.fast_scroller_contact);
		mListView = (ListView) findViewById(R.id.munbermanager);
		data = getIntent();
		// The "classid" extra must be present: every endpoint and every local lookup below builds
		// its parameters from it.
		mClassID = data.getStringExtra("classid");
		// Shown before loading starts; a handler message or the topic branch of initData dismisses
		// it.
		mDialog = DialogTools.createLoadingDialog(this, "正在加载数据...");
		mDialog.show();
		mAlpha.init(this);
		// Posted so the bar reads its own height after it has been laid out; before layout
		// getHeight returns 0.
		mAlpha.post(new Runnable() {
			@Override
			public void run() {
				mAlpha.setHeight(mAlpha.getHeight());
			}

		});
		// Runs last so that mTitle, mListView, mAlpha and mClassID are all set before either load
		// path touches them.
		initData();
	}

	/**
	 * Chooses the mode and starts a background load; also called again after an ownership transfer
	 * and when the admin-change broadcast arrives, so each call rebuilds mFinalList from scratch.
	 */
	private void initData() {
		if (DBServiceSns.hasSNSGroupRelation(this, mClassID)) {
			mTitle.setText("成员管理");
			isTopicGroup = true;
			// 话题群
			try {
				if (mDialog != null)
					mDialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Local group tables key groups by the class id with an "s" prefix; the
						// same prefix is used for admin checks and local notices.
						List<ClassesMemberTeacherList> list_ = DBServiceGroup
								.selectGroupNumberList(
										MemberTeacherManagerActivity.this, "s"
												+ mClassID);
						mFinalList.clear();
						for (int i = 0; i < list_.size(); i++) {
							ClassesMemberTeacherList ct = list_.get(i);
							ClassesMemberTeacherList cm_ = new ClassesMemberTeacherList();
							// Display data comes from the local user table; the name falls back
							// from nick to real name to the member id, so a row never has an empty
							// name unless the id itself is empty.
							UserInfo info = DBServiceUser.getBaseUserinfo(
									MemberTeacherManagerActivity.this,
									ct.getXuexinid());
							cm_.setGroupID(ct.getGroupID());
							cm_.setAdmin(ct.getAdmin());
							cm_.setInfoHeadUrl(info.getAvatar());
							// The current user's own row is always marked owner "1", which hides
							// its arrow in getView.
							if ("1".equals(ct.getOwner()) || WelbelorUtils.getUid(MemberTeacherManagerActivity.this).equals(ct.getXuexinid())) {
								cm_.setOwner("1");
							} else {
								cm_.setOwner(ct.getOwner());
							}
							cm_.setXuexinid(ct.getXuexinid());
							if (StringUtils.isNotNull(info.getNick())) {
								cm_.setName(info.getNick());
							} else if (StringUtils.isNotNull(info.getName())) {
								cm_.setName(info.getName());
							} else {
								cm_.setName(ct.getXuexinid());
							}
							mFinalList.add(cm_);
						}
						// Builds one composite key per row, sortKey_name_id, sorts the keys with a
						// Chinese collator and maps them back to rows; adding the id keeps keys
						// distinct when two members share a name.
						if (mFinalList.size() > 0) {
							String[] sortArray = new String[mFinalList.size()];
							Map<String, ClassesMemberTeacherList> dataMap = new HashMap<String, ClassesMemberTeacherList>();
							List<ClassesMemberTeacherList> contactList = new ArrayList<ClassesMemberTeacherList>();
							for (int i = 0; i < mFinalList.size(); i++) {
								ClassesMemberTeacherList cb = new ClassesMemberTeacherList();
								cb = mFinalList.get(i);
								String nick = cb.getName();
								String xuexinid = cb.getXuexinid();
								// 全拼
								String sortKey = "#";
								if (TextUtils.isEmpty(nick)) {
									// 无名字不排序
									sortKey = "#";
									cb.setSortkey(sortKey);
								} else if (!TextUtils.isEmpty(nick)) {
									// 有名字排序
									sortKey = PinYin.getFirstSpell(nick).toUpperCase();
									if (!TextUtils.isEmpty(sortKey)) {
										// 英文转换
										sortKey = PinYin.zhuanhuan(sortKey);
									} else {
										sortKey = "#";
									}
									cb.setSortkey(sortKey);
								} else {
									sortKey = PinYin.getFirstSpell(nick).toUpperCase();
									if (!TextUtils.isEmpty(sortKey)) {
										// 英文转换
										sortKey = PinYin.zhuanhuan(sortKey);
									} else {
										sortKey = "#";
									}
									cb.setSortkey(sortKey);
								}
								// Example: name "Wang", id "1001", key "W" gives "W_Wang_1001";
								// ordering is therefore by sort key first, then by name, then by
								// id.
								sortArray[i] = sortKey + "_" + nick + "_" + xuexinid;
								dataMap.put(sortArray[i], cb);
							}
							// A collator for the China locale compares the keys under
							// Chinese-locale collation rules rather than by raw char codes.
							Comparator cmp = Collator.getInstance(Locale.CHINA);
							Arrays.sort(sortArray, cmp);// 排序
							for (String key : sortArray) {
								contactList.add(dataMap.get(key));
							}
							// Moves every "#" row to the end while keeping their relative order;
							// sorted [#_x, A_y, B_z] becomes [A_y, B_z, #_x], wherever the
							// collator first placed the "#" keys.
							List<ClassesMemberTeacherList> list_back = new ArrayList<ClassesMemberTeacherList>();
							Iterator<ClassesMemberTeacherList> ite = contactList.iterator();
							while (ite.hasNext()) {
								ClassesMemberTeacherList cb = ite.next();
								if (cb.getSortkey() != null && cb.getSortkey().equals("#")) {
									list_back.add(cb);
									ite.remove();
								}
							}
							contactList.addAll(list_back);
							mFinalList.clear();
							mFinalList.addAll(contactList);
						}
						// Sent even when the group has no members, so the handler still kicks off
						// the mute-list fetch.
						Message msg = new Message();
						msg.what = 19;
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

		} else {
			// Teacher mode: the list comes from the server and isTopicGroup stays false.
			mTitle.setText("教师管理");
			new Thread(new Runnable() {

				@Override
				public void run() {
					searchAction();
				}
			}).start();
		}
	}

	@Override
	protected void onResume() {
		// 注册修改为（新建）群主的广播
		if (update_admin_receiver == null) {
			update_admin_receiver = new changeAdminReceiver();
			registerReceiver(update_admin_receiver, new IntentFilter(
					IConfig.BROADCAST_CLASS_CHANGE_ADMIN));
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Runs on a worker thread and blocks on the network; it ends by sending message 16 on success
	 * and 20 on any failure.
	 */
	private void searchAction() {
		try {

			URL l_url = null;
			l_url = new URL(HttpRequestUrl.FindMember);

			URLConnection l_connection = l_url.openConnection();
			// Waits 10 seconds for the connection and 30 seconds for reading; a timeout throws and
			// lands in the catch that sends 20.
			l_connection.setConnectTimeout(10 * 1000);
			l_connection.setReadTimeout(30 * 1000);
			// 连接
			l_connection.setDoOutput(true); // 需要输出
			OutputStreamWriter out = new OutputStreamWriter(
					l_connection.getOutputStream(), "utf-8"); // utf-8编码
			String device = WelbelorUtils.getPlatForm(this);
			String version = WelbelorUtils.getVer(this);
			// The sign is the MD5 of the parameters in a fixed order with CommonData.keywords
			// appended; the body sends the same values plus sign, placed before platform, so the
			// server must parse the fields by name rather than by position.
			String sign = Md5.getMD5Str("xuexinid=" + WelbelorUtils.getUid(this)
					+ "&classID=" + mClassID + "&type=" + 3 + "&platform="
					+ device + "&version=" + version + CommonData.keywords);
			out.write("xuexinid=" + WelbelorUtils.getUid(this) + "&classID="
					+ mClassID + "&type=" + 3 + "&sign=" + sign + "&platform="
					+ device + "&version=" + version);
			out.flush();
			out.close();
			// 一旦发送成功，用以下方法就可以得到服务器的回应：
			String sCurrentLine = "";
			String sTotalString = "";
			InputStream l_urlStream;
			l_urlStream = l_connection.getInputStream();
			BufferedReader l_reader = new BufferedReader(
					new InputStreamReader(l_urlStream));
			try {
				// Reads the whole body, joining lines with CRLF; the trailing whitespace does not
				// disturb JSON parsing.
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString += sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}
			JSONObject jsObject = new JSONObject(sTotalString);
			String success = jsObject.optString("success");
			// optString turns both a JSON boolean true and the string "true" into "true", so
			// either form counts as success.
			if ("true".equals(success)) {
				JSONArray result = jsObject.getJSONArray("result");
				int recordCount = result.length();
				// An empty result leaves mFinalList untouched, so the previous rows stay and
				// message 16 still shows them.
				if (recordCount > 0) {
					mFinalList.clear();
					for (int i = 0; i < recordCount; i++) {
						JSONObject item = (JSONObject) result.get(i);
						mNick = item.optString("nick");
						mUsername = item.optString("username");
						mAvatar = item.optString("avatar");
						String role = item.optString("role");
						ClassesMemberTeacherList classlist = new ClassesMemberTeacherList();
						// The name falls back to the username when nick is empty; the username
						// also becomes the row's id.
						if (TextUtils.isEmpty(mNick)) {
							classlist.setName(mUsername);
						} else {
							classlist.setName(mNick);
						}
						classlist.setXuexinid(mUsername);
						classlist.setInfoHeadUrl(mAvatar);
						// Role is kept for getView and the click handler: rows whose role is empty
						// or "9" show no arrow and open no menu.
						classlist.setRole(role);
						mFinalList.add(classlist);
					}
					if (mFinalList.size() > 0) {
						String[] sortArray = new String[mFinalList.size()];
						Map<String, ClassesMemberTeacherList> dataMap = new HashMap<String, ClassesMemberTeacherList>();
						List<ClassesMemberTeacherList> contactList = new ArrayList<ClassesMemberTeacherList>();
						for (int i = 0; i < mFinalList.size(); i++) {
							// The same key building and "#" moving as in initData; showData later
							// repeats it on an already sorted list, which leaves the order
							// unchanged.
							ClassesMemberTeacherList cb = new ClassesMemberTeacherList();
							cb = mFinalList.get(i);
							String nick = cb.getName();
							String xuexinid = cb.getXuexinid();
							// 全拼
							String sortKey = "#";
							if (TextUtils.isEmpty(nick)) {
								// 无名字不排序
								sortKey = "#";
								cb.setSortkey(sortKey);
							} else if (!TextUtils.isEmpty(nick)) {
								// 有名字排序
								sortKey = PinYin.getFirstSpell(nick)
										.toUpperCase();
								if (!TextUtils.isEmpty(sortKey)) {
									// 英文转换
									sortKey = PinYin.zhuanhuan(sortKey);
								} else {
									sortKey = "#";
								}
								cb.setSortkey(sortKey);
							} else {
								sortKey = PinYin.getFirstSpell(nick)
										.toUpperCase();
								if (!TextUtils.isEmpty(sortKey)) {
									// 英文转换
									sortKey = PinYin.zhuanhuan(sortKey);
								} else {
									sortKey = "#";
								}
								cb.setSortkey(sortKey);
							}
							sortArray[i] = sortKey + "_" + nick + "_"
									+ xuexinid;
							dataMap.put(sortArray[i], cb);
						}
						Comparator cmp = Collator.getInstance(Locale.CHINA);
						Arrays.sort(sortArray, cmp);// 排序
						for (String key : sortArray) {
							contactList.add(dataMap.get(key));
						}
						List<ClassesMemberTeacherList> list_ = new ArrayList<ClassesMemberTeacherList>();
						Iterator<ClassesMemberTeacherList> ite = contactList
								.iterator();
						while (ite.hasNext()) {
							ClassesMemberTeacherList cb = ite.next();
							if (cb.getSortkey() != null
									&& cb.getSortkey().equals("#")) {
								list_.add(cb);
								ite.remove();
							}
						}
						contactList.addAll(list_);
						mFinalList.clear();
						mFinalList.addAll(contactList);
					}
				}
				// Success with zero records also sends 16, so showData shows the "no teachers"
				// toast.
				Message msg = new Message();
				msg.what = 16;
				mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 20;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 20;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Reloads the list whenever ownership changes elsewhere in the app.
	 */
	class changeAdminReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 修改新群主
			initData();
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the back button is wired to this listener; any other id is ignored.
		switch (id) {
		case R.id.tv_publicNumber_back:
			// 返回
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	/**
	 * super.onDestroy runs before unregistering; the empty catch covers a receiver that was never
	 * registered.
	 */
	@Override
	protected void onDestroy() {
		// 注销修改为（新建）群主的广播
		super.onDestroy();
		try {
			if (update_admin_receiver != null) {
				unregisterReceiver(update_admin_receiver);
			}
		} catch (IllegalArgumentException e) {
		}
		// Stops this activity's own Volley queue so pending mute replies are no longer dispatched;
		// the application-wide queue used for the mute list keeps running.
		mCardQueue.stop();
	}

	/**
	 * Binds rows to the list it was given, without copying it, and hands the section index to the
	 * alphabet bar so the bar can scroll the ListView to a section.
	 */
	private class MyAdapter extends BaseAdapter {

		Context ctx;
		List<ClassesMemberTeacherList> listItem;
		LayoutInflater inflater;
		private String[] sections;
		HashMap<String, Integer> mAlphaIndexer;

		public MyAdapter(Context context, List<ClassesMemberTeacherList> list,
				QuickAlphabeticBar alpha, ListView lv,
				HashMap<String, Integer> alphaIndexer) {
			this.ctx = context;
			listItem = list;
			inflater = LayoutInflater.from(context);
			alpha.setListView(lv);
			alpha.setVisibility(View.VISIBLE);
			mAlphaIndexer = alphaIndexer;
			// Sorts the section letters alphabetically into an array; the alphabet bar itself
			// receives the map, not this array.
			Set<String> sectionLetters = mAlphaIndexer.keySet();
			ArrayList<String> sectionList = new ArrayList<String>(
					sectionLetters);
			Collections.sort(sectionList);
			sections = new String[sectionList.size()];
			sectionList.toArray(sections);
			alpha.setAlphaIndexer(mAlphaIndexer);
		}

		@Override
		public int getCount() {
			return listItem.size();
		}

		@Override
		public Object getItem(int position) {
			return listItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.searchclassitem, null);
				holder = new ViewHolder();
				holder.iv_userface = (ImageView) convertView.findViewById(R.id.iv_userface);
				holder.ivUserFace = (ImageView) convertView.findViewById(R.id.ivUserFace_);
				holder.tv_username = (TextView) convertView.findViewById(R.id.classname);
				holder.imgView = (ImageView) convertView.findViewById(R.id.apply_arrow);
				holder.tvgag = (TextView) convertView.findViewById(R.id.tvaga);
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.line = convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ClassesMemberTeacherList item = listItem.get(position);
			// Disabled 1 means muted, so the mute label is shown; any other value hides it.
			if (item.getDisabled() == 1) {
				holder.tvgag.setVisibility(View.VISIBLE);
			} else {
				holder.tvgag.setVisibility(View.GONE);
			}
			// In a group, owner rows (including the current user's own row) get no arrow; in class
			// mode rows with an empty role or role "9" get none, which matches the rows the click
			// handler ignores.
			if (isTopicGroup) {
				if ("1".equals(item.getOwner())) {
					holder.imgView.setVisibility(View.GONE);
				} else {
					holder.imgView.setVisibility(View.VISIBLE);
				}
			} else {
				String role = item.getRole();
				if (TextUtils.isEmpty(role) || role.equals("9")) {
					holder.imgView.setVisibility(View.GONE);
				} else {
					holder.imgView.setVisibility(View.VISIBLE);
				}
			}
			// A present avatar URL is loaded in its small form into the image view; otherwise a
			// placeholder view is shown instead.
			if (StringUtils.isNotNull(item.getInfoHeadUrl())) {
				holder.iv_userface.setVisibility(View.VISIBLE);
				holder.ivUserFace.setVisibility(View.GONE);
				ImageLoading.display(
						ImageLoading.getSmallUserFaceUrl(item.getInfoHeadUrl()),
						holder.iv_userface);
			} else {
				holder.iv_userface.setVisibility(View.GONE);
				holder.ivUserFace.setVisibility(View.VISIBLE);
			}
			holder.tv_username.setText(item.getName());
			// A section header appears when this row's section differs from the previous row's;
			// position 0 compares against a single space, so the first row normally gets a header,
			// while the other rows show a divider.
			String currentStr = WelbelorUtils.getAlpha(item.getSortkey());
			String previewStr;
			if (position - 1 >= 0) {
				previewStr = WelbelorUtils.getAlpha(listItem.get(position - 1).getSortkey());
			} else {
				previewStr = " ";
			}
			if (previewStr != null && !previewStr.equals(currentStr)) {
				holder.line.setVisibility(View.GONE);
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(currentStr);
			} else {
				holder.line.setVisibility(View.VISIBLE);
				holder.alpha.setVisibility(View.GONE);
			}
			// A new listener is set on each bind so it captures the current row and position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final String memberID = item.getXuexinid();
					final String adminName = item.getName();
					final String owner = item.getOwner();
					final String role = item.getRole();
					final String admin = item.getAdmin();
					final int disable = item.getDisabled();

					// In a group, tapping your own row does nothing; the admin menu opens only
					// when the row says admin "1" and the local table confirms that member is an
					// admin of this group, otherwise the member menu opens.
					if (isTopicGroup) {
						if (!WelbelorUtils.getUid(MemberTeacherManagerActivity.this).equals(
								memberID)) {
							// 管理员
							if ("1".equals(admin)
									&& DBServiceGroup
											.hasAdmin(
													MemberTeacherManagerActivity.this,
													memberID, "s" + mClassID)) {
								enterGroup(memberID, adminName, position, disable);
							} else {
								enterMember(memberID, adminName, position, disable);
							}
						}
					} else {
						// In class mode only rows with a role other than "9" open a menu, and a
						// null role does nothing.
						if (role != null && !role.equals("9")) {
							enterFind(memberID, adminName, position, disable);
						}
					}

				}
			});
			return convertView;
		}
	}

	/**
	 * Caches the row's child views so getView avoids calling findViewById on recycled rows.
	 */
	static final class ViewHolder {
		TextView tv_username;
		ImageView imgView;
		TextView tvgag;
		ImageView iv_userface;
		ImageView ivUserFace;
		TextView alpha;
		View line;
	}

	//成员操作
	private void enterMember(final String memberID, final String adminName,
			final int position, final int disabled) {
		String[] stritem = null;
		if (disabled == 0) {
			stritem = getResources().getStringArray(
					R.array.admin_manager_group_itemaga);
		} else {
			stritem = getResources().getStringArray(
					R.array.member_manager_group_itemaga);
		}
		HHAlert.showAlert(MemberTeacherManagerActivity.this,
				getString(R.string.member_manager_group), stritem, null,
				new HHAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
							case 0:
								// 移除
								dialogRemove(memberID, position);
								break;
							case 1:
								// 设置群主
								dialogSetAdmin(memberID, adminName);
								break;
							case 2:
								// 设置管理员
								dialogAddAdmin(memberID, adminName);
								break;
							case 3:
								// 禁言
								String classid;
								if (isTopicGroup) {
									classid = "s" + mClassID;
								} else {
									classid = "cp" + mClassID;
								}
								// The gag value is the opposite of the current state: 1 mutes an
								// unmuted member and 0 unmutes a muted one.
								if (disabled == 0) {
									stopTOSay_persion(mContext, WelbelorUtils.getUid(mContext), classid, 1, memberID, adminName);
								} else {
									stopTOSay_persion(mContext, WelbelorUtils.getUid(mContext), classid, 0, memberID, adminName);
								}
								break;
						}
					}
				});
	}

	// 管理员操作
	private void enterGroup(final String memberID, final String adminName,
			final int position, final int disabled) {
		// Menu for admins: 0 removes, 1 transfers ownership, 2 revokes admin, 3 toggles mute with
		// the same gag rule as for members.
		String[] stritem = null;
		if (disabled == 1) {
			stritem = getResources().getStringArray(
					R.array.admin_manager_group_item);
		} else {
			stritem = getResources().getStringArray(
					R.array.admin_manager_group_itemagacancle);
		}
		HHAlert.showAlert(MemberTeacherManagerActivity.this,
				getString(R.string.admin_manager_group), stritem, null,
				new HHAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
							case 0:
								// 移除
								dialogRemove(memberID, position);
								break;
							case 1:
								// 设置群主
								dialogSetAdmin(memberID, adminName);
								break;
							case 2:
								dialogCancelAdmin(memberID, adminName);
								break;
							case 3:
								String classid;
								// The target id is prefixed "s" for groups and "cp" for classes;
								// the server action for mute uses this prefixed form.
								if (isTopicGroup) {
									classid = "s" + mClassID;
								} else {
									classid = "cp" + mClassID;
								}
								if (disabled == 0) {
									stopTOSay_persion(mContext, WelbelorUtils.getUid(mContext), classid, 1, memberID, adminName);
								} else {
									stopTOSay_persion(mContext, WelbelorUtils.getUid(mContext), classid, 0, memberID, adminName);
								}
								break;
						}
					}
				});
	}

	// 群成员操作
	private void enterFind(final String memberID, final String adminName,
			final int position, final int disabled) {
		// Menu for class teachers: 0 removes, 1 transfers ownership, 2 toggles mute; there is no
		// admin entry in this mode.
		String[] str;
		if (disabled == 1) {
			str = mContext.getResources().getStringArray(
					R.array.member_teach_ps_itemrestart);
		} else {
			str = mContext.getResources().getStringArray(
					R.array.member_teach_ps_item);
		}
		HHAlert.showAlert(MemberTeacherManagerActivity.this,
				getString(R.string.member_teach_ps), str, null,
				new HHAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
							case 0:
								// 移除
								dialogRemove(memberID, position);
								break;
							case 1:
								// 设置群主
								dialogSetAdmin(memberID, adminName);
								break;
							case 2:
								// 禁言
								String classid;
								if (isTopicGroup) {
									classid = "s" + mClassID;
								} else {
									classid = "cp" + mClassID;
								}
								if (disabled == 0) {
									stopTOSay_persion(mContext,WelbelorUtils.getUid(mContext), classid, 1, memberID, adminName);
								} else {
									stopTOSay_persion(mContext,WelbelorUtils.getUid(mContext), classid, 0, memberID,adminName);
								}

								break;
						}
					}
				});

	}

	/**
	 * Asks for confirmation, then runs remove on a new thread because it blocks on the network;
	 * cancel just closes the dialog.
	 */
	private void dialogRemove(final String memberID, final int position) {
		BaseDialog mSynchronousDialog = BaseDialog.getDialog(
				MemberTeacherManagerActivity.this, "提示",
				"确认要将成员移除？", "确认",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						new Thread(new Runnable() {

							@Override
							public void run() {
								remove(memberID);
							}
						}).start();
					}
				}, "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();

					}
				});
		mSynchronousDialog.show();

	}

	/**
	 * The prompt adds a teacher suffix in class mode; confirming runs setAdmin on a new thread.
	 */
	private void dialogSetAdmin(final String memberID,
			final String adminName) {
		String noticeText;
		if (isTopicGroup) {
			noticeText = "确认要将群主权限转移给"
					+ adminName;
		} else {
			noticeText = "确认要将群主权限转移给" + adminName
					+ "老师？";
		}
		BaseDialog mSynchronousDialog = BaseDialog.getDialog(
				MemberTeacherManagerActivity.this, "提示",
				noticeText, "确认",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						new Thread(new Runnable() {
							@Override
							public void run() {
								setAdmin(memberID);
							}
						}).start();
					}
				}, "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		mSynchronousDialog.show();
	}

	/**
	 * Confirming runs setOtherAdmin on a new thread; that request always uses group parameter
	 * names.
	 */
	private void dialogAddAdmin(final String memberID,
			final String adminName) {
		BaseDialog mSynchronousDialog = BaseDialog.getDialog(
				MemberTeacherManagerActivity.this, "提示",
				"确认要将" + adminName + "设为管理员", "确认",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						new Thread(new Runnable() {
							@Override
							public void run() {
								setOtherAdmin(memberID,
										adminName);

							}
						}).start();
					}
				}, "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		mSynchronousDialog.show();
	}

	/**
	 * Confirming runs cancelAdmin on a new thread.
	 */
	private void dialogCancelAdmin(final String memberID,
			final String adminName) {
		BaseDialog mSynchronousDialog = BaseDialog.getDialog(
				MemberTeacherManagerActivity.this, "提示",
				"确认要将" + adminName + "管理员身份取消", "确认",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						new Thread(new Runnable() {
							@Override
							public void run() {
								cancelAdmin(memberID,
										adminName);
							}
						}).start();
					}
				}, "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		mSynchronousDialog.show();
	}

	/**
	 * Picks the endpoint and parameter set by mode: groups send snsID and operatorID, classes send
	 * classID, senderID and role 3; each sign covers its own parameter list in the same order as
	 * the body.
	 */
	private void remove(String memberID) {
		try {
			URL l_url;
			if (isTopicGroup) {
				l_url = new URL(HttpRequestUrl.removeSnsApi);
			} else {
				l_url = new URL(HttpRequestUrl.removeClassesApi);
			}
			URLConnection l_connection = l_url.openConnection();
			l_connection.setConnectTimeout(10 * 1000);
			l_connection.setReadTimeout(30 * 1000);
			// 连接
			l_connection.setDoOutput(true); // 需要输出
			OutputStreamWriter out = new OutputStreamWriter(l_connection.getOutputStream(), "utf-8"); // utf-8编码
			String device = WelbelorUtils.getPlatForm(this);
			String version = WelbelorUtils.getVer(this);
			if (isTopicGroup) {
				String sing = Md5.getMD5Str("snsID=" + mClassID + "&memberID="
						+ memberID + "&operatorID=" + WelbelorUtils.getUid(this)
						+ "&platform=" + device + "&version=" + version
						+ CommonData.keywords);
				out.write("snsID=" + mClassID + "&memberID=" + memberID
						+ "&operatorID=" + WelbelorUtils.getUid(this)
						+ "&platform=" + device + "&version=" + version
						+ "&sign=" + sing);
			} else {
				String sing = Md5.getMD5Str("classID=" + mClassID + "&memberID="
						+ memberID + "&senderID=" + WelbelorUtils.getUid(this)
						+ "&role=" + 3 + "&platform=" + device + "&version="
						+ version + CommonData.keywords);
				out.write("classID=" + mClassID + "&memberID=" + memberID
						+ "&senderID=" + WelbelorUtils.getUid(this) + "&role="
						+ 3 + "&platform=" + device + "&version=" + version
						+ "&sign=" + sing);
			}
			out.flush();
			out.close();
			// 一旦发送成功，用以下方法就可以得到服务器的回应：
			String sCurrentLine = "";
			String sTotalString = "";
			InputStream l_urlStream;
			l_urlStream = l_connection.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));

			try {
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString += sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}
			JSONObject jsObject = new JSONObject(sTotalString);
			String success = jsObject.optString("success");
			// On success the local group info's memberCount field is updated with "-1" before
			// message 1 removes the row from the screen.
			if (success != null && success.equals("true")) {
				DBServiceSns.updateXS_SNS_InfoDetail(this, mClassID,
						"memberCount", "-1");
				Message msg = new Message();
				msg.what = 1;
				msg.obj = memberID;
				mHandler.sendMessage(msg);
			} else {
				// Two error codes get their own feedback (message 2, or a direct toast); any other
				// failure sends 3, which only closes the dialog and shows nothing.
				String errorCode = jsObject.optString("errorCode").toString();
				if (errorCode.equals("XXBS-20011")) {
					// 不是班主任
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				} else if (errorCode.equals("XXBS-20010")) {
					// 不是内部成员
					toast("不是内部成员");
				} else {
					// 移除失败
					Message msg = new Message();
					msg.what = 3;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			// 移除失败
			Message msg = new Message();
			msg.what = 3;
			mHandler.sendMessage(msg);
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the main thread from message 16; it copies mFinalList, sorts the rows again with the
	 * same rules, rebuilds the section index and binds a fresh adapter.
	 */
	private void showData() {
		mListData.clear();
		mListData.addAll(mFinalList);
		if (mListData.size() > 0) {// 遍历按首字母分类
			String[] sortArray = new String[mListData.size()];
			Map<String, ClassesMemberTeacherList> dataMap = new HashMap<String, ClassesMemberTeacherList>();
			List<ClassesMemberTeacherList> contactList = new ArrayList<ClassesMemberTeacherList>();
			for (int i = 0; i < mListData.size(); i++) {
				ClassesMemberTeacherList cb = new ClassesMemberTeacherList();
				cb = mListData.get(i);
				String nick = cb.getName();
				String xuexinid = cb.getXuexinid();
				// 全拼
				String sortKey = "#";
				if (TextUtils.isEmpty(nick)) {// 无名字不排序
					sortKey = "#";
					cb.setSortkey(sortKey);
				} else {// 有名字排序
					if (!TextUtils.isEmpty(nick)) {
						sortKey = PinYin.getFirstSpell(nick).toUpperCase();
						if (!TextUtils.isEmpty(sortKey)) {
							sortKey = PinYin.zhuanhuan(sortKey);// 英文转换
						} else {
							sortKey = "#";
						}
						cb.setSortkey(sortKey);
					}
				}
				// Same composite key as the loaders, sortKey_name_id, so re-sorting an already
				// sorted list keeps its order.
				sortArray[i] = sortKey + "_" + nick + "_" + xuexinid;
				dataMap.put(sortArray[i], cb);
			}
			Comparator cmp = Collator.getInstance(Locale.CHINA);
			Arrays.sort(sortArray, cmp);// 排序

			for (String key : sortArray) {
				contactList.add(dataMap.get(key));
			}
			List<ClassesMemberTeacherList> list_ = new ArrayList<ClassesMemberTeacherList>();
			Iterator<ClassesMemberTeacherList> ite = contactList.iterator();
			while (ite.hasNext()) {
				ClassesMemberTeacherList cb = ite.next();
				if (cb.getSortkey() != null && cb.getSortkey().equals("#")) {
					list_.add(cb);
					ite.remove();
				}
			}
			contactList.addAll(list_);
			mListData.clear();
			mListData.addAll(contactList);
			alphaIndexer.clear();
			for (int i = 0; i < mListData.size(); i++) {
				String name = WelbelorUtils.getAlpha(mListData.get(i).getSortkey());
				if (!alphaIndexer.containsKey(name)) {
					alphaIndexer.put(name, i);
				}
			}
			mAdapter = new MyAdapter(MemberTeacherManagerActivity.this,
					mListData, mAlpha, mListView, alphaIndexer);
			mListView.setAdapter(mAdapter);
		} else {
			// Nothing is bound when the list is empty, so an adapter from an earlier load stays in
			// place.
			toast("该班级没有老师，赶紧去邀请老师加班吧");
		}
	}

	// 设置为群主
	private void setAdmin(String memberID) {
		try {
			URL l_url;
			if (isTopicGroup) {
				l_url = new URL(HttpRequestUrl.SetAdminSNSApi);
			} else {
				l_url = new URL(HttpRequestUrl.SetAdminApi);
			}
			URLConnection l_connection = l_url.openConnection();
			l_connection.setConnectTimeout(10 * 1000);
			l_connection.setReadTimeout(30 * 1000);
			// 连接
			l_connection.setDoOutput(true); // 需要输出
			OutputStreamWriter out = new OutputStreamWriter(l_connection
					.getOutputStream(), "utf-8"); // utf-8编码
			String device = WelbelorUtils.getPlatForm(this);
			String version = WelbelorUtils.getVer(this);
			if (isTopicGroup) {
				String sign = Md5.getMD5Str("snsID=" + mClassID
						+ "&newMasterID=" + memberID + "&oldMasterID="
						+ WelbelorUtils.getUid(this) + "&platform=" + device
						+ "&version=" + version + CommonData.keywords);
				out.write("snsID=" + mClassID + "&newMasterID=" + memberID
						+ "&oldMasterID=" + WelbelorUtils.getUid(this)
						+ "&platform=" + device + "&version=" + version
						+ "&sign=" + sign);
			} else {
				String sing = Md5.getMD5Str("classID=" + mClassID
						+ "&newMasterID=" + memberID + "&oldMasterID="
						+ WelbelorUtils.getUid(this) + "&platform=" + device
						+ "&version=" + version + CommonData.keywords);
				out.write("classID=" + mClassID + "&newMasterID=" + memberID
						+ "&oldMasterID=" + WelbelorUtils.getUid(this)
						+ "&platform=" + device + "&version=" + version
						+ "&sign=" + sing);
			}
			out.flush();
			out.close();
			// 一旦发送成功，用以下方法就可以得到服务器的回应：
			String sCurrentLine = "";
			String sTotalString = "";
			InputStream l_urlStream;
			l_urlStream = l_connection.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));

			try {
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString += sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}
			JSONObject jsObject = new JSONObject(sTotalString);
			// getBoolean throws when "success" is missing or not boolean-like, and the outer catch
			// then reports message 8.
			boolean isSuccess = jsObject.getBoolean("success");
			if (!isSuccess) {
				String errorCode = jsObject.optString("errorCode");
				// Two error codes only toast; all other failures send 8.
				if (errorCode.equals("XXBS-20023")) {
					toast("不能指定自己为班主任");
				} else if (errorCode.equals("XXBS-70022")) {
					toast("新老群主不能是同一人");
				} else {
					// 群主修改失败
					Message msg = new Message();
					msg.what = 8;
					mHandler.sendMessage(msg);
				}
			} else {
				// 请求成功 修改本地数据
				try {
					// mClassID must parse as an integer here; if it does not, the inner catch
					// swallows the error, so no message 6 is sent and the activity stays open.
					DBServiceTopic.delTopicNotice(this,
							Integer.parseInt(mClassID),
							9);
					// Local state after the transfer: groups set the user's role to 2 and update
					// the admin record for the current user; classes set the role to "3".
					if (isTopicGroup) {
						DBServiceGroup.UpdateSNSGroupRole(this,
								Integer.valueOf(mClassID),
								2);
						DBServiceGroup.updateAdminByGid(this, WelbelorUtils
								.getUid(this), "s" + mClassID);
					} else {
						DBServiceClass.UpdateClassesRole(this, mClassID,
								"3");
					}
					Message msg = new Message();
					msg.what = 6;
					mHandler.sendMessage(msg);
					// Closes the screen right after queueing message 6, since the current user no
					// longer owns the group.
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			// 群主修改失败
			Message msg = new Message();
			msg.what = 8;
			mHandler.sendMessage(msg);
			e.printStackTrace();
		}
	}

	// 设为管理员
	private void setOtherAdmin(String memberID, String name) {
		try {

			URL l_url;
			l_url = new URL(HttpRequestUrl.setadmin);
			URLConnection l_connection = l_url.openConnection();
			l_connection.setConnectTimeout(10 * 1000);
			l_connection.setReadTimeout(30 * 1000);
			// 连接
			l_connection.setDoOutput(true); // 需要输出
			OutputStreamWriter out = new OutputStreamWriter(l_connection
					.getOutputStream(), "utf-8"); // utf-8编码
			String device = WelbelorUtils.getPlatForm(this);
			String version = WelbelorUtils.getVer(this);
			String sign = Md5.getMD5Str("snsID=" + mClassID + "&adminID="
					+ memberID + "&xuexinid=" + WelbelorUtils.getUid(this)
					+ "&platform=" + device + "&version=" + version
					+ CommonData.keywords);
			out.write("snsID=" + mClassID + "&adminID=" + memberID
					+ "&xuexinid=" + WelbelorUtils.getUid(this) + "&platform="
					+ device + "&version=" + version + "&sign=" + sign);
			out.flush();
			out.close();
			// 一旦发送成功，用以下方法就可以得到服务器的回应：
			String sCurrentLine = "";
			String sTotalString = "";
			InputStream l_urlStream;
			l_urlStream = l_connection.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));

			try {
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString += sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}
			JSONObject jsObject = new JSONObject(sTotalString);
			boolean isSuccess = jsObject.getBoolean("success");
			if (isSuccess) {

				// On success the local admin flag is set first, then a local group notice is
				// written so the chat shows the change without a server push.
				DBServiceGroup.updateNewAdminStatusByGid(
						MemberTeacherManagerActivity.this, memberID, "s"
								+ mClassID);
				// 写入一条本地群通知消息
				XmppMessageModel msgXmppModel = new XmppMessageModel();
				msgXmppModel.createTextModelForGroupNotice("s" + mClassID, name
						+ "已被设置为管理员", WelbelorUtils.getUid(this));
				msgXmppModel.setChatType("groupChat");
				// The notice's creation time is the current epoch in milliseconds, stored as a
				// string.
				msgXmppModel.setCreateDate(String.valueOf(System
						.currentTimeMillis()));
				DBServiceChat.insertChatMsg(MemberTeacherManagerActivity.this,
						msgXmppModel, msgXmppModel.getChatType());
				// 设置管理员成功
				Message msg = new Message();
				msg.what = 9;
				msg.obj = memberID;
				mHandler.sendMessage(msg);
			} else {
				String errorCode = jsObject.optString("errorCode");
				// Each known error code gets its own message (17 or 18); anything else, including
				// exceptions, sends 7.
				if (errorCode.equals("XXBS-20023")) {
					// 群主不能设置管理员
					Message msg = new Message();
					msg.what = 17;
					mHandler.sendMessage(msg);
				} else if (errorCode.equals("XXBS-70025")) {
					// 要设置的群成员已经是管理员
					Message msg = new Message();
					msg.what = 18;
					mHandler.sendMessage(msg);
				} else {
					// 设置管理员失败
					Message msg = new Message();
					msg.what = 7;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			// 设置群管理员失败
			Message msg = new Message();
			msg.what = 7;
			mHandler.sendMessage(msg);
			e.printStackTrace();
		}
	}

	// 取消管理员身份
	private void cancelAdmin(String memberID, String name) {
		try {

			URL l_url;
			l_url = new URL(HttpRequestUrl.canceladmin);
			URLConnection l_connection = l_url.openConnection();
			l_connection.setConnectTimeout(10 * 1000);
			l_connection.setReadTimeout(30 * 1000);
			// 连接
			l_connection.setDoOutput(true); // 需要输出
			OutputStreamWriter out = new OutputStreamWriter(l_connection
					.getOutputStream(), "utf-8"); // utf-8编码
			String device = WelbelorUtils.getPlatForm(this);
			String version = WelbelorUtils.getVer(this);
			String sing = Md5.getMD5Str("snsID=" + mClassID + "&adminID="
					+ memberID + "&xuexinid=" + WelbelorUtils.getUid(this)
					+ "&platform=" + device + "&version=" + version
					+ CommonData.keywords);
			out.write("snsID=" + mClassID + "&adminID=" + memberID
					+ "&xuexinid=" + WelbelorUtils.getUid(this) + "&platform="
					+ device + "&version=" + version + "&sign=" + sing);
			out.flush();
			out.close();
			// 一旦发送成功，用以下方法就可以得到服务器的回应：
			String sCurrentLine = "";
			String sTotalString = "";
			InputStream l_urlStream;
			l_urlStream = l_connection.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));

			try {
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString += sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}
			JSONObject jsObject = new JSONObject(sTotalString);
			boolean isSuccess = jsObject.getBoolean("success");
			if (isSuccess) {
				DBServiceGroup.updateAdminStatusByGid(this, memberID, "s"
						+ mClassID);
				XmppMessageModel msgXmppModel = new XmppMessageModel();
				msgXmppModel.createTextModelForGroupNotice("s" + mClassID, name
						+ "已被取消管理员", WelbelorUtils.getUid(this));
				msgXmppModel.setChatType("groupChat");
				msgXmppModel.setCreateDate(String.valueOf(System
						.currentTimeMillis()));
				DBServiceChat.insertChatMsg(this, msgXmppModel, msgXmppModel
						.getChatType());
				// 取消管理员成功
				Message msg = new Message();
				msg.what = 4;
				msg.obj = memberID;
				mHandler.sendMessage(msg);
			} else {
				// 取消管理员失败
				Message msg = new Message();
				msg.what = 5;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			// 取消群管理员失败
			Message msg = new Message();
			msg.what = 5;
			mHandler.sendMessage(msg);
			e.printStackTrace();
		}

	}

	// 禁言原列表 获取数据
	private void getAgaPersionList(String groupid) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			String sign = Md5.getMD5Str("csId=" + groupid + "&platform="
					+ WelbelorUtils.getPlatForm(this) + "&version="
					+ WelbelorUtils.getVer(this) + CommonData.keywords);
			map.put("csId", groupid);
			map.put("platform", WelbelorUtils.getPlatForm(this));
			map.put("version", WelbelorUtils.getVer(this));
			map.put("sign", sign);
			HttpReqStringManager.getReqStriInfo(WelbelorApplication.welbelorQueue,
					HttpRequestUrl.getAgaPersionList,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String arg0) {
							JSONObject json;
							try {
								json = new JSONObject(arg0);
								// On success the ids replace mTempArr and message 22 applies them;
								// a failure response or error only logs, so the rows stay
								// unflagged.
								if (json.optString("success").equals("true")) {
									JSONArray ac = json.getJSONArray("result");
									System.out.println(ac);
									mTempArr.clear();
									for (int i = 0; i < ac.length(); i++) {
										mTempArr.add(ac.getString(i));
									}
									mHandler.sendEmptyMessage(22);
								} else {
									System.out.println("fail");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							System.out.println("失败");

						}
					}, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets disabled 1 on every row whose id appears in mTempArr; rows missing from the list keep
	 * whatever flag they already had.
	 */
	private void getDatanotice(ArrayList<String> arr) {
		for (String str : mTempArr) {
			for (ClassesMemberTeacherList cmp : mListData) {
				if (cmp.getXuexinid().equals(str)) {
					cmp.setDisabled(1);
				}
			}
		}
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	/**
	 * Updates every row with the given id to the new mute state, then asks the handler to redraw
	 * through message 23.
	 */
	private void noticeData(String studentid, int disabled) {
		for (ClassesMemberTeacherList cmp : mListData) {
			if (cmp.getXuexinid().equals(studentid)) {
				cmp.setDisabled(disabled);
			}
		}
		mHandler.sendEmptyMessage(23);
	}

	/**
	 * Sends the mute toggle through this activity's queue: gag 1 mutes, 0 unmutes; the sign covers
	 * xuexinid, targetid, groupid, gag, platform and version in that order, while the map's own
	 * order does not matter.
	 */
	private void stopTOSay_persion(final Context context, final String uid,
			final String classid, final int isable, final String stopuid,
			final String username) {

		Map<String, String> map = new HashMap<String, String>();
		String sign = Md5.getMD5Str("xuexinid=" + uid + "&targetid=" + stopuid
				+ "&groupid=" + classid + "&gag=" + isable + "&platform="
				+ WelbelorUtils.getPlatForm(mContext) + "&version="
				+ WelbelorUtils.getVer(mContext) + CommonData.keywords);
		map.put("xuexinid", uid);
		map.put("groupid", classid);
		map.put("targetid", stopuid);
		map.put("gag", String.valueOf(isable));
		map.put("platform", WelbelorUtils.getPlatForm(mContext));
		map.put("version", WelbelorUtils.getVer(mContext));
		map.put("sign", sign);
		HttpReqStringManager.getReqStriInfo(mCardQueue,
				HttpRequestUrl.GroupStopSaypersion,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						System.out.print(arg0);
						final String str = arg0;
						// The reply is parsed on a new thread; on success the row flag is updated
						// through noticeData and a local chat line naming the member is inserted
						// into the target chat.
						new Thread(new Runnable() {
							@Override
							public void run() {
								String users;
								JSONObject json;
								try {
									json = new JSONObject(str);
									if (json.optString("success").equals("true")) {
										noticeData(stopuid, isable);
										toast("success");
										if (isable == 1) {
											users = "\"" + username
													+ "\"已被你禁言";
										} else {
											users = "\"" + username
													+ "\"已被你解除禁言";
										}
										ChatManager.insertLocalInfo(context,
												classid, users);
									} else {
										toast("网络请求失败");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Transport errors give only a toast; the row's mute flag stays as it was.
						toast("网络请求失败");

					}
				}, map);

	}

}
