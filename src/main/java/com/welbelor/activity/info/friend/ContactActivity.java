/*
 * Shows the signed-in user's friends from the local database, sorted by pinyin first letter with a
 * letter index bar, and also acts as a recipient picker when launched to share an article, forward
 * chat text or an image, or share from another app. onCreate runs init (launch mode and payload
 * extras), then initView (header, footer, adapter, search box), then initDataFromDB, which loads
 * friends and posts message 1 to mHandler; the handler sorts the rows, fills mContactlist,
 * mFinalList and mAlphaIndexer, and refreshes the adapter. Typing runs doSearch, which replaces
 * mContactlist with database matches, and the clear button restores it from mFinalList. Tapping a
 * row opens the user's profile, or in a share mode checks friendship, asks for confirmation and
 * sends through sendTextMessage or sendImg. Those store the message locally, then update the
 * dialog list and send it through ChatManager on a background thread.
 */
package com.welbelor.activity.info.friend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.chat.ChatActivity;
import com.welbelor.activity.info.group.GroupChatListActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.commonConfig.application.WelbelorApplication;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceEdu;
import com.welbelor.db.sql.DBServiceFriends;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.message.EduOfflineManager;
import com.welbelor.model.edu.EduShareList;
import com.welbelor.model.edu.EduTopicList;
import com.welbelor.model.info.ContactBean;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.message.DialogMessage;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.IntentUtils;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.Public_insideShare;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.expression.EmojiFilter;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.QuickAlphabeticBar;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.packet.Message.Type;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人界面
 */

@SuppressLint("HandlerLeak")
public class ContactActivity extends BaseActivity implements OnClickListener {
	
	/** This screen's own rows: init assigns a fresh list on each onCreate, and the adapter reads it. */
	public List<ContactBean> mContactlist;
	/**
	 * Footer holding the contact count; it stays hidden until the handler has sorted at least one
	 * contact.
	 */
	View footer;
	TextView contactNumText;
	private LayoutInflater mInflater;
	private ListView mListView;
	QuickAlphabeticBar mAlpha;
	/**
	 * Maps a section letter (WelbelorUtils.getAlpha of a sort key) to the first row index in
	 * mContactlist that has it; for sort keys A, A, B it becomes {A:0, B:2}. It is rebuilt after
	 * every list change and handed to the alphabet bar by the adapter.
	 */
	HashMap<String, Integer> mAlphaIndexer = new HashMap<String, Integer>();
	/**
	 * Full sorted friend list kept so recoverData can restore it after a search; only the handler
	 * fills it, and initDataFromDB clears it before each load.
	 */
	List<ContactBean> mFinalList = new ArrayList<ContactBean>();
	/**
	 * Static, so it is shared by all instances and reassigned on each onCreate.
	 */
	private static SharedPreferences sp = null;
	private String xuexinid;
	RelativeLayout rl_new_friends ,rl_group,rl_public;
	Editor editor;
	Intent data;
	String msgId;
	String avatar;
	String text;
	String mInviteNotice ;
	private EditText searchInputBox = null;
	private MyWatcher textChangeWatcher;
	TextView back_userinfo_btn, iv_imgicon;
	/**
	 * Set from the "intoType" extra in init; it decides which payload extras are read, what the
	 * group row forwards and what a row tap sends.
	 */
	private int mIntoType = 0 ;//0 正常进入，1公众号分享，2聊天文字分享，3分享图，10 第三方APP进入应用
	/**
	 * init overwrites this with the "source" extra, default 0. Only the value 1 makes the link
	 * card carry source 1 and the dialog preview use "des"; every other value uses source 2 and
	 * "title".
	 */
	private int comeSource = 2 ;;// 2公众号,1答疑 ,1，2都是跳转到公众号文章
	
	private String str_titile ;
	private String str_img ;
	private String str_context ;
	private String str_url ;
	
	Button btClear;
	TextView tv_newfriends_num, public_text;
	private int width,height;
	private String mThumbnail,mLocalPath;
	private LinearLayout ll_father;
	String mType,mTopicid;
	ContactAdapter mAdapter;
	
	/**
	 * Created by the no-argument constructor while the activity is built, so it handles messages
	 * on the main thread. Only what == 1 is handled, and it is posted by initDataFromDB.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					// With no contacts, nothing below runs: the footer stays hidden and the index
					// stays as it was.
					if(mContactlist!=null && !mContactlist.isEmpty() && mContactlist.size()>0){
						if (contactNumText != null) {
							contactNumText.setVisibility(View.VISIBLE);
						}
						//中文转化拼音排序
						String[] sortArray = new String[mContactlist.size()]; 
						Map<String,ContactBean> dataMap = new HashMap<String,ContactBean>();
						List<ContactBean> contactList = new ArrayList<ContactBean>();
						for(int i=0;i<mContactlist.size();i++){
							ContactBean cb =new ContactBean();
							cb= mContactlist.get(i);
							String nick =cb.getRemark();
							String xuexinid  = cb.getJID();
							String username ="";
								username = cb.getName();
						
							// The sort key comes from the remark if there is one, otherwise from
							// the name; it is "#" when both are empty or the pinyin lookup gives
							// nothing.
							String sortkey="";
							if(TextUtils.isEmpty(nick)&&TextUtils.isEmpty(username)){//备注和名字都没有为空
								sortkey="#";
								cb.setSortKey(sortkey);
							}else if(!TextUtils.isEmpty(nick)){//备注不为空
								sortkey=PinYin.getFirstSpell(nick).toUpperCase();//拼音首字母
								if(!TextUtils.isEmpty(sortkey)){
								sortkey=PinYin.zhuanhuan(sortkey);//转化成a-z#
								}else{
									sortkey="#";
								}
								cb.setSortKey(sortkey);
							}else{
								sortkey=PinYin.getFirstSpell(username).toUpperCase();//拼音首字母
								if(!TextUtils.isEmpty(sortkey)){
								sortkey=PinYin.zhuanhuan(sortkey);//转化成a-z#
								}else{
									sortkey="#";
								}
								cb.setSortKey(sortkey);
							}
							// The composite key sortKey_name_JID keeps friends with the same name
							// apart in dataMap; sort key "L", name "Li", JID "u1" gives "L_Li_u1".
							// If two beans produce the same key, the map keeps the later bean and
							// it fills both sorted slots.
							sortArray[i]=sortkey+"_"+username+"_"+xuexinid;
							dataMap.put(sortArray[i], cb);
						}
						//按照中文拼音首字母排序
						Comparator cmp = Collator.getInstance(java.util.Locale.CHINA);
						Arrays.sort(sortArray,cmp);
						//再重新获取数据
						for (String key : sortArray) {
							contactList.add(dataMap.get(key));
						}
						//将#排到最后
						List<ContactBean> list_ = new ArrayList<ContactBean>();
						Iterator<ContactBean> ite = contactList.iterator();
						while (ite.hasNext()) {
							ContactBean cb = ite.next();
							if (cb.getSortKey()!=null && cb.getSortKey().equals("#")) {
								list_.add(cb);
								ite.remove();
							}
						}
						contactList.addAll(list_);
						
						// The same list object is cleared and refilled, and the index is rebuilt
						// from the new order.
						mContactlist.clear();
						mAlphaIndexer.clear();
						mContactlist.addAll(contactList);
						mFinalList.addAll(mContactlist);
						for(int i=0;i<mContactlist.size();i++){
							String name = WelbelorUtils.getAlpha(mContactlist.get(i).getSortKey());
							if(!mAlphaIndexer.containsKey(name)){
								mAlphaIndexer.put(name, i);
							}
						}
						// For 12 sorted contacts the footer reads "12位联系人".
						if(mContactlist!=null && !mContactlist.isEmpty()){
							footer.setVisibility(View.VISIBLE);
						contactNumText.setText(mContactlist.size()+"位联系人");
						}
						if(mAdapter!=null){
							mAdapter.notifyDataSetChanged();
						}
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_contact_page);
		sp = getSharedPreferences("member", MODE_PRIVATE);
		editor = sp.edit();
		init();
		initView();
		initDataFromDB();
	}

	/**
	 * Reads the launch mode and the payload extras for that mode. An empty image extra in modes 1
	 * and 10 falls back to a fixed default image address.
	 */
	private void init() {
		mContactlist = new ArrayList<ContactBean>();
		mInflater = LayoutInflater.from(this);
		xuexinid = WelbelorUtils.getUid(this);
		avatar = DBServiceUser.getAvatarByUid(this, xuexinid);
		data = getIntent();
		mAlpha = (QuickAlphabeticBar) findViewById(R.id.fast_scroller_contact);
		mInviteNotice = data.getStringExtra("notice");
		mIntoType = data.getIntExtra("intoType", 0);
		comeSource = data.getIntExtra("source", 0);
	if(mIntoType ==1 ){//公众号文章分享
		str_titile = data.getStringExtra("strTitile");
		str_img = data.getStringExtra("strImg");
		if(TextUtils.isEmpty(str_img)){
			str_img = "http://images.example/image/20150814/2468860533753856_120X120.jpg";
		}
		str_context = data.getStringExtra("strContext");
		str_url = data.getStringExtra("strUrl");
		// Mode 1 forces the notice to "share". Because the notice is now non-empty, initView hides
		// the new-friends and public rows, and the group row forwards it as InviteNotice.
		mInviteNotice = "share";
		mTopicid=data.getStringExtra("topicid");//答疑专区
		mType=data.getStringExtra("type");//答疑专区
	}else if(mIntoType==2){//聊天中文字转发
		// Modes 2 and 3 replace the user's own avatar loaded above with the "avager" extra.
		avatar = data.getStringExtra("avager");
		msgId = data.getStringExtra("msgId");
		text = data.getStringExtra("text");
	}else if(mIntoType==3){//聊天中图片转发
		width=data.getIntExtra("width", 0);
		height=data.getIntExtra("height", 0);
		avatar = data.getStringExtra("avager");
		mThumbnail=data.getStringExtra("thumbnail");
		mLocalPath=data.getStringExtra("LocalPath");
	}else if(mIntoType == 10 ){//第三方APP进入应用
		str_titile = data.getStringExtra("strTitile");
		str_img = data.getStringExtra("strImg");
		if(TextUtils.isEmpty(str_img)){
			str_img = "http://images.example/image/20150814/2468860533753856_120X120.jpg";
		}
		str_url = data.getStringExtra("strUrl");
	}
		
	}

	/**
	 * Runs on every edit of the search box. It clears mContactlist and, if the filter is not
	 * empty, fills it from DBServiceFriends matches, then sorts it and rebuilds the index. An
	 * empty filter leaves the list empty; the full list comes back only through recoverData.
	 */
	public void doSearch(String fliter) {
		mContactlist.clear();
		String xuexinid = WelbelorUtils.getUid(this);
		if(!TextUtils.isEmpty(fliter)){
			List<UserInfo> searchList = DBServiceFriends.getSearchContactList(ContactActivity.this, fliter);
			if(searchList!=null && searchList.size()>0){
				List<ContactBean> bottomList = new ArrayList<ContactBean>();
				for(int i=0;i<searchList.size();i++){
					ContactBean user = new ContactBean();
					UserInfo userInfo = searchList.get(i);
					String uid = userInfo.getUid();
					// Leaves the signed-in user out of the results.
					if(!xuexinid.equals(uid)){
						user.setJID(uid);
						user.setAvatar_url(userInfo.getAvatar());
						String name = userInfo.getName();
						// Uses the nick as the display name when there is one, and also stores it
						// as the remark, so the sort below keys on the nick.
						if(StringUtils.isNotNull(userInfo.getNick())){
							name = userInfo.getNick();
						}
						user.setName(name);
						user.setSign(userInfo.getSignature());
						user.setRemark(userInfo.getNick());
						String sortkey = "";
						if(TextUtils.isEmpty(name)){
							sortkey="#";
							user.setSortKey(sortkey);
						}else{
							sortkey=PinYin.getFirstSpell(name).toUpperCase();//拼音首字母
							if(!TextUtils.isEmpty(sortkey)){
							sortkey=PinYin.zhuanhuan(sortkey);//转化成a-z#
							}else{
								sortkey="#";
							}
							user.setSortKey(sortkey);
						}
						// Rows keyed "#" are put after the others here, and the sort below orders
						// them the same way.
						if(user.getSortKey()!=null && "#".equals(user.getSortKey())){
							bottomList.add(user);
						}else{
							mContactlist.add(user);
						}
					}
				}
				mContactlist.addAll(bottomList);
			}
		}
		if(mContactlist!=null && mContactlist.size()>0){
			//中文转化拼音排序
			String[] sortArray = new String[mContactlist.size()]; 
			Map<String,ContactBean> dataMap = new HashMap<String,ContactBean>();
			List<ContactBean> settingAdminList_ = new ArrayList<ContactBean>();
			// Same pinyin sort as the handler. Here the key is sortKey_ plus name plus JID, with
			// no separator before the JID.
			for(int i=0;i<mContactlist.size();i++){
				ContactBean gm =new ContactBean();
				gm= mContactlist.get(i);
				String nick =gm.getRemark();
				String xuexinid_  = gm.getJID();
				String username = gm.getName();
					
				String sortkey="";
				if(TextUtils.isEmpty(nick)&&TextUtils.isEmpty(username)){//备注和名字都没有为空
					sortkey="#";
					gm.setSortKey(sortkey);
				}else if(!TextUtils.isEmpty(nick)){//备注不为空
					sortkey=PinYin.getFirstSpell(nick).toUpperCase();//拼音首字母
					sortkey=PinYin.zhuanhuan(sortkey);//转化成a-z#
					gm.setSortKey(sortkey);
				}else{
					sortkey=PinYin.getFirstSpell(username).toUpperCase();//拼音首字母
					sortkey=PinYin.zhuanhuan(sortkey);//转化成a-z#
					gm.setSortKey(sortkey);
				}
				sortArray[i]=sortkey+"_"+username+xuexinid_;
				dataMap.put(sortArray[i], gm);
			}
			//按照中文拼音首字母排序
			Comparator cmp = Collator.getInstance(java.util.Locale.CHINA);
			Arrays.sort(sortArray,cmp);
			//再重新获取数据
			for (String key : sortArray) {
				settingAdminList_.add(dataMap.get(key));
			}
			//将#排到最后
			List<ContactBean> list_ = new ArrayList<ContactBean>();
			Iterator<ContactBean> ite = settingAdminList_.iterator();
			while (ite.hasNext()) {
				ContactBean cb = ite.next();
				if (cb.getSortKey()!=null && cb.getSortKey().equals("#")) {
					list_.add(cb);
					ite.remove();
				}
			}
			settingAdminList_.addAll(list_);
			mContactlist.clear();
			mContactlist.addAll(settingAdminList_);
		}
		// The index is cleared even when nothing matched, so the bar keeps no letters from an
		// earlier list.
		mAlphaIndexer.clear();
		for(int i=0;i<mContactlist.size();i++){
			String name = WelbelorUtils.getAlpha(mContactlist.get(i).getSortKey());
			if(!mAlphaIndexer.containsKey(name)){
				mAlphaIndexer.put(name, i);
			}
		}
		// The watcher that calls this is attached in initView after mAdapter is created, so
		// mAdapter is set by then.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 读取数据库数据
	 */
	private void initDataFromDB() {
		try{
			mFinalList.clear();
			mContactlist.clear();
			List<ContactBean> contact = DBServiceFriends
					.findTable_XS_FriendList(this);
			mContactlist.addAll(contact);
			Message msg = Message.obtain();
			msg.what =1;
			mHandler.sendMessage(msg);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the list header (search box, new-friends, group and public rows) and the hidden count
	 * footer, attaches the adapter and sets the visibility that depends on the launch mode.
	 */
	private void initView() {
		TextView tv_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_back.setVisibility(View.GONE);
		
		mListView = (ListView) findViewById(R.id.acbuwa_list);
		View header = mInflater.inflate(R.layout.contact_new_header, null);
		
		iv_imgicon = (TextView) header.findViewById(R.id.ivsearch);
		ll_father = (LinearLayout) header.findViewById(R.id.ll_fatherlayout);
		rl_new_friends = (RelativeLayout) header.findViewById(R.id.rl_new_friends);
		btClear = (Button) header.findViewById(R.id.ivClear);
		rl_new_friends.setOnClickListener(this);
		tv_newfriends_num = (TextView) header.findViewById(R.id.tv_newfriends_num);
		public_text = (TextView) header.findViewById(R.id.public_text);
		rl_group = (RelativeLayout) header.findViewById(R.id.rl_group);
		rl_group.setOnClickListener(this);
		rl_public = (RelativeLayout) header.findViewById(R.id.rl_public);
		rl_public.setOnClickListener(this);
		
		// Header and footer are added before setAdapter, which older Android versions require.
		mListView.addHeaderView(header);
		footer = mInflater.inflate(R.layout.contactfooter, null);//底部联系人人数
		footer.setVisibility(View.GONE);
		contactNumText = (TextView) footer.findViewById(R.id.contactNum);
		mListView.addFooterView(footer);
		
		// At this point mAlphaIndexer is still empty, because data is loaded after initView.
		mAdapter = new ContactAdapter(this, mAlpha);
		mListView.setAdapter(mAdapter);
		
		btClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// setText("") fires the watcher, and its doSearch("") empties the list;
				// recoverData then refills it. In the other order the list would end up empty.
				searchInputBox.setText("");
				recoverData();
			}
		});
		
		((TextView) findViewById(R.id.tv_publicNumber_back_title)).setText("通讯录");
		back_userinfo_btn = (TextView) findViewById(R.id.tv_publicNumber_back);
		back_userinfo_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				WelbelorUtils.hideSoftKeyBoard(ContactActivity.this);
				ContactActivity.this.finish();
			}
		});
		
		mAlpha.init(this);
		
		searchInputBox = (EditText) header.findViewById(R.id.etSearch);
		textChangeWatcher = new MyWatcher();
		searchInputBox.addTextChangedListener(textChangeWatcher);
		// Any non-empty notice, including "share" from mode 1, shows the back button and hides the
		// new-friends and public rows.
		if(StringUtils.isNotNull(mInviteNotice)){
			back_userinfo_btn.setVisibility(View.VISIBLE);
			rl_new_friends.setVisibility(View.GONE);
			rl_public.setVisibility(View.GONE);
			public_text.setVisibility(View.GONE);
		}
		// Posted so the height is read after layout; before layout getHeight returns 0.
		mAlpha.post(new Runnable() {
            public void run() {
            	mAlpha.setHeight(mAlpha.getHeight());
            }
		});
		// This header part is visible only in normal mode (0).
		if(mIntoType == 0){
		ll_father.setVisibility(View.VISIBLE);
		}else{
			ll_father.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Restores the full list from mFinalList after a search, rebuilds the letter index, refreshes
	 * the list and hides the keyboard.
	 */
	public void recoverData(){
		mContactlist.clear();
		mContactlist.addAll(mFinalList);
		mAlphaIndexer.clear();
		for(int i=0;i<mContactlist.size();i++){
			String name = WelbelorUtils.getAlpha(mContactlist.get(i).getSortKey());
			if(!mAlphaIndexer.containsKey(name)){
				mAlphaIndexer.put(name, i);
			}
		}
		mAdapter.notifyDataSetChanged();
		WelbelorUtils.hideSoftKeyBoard(this);
	}
	
	/**
	 * Sets ChatActivity's static isDeleteHistory flag for any non-null uid; it is called after
	 * every send from this screen.
	 */
	private void chatBreak(String uid) {
		if (uid != null) {
			ChatActivity.isDeleteHistory = true;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume for Umeng analytics page tracking.
		MobclickAgent.onPause(this); 
	}
	
	@Override
	protected void onStop() {
		// Hides the keyboard before the activity stops.
		WelbelorUtils.hideSoftKeyBoard(this);
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	

	/**
	 * Only the group row is handled here; the new-friends and public rows also use this listener
	 * but reach the default case. Each mode passes its payload on to GroupChatListActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_group://群
			Intent intentGroup = new Intent(this, GroupChatListActivity.class);
			if(mIntoType==0){ //公众号分享邀请
				if(StringUtils.isNotNull(mInviteNotice)){
					intentGroup.putExtra("InviteNotice", mInviteNotice);
					intentGroup.putExtra("intoType", mIntoType);
					// Mode 0 with an invite notice forwards it and closes this screen; without a
					// notice the group list opens on top.
					startActivity(intentGroup);
					finish();
				}else{
				startActivity(intentGroup);
				}
			}else if(mIntoType==1){//公众号文章分享
				intentGroup.putExtra("strTitile", str_titile);
				intentGroup.putExtra("strImg", str_img);
				intentGroup.putExtra("strContext", str_context);
				intentGroup.putExtra("strUrl", str_url);
				intentGroup.putExtra("notice", "公众号文章分享");
				intentGroup.putExtra("intoType", 1);
				intentGroup.putExtra("InviteNotice", mInviteNotice);
				intentGroup.putExtra("source", comeSource);
				intentGroup.putExtra("topicid", mTopicid);
				intentGroup.putExtra("type", mType);
				// Mode 1 stays open under the group list; onActivityResult closes it on return
				// because the request code is 1.
				startActivityForResult(intentGroup,1);
			}else if(mIntoType==2){//聊天文字转发
				intentGroup.putExtra("text", text);
				intentGroup.putExtra("notice", "文字转发");
				intentGroup.putExtra("intoType", 2);
				intentGroup.putExtra("avatar", avatar);
				startActivityForResult(intentGroup,1);
				// Modes 2, 3 and 10 close this screen right after starting the group list.
				finish();
			}else if(mIntoType==3){//聊天图片转发
				intentGroup.putExtra("width", width);
				intentGroup.putExtra("height", height);
				intentGroup.putExtra("avatar", avatar);
				intentGroup.putExtra("thumbnail", mThumbnail);
				intentGroup.putExtra("LocalPath", mLocalPath);
				intentGroup.putExtra("intoType", 3);
				startActivityForResult(intentGroup,1);
				finish();
			}else if(mIntoType==10){//从第三方APP进入客户端分享，之后在进入群聊天列表
				intentGroup.putExtra("InviteNotice", mInviteNotice);
				intentGroup.putExtra("intoType", mIntoType);
				intentGroup.putExtra("strTitile", str_titile);
				intentGroup.putExtra("strImg", str_img);
				intentGroup.putExtra("strUrl", str_url);
				intentGroup.putExtra("source", 2);
				startActivityForResult(intentGroup,2);
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * type 1 marks a JSON link-card body and is passed through; every other type is sent as 0. The
	 * message is written to the local chat table on the caller's thread with send status 1, then a
	 * background thread updates the dialog entry and sends it. A failed dialog update is printed
	 * and the send still happens.
	 */
	private void sendTextMessage(final String str, final String toUid,final ContactBean cb,final int type) {
		
		final XmppMessageModel xmppModel = new XmppMessageModel();
		
		if(type==1){
			xmppModel.createTextModel(EmojiFilter.filterEmoji(str, this), WelbelorUtils.getUid(this), cb.getJID(), Type.chat, type);
		}else{
			xmppModel.createTextModel(EmojiFilter.filterEmoji(str, this), WelbelorUtils.getUid(this), cb.getJID(), Type.chat, 0);
		}
		
		xmppModel.setFaceUrl(cb.getAvatar_url());
		xmppModel.setSendStatus(1);
		// The current time in milliseconds is used only when the model has no create date.
		if (TextUtils.isEmpty(xmppModel.getCreateDate())) {
			xmppModel.setCreateDate(String.valueOf(System.currentTimeMillis()));
		}
		
		xmppModel.setChatType("singleChat");
		DBServiceChat.insertChatMsg(this, xmppModel, "singleChat");
		new Thread(new Runnable() {
			public void run() {
				try {
					updateDialogueMessage(xmppModel, cb, type);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ChatManager.sendTextMessage(xmppModel,type);
			}
		}).start();
	}
	//发送分享的图片
	private void sendImg(String avatar,String photoPath,String LocalPath,
			String toUid,int width, int height, final ContactBean cb) {
		// LocalPath wins over photoPath when both are set; photoPath is only used when LocalPath
		// is empty. For example, thumbnail "t" with no local path gives picUrl "t".
		String picUrl = null;
		if(StringUtils.isNotNull(photoPath)){
			picUrl = photoPath;
		}
		if(StringUtils.isNotNull(LocalPath)){
			picUrl = LocalPath;
		}
		final XmppMessageModel xmppModel = new XmppMessageModel();
		xmppModel.createPicModel(picUrl,WelbelorUtils.getUid(this), toUid, width, height, Type.chat);
		xmppModel.setFaceUrl(cb.getAvatar_url());
		xmppModel.setSendStatus(1);
		if (TextUtils.isEmpty(xmppModel.getCreateDate())) {
			xmppModel.setCreateDate(String.valueOf(System.currentTimeMillis()));
		}
		// A missing message id is filled with the current time in milliseconds; the next call
		// stores the picture source under that id.
		if(TextUtils.isEmpty(xmppModel.getmPid())){
			xmppModel.setmPid(String.valueOf(System.currentTimeMillis()));
		}
		
		DBServiceChat.updateChatPicSrc(this, xmppModel.getmPid(), photoPath);
		
		xmppModel.setmServerFileUrl(photoPath);
		xmppModel.setChatType("singleChat");
		DBServiceChat.insertChatMsg(this, xmppModel, "singleChat");
		new Thread(new Runnable() {
			public void run() {
				try {
					// -1 is passed as type, so in modes 1 and 10 updateDialogueMessage parses the
					// body as JSON.
					updateDialogueMessage(xmppModel, cb,-1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ChatManager.sendImageMessage(xmppModel);
			}
		}).start();
	}

	/**
	 * Acts only on messages sent by the signed-in user. It keeps the conversation's unread count
	 * (a count of 3 stays 3, anything not above 0 becomes 0), replaces the dialog row with a new
	 * time and message id, and picks preview text by mode. It then refreshes the cache entry and
	 * broadcasts IConfig.XMPP_BROCAST_KEY. A body that is not JSON in the JSON cases throws, and
	 * the callers catch it.
	 */
	private void updateDialogueMessage(XmppMessageModel xmppModel,
			ContactBean cb, int type)
			throws Exception {

		if (xmppModel.getmFrom().equals(WelbelorUtils.getUid(this))) {
			String msgid = xmppModel.getmPid();
			int noRead = DBServiceChat.getNoReadMessageMsgNum(this, cb.getJID());
			DBServiceChat.deleteDialogMessage(this, cb.getJID());
			JSONObject o = new JSONObject();
			o.put("uid", cb.getJID());
			if (noRead > 0) {
				o.put("noRead", noRead);
			} else {
				o.put("noRead", 0);
			}
			o.put("type", "singleChat");
			o.put("lastTime", String.valueOf(System.currentTimeMillis()));
			o.put("msgID", msgid);
			DialogMessage dm = new DialogMessage(o);
			// Modes other than 1, 2, 3 and 10 leave the preview text unset.
			if(mIntoType ==1 ){//公众号文章分享
				if(type==0){
					dm.setText(xmppModel.getmBody());
				}else{
				JSONObject json = new JSONObject(xmppModel.getmBody());
					if(comeSource == 1){
						dm.setText("[链接]"+json.optString("des"));
					}else{
						dm.setText("[链接]"+json.optString("title"));
					}
				}
			}else if(mIntoType==2){//聊天中文字转发
				dm.setText(xmppModel.getmBody());
			}else if(mIntoType==3){//分享图
				dm.setText("[图片]");
			}else if(mIntoType==10){//第三方跳进分享
				JSONObject json = new JSONObject(xmppModel.getmBody());
				dm.setText("[链接]"+json.optString("title"));
			}
			DBServiceChat.saveDialogMessage(this, dm);
			WelbelorCache.getOneMessage(this, xmppModel.getmTo(), xmppModel.getChatType());
			Intent i = new Intent();
			i.setAction(IConfig.XMPP_BROCAST_KEY);
			sendBroadcast(i);
		}
	}
	
	/**
	 * Closes this screen when the request code is 1 or the result code is 2, whatever the result;
	 * super is called only for RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 || resultCode == 2) {
			finish();
		}
		if (resultCode == RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	/**
	 * Reads mContactlist directly, so each change to that list shows after notifyDataSetChanged.
	 * The constructor links the alphabet bar to the list view and gives it mAlphaIndexer.
	 */
	private class ContactAdapter extends BaseAdapter{
		private final LayoutInflater inflater;
		private String[] sections;  
		private final Context ctx;

		@SuppressWarnings("unchecked")
		public ContactAdapter(Context context,QuickAlphabeticBar alpha) {
			ctx = context;
			inflater = LayoutInflater.from(context);
			alpha.setListView(mListView);
			alpha.setVisibility(View.VISIBLE);
			Set<String> sectionLetters = mAlphaIndexer.keySet();
			ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
			// Sections are built from the index keys once, at construction, while the index is
			// still empty.
			Collections.sort(sectionList);
			sections = new String[sectionList.size()];
			sectionList.toArray(sections);
			alpha.setAlphaIndexer(mAlphaIndexer);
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
		 * Removes the row from mContactlist without refreshing the list.
		 */
		public void remove(int position) {
			mContactlist.remove(position);
		}
		
		/**
		 * Reuses rows through ViewHolder. The display name is the remark, then the name, then the
		 * JID.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.contacts_list_item,
						null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.conName = (TextView) convertView
						.findViewById(R.id.name);
				holder.con_photo = (ImageView) convertView
						.findViewById(R.id.ivUserFace);
				holder.ivUserFaceNull = (ImageView) convertView
						.findViewById(R.id.ivUserFacenull);
				
				holder.line = convertView.findViewById(R.id.line);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ContactBean cb = mContactlist.get(position);
			String remarks = cb.getRemark();
			if (!TextUtils.isEmpty(remarks)) {
				holder.conName.setText(remarks);
			} else if (!TextUtils.isEmpty(cb.getName())) {
				holder.conName.setText(cb.getName());
			}else{
				holder.conName.setText(cb.getJID());
			}
			if(!TextUtils.isEmpty(cb.getAvatar_url())){
				holder.con_photo.setVisibility(View.VISIBLE);
				holder.ivUserFaceNull.setVisibility(View.GONE);
				// The built-in placeholder is set before the small avatar URL is requested, so a
				// reused row does not keep the previous face.
				ImageLoading.display("drawable://2130838180",
						holder.con_photo);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(cb.getAvatar_url()), holder.con_photo);
			}else{
				holder.con_photo.setVisibility(View.GONE);
				holder.ivUserFaceNull.setVisibility(View.VISIBLE);
				ImageLoading.display("drawable://2130838180",
						holder.ivUserFaceNull);
			}
			// A row shows its letter header only when its letter differs from the row above. Row 0
			// is compared with " ", so it always shows one. For letters A, A, B, rows 0 and 2 show
			// letters and row 1 shows the divider line.
			String currentStr = WelbelorUtils.getAlpha(cb.getSortKey());
			String previewStr = (position - 1) >= 0 ? WelbelorUtils.getAlpha(mContactlist.get(position - 1).getSortKey()) : " ";
			if(previewStr != null && !previewStr.equals(currentStr)){
				holder.line.setVisibility(View.GONE);
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(currentStr);
			}else{
				holder.line.setVisibility(View.VISIBLE);
				holder.alpha.setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 学信团队账号不能作为分享或转发的对象
					if ((mIntoType != 1 && mIntoType !=2 && mIntoType !=3 && mIntoType != 10 && (!StringUtils.isNotNull(mInviteNotice) || mIntoType != 0)) || !cb.getJID().equals(CommonData.welbelorTeamID)) {
					// Mode 10: only for friends. After confirmation it sends a link card whose
					// "des" is the invite notice, then closes.
					if(mIntoType == 10){
						if (!DBServiceFriends.hasContact(ContactActivity.this,
								cb.getJID())) {
							BaseActivity.toastContext("当前不是好友，请先添加好友", ContactActivity.this);
							return;
						} else {
							 BaseDialog mSynchronousDialog = BaseDialog.getDialog(ContactActivity.this, "提示", "确认发送邀请信息？", "确认", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										JSONObject json =null;
										try {
										 json = new JSONObject();
										 json.putOpt("title",str_titile );
										 if(TextUtils.isEmpty(str_img)){
											 str_img = "http://images.example/image/20150814/2468860533753856_120X120.jpg";
										 }
										 json.putOpt("img",str_img );
										 json.putOpt("url",str_url );
										 json.putOpt("des",mInviteNotice );
										 json.putOpt("title",str_titile);
										 if(comeSource == 1){
											 json.putOpt("source",1); 
										 }else{
											 json.putOpt("source",2); 
										 }
										} catch (JSONException e) {
										e.printStackTrace();
									 }
										 sendTextMessage(json.toString(), cb.getJID(), cb,1);
										 chatBreak(cb.getJID());
										ContactActivity.this.finish();
									}
								}, "取消", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							 mSynchronousDialog.show();
						}
					}else if(mIntoType==1){//公众号文章分享
						if (!DBServiceFriends.hasContact(ContactActivity.this,
								cb.getJID())) {
							BaseActivity.toastContext("当前不是好友，请先添加好友", ContactActivity.this);
							return;
						} else {
							 // The share dialog gets a flag that is true when there is a title.
							 boolean isShowForbid = !TextUtils.isEmpty(str_titile);
							Public_insideShare mInsideShare = new Public_insideShare(ContactActivity.this, R.style.loading_dialog, new Public_insideShare.DialogListener() {
	
								@Override
								public void onClick(View view,String shareInfo) {
									//防止短时间内重复点击
									  if(!UtilTimeContral.isGetRosterData()){ 
										  JSONObject json =null;
										  try {
											 json = new JSONObject();
											 json.putOpt("title",str_titile );
											 if(TextUtils.isEmpty(str_img)){
												 str_img = "http://images.example/image/20150814/2468860533753856_120X120.jpg";
											 }
											 json.putOpt("img",str_img );
											 json.putOpt("url",str_url );
											 json.putOpt("des",str_context );
											 json.putOpt("title",str_titile );
											 if(comeSource == 1){
												 json.putOpt("source",1); 
											 }else{
												 json.putOpt("source",2); 
											 }
										} catch (JSONException e) {
											e.printStackTrace();
										}
											// The link card goes first; a non-empty note typed in
											// the dialog follows as a separate plain message.
											sendTextMessage(json.toString(),cb.getJID(),cb,1);
											if (shareInfo.length() > 0) {
												sendTextMessage(shareInfo, cb.getJID(),cb,0);
											}
											// Shares from the "edu" type are also recorded against
											// mTopicid.
											if ("edu".equals(mType)) {
												sendEduData(mTopicid);
											}
											chatBreak(cb.getJID());
											ContactActivity.this.finish();
									  }
								}
							}, str_titile, str_context, str_img, isShowForbid);
							mInsideShare.show();
						}
					}else if(mIntoType == 2){//聊天界面文字转发
						if (!DBServiceFriends.hasContact(ContactActivity.this,
								cb.getJID())) {
							BaseActivity.toastContext("当前不是好友，请先添加好友", ContactActivity.this);
							return;
						} else {
							 // Mode 2: both buttons close this screen, and the dialog is set not
							 // cancelable, so one of the buttons must be chosen.
							 BaseDialog mSynchronousDialog = BaseDialog.getDialog(ContactActivity.this, "提示", "确定消息转发给该用户？", "确认", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									sendTextMessage(text, cb.getJID(), cb,0);
									chatBreak(cb.getJID());
									finish();
								}
							}, "取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							});
							 mSynchronousDialog.setCancelable(false);
							 mSynchronousDialog.show();
						}
					}else if(mIntoType == 3){//聊天界面图片转发
						if (!DBServiceFriends.hasContact(ContactActivity.this,
								cb.getJID())) {
							BaseActivity.toastContext("当前不是好友，请先添加好友", ContactActivity.this);
							return;
						} else {
							 BaseDialog mSynchronousDialog = BaseDialog.getDialog(ContactActivity.this, "提示", "确定消息转发给该用户？", "确认", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// Sends the thumbnail and local path taken from the launch
									// extras.
									sendImg(avatar,mThumbnail,mLocalPath,cb.getJID(),width,height,cb);
									chatBreak(cb.getJID());
									finish();
								}
							}, "取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							});
							 mSynchronousDialog.setCancelable(false);
							 mSynchronousDialog.show();
						}
					}else{
						// Normal browsing opens the tapped user's profile.
						IntentUtils.startUserInfoAct(ContactActivity.this,
								cb.getJID(), cb.getName(), "");
					}
					}else{
						BaseActivity.toastContext("学信团队不支持分享或转发", ContactActivity.this);
					}
				}
			});
			return convertView;
		}

	}
	
	/**
	 * Records a local share for the topic, using the current time in milliseconds as both create
	 * date and share id and marking it not uploaded. It does so only if the topic is in the local
	 * database; the share count rises only when the topic's isShare is 0. Then the offline share
	 * sender is queued.
	 */
	private void sendEduData(String topicID){
		String str_titile = this.str_titile;
		String str_context = this.str_context;
		String str_img = this.str_img;
		String str_url = this.str_url;
		EduTopicList edu = DBServiceEdu.getTopicByID(this, topicID);
		EduShareList edushare = new EduShareList();
		edushare.setCreateDate(String.valueOf(System.currentTimeMillis()));
		edushare.setCreator(xuexinid);
		edushare.setUploaded(0);
		edushare.setCreatorName(DBServiceUser.findNameByUid(this, xuexinid));
		edushare.setShareID(String.valueOf(System.currentTimeMillis()));
		edushare.setTopicID(topicID);
		edushare.setSharePlatform("3");
		if(edu!=null){
			if(edu.getIsShare()==0){
				edu.setCountShare(edu.getCountShare() + 1);
			}
			DBServiceEdu.addShare(this, edushare, edu);
			EduOfflineManager.sendOfflineShare(WelbelorApplication.welbelorQueue, ContactActivity.this);
		}
	}

	/**
	 * Caches one row's views so getView avoids repeated findViewById.
	 */
	static class ViewHolder {
		private TextView alpha;
		private TextView conName;
		private ImageView con_photo;
		private ImageView ivUserFaceNull;
		private View line;
	}
	
	class MyWatcher implements TextWatcher {

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		/**
		 * INVISIBLE keeps the clear button's space when the text is empty. Every change, including
		 * one to empty, runs doSearch, so each keystroke queries the database.
		 */
		public void afterTextChanged(Editable s) {
			String fliter = s.toString();
			if(!TextUtils.isEmpty(fliter)){
				btClear.setVisibility(View.VISIBLE);
			}else{
				btClear.setVisibility(View.INVISIBLE);
			}
			doSearch(fliter);
		}
	}
}
