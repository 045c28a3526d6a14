/*
 * Shows the members of one group, read from the in-memory cache or else the database, as a
 * pinyin-sorted list with a letter bar and a search box, so the user can pick a new group owner.
 * initData builds the sorted list without the current owner and with members keyed "#" moved to
 * the end. It fills three shared structures: mContactlist, which the adapter displays; mFinalList,
 * a full copy used to undo a search; and mAlphaIndexer, which maps each letter to its first row.
 * Tapping a member opens a confirm alert, then a signed Volley request runs on a background
 * thread. On success the local database, the notice message and the cache are updated, and
 * mHandler closes the screen with RESULT_OK.
 */
package com.welbelor.activity.info.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.model.group.GroupMember;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.DialogTools;
import com.welbelor.utils.widget.HHAlert;
import com.welbelor.utils.widget.HHAlert.OnAlertSelectId;
import com.welbelor.utils.widget.QuickAlphabeticBar;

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

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatSettingAdminActivity extends BaseActivity {

	/**
	 * The adapter keeps this same list reference once it is built, so search and restore replace
	 * its contents in place with clear and addAll.
	 */
	List<GroupMember> mContactlist = new ArrayList<GroupMember>();
	/**
	 * Full sorted member list without the owner, copied back into mContactlist by recoverData when
	 * the search text is cleared.
	 */
	List<GroupMember> mFinalList = new ArrayList<GroupMember>();
	/**
	 * Letter to index of the first member in mContactlist with that letter; later members with the
	 * same letter are ignored because of the containsKey check.
	 */
	HashMap<String, Integer> mAlphaIndexer = new HashMap<String, Integer>();
	TextView tv_group_chat_back;
	Intent mData;
	EditText mSearchInputBox;
	Button seachCleanFriend_btn;

	/**
	 * mGroupID comes from the "groupID" extra; mUid and mName are set by groupChangeOwner and read
	 * later by its response thread.
	 */
	String mGroupID;
	String mUid;
	String mName;

	/**
	 * Request queue for the owner-change call, stopped in onDestroy.
	 */
	RequestQueue mCardQueue;

	private LayoutInflater mInflater;
	/**
	 * Loading dialog shown in updateAdmin and cancelled in mHandler when any result arrives.
	 */
	private Dialog mDialog;
	private ContactAdapter mAdapter;
	QuickAlphabeticBar mAlpha;
	private ListView mListView;
	private ContactReceiver mReceiver = null;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		// Runs on the thread that created the handler, the main thread here, so the background
		// threads report back through it. The dialog is cancelled for both outcomes: what 1 closes
		// the screen with a result, what 2 shows a failure toast.
		public void handleMessage(Message msg) {
			try {
				if (mDialog != null) {
					mDialog.cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (msg.what) {
			case 1:
				finishBack();
				break;
			case 2:
				toast("操作失败");
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_admin_group);
		mCardQueue = Volley.newRequestQueue(this);
		// initView must run first because initData sets the adapter on mListView and passes
		// mAlpha, which initView looks up.
		initView();
		initData();
	}

	/**
	 * 从数据库中拿出数据
	 */
	private void initData() {
		mData = this.getIntent();
		mGroupID = mData.getStringExtra("groupID");
		if (mReceiver == null) {
			mReceiver = new ContactReceiver();
		}
		// 从内存或数据库中得到好友列表
		mContactlist.clear();
		mFinalList.clear();

		try {
			// The cached member list comes first; a null list becomes an empty one, and an empty
			// list is filled from the database for mGroupID.
			mContactlist = WelbelorCache.getGroupListCache(this, mGroupID).getCmList();
			if (mContactlist == null) {
				mContactlist = new ArrayList<GroupMember>();
			}
			if (mContactlist.isEmpty()) {
				mContactlist.addAll(DBServiceGroup.selectGroupMember(GroupChatSettingAdminActivity.this, mGroupID));
			}
			if (mContactlist.size() > 0) {
				// 必须用数组保存所有联系人拼音组成的key，不然对这些key进行排序时出问题
				String[] sortArray = new String[mContactlist.size()];
				// 完全构造成一个Map，要排序时能通过拼音取出对应的Info
				Map<String, GroupMember> dataMap = new HashMap<String, GroupMember>();
				List<GroupMember> settingAdminList = new ArrayList<GroupMember>();
				for (int i = 0; i < mContactlist.size(); i++) {
					GroupMember gm = new GroupMember();
					gm = mContactlist.get(i);
					String nick = gm.getRemark();
					String username = gm.getUsename();
					String xuexinid = gm.getXuexinid();
					String sortkey;
					// The sort key comes from the remark first, then the username, else "#". For
					// example, an empty remark with username "li" gives
					// PinYin.getFirstSpell("li"), uppercased and then passed through
					// PinYin.zhuanhuan.
					if ((nick == null || "".equals(nick)) && (username == null || "".equals(username))) {
						sortkey = "#";
						gm.setSortKey(sortkey);
					} else if (nick != null && !"".equals(nick)) {
						sortkey = PinYin.getFirstSpell(nick).toUpperCase();
						sortkey = PinYin.zhuanhuan(sortkey);
						gm.setSortKey(sortkey);
					} else {
						sortkey = PinYin.getFirstSpell(username).toUpperCase();
						sortkey = PinYin.zhuanhuan(sortkey);
						gm.setSortKey(sortkey);
					}
					// Adding username and id makes each key distinct per member, so dataMap can
					// map the sorted keys back. If two members still produce the same key, the map
					// keeps the later one and that member appears twice.
					sortArray[i] = sortkey + "_" + username + xuexinid;
					dataMap.put(sortArray[i], gm);
				}
				// 设置按中文排序支持
				Comparator cmp = Collator.getInstance(java.util.Locale.CHINA);
				// 按中文联系人姓名拼音字母的先后顺序（A-Z）进行排序显示
				Arrays.sort(sortArray, cmp);
				// 根据自动生成的key数组取出原来保存的dataMap结构数据
				for (String key : sortArray) {
					// Walks the keys in collator order and collects the matching members.
					settingAdminList.add(dataMap.get(key));
				}
				List<GroupMember> list_ = new ArrayList<GroupMember>();
				// Iterator.remove avoids a ConcurrentModificationException. Members with owner "1"
				// are dropped. Non-owners keyed "#" are moved into list_ in their current order
				// and appended at the end below.
				Iterator<GroupMember> ite = settingAdminList.iterator();
				while (ite.hasNext()) {
					GroupMember cb = ite.next();
					if ("#".equals(cb.getSortKey()) && !"1".equals(cb.getOwner())) {
						list_.add(cb);
						ite.remove();
					} else if ("1".equals(cb.getOwner())) {
						ite.remove();
					}
				}
				settingAdminList.addAll(list_);
				mContactlist.clear();
				mContactlist.addAll(settingAdminList);
				// mFinalList gets its own copy of the entries, so later clears of mContactlist
				// leave it intact.
				mFinalList.addAll(mContactlist);

				// Indices are list positions, not ListView positions, which are one higher because
				// of the search header.
				for (int i = 0; i < mContactlist.size(); i++) {
					String name = WelbelorUtils.getAlpha(mContactlist.get(i).getSortKey());
					if (!mAlphaIndexer.containsKey(name)) {
						mAlphaIndexer.put(name, i);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// No adapter is created for an empty group, so mAdapter can stay null; doSearch and
		// recoverData check for this.
		if (!mContactlist.isEmpty()) {
			mAdapter = new ContactAdapter(GroupChatSettingAdminActivity.this, mAlpha, mContactlist);

			mListView.setAdapter(mAdapter);
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mInflater = LayoutInflater.from(this);
		mAlpha = (QuickAlphabeticBar) findViewById(R.id.fast_scroller_contact);
		mListView = (ListView) findViewById(R.id.acbuwa_list);

		((TextView) findViewById(R.id.tv_publicNumber_back_title)).setText("转移群主");
		tv_group_chat_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_group_chat_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WelbelorUtils.hideSoftKeyBoard(GroupChatSettingAdminActivity.this);
				finish();
			}
		});

		// The header is added here, before initData calls setAdapter, which older Android versions
		// require for addHeaderView.
		View header = mInflater.inflate(R.layout.group_chat_header, null);
		mListView.addHeaderView(header);
		mAlpha.init(this);
		View view = new View(this);
		view.setBackgroundColor(0);
		mSearchInputBox = (EditText) header.findViewById(R.id.etSearch);
		mSearchInputBox.addTextChangedListener(new MyWatcher());

		seachCleanFriend_btn = (Button) header.findViewById(R.id.ivClear);
		seachCleanFriend_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mSearchInputBox.setText("");
				recoverData();
			}
		});

		// post defers the read until after layout, so getHeight returns the measured height
		// instead of 0.
		mAlpha.post(new Runnable() {

			@Override
			public void run() {
				int height = mAlpha.getHeight();
				mAlpha.setHeight(height);
			}
		});
	}

	/**
	 * Binds rows from cList. The constructor also links the letter bar to mListView and installs
	 * the item click listener, so they are only set up when an adapter exists.
	 */
	private class ContactAdapter extends BaseAdapter {
		List<GroupMember> cList;
		private final LayoutInflater mInflater;

		private final Context ctx;
		private String sections[];

		public ContactAdapter(Context context, QuickAlphabeticBar mAlpha, List<GroupMember> list) {
			ctx = context;
			mInflater = LayoutInflater.from(context);
			cList = list;
			mAlpha.setListView(mListView);
			mAlpha.setVisibility(View.VISIBLE);
			mListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position 0 is the search header
					if (position < 1) {
						return;
					}
					GroupMember cb = (GroupMember) mAdapter.getItem(position - 1);
					updateAdmin(cb.getXuexinid(), cb.getRemark());
				}
			});
			// The section letters are sorted here, and the indexer map itself is handed to the
			// letter bar.
			Set<String> sectionLetters = mAlphaIndexer.keySet();
			// Sort the list so it's in order of alphabet
			ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
			Collections.sort(sectionList);
			sections = new String[sectionList.size()];
			sectionList.toArray(sections);
			mAlpha.setAlphaIndexer(mAlphaIndexer);
		}

		@Override
		public int getCount() {
			return cList.size();
		}

		@Override
		public Object getItem(int position) {
			return cList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.setting_admin_list_item, null);
				holder = new ViewHolder();
				holder.mAlpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.conName = (TextView) convertView.findViewById(R.id.tvUserName);
				holder.ivUserFace = (ImageView) convertView.findViewById(R.id.ivUserFace);
				holder.ivUserFace_new = (ImageView) convertView.findViewById(R.id.ivUserFace_new);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final GroupMember cb = cList.get(position);
			String remarks = cb.getRemark();
			String name = cb.getNick();
			String userName = cb.getUsename();

			if (!TextUtils.isEmpty(remarks) && !remarks.equals("")) {
				// The name shown falls back from remark to nick to username to id, cut to 14
				// characters plus "...". The fallback is written back into the remark, so the
				// click handler passes a displayable name to updateAdmin.
				holder.conName.setText(remarks.length() > 14 ? remarks.substring(0, 14) + "..." : remarks);
			} else if (!TextUtils.isEmpty(name) && !name.equals("")) {
				holder.conName.setText(name.length() > 14 ? name.substring(0, 14) + "..." : name);
				cb.setRemark(name);
			} else if (!TextUtils.isEmpty(userName) && !userName.equals("")) {
				holder.conName.setText(userName.length() > 14 ? userName.substring(0, 14) + "..." : userName);
				cb.setRemark(userName);
			} else {
				holder.conName.setText(cb.getXuexinid());
				cb.setRemark(cb.getXuexinid());
			}

			// An avatar stored as the text "null" counts as missing and shows the placeholder
			// image.
			if (cb != null && TextUtils.isEmpty(cb.getAvatar()) == false && !cb.getAvatar().equals("null")) {
				holder.ivUserFace.setVisibility(View.VISIBLE);
				holder.ivUserFace_new.setVisibility(View.GONE);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(cb.getAvatar()), holder.ivUserFace);
			} else {
				holder.ivUserFace.setVisibility(View.GONE);
				holder.ivUserFace_new.setVisibility(View.VISIBLE);
			}

			// Get the Alpha for the current contact
			String currentStr = WelbelorUtils.getAlpha(cb.getSortKey());
			// Get the Alpha for the previous contact
			String previewStr;
			// A letter header is shown only when this row's letter differs from the previous
			// row's. Row 0 compares against a single space.
			if ((position - 1) >= 0) {
				previewStr = WelbelorUtils.getAlpha(cList.get(position - 1).getSortKey());
			} else {
				previewStr = " ";
			}
			if (previewStr != null && !previewStr.equals(currentStr)) {
				// The current title for the Contact does not equal the
				// previous, so we want to display a title
				holder.mAlpha.setVisibility(View.VISIBLE);
				holder.mAlpha.setText(currentStr);
			} else {
				// The current title for the Contact equals the previous,
				// so we
				// don't need to display the title, it's redundant
				holder.mAlpha.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	static final class ViewHolder {
		private TextView mAlpha;
		private TextView conName;
		private ImageView ivUserFace;
		private ImageView ivUserFace_new;
	}

	/**
	 * Reloads the list on roster add or update broadcasts; registered in onResume and unregistered
	 * in onPause.
	 */
	private class ContactReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (IConfig.ROSTER_ADD_FRIEND.equals(action)) {
				initData();
			} else if (IConfig.ROSTER_UPDATED.equals(action)) {
				initData();
			}
		}
	}

	/**
	 * Only button index 0 starts the change. It first checks the network, then the fast
	 * double-click guard, then shows the dialog and runs the request off the main thread.
	 */
	private void updateAdmin(final String uid, final String memName) {
		HHAlert.showAlert(this, getString(R.string.group_admin_title), getResources().getStringArray(R.array.group_admin_item), null,
				new OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:

							if (!WelbelorUtils.isNetworkAvailable(GroupChatSettingAdminActivity.this)) {
								toast("网络未连接，不能正常退出，请检查本地网络状态");
							} else {
								if (!UtilTimeContral.isFastDoubleClickTime()) {
									mDialog = DialogTools.createLoadingDialog(GroupChatSettingAdminActivity.this, "正在提交数据...");
									mDialog.show();
									Thread thread = new Thread(new Runnable() {

										@Override
										public void run() {
											groupChangeOwner(uid, memName);
										}
									});
									thread.start();
								}
							}
							break;

						default:
							break;
						}
					}
				});
	}

	/**
	 * The sign is the MD5 of the fields in this fixed order plus CommonData.keywords. The map
	 * carries the same values, so the string and the map must change together.
	 */
	private void groupChangeOwner(String xuexinid, String memName) {
		mUid = xuexinid;
		mName = memName;
		Map<String, String> map = new HashMap<String, String>();
		String signSource = "groupid=" + mGroupID + "&oldOwner=" + WelbelorUtils.getUid(this) + "&newOwner=" + xuexinid + "&platform="
				+ WelbelorUtils.getPlatForm(this) + "&version=" + WelbelorUtils.getVer(this) + CommonData.keywords;
		String sign = Md5.getMD5Str(signSource);
		map.put("groupid", mGroupID);
		map.put("oldOwner", WelbelorUtils.getUid(this));
		map.put("newOwner", xuexinid);
		map.put("platform", WelbelorUtils.getPlatForm(this));
		map.put("version", WelbelorUtils.getVer(this));
		map.put("sign", sign);
		HttpReqStringManager.getReqStriInfo(mCardQueue, HttpRequestUrl.GroupChangeowner, new Listener<String>() {

			@Override
			public void onResponse(final String body) {
				// Parsing and the database writes run on another thread; the result returns
				// through mHandler.
				new Thread(new Runnable() {

					@Override
					public void run() {
						JSONObject jsObject;
						try {
							jsObject = new JSONObject(body);
							String success = jsObject.optString("success");
							if ("true".equals(success)) {
								// The server's createDate becomes the timestamp of the local
								// notice message.
								String date = jsObject.optJSONObject("result").optString("createDate");
								// Updates the admin records for both the current user, the old
								// owner, and mUid, the new one.
								DBServiceGroup.updateAdminByGid(GroupChatSettingAdminActivity.this, WelbelorUtils.getUid(GroupChatSettingAdminActivity.this),
										mGroupID);
								DBServiceGroup.updateNewAdminByGid(GroupChatSettingAdminActivity.this, mUid, mGroupID);
								String msgBody = "你将群主转移给了" + mName;
								XmppMessageModel msgXmppModel = new XmppMessageModel();
								msgXmppModel.createTextModelForGroupNotice(mGroupID, msgBody, WelbelorUtils.getUid(GroupChatSettingAdminActivity.this));
								msgXmppModel.setChatType("groupChat");
								msgXmppModel.setCreateDate(date);
								DBServiceChat.insertChatMsg(GroupChatSettingAdminActivity.this, msgXmppModel, msgXmppModel.getChatType());
								// The group cache is reloaded only if it was already loaded.
								if (WelbelorCache.mGroupList != null) {
									WelbelorCache.mGroupList = DBServiceGroup.selectGroupList(GroupChatSettingAdminActivity.this);
								}
								Message msg = new Message();
								msg.what = 1;
								mHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 2;
								mHandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.what = 2;
							mHandler.sendMessage(msg);
						}
					}
				}).start();

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network or HTTP errors also lead to the failure toast.
				Message msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}, map);
	}

	private void finishBack() {
		// Returns RESULT_OK so the caller can refresh. super.finish closes this screen.
		Intent i = new Intent(getApplicationContext(), GroupCardActivity.class);
		setResult(Activity.RESULT_OK, i);
		super.finish();
	}

	/**
	 * Replaces the shown list with database matches for the filter. It drops entries with a null
	 * id, the current user and CommonData.welbelorTeamID, and builds new members whose nick is the
	 * remark or, if it is null, the username. Entries keyed "#" go last, and the rest keep the
	 * query's order. The indexer is rebuilt only when there are results; with none, the list is
	 * empty and the old indexer remains.
	 */
	public void doSearch(String fliter) {
		mContactlist.clear();
		List<GroupMember> searchList = new ArrayList<GroupMember>();
		String xuexinid = WelbelorUtils.getUid(GroupChatSettingAdminActivity.this);
		searchList = DBServiceGroup.getSearchGroupNumber(GroupChatSettingAdminActivity.this, fliter, mGroupID);

		if (searchList != null && searchList.size() > 0) {
			List<GroupMember> bottomList = new ArrayList<GroupMember>();
			for (int i = 0; i < searchList.size(); i++) {
				GroupMember user = new GroupMember();
				GroupMember gm = searchList.get(i);
				String uid = gm.getXuexinid();
				if (uid != null && !xuexinid.equals(uid) && !uid.equals(CommonData.welbelorTeamID)) {
					user.setXuexinid(uid);
					user.setAvatar(gm.getAvatar());
					String name = gm.getUsename();
					if (StringUtils.isNotNull(gm.getRemark())) {
						name = gm.getRemark();
					}
					user.setNick(name);
					user.setRemark(gm.getRemark());
					String sortkey = "";
					if (TextUtils.isEmpty(name)) {
						sortkey = "#";
						user.setSortKey(sortkey);
					} else {
						sortkey = PinYin.getFirstSpell(name).toUpperCase();
						// A name whose first spell is empty is also keyed "#".
						if (!TextUtils.isEmpty(sortkey)) {
							sortkey = PinYin.zhuanhuan(sortkey);
						} else {
							sortkey = "#";
						}
						user.setSortKey(sortkey);
					}
					if (user.getSortKey() != null && "#".equals(user.getSortKey())) {
						bottomList.add(user);
					} else {
						mContactlist.add(user);
					}
				}
			}
			mContactlist.addAll(bottomList);
			mAlphaIndexer.clear();
			for (int i = 0; i < mContactlist.size(); i++) {
				String name = WelbelorUtils.getAlpha(mContactlist.get(i).getSortKey());

				if (!mAlphaIndexer.containsKey(name)) {
					mAlphaIndexer.put(name, i);
				}
			}
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Restores the full sorted list and its letter index, then hides the keyboard.
	 */
	public void recoverData() {
		mContactlist.clear();
		mContactlist.addAll(mFinalList);
		mAlphaIndexer.clear();
		for (int i = 0; i < mContactlist.size(); i++) {
			String name = WelbelorUtils.getAlpha(mContactlist.get(i).getSortKey());
			if (!mAlphaIndexer.containsKey(name)) {
				mAlphaIndexer.put(name, i);
			}
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		WelbelorUtils.hideSoftKeyBoard(this);
	}

	class MyWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String fliter = s.toString();
			// The clear button is visible only while there is text.
			if (!TextUtils.isEmpty(fliter)) {
				seachCleanFriend_btn.setVisibility(View.VISIBLE);
			} else {
				seachCleanFriend_btn.setVisibility(View.INVISIBLE);
			}
			// For empty text, doSearch runs first, then recoverData puts the full list back.
			doSearch(fliter);
			long resultLen = fliter.length();
			if (fliter.equals("") || resultLen == 0) {
				recoverData();
			}
		}
	}

	@Override
	protected void onResume() {
		// 注册接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction(IConfig.ROSTER_ADD_FRIEND);
		filter.addAction(IConfig.ROSTER_UPDATED);
		// Registered on each resume, matched by the unregister in onPause.
		registerReceiver(mReceiver, filter);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		// 取消接收器
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue stops it from dispatching any pending requests.
		if (mCardQueue != null) {
			mCardQueue.stop();
		}
		super.onDestroy();
	}

}
