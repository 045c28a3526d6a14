/*
 * Lets the user pick contacts from the friend list and then either opens a one-to-one chat or
 * creates a discussion group on the server. initData loads friends from the database, builds sort
 * keys, sorts them and fills mAlphaIndexer for the letter bar. ContactAdapter renders
 * mContactlist, which is the full list or search results. Taps toggle entries in
 * mCheckedMemberList. The 完成 button starts commitCreateGroupChat on a worker thread, and that
 * method reports back only through mHandler message codes 1 to 4, so all UI changes and navigation
 * happen on the main thread.
 */
package com.welbelor.activity.info.group;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.chat.ChatActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceFriends;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.model.group.GroupChatContactBean;
import com.welbelor.model.group.GroupMember;
import com.welbelor.model.info.GroupChatList;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.message.DialogMessage;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.des.ZipUtils;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;
import com.welbelor.utils.widget.QuickAlphabeticBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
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

/**
 * Screen for choosing discussion-group members. mContactlist is what the list shows, mFinalList is
 * the full friend list kept for restoring after a search, and mCheckedMemberList holds the chosen
 * contacts across searches.
 */
public class GroupStartChatActivity extends BaseActivity {

	TextView btn_group_chat_back;// 返回
	private ListView mListView;
	private QuickAlphabeticBar mAlpha;
	/**
	 * The adapter reads this list directly. doSearch and recoverData clear and refill it in place,
	 * then call notifyDataSetChanged.
	 */
	private List<GroupChatContactBean> mContactlist;
	/**
	 * Chosen contacts. During a search it can hold the bean objects that doSearch created, so
	 * membership is compared by JID rather than by object.
	 */
	private List<GroupChatContactBean> mCheckedMemberList;

	// 适配器
	private ContactAdapter mAdapter;

	LayoutInflater mInflater;
	TextView tv_select;
	List<GroupChatContactBean> mFinalList = new ArrayList<GroupChatContactBean>();// 全部好友列表，用于搜索后恢复
	/**
	 * Maps each section letter, as returned by WelbelorUtils.getAlpha, to the index of its first
	 * row in mContactlist. The same map object is handed to the letter bar in the ContactAdapter
	 * constructor.
	 */
	HashMap<String, Integer> mAlphaIndexer = new HashMap<String, Integer>();
	String mGroupName = "";
	private ContactReceiver mReceiver = null;// 好友变动的广播接受者
	private EditText mSearchInputBox = null;// 搜索框
	Intent mData;
	Button seachCleanFriend_btn;// 搜索框中清除按钮
	/**
	 * Set by commitCreateGroupChat on the worker thread and read by mHandler case 3 to open the
	 * new group chat.
	 */
	String mGroupid;//记录群成功后，返回的群id标识
	Dialog mDialog;
	String mNoFriendName;//未与该成员为好友
	/**
	 * JID passed in the intent extra checkedxuexinidList. A friend whose JID equals it starts out
	 * selected.
	 */
	String memberXuexinid;// 预先选中的成员学信id
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.groupchat_start);
		initView();
		initData();
	}

	/**
	 * Also run again from ContactReceiver, so it rebuilds everything. It creates a new adapter and
	 * a new mCheckedMemberList, which drops earlier picks except the preselected JID.
	 */
	private void initData() {
		mData = getIntent();
		if (mReceiver == null) {
			mReceiver = new ContactReceiver();
		}
		mContactlist = new ArrayList<GroupChatContactBean>();		
		mCheckedMemberList = new ArrayList<GroupChatContactBean>();	
		memberXuexinid= mData.getStringExtra("checkedxuexinidList");//预先选中的成员学信id
		// The adapter takes its section array from mAlphaIndexer as it is now, before the loop
		// below refills the map.
		mAdapter = new ContactAdapter(GroupStartChatActivity.this, mAlpha);
		mListView.setAdapter(mAdapter);
		mAlpha.init(this);
		mAlpha.setListView(mListView);
		mAlpha.setVisibility(View.VISIBLE);
		mContactlist.clear();
		mFinalList.clear();
		try {
			// 首先应该从db中取出所有好友
			mContactlist = DBServiceFriends.getGroupChat_XS_FriendList(this);

			// Sorting and indexing run inside the loop on its last pass, so an empty friend list
			// skips them and leaves mContactlist empty.
			if (mContactlist.size() > 0) {
				String sortkey = "";
				String[] sortArray = new String[mContactlist.size()];
				Map<String, GroupChatContactBean> dataMap = new HashMap<String, GroupChatContactBean>();
				List<GroupChatContactBean> temp = new ArrayList<GroupChatContactBean>();
				for (int i = 0; i < mContactlist.size(); i++) {
					GroupChatContactBean cb = mContactlist.get(i);
					
					// The contains check keeps the preselected friend from being added twice. The
					// counter shows picks over the total friend count, for example 完成(1/25).
					if(memberXuexinid!=null&&memberXuexinid.equals(cb.getJID())&&!mCheckedMemberList.contains(cb)){//置该好友为选中状态
						cb.setSelected(1);
						mCheckedMemberList.add(cb);
						tv_select.setText("完成(" +mCheckedMemberList.size()+ "/"+mContactlist.size()+")");
					}
					
					String nick = cb.getRemark();
					String username = cb.getName();

					// Sort key choice: remark first, then name. If both are empty, or the spell
					// helper returns an empty string, the key is #.
					if (TextUtils.isEmpty(nick) && TextUtils.isEmpty(username)) {
						sortkey = "#";
						cb.setSortKey(sortkey); // 确定首字母
					} else {
						if (!TextUtils.isEmpty(nick)) {
							sortkey = PinYin.getFirstSpell(nick).toUpperCase();
							if (!TextUtils.isEmpty(sortkey)) {
								sortkey = PinYin.zhuanhuan(sortkey);
							} else {
								sortkey = "#";
							}
							cb.setSortKey(sortkey); // 确定首字母
						} else {
							sortkey = PinYin.getFirstSpell(username).toUpperCase();
							if (!TextUtils.isEmpty(sortkey)) {
								sortkey = PinYin.zhuanhuan(sortkey);
							} else {
								sortkey = "#";
							}
							cb.setSortKey(sortkey); // 确定首字母
						}
					}

					// Key format is sortkey_name_JID, for example A_Alice_100632. The JID suffix
					// keeps two friends with the same name from overwriting each other in dataMap.
					sortArray[i] = sortkey + "_" + username + "_"+ cb.getJID();
					dataMap.put(sortArray[i], cb);
					if (i == mContactlist.size() - 1) {
						// do the sort
						Comparator cmp = Collator.getInstance(Locale.CHINA);
						// Collator for Locale.CHINA orders the whole key strings, so rows sort by
						// sort key, then name, then JID.
						Arrays.sort(sortArray, cmp);
						for (String key : sortArray) {
							temp.add(dataMap.get(key));
						}

						List<GroupChatContactBean> list_ = new ArrayList<GroupChatContactBean>();
						// Moves every # row to the end, keeping their order. For sorted keys #, A,
						// B the result is A, B, #.
						for (Iterator<GroupChatContactBean> ite = temp.iterator(); ite
								.hasNext();) {
							GroupChatContactBean cb_2 = ite.next();
							if (cb_2.getSortKey() != null
									&& cb_2.getSortKey().equals("#")) {
								list_.add(cb_2);
								ite.remove();
							}
						}
						temp.addAll(list_);
						mContactlist.clear();
						mAlphaIndexer.clear();
						mContactlist.addAll(temp);

						mAlphaIndexer.clear();
						// Records only the first index of each letter. If getAlpha gives A, A, B,
						// # for four rows, the map becomes {A:0, B:2, #:3}.
						for (int l = 0; l < mContactlist.size(); l++) {
							String name = WelbelorUtils.getAlpha(mContactlist.get(l).getSortKey());

							if (!mAlphaIndexer.containsKey(name)) {
								mAlphaIndexer.put(name, l);
							}
						}
						// Only installs the item-click listener. The rows come from the adapter
						// reading mContactlist.
						setAdapter(mContactlist);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// mFinalList is cleared earlier in this method, so after a rebuild it mirrors the sorted
		// list once.
		mFinalList.addAll(mContactlist);

	}

	// 实例化view
	private void initView() {
		// Sets up the title bar, the search header and the 完成 button. It must run before initData,
		// which uses mListView, mAlpha and tv_select.
		mInflater = LayoutInflater.from(this);
		mListView = (ListView) findViewById(R.id.acbuwa_list);
		mAlpha = (QuickAlphabeticBar) findViewById(R.id.fast_scroller_contact);
		btn_group_chat_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		btn_group_chat_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WelbelorUtils.hideSoftKeyBoard(GroupStartChatActivity.this);
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_publicNumber_back_title))
				.setText("创建讨论组");

		tv_select = (TextView) findViewById(R.id.tv_publicNumber_Right);
		tv_select.setText("完成");
		tv_select.setVisibility(View.VISIBLE);
		tv_select
				.setBackgroundResource(R.drawable.public_character_margindarkonclick);
		View header = mInflater.inflate(R.layout.group_chat_header, null);
		// The header takes list position 0, which is why the item-click listener subtracts 1 to
		// reach mContactlist.
		mListView.addHeaderView(header);
		View v = new View(GroupStartChatActivity.this);
		v.setBackgroundColor(0x00000000);

		// 查找框
		mSearchInputBox = (EditText) header.findViewById(R.id.etSearch);

		mSearchInputBox.addTextChangedListener(new MyWatcher());
		seachCleanFriend_btn = (Button) header.findViewById(R.id.ivClear);
		seachCleanFriend_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSearchInputBox.setText("");
				recoverData();
			}
		});
		// Posted so the bar's height is read after layout has measured it, not while it is still
		// zero.
		mAlpha.post(new Runnable() {

			public void run() {
				mAlpha.setHeight(mAlpha.getHeight());
			}
		});

		tv_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty selection only shows a toast. UtilTimeContral.isFastDoubleClickTime
				// filters out rapid repeat taps.
				if (mCheckedMemberList != null && !mCheckedMemberList.isEmpty()) {						
						if (mCheckedMemberList.size() >= 0) {
							if (!UtilTimeContral.isFastDoubleClickTime()) {
								// 网络是否连接
								if (WelbelorUtils.isNetworkAvailable(GroupStartChatActivity.this)) {
									// The loading dialog is cancelled by mHandler when any result
									// message arrives. The network call runs on a new thread
									// because commitCreateGroupChat does blocking I/O.
									mDialog=DialogTools.createLoadingDialog(GroupStartChatActivity.this, "正在创建讨论组...");
									mDialog.show();
									// 点确定后添加成员
									new Thread(new Runnable() {
										
										@Override
											public void run() {
												commitCreateGroupChat();
											}
										}).start();
								} else {
									toast("网络不可用，请检查网络状态");
								}
							}
						}					
				} else {
					toast("您没有选择好友");
				}
			}
		});

	}
	/**
	 * Runs on a worker thread. Each outcome ends with one message to mHandler: 1 for a one-person
	 * chat, 2 when some chosen contacts are not friends, 3 when the group is created, 4 on server
	 * failure or any exception.
	 */
	private void commitCreateGroupChat() {
		String members = "";// 参数格式示例：members=100632,100634
		String noFriendMembers = "";// 选中用户未与之添加好友时
		String noFriendName = "";// 未与之添加好友的成员姓名
		// Exactly one pick skips the server and goes to a single chat through code 1.
		if (mCheckedMemberList.size() !=1) {
		
			for (int i = 0; i < mCheckedMemberList.size(); i++) {
				if (mCheckedMemberList != null
						&& mCheckedMemberList.size() > 0) {
					// Friends are joined into members and mGroupName. For example, JIDs 100632 and
					// 100634 named A and B give members=100632,100634 and mGroupName A、B. The
					// first friend replaces any earlier mGroupName.
					boolean isfriend = DBServiceFriends.hasContact(
							GroupStartChatActivity.this, mCheckedMemberList.get(i).getJID());
					if (isfriend) {						
						if (TextUtils.isEmpty(members)) {
							members = mCheckedMemberList.get(i).getJID();							
							mGroupName = mCheckedMemberList.get(i).getName();
						} else {
							members = members + "," + mCheckedMemberList.get(i).getJID();
							mGroupName = mGroupName + "、" + mCheckedMemberList.get(i).getName();
						}					
					} else {
						if (TextUtils.isEmpty(noFriendMembers)) {
							noFriendMembers = mCheckedMemberList.get(i).getJID();
						} else {
							noFriendMembers = noFriendMembers + ","	+ mCheckedMemberList.get(i).getJID();
						}
						String jid = mCheckedMemberList.get(i).getJID();						
						// Display name for non-friends: nickname, else username, else the JID,
						// joined with 、 for the dialog shown by case 2.
						String name = DBServiceUser.getUsernameByUid(this, jid);
						String nick = DBServiceUser.getNickByUid(this, jid);
						if (i == 0) {
							if (!TextUtils.isEmpty(nick)) {
								noFriendName = nick;
							} else if (!TextUtils.isEmpty(name)) {
								noFriendName = name;
							} else {
								noFriendName = jid;
							}
						} else {
							if (StringUtils.isNotNull(noFriendName)) {
								if (!TextUtils.isEmpty(nick)) {
									noFriendName = noFriendName + "、"
											+ nick;
								} else if (!TextUtils.isEmpty(name)) {
									noFriendName = noFriendName + "、"
											+ name;
								} else {
									noFriendName = noFriendName + "、" + jid;
								}
							} else {
								if (!TextUtils.isEmpty(nick)) {
									noFriendName = noFriendName + nick;
								} else if (!TextUtils.isEmpty(name)) {
									noFriendName = noFriendName + name;
								} else {
									noFriendName = jid;
								}
							}
						}
					}
				}
			}			
			// If even one chosen contact is not a friend, nothing is sent and case 2 lists their
			// names.
			if (StringUtils.isNotNull(noFriendMembers)) {
				mNoFriendName = noFriendName;
				Message msg =new Message();
				msg.what=2;
				mHandler.sendMessage(msg);
				return;
			} else {
				// 向服务器提交请求
				String fc =null;
				try {
					// The comma-separated member list is compressed before being sent.
					fc = ZipUtils.compress(members);
				} catch (IOException e) {
					e.printStackTrace();
				}			
				try {
					URL url = new URL(HttpRequestUrl.GroupCreate);
					URLConnection connection = url.openConnection();
					connection.setConnectTimeout(10000);
					connection.setDoOutput(true);
					connection.setReadTimeout(30000);
					OutputStreamWriter out = new OutputStreamWriter(connection	.getOutputStream(), "utf-8");
					String platform = WelbelorUtils.getPlatForm(GroupStartChatActivity.this);
					String version = WelbelorUtils.getVer(GroupStartChatActivity.this);
					// The MD5 sign covers the fields in the same order as the body, using the
					// compressed value before URL-encoding and with CommonData.keywords appended.
					// The body itself carries the URL-encoded value.
					String sign = Md5.getMD5Str("xuexinid=" + WelbelorUtils.getUid(GroupStartChatActivity.this) 
							+ "&members="
							+ fc 
							+ "&platform="+ platform + "&version=" + version
									+ CommonData.keywords);

					try {
					out.write("xuexinid="+ WelbelorUtils.getUid(GroupStartChatActivity.this)
											+ "&members="
											+ URLEncoder.encode(fc)
											+ "&platform="+platform
											+ "&version="+version
											+ "&sign="+sign);
					
					out.flush();
					} finally {
						out.close();
					}
					String sCurrentLine = "";
					String sTotalString = "";
					InputStream l_urlStream = connection .getInputStream();
					BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream));

					try {
						// Reads the whole response, adding CRLF between lines, before parsing it
						// as JSON.
						while ((sCurrentLine = l_reader.readLine()) != null) {sTotalString += sCurrentLine + "\r\n";}
					} finally {
						l_reader.close();
					}
					// Success only when success is the string true. The result object must contain
					// groupid, and createDate becomes the notice message's date.
					JSONObject jsObject = new JSONObject(sTotalString);
					String success = jsObject.optString("success");
					if ("true".equals(success)) {
						JSONObject result = jsObject.optJSONObject("result");
						mGroupid = result.optString("groupid");
						String createDate = result.optString("createDate");
						// Local records in order: the creator as owner 1, a group-list row with
						// max users 200, then each chosen member as owner 0.
						GroupMember gm = new GroupMember();// 首先将群主的信息插入数据库
						gm.setXuexinid(WelbelorUtils.getUid(GroupStartChatActivity.this));
						gm.setGroupID(mGroupid);
						gm.setOwner("1");// 群主
						DBServiceGroup.insertGroupMember(
								GroupStartChatActivity.this, gm);
						GroupChatList gcList = null;
						if (mGroupid != null) {
							gcList = new GroupChatList();						
							gcList.setGroupID(mGroupid);
							gcList.setMaxUsers(200);						
							DBServiceGroup.insertGroupList(this, gcList);
							DBServiceGroup.saveXS_Group_List(
									GroupStartChatActivity.this, mGroupid, 1);
						}
						// 将选中的群成员存入数据库
						for (int t = 0; t < mCheckedMemberList.size(); t++) {
							String memberXuexinid = mCheckedMemberList.get(t)
									.getJID();						
							String name = mCheckedMemberList.get(t).getName();
							String nick = mCheckedMemberList.get(t).getRemark();
							DBServiceUser.getAvatarByUid(this, memberXuexinid);
							GroupMember gmb = new GroupMember();
							if (StringUtils.isNotNull(name)) {
								gmb.setUsename(name);
							}
							gmb.setRemark(nick);
							gmb.setXuexinid(memberXuexinid);
							gmb.setGroupID(mGroupid);
							gmb.setOwner("0");// 普通成员
							DBServiceGroup.insertGroupMember(
									GroupStartChatActivity.this, gmb);
						}
						WelbelorCache.updateGroupList(this);// 更新缓存
						// Writes a local group notice, 你邀请…加入了讨论组, so the new group chat opens
						// with history.
						XmppMessageModel msgXmppModel = new XmppMessageModel();
						msgXmppModel.createTextModelForGroupNotice(mGroupid, "你邀请"+ mGroupName+ "加入了讨论组",
								WelbelorUtils.getUid(this));
						msgXmppModel.setChatType("groupChat");
						msgXmppModel.setCreateDate(createDate);
						DBServiceChat.insertChatMsg(this, msgXmppModel, msgXmppModel.getChatType());
						// 更新会话列表
						JSONObject o = new JSONObject();
						try {
							o.put("uid", msgXmppModel.getmTo());
							o.put("noRead", 0);
							o.put("type", msgXmppModel.getChatType());
							o.put("content", msgXmppModel.getmBody());
							o.put("lastTime", String.valueOf(System
									.currentTimeMillis()));
							o.put("msgID", msgXmppModel.getmPid());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						DialogMessage dm = new DialogMessage(o);
						// Deletes then saves so the conversation list holds one entry for this
						// group, with unread count 0.
						DBServiceChat.deleteDialogMessage(GroupStartChatActivity.this, msgXmppModel.getmTo());
						DBServiceChat.saveDialogMessage(GroupStartChatActivity.this, dm);
						WelbelorCache.getOneMessage(GroupStartChatActivity.this, msgXmppModel.getmTo(),  msgXmppModel.getChatType());
						Intent i = new Intent();
						i.setAction(IConfig.XMPP_BROCAST_KEY);
						// Broadcasts IConfig.XMPP_BROCAST_KEY. GroupChatListActivity.isCreateGroup
						// is a static flag read outside this class.
						sendBroadcast(i);
						GroupChatListActivity.isCreateGroup = true;//创建群组成功
						Message msg =new Message();
						msg.what=3;
						mHandler.sendMessage(msg);
					}  else {
						Message msg =new Message();
						msg.what=4;
						mHandler.sendMessage(msg);			
					}	
				} catch (Exception e) {
					// Any exception, including a JSON or network error, ends in the same failure
					// message as an unsuccessful response.
					Message msg =new Message();
					msg.what=4;
					mHandler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		} else {
			// 只选中一人时直接进入单聊
			Message msg = new Message();
			// The single chosen contact is read again in case 1 as mCheckedMemberList.get(0).
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there. That lets the
	 * worker thread end each path here and touch views safely.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// The cancel is wrapped because it runs on every message, including after the
				// activity may already be finishing.
				if (mDialog != null) {
					mDialog.cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (msg.what) {
			case 1:				
				Intent i = new Intent(
						GroupStartChatActivity.this,ChatActivity.class);
				// Case 1 opens ChatActivity as singleChat with the only chosen contact, then
				// closes this screen.
				i.putExtra("mChatID",	mCheckedMemberList.get(0).getJID());
				i.putExtra("name",mCheckedMemberList.get(0).getName());
				i.putExtra("mChatType", "singleChat");
				startActivity(i);
				finish();
				break;
			case 2:
				// This local BaseDialog hides the mDialog field inside this case. Its button
				// re-enables the 完成 button.
				BaseDialog mDialog = BaseDialog.getDialog(
						GroupStartChatActivity.this, "提示", "请先发送好友验证给"+ mNoFriendName+ "，对方将你加为学信朋友后，你才能邀请其加入讨论组。", "确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								tv_select.setEnabled(true);
								dialog.dismiss();
							}
						});
				mDialog.show();
				break;
			case 3:				
				Intent intent = new Intent(
						GroupStartChatActivity.this,
						ChatActivity.class);
				intent.putExtra("mChatID", mGroupid);
				intent.putExtra("mChatType", "groupChat");
				startActivity(intent);
				finish();
				break;
			case 4:
				// Failure keeps the selection so the user can try again.
				tv_select.setEnabled(true);
				toast("群创建失败");				
				break;
			}

		};
	};
	/**
	 * The parameter is not used. The listener always works on mAdapter and mCheckedMemberList.
	 */
	private void setAdapter(final List<GroupChatContactBean> adapter) {

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				// Position 0 is the search header and is ignored.
				if (position < 1) {
					return;
				}
				// Toggles the selected flag on the bean and adds it to or removes it from
				// mCheckedMemberList. Removal matches by JID, because a bean from search results
				// is a different object from the one in mFinalList.
				GroupChatContactBean cb = (GroupChatContactBean) mAdapter.getItem(position - 1);
				boolean check = (cb.getSelected() == 1);
				if (check) {
					cb.setSelected(0);
					for (Iterator<GroupChatContactBean> ite = mCheckedMemberList.iterator(); ite.hasNext();) {
						GroupChatContactBean z = ite.next();
						if (z.getJID().equals(cb.getJID())) {
							ite.remove();
							break;
						}
					}
				} else {
					cb.setSelected(1);
					mCheckedMemberList.add(cb);
				}
				mAdapter.notifyDataSetChanged();
				// The denominator is the full friend count, even while a search is showing fewer
				// rows.
				if (mCheckedMemberList.size() == 0) {
					tv_select.setText("完成");
				} else {
					int length = mCheckedMemberList.size();
					tv_select.setText("完成(" + length + "/"
							+ mFinalList.size() + ")");
				}
			}
		});

	}

	/**
	 * 搜索结果
	 * 
	 * @param fliter
	 */
	public void doSearch(final String fliter) {

		// Replaces the shown rows with database search results for fliter. Selection flags are
		// copied from mCheckedMemberList by uid, because these are new bean objects.
		mContactlist.clear();

		// Nickname wins over name. Each hit is wrapped in a new GroupChatContactBean with JID,
		// avatar and sign.
		List<UserInfo> searchList = DBServiceFriends.getSearchContactList(this,fliter);
		if (searchList != null && !searchList.isEmpty()) {

			List<GroupChatContactBean> bottomList = new ArrayList<GroupChatContactBean>();
			for (int i = 0; i < searchList.size(); i++) {
				GroupChatContactBean user = new GroupChatContactBean();
				UserInfo userInfo = searchList.get(i);
				String uid = userInfo.getUid();
				// Entries with no uid, or with the CommonData.welbelorTeamID uid, are left out of
				// search results.
				if(StringUtils.isNotNull(uid) && !uid.equals(CommonData.welbelorTeamID)){
					user.setJID(uid);
					user.setAvatar_url(userInfo.getAvatar());
					String name = userInfo.getName();
					if (StringUtils.isNotNull(userInfo.getNick())) {
						name = userInfo.getNick();
					}
					
					if (mCheckedMemberList != null
							&& mCheckedMemberList.size() > 0) {
						for (int j = 0; j < mCheckedMemberList.size(); j++) {
							if (uid != null
									&& uid.equals(mCheckedMemberList.get(j)
											.getJID())) {
								user.setSelected(1);
							}
						}
					}

					user.setName(name);
					user.setSign(userInfo.getSignature());

					String sortkey = "";

					if (TextUtils.isEmpty(name)) {
						sortkey = "#";
						user.setSortKey(sortkey); // 确定首字母
					} else {
						sortkey = PinYin.getFirstSpell(name).toUpperCase();
						if (!TextUtils.isEmpty(sortkey)) {
							sortkey = PinYin.zhuanhuan(sortkey);
						} else {
							sortkey = "#";
						}
						user.setSortKey(sortkey); // 确定首字母
					}

					// First pass: # rows go to bottomList and are appended after the others.
					if (user.getSortKey() != null
							&& "#".equals(user.getSortKey())) {
						bottomList.add(user);
					} else {
						mContactlist.add(user);
					}
				}
			}
			mContactlist.addAll(bottomList);

			if (mContactlist.size() > 0) {
				String sortkey = "";
				String[] sortArray = new String[mContactlist.size()];
				Map<String, GroupChatContactBean> dataMap = new HashMap<String, GroupChatContactBean>();
				List<GroupChatContactBean> settingAdminList = new ArrayList<GroupChatContactBean>();
				// Second pass sorts again. It recomputes the sort key from the name, without the
				// empty-result check used above.
				for (int i = 0; i < mContactlist.size(); i++) {// 首先按照字母将无序的列表进行排序
					GroupChatContactBean gm = new GroupChatContactBean();
					gm = mContactlist.get(i);
					String xuexinid_ = gm.getJID();
					String username = gm.getName();

					if (TextUtils.isEmpty(username)) {
						sortkey = "#";
						gm.setSortKey(sortkey); // 确定首字母
					} else {
						sortkey = PinYin.getFirstSpell(username).toUpperCase();
						sortkey = PinYin.zhuanhuan(sortkey);
						gm.setSortKey(sortkey); // 确定首字母
					}
					// Key is sortkey_ followed by name and id with no separator. The id keeps
					// same-named hits distinct in dataMap.
					sortArray[i] = sortkey + "_" + username + xuexinid_;
					dataMap.put(sortArray[i], gm);
					if (i == mContactlist.size() - 1) {
						// 对sortKey进行升序排列
						Comparator cmp = Collator.getInstance(Locale.CHINA);
						Arrays.sort(sortArray, cmp);
						for (String key : sortArray) {
							settingAdminList.add(dataMap.get(key));
						}

						// As in initData, rows keyed # move to the end after the collator sort.
						List<GroupChatContactBean> list_ = new ArrayList<GroupChatContactBean>();
						for (Iterator<GroupChatContactBean> ite = settingAdminList.iterator(); ite
								.hasNext();) {
							GroupChatContactBean cb_2 = ite.next();
							if (cb_2.getSortKey() != null
									&& cb_2.getSortKey().equals("#")) {
								list_.add(cb_2);
								ite.remove();
							}
						}
						settingAdminList.addAll(list_);
						mContactlist.clear();
						mContactlist.addAll(settingAdminList);

						// Rebuilds the letter index so the bar points at positions in the search
						// results.
						mAlphaIndexer.clear();
						for (int l = 0; l < mContactlist.size(); l++) {
							String name = WelbelorUtils.getAlpha(mContactlist.get(l).getSortKey());

							if (!mAlphaIndexer.containsKey(name)) {
								mAlphaIndexer.put(name, l);
							}
						}
						mAdapter.notifyDataSetChanged();

					}
				}

			}
		}
		// Also runs when the search finds nothing, so the list shows empty.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Restores the full friend list after a search is cleared. Selected flags on mFinalList beans
	 * are reset to match mCheckedMemberList by JID, because picks made during the search changed
	 * only the search beans.
	 */
	public void recoverData() {
		mContactlist.clear();
		// Every bean is first cleared to 0 and then set to 1 if its JID is in the chosen list. The
		// beans are the same objects held by mFinalList, so the flags change there too.
		if (mCheckedMemberList != null && mCheckedMemberList.size() > 0) {
			for (int i = 0; i < mFinalList.size(); i++) {
				GroupChatContactBean cb = new GroupChatContactBean();
				cb = mFinalList.get(i);
				cb.setSelected(0);

				for (int j = 0; j < mCheckedMemberList.size(); j++) {

					if (cb.getJID() != null
							&& cb.getJID().equals(
									mCheckedMemberList.get(j).getJID())) {
						cb.setSelected(1);
					}
				}

				mContactlist.add(cb);

			}

			if (mCheckedMemberList.size() == 0) {
				tv_select.setText("完成");
			} else {
				int length = mCheckedMemberList.size();
				tv_select.setText("完成(" + length + "/" + mContactlist.size()
						+ ")");
			}

		} else {

			// With nothing chosen, the full list is copied back as is.
			mContactlist.addAll(mFinalList);

			if (mCheckedMemberList.size() == 0) {
				tv_select.setText("完成");
			} else {
				int length = mCheckedMemberList.size();
				tv_select.setText("完成(" + length + "/" + mFinalList.size()
						+ ")");
			}

		}

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Renders mContactlist rows, each with a name, avatar, checkbox and a letter header above the
	 * first row of each section.
	 */
	private final class ContactAdapter extends BaseAdapter {
		private String[] sections;
		private final LayoutInflater inflater;
		private final Context ctx;

		/**
		 * Gives the letter bar the list and the shared mAlphaIndexer map. sections is built only
		 * from the keys present at this moment.
		 */
		public ContactAdapter(Context context, QuickAlphabeticBar mAlpha) {
			ctx = context;
			inflater = LayoutInflater.from(context);
			mAlpha.setListView(mListView);
			mAlpha.setVisibility(View.VISIBLE);
			Set<String> sectionLetters = mAlphaIndexer.keySet();
			ArrayList<String> sectionList = new ArrayList<String>(
					sectionLetters);
			Collections.sort(sectionList);
			sections = new String[sectionList.size()];
			sectionList.toArray(sections);
			mAlpha.setAlphaIndexer(mAlphaIndexer);
		}

		@Override
		public int getCount() {
			return mContactlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mContactlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView and its ViewHolder tag when the list recycles a row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.start_group_chat_list_item, null);
				holder = new ViewHolder();
				holder.mAlpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.tvUserName);
				holder.ivUserFace = (ImageView) convertView.findViewById(R.id.ivUserFace);
				holder.ivUserFace_new = (ImageView) convertView.findViewById(R.id.ivUserFace_new);
				holder.check = (ImageView) convertView.findViewById(R.id.check); 
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			GroupChatContactBean cb = mContactlist.get(position);
			String username = "";
			String remarks = "";
			username = cb.getName();
			if (cb.getSelected() == 1) {
				// 选中
				holder.check.setImageResource(R.drawable.ic_checkbox_checked);
			} else {
				// 没选中
				holder.check.setImageResource(R.drawable.ic_checkbox_unchecked);
			}
			remarks = cb.getRemark();
			// Label is remark, then name, then JID. Text longer than 14 characters is cut to 14
			// followed by ..., so a 20-character name shows 14 characters.
			if (!TextUtils.isEmpty(remarks)) {
				holder.name.setText(remarks.length()>14?(remarks.substring(0,14)+"..."):remarks);
			} else {
				if (!TextUtils.isEmpty(username)) {
					holder.name.setText(username.length()>14?(username.substring(0,14)+"..."):username);
				} else {
					holder.name.setText(cb.getJID());
				}
			}

			// 用户头像
			String avatar_url = cb.getAvatar_url();// 系统头像avatarid
			// Without an avatar URL, the default face view is shown instead.
			if (!TextUtils.isEmpty(avatar_url)) {
				holder.ivUserFace.setVisibility(View.VISIBLE);
				holder.ivUserFace_new.setVisibility(View.GONE);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar_url),holder.ivUserFace);
			
			} else {
				// 默认的头像
				holder.ivUserFace.setVisibility(View.GONE);
				holder.ivUserFace_new.setVisibility(View.VISIBLE);
			}

			String key = cb.getSortKey();
			String currentStr = WelbelorUtils.getAlpha(key);
			// The letter header shows when this row's letter differs from the previous row's. Row
			// 0 is compared with a space, so it always shows unless getAlpha returns a space.
			String previewStr = (position - 1) >= 0 ? WelbelorUtils.getAlpha(mContactlist
					.get(position - 1).getSortKey()) : " ";

			if (previewStr != null && !previewStr.equals(currentStr)) {
				holder.mAlpha.setVisibility(View.VISIBLE);
				holder.mAlpha.setText(currentStr);
			} else {
				holder.mAlpha.setVisibility(View.GONE);
			}
			if (cb.getSelected() == 1) {
				holder.check.setImageResource(R.drawable.ic_checkbox_checked);
			} else {
				holder.check.setImageResource(R.drawable.ic_checkbox_unchecked);
			}

			// The checkbox ends checked if the bean's flag is 1 or its JID is in
			// mCheckedMemberList.
			if (mCheckedMemberList != null && mCheckedMemberList.size() > 0) {
				for (int i = 0; i < mCheckedMemberList.size(); i++) {
					if (mCheckedMemberList.get(i) != null) {
						String xuexinid = mCheckedMemberList.get(i).getJID();
						if (cb.getJID() != null && xuexinid != null
								&& xuexinid.equals(cb.getJID())) {
							holder.check
									.setImageResource(R.drawable.ic_checkbox_checked);
						}
					}
				}		
			
			}				

			return convertView;
		}

		private final class ViewHolder {
			private TextView name;
			private TextView mAlpha;
			private ImageView ivUserFace;
			private ImageView ivUserFace_new;
			private ImageView check;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver may already be unregistered in onPause. A second unregister throws
		// IllegalArgumentException, which is swallowed here.
		try {
			if (mReceiver != null) {
				unregisterReceiver(mReceiver);
			}
		} catch (IllegalArgumentException e) {
		}
	};

	/**
	 * 好友数据变化广播接受
	 */
	private class ContactReceiver extends BroadcastReceiver {
		/**
		 * Either friend-list broadcast rebuilds the screen through initData.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 通讯录中增加新朋友后通知
			if (IConfig.ROSTER_ADD_FRIEND.equals(action)) {
				initData();
			}
			// 删除好友后通知
			else if (IConfig.ROSTER_UPDATED.equals(action)) {
				initData();
			}
		}
	}

	/**
	 * Registration here pairs with unregistration in onPause, so broadcasts arrive only while the
	 * screen is in the foreground.
	 */
	@Override
	protected void onResume() {
		// 注册好友状态监听器
		IntentFilter filter = new IntentFilter();
		filter.addAction(IConfig.ROSTER_ADD_FRIEND);// 好友请求
		filter.addAction(IConfig.ROSTER_UPDATED);
		registerReceiver(mReceiver, filter);// 广播监听器
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Hides the keyboard before pausing, then stops listening for friend changes.
	 */
	@Override
	protected void onPause() {
		WelbelorUtils.hideSoftKeyBoard(this);
		super.onPause();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		MobclickAgent.onPause(this);
	}

	class MyWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		/**
		 * Typing shows the clear button and runs doSearch on every change. An empty box hides the
		 * button and restores the full list.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			final String fliter = s.toString();
			if (!TextUtils.isEmpty(fliter)) {
				seachCleanFriend_btn.setVisibility(View.VISIBLE);
				doSearch(fliter);
			} else {
				seachCleanFriend_btn.setVisibility(View.INVISIBLE);
			}
			if (fliter.equals("") || fliter.length() == 0) {
				recoverData();
			}
		}

	}
}
