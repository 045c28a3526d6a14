/*
 * Shows the settings card for one group chat, named by the "GroupID" intent extra. From it the
 * user can rename the group, change their own group nickname, toggle muting, add or remove
 * members, search or clear history, report the group or leave it. initData rebuilds the member
 * grid from the cached group list or the local database, and picks the admin or plain-member grid
 * by the current user's admin flag. Each server change is a signed form request. Its response is
 * parsed on a new thread, which posts a numbered Message to mHander; the UI thread then dismisses
 * the loading dialog and refreshes views. Sub-screens answer through onActivityResult, and static
 * ChatActivity flags are set on entry and exit for the chat screen to read.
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.chat.ChatActivity;
import com.welbelor.activity.main.MainActivity;
import com.welbelor.activity.other.ComplainActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.CommonFinal;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceFriends;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.group.GroupChatContactBean;
import com.welbelor.model.group.GroupMember;
import com.welbelor.model.info.GroupChatList;
import com.welbelor.model.message.DialogMessage;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.chat.IdWorker;
import com.welbelor.utils.common.IntentUtils;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.gridView.AddEasyGridView;
import com.welbelor.utils.gridView.AllEasyGridView;
import com.welbelor.utils.gridView.EasyGridView;
import com.welbelor.utils.gridView.ImageAdapter;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;
import com.welbelor.utils.widget.HHAlert;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.Presence;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊名片
 */
public class GroupCardActivity extends BaseActivity implements View.OnClickListener, EasyGridView.IHandleGridView {
	
	/**
	 * Grid used when the current user is an admin in the group. It is looked up only in initData's
	 * admin branch, so it stays null until that branch has run once.
	 */
	EasyGridView mAdminEasyGridView;
	/**
	 * Grid used for a plain member. Like the admin grid it is found only in its own branch, so
	 * either field may be null while the other grid is showing.
	 */
	EasyGridView mUnAdminEasyGridView;
	Intent mData;
	/**
	 * Group id from the intent; every request, database query and cache call on this screen is
	 * keyed by it.
	 */
	String mGroupID;
	/**
	 * Loading dialog shown before the remove-member and exit-group calls. mHander dismisses it on
	 * every message it handles, whichever request sent that message.
	 */
	private Dialog mDialog;
	/**
	 * Replaced with a new adapter on each initData run, so handler code must read this field after
	 * initData rather than keep an older reference.
	 */
	ImageAdapter mAdapter;
	TextView tv_back;
	TextView tv_groupName,tvTitle,tv_notice,tv_no_notice,tv_nickBase,tv_address;
	ImageView iv_groupName;
	
	LinearLayout preference_groupname_style,preference_groupnum_style,preference_change_andmin_style,pre_nick_style_group_base,preference_search_history_style,
	preference_clean_chat_style,preference_group_del_exit_style,new_msg_style_base;
	/**
	 * groupName holds the name shown in the label. groupNoticeStr holds the last "true" or "false"
	 * passed to updateMsgNotice, which message 6 reads to decide the local mute value to store.
	 */
	String groupName,groupNoticeStr;
	/**
	 * One Volley queue for this screen's requests; it is created in initView and stopped in
	 * onDestroy.
	 */
	RequestQueue mCardQueue;
	
	private View mComplain;
	/**
	 * mMembers is the comma-joined id list of the latest add or remove request. The response
	 * handlers read this field back instead of their argument, so only one such request should be
	 * in flight at a time.
	 */
	String mMembers,mGroupNick;
	/**
	 * One map per member, in cmList order, with "icon" and "text" keys. Grid position i therefore
	 * matches cmList index i, which delImage and queryImage rely on.
	 */
	ArrayList<HashMap<String,Object>> mDataView;
	
	/**
	 * Members of the group as last loaded by initData. Add responses append to it on the UI
	 * thread.
	 */
	List<GroupMember> cmList = new ArrayList<GroupMember>();
	/**
	 * Current members other than the user, sent to the add-member picker, then refilled with the
	 * picker's result.
	 */
	List<GroupChatContactBean> mCheckedMemberList;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult dispatches on these four values.
	 */
	private static final int SETADMIN = 100100;
	private static final int SIGNNAME = 10008;//群名称修改
	private static final int NICKNAME = 10009;//个人群昵称
	
	private static final int CHECK_MEMBER_ADD = 3001;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Records this screen's name in a shared static field; initData writes the same value
		// again on every refresh.
		CommonFinal.groupChatUrl = "GroupCardActivity";
        setContentView(R.layout.group_card);
        // initView must run first, because initData reads mGroupID and the views it looks up.
        initView();
        initData();
  	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets the same ChatActivity flags as the back button and onDestroy: the card counts
		// as closed with no history cleared.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ChatActivity.mIsMove = true;   
			ChatActivity.isDeleteHistory = false; 
		}
		return super.onKeyDown(keyCode, event);
	}
    private void initView(){
    	// Created before any request can be made; all Volley calls below use this queue.
    	mCardQueue = Volley.newRequestQueue(this);
    	mData = getIntent();
    	mGroupID = mData.getStringExtra("GroupID");
    	
    	mComplain = findViewById(R.id.complain);
    	mComplain.setOnClickListener(this);
    	//此界面按钮返回聊天界面
    	tv_back = (TextView) findViewById(R.id.btn_back_group_card);
    	tv_back.setOnClickListener(this);
    	
    	tv_groupName = (TextView)findViewById(R.id.groupname);
    	tv_nickBase = (TextView) findViewById(R.id.nick_base);
    	tv_notice = (TextView) findViewById(R.id.card_msg_notice);// 群消息免打扰按钮
		iv_groupName = (ImageView)findViewById(R.id.imageView_groupname);
    	
		// The group name row gets no listener here. initData adds one only for admins, and onClick
		// checks admin status again before opening the rename screen.
		preference_groupname_style = (LinearLayout)findViewById(R.id.pre_groupname_style);
		preference_groupnum_style = (LinearLayout)findViewById(R.id.pre_groupnum_style);
		preference_groupnum_style.setOnClickListener(this);
		preference_change_andmin_style = (LinearLayout) findViewById(R.id.pre_change_admin_style);
		preference_change_andmin_style.setOnClickListener(this);
    	//个人群昵称
	pre_nick_style_group_base = (LinearLayout)findViewById(R.id.pre_nick_style_base);
	pre_nick_style_group_base.setOnClickListener(this);
   	
	
	preference_search_history_style = (LinearLayout) findViewById(R.id.pre_chat_history_base);//搜索记录和清空聊天记录
	preference_search_history_style.setOnClickListener(this);
	preference_clean_chat_style =(LinearLayout) findViewById(R.id.pre_clean_chat_style_base);
	preference_clean_chat_style.setOnClickListener(this);
		
				preference_group_del_exit_style = (LinearLayout) findViewById(R.id.pre_del_exit_style_base);//删除退出群聊
	preference_group_del_exit_style.setOnClickListener(this);
	new_msg_style_base = (LinearLayout) findViewById(R.id.pre_new_msg_style_base);//新消息提示
								new_msg_style_base.setOnClickListener(this);
	                    preference_group_del_exit_style.setOnClickListener(this);
	tv_no_notice = (TextView)findViewById(R.id.tv_notice_no);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
    }
    /**
     * Rebuilds the card from local data. It is called from onCreate, the broadcast receiver,
     * onActivityResult and handler messages 1, 4 and 17, so it must run on the UI thread. It
     * refills cmList and mDataView from empty each time.
     */
    private void initData(){
    	// mIsMove stays false while the card is open; onKeyDown, the back button and onDestroy set
    	// it back to true.
    	ChatActivity.mIsMove = false; 
    	ChatActivity.isDeleteHistory = false;
    	
    	mCheckedMemberList = new ArrayList<GroupChatContactBean>();
    	// The nickname label falls back from the per-group nickname to the user's name in the user
    	// table. If both are empty, the label keeps its previous text.
    	mGroupNick = DBServiceGroup.getGroupNickByUid(GroupCardActivity.this, WelbelorUtils.getUid(this), mGroupID);
		
    	if(!TextUtils.isEmpty(mGroupNick))
    	{
    		tv_nickBase.setText(mGroupNick);
    	}else{
    	String name = DBServiceUser.getUsernameByUid(this, WelbelorUtils.getUid(this));
    	if(!TextUtils.isEmpty(name))
    	{
    		tv_nickBase.setText(name);
    	 }
    	}
		// Only stored values 1 and 0 change the mute button. Any other value leaves its background
		// as it was.
		int groupNotice = DBServiceGroup.getGroupNotice(GroupCardActivity.this, mGroupID);//根据群ID查询是否为免打扰
		if( groupNotice == 1 ){
			tv_notice.setBackgroundResource(R.drawable.com_receiveclick_press);
		}else if ( groupNotice == 0){
			tv_notice.setBackgroundResource(R.drawable.com_receiveclick_nor);
		}
   	
    	// A fresh list is made on every refresh. The grid set up below receives this new object,
    	// so the next initData call does not alter a list the previous adapter still holds.
    	mDataView = new ArrayList<HashMap<String,Object>>();
    	cmList.clear();
    	mDataView.clear();
    	
        boolean isAdmin = DBServiceGroup.hasAdminInGroup(this, WelbelorUtils.getUid(this), mGroupID);
        groupName = DBServiceGroup.findGroupNameByGid(this, mGroupID);
        if(!TextUtils.isEmpty(groupName))
        {
        	tv_groupName.setText(groupName);
        }
        
		// The no-notice label shows when the group has no local record, or its record is marked as
		// muted. It is hidden only for a known group that receives messages.
		if( !DBServiceGroup.hasXS_Group_List(GroupCardActivity.this, mGroupID) ){	
			tv_no_notice.setVisibility(View.VISIBLE);
		}else{
			if ( DBServiceGroup.groupIsGroupNotice(GroupCardActivity.this, mGroupID) ){
				tv_no_notice.setVisibility(View.VISIBLE);
			}else{
				tv_no_notice.setVisibility(View.GONE);
			}
		}
        // Members come from the cached group list first. The database is used when the cache has
        // no entry for this group or its member list is empty.
        GroupChatList gList = WelbelorCache.getGroupListCache(GroupCardActivity.this, mGroupID);
        if(gList == null){
        	List<GroupMember> cml = DBServiceGroup.selectGroupMemberbyGroupID(this, mGroupID);
        	if(cml != null){
        		cmList.addAll(cml);
        	}
        }else{
        	cmList = gList.getCmList();
        	if(cmList.isEmpty()){
        		List<GroupMember> cml = DBServiceGroup.selectGroupMemberbyGroupID(this, mGroupID);
            	if(cml != null){
            		cmList.addAll(cml);
            	}
        	}
        }
        
        CommonFinal.groupChatUrl = "GroupCardActivity";
        if(cmList.size() > 0){
        	// The title carries the member count in parentheses; e.g. five members give a count of
        	// 5. With no members the title is left unchanged.
        	tvTitle.setText("聊天信息(" + cmList.size() + "人)");
	        for (int i = 0; i < cmList.size(); i++) {
	        	HashMap<String,Object> map = new HashMap<String,Object>();
	        	map.put("icon", cmList.get(i).getAvatar());
	        	String remark = cmList.get(i).getRemark();
	        	String groupNick = cmList.get(i).getNick();
	        	String username = cmList.get(i).getUsename();
	        	// Label priority is remark, then group nickname, then user name, then the raw id.
	        	// E.g. a member with no remark but group nickname "A" is shown as "A".
	        	if(!TextUtils.isEmpty(remark)){
	        		map.put("text", remark);
	        	}else if(!TextUtils.isEmpty(groupNick)){
	        		map.put("text", groupNick);
	        	}else if(!TextUtils.isEmpty(username)){
	        		map.put("text", username);
	        	}else{
	        		map.put("text", cmList.get(i).getXuexinid());
	        	}
	        	mDataView.add(map);
	        }
        }
        // Both branches feed mDataView to a new ImageAdapter and register this activity for grid
        // callbacks; only the grid class differs. Admins also get the rename listener, the
        // change-admin row and the arrow beside the group name.
        if(isAdmin){
        	//管理员可见
        	mAdminEasyGridView = (AllEasyGridView)findViewById(R.id.my_grid);
        	mAdminEasyGridView.setVisibility(View.VISIBLE);
        	if(mUnAdminEasyGridView != null){
        		mUnAdminEasyGridView.setVisibility(View.GONE);
        	}
            mAdapter = new ImageAdapter(this,true);
            mAdminEasyGridView.initData(false, mDataView, mAdapter);
            mAdminEasyGridView.setHandleGridView(this);
          //管理员修改群名称
        	preference_groupname_style.setOnClickListener(this);
    	preference_change_andmin_style.setVisibility(View.VISIBLE);
    	preference_groupnum_style.setBackgroundResource(R.drawable.preference_bottom_background);
    	iv_groupName.setVisibility(View.VISIBLE);
        }else{
        	//普通成员可见
        	if(mAdminEasyGridView != null){
        		mAdminEasyGridView.setVisibility(View.GONE);
        	}
        	mUnAdminEasyGridView = (AddEasyGridView)findViewById(R.id.my_add_grid);
        	mUnAdminEasyGridView.setVisibility(View.VISIBLE);
            mAdapter = new ImageAdapter(this,true);
            mUnAdminEasyGridView.initData(false, mDataView, mAdapter);
            mUnAdminEasyGridView.setHandleGridView(this);
            preference_groupnum_style.setBackgroundResource(R.drawable.preference_bottom_background);
    	preference_change_andmin_style.setVisibility(View.GONE);
    	iv_groupName.setVisibility(View.GONE);
        }
    }
    /**
     * Collects every member except the current user, each marked as selected and previously
     * selected, and turns the list into JSON for the picker screen. The picker's answer returns
     * under CHECK_MEMBER_ADD as the "addMemberList" extra.
     */
    @Override
	public void addImage() {
    	mCheckedMemberList.clear();
		for (int i = 0; i < cmList.size(); i++) {
			GroupMember gm = cmList.get(i);
			if (!WelbelorUtils.getUid(GroupCardActivity.this).equals(gm.getXuexinid())) {
				try {
					GroupChatContactBean cb = new GroupChatContactBean();
					cb.setJID(gm.getXuexinid());
					cb.setSelected(1);
					cb.setOldSelected(1);
					cb.setAvatar_url(gm.getAvatar());
					cb.setName(gm.getNick());
					cb.setRemark(gm.getRemark());
					mCheckedMemberList.add(cb);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		Gson gson = new Gson();
		String mCheckedMemberListStr = gson.toJson(mCheckedMemberList);
		Intent intentMember = new Intent(GroupCardActivity.this, GroupAddMumberActivity.class);
		intentMember.putExtra("checkedmember", mCheckedMemberListStr);
		startActivityForResult(intentMember, CHECK_MEMBER_ADD);

	}
    
	/**
	 * position indexes cmList, which lines up with the grid's mDataView. Removing oneself only
	 * shows a toast. Otherwise the loading dialog opens and the request is sent, and message 1 or
	 * 2 from the response closes it. An out-of-range position throws inside the try and is only
	 * logged.
	 */
	@Override
	public void delImage(int position) {
		if(cmList.size() > 0){
			try {
				String xuexinid = cmList.get(position).getXuexinid();
				if(xuexinid != null && xuexinid.equals(WelbelorUtils.getUid(this))){
					toast("不能删除自己");
				}else{
					mDialog = DialogTools.createLoadingDialog(GroupCardActivity.this, "正在移除参与人...");
					mDialog.show();
					deleteGroupMunber(xuexinid);//删除群成员
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the profile of the tapped member, using the same position-to-cmList match as delImage,
	 * with "groupChat" as the origin tag.
	 */
	@Override
	public void queryImage(int position) {
		GroupMember gm = cmList.get(position);
		IntentUtils.startUserInfoAct(GroupCardActivity.this, gm.getXuexinid(),
				gm.getNick(), "groupChat");
		
	}
	/**
	 * Registered once in onResume and unregistered only in onDestroy, not in onPause. Roster and
	 * group-change broadcasts therefore refresh the card even while it is in the background.
	 */
	updateReceiver mReceiver = null;
	private class updateReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(IConfig.ROSTER_UPDATED.equals(action)){
				initData();
			}else if(IConfig.BROADCAST_GROUP_CHANGE.equals(action)){
				initData();//重新刷新界面
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		// The null check keeps repeated onResume calls from registering a second receiver.
		if (mReceiver == null) {
			mReceiver = new updateReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(IConfig.ROSTER_UPDATED);
			filter.addAction(IConfig.BROADCAST_GROUP_CHANGE);
			registerReceiver(mReceiver, filter);
		}
		super.onResume();
		 MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		try{
			// Unregistering is wrapped in try, so a failure there still lets the queue stop and
			// the ChatActivity flags reset below.
			if (mReceiver != null) {
				unregisterReceiver(mReceiver);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		if(mCardQueue != null){
			mCardQueue.stop();
		}
		  ChatActivity.mIsMove = true;        
		  ChatActivity.isDeleteHistory = false;
		 
		super.onDestroy();
	}

	
	/**
	 * Handles only RESULT_OK results; super is called only for those. Name and nickname edits are
	 * trimmed and sent from a new thread through commitUpdateGroupSetting, whose outcome comes
	 * back as message 3, 4 or 20.
	 */
	@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		if(resultCode == RESULT_OK){
			if(resultCode == RESULT_OK){
				if(requestCode == SIGNNAME){
					final String  name = data.getStringExtra("groupName");
					//群名称更改回掉后台接口
					new Thread(new Runnable() {
						@Override
						public void run() {
								commitUpdateGroupSetting("groupName", name.trim());
						}
					}).start();
				}else if(requestCode == NICKNAME){
					final String  nickName = data.getStringExtra("nickName");
					//群昵称更改回掉后台接口
					new Thread(new Runnable() {
						@Override
						public void run() {
							commitUpdateGroupSetting("nick", nickName.trim());
						}
					}).start();
				}
				else if(requestCode == GroupCardActivity.SETADMIN){
					preference_groupnum_style.setBackgroundResource(R.drawable.preference_bottom_background);
					preference_change_andmin_style.setVisibility(View.GONE);
					initData();
				}
				else if(requestCode == CHECK_MEMBER_ADD){
					// The picker returns its selection as JSON. An empty or missing extra skips
					// the request and only redraws the grid, in the else branch below.
					String cmListStr = data.getStringExtra("addMemberList");
					if(StringUtils.isNotNull(cmListStr)){
						Gson gson = new Gson();
						Type listRet = new TypeToken<List<GroupChatContactBean>>(){}.getType();
						List<GroupChatContactBean> addMemberList = gson.fromJson(cmListStr,listRet);
						mCheckedMemberList.clear();
						mCheckedMemberList.addAll(addMemberList);
						// Splits picked contacts by whether they are in the friends table. Friend
						// ids are comma-joined into members for one add request. Other ids go into
						// noFriendMembers, with display names in noFriendMembersName for a prompt.
						// E.g. two friends A then B give members "A,B".
						if(mCheckedMemberList != null && mCheckedMemberList.size() > 0){
							String members = null,noFriendMembers = null,noFriendMembersName = "";
							for (int i = 0; i < mCheckedMemberList.size(); i++) {
								GroupChatContactBean contact = mCheckedMemberList.get(i);
								String xuexinid = contact.getJID();
								boolean isfriend = DBServiceFriends.hasContact(GroupCardActivity.this, xuexinid);
								// The first contact starts whichever list it belongs to. Later
								// contacts are appended after a comma.
								if(i == 0){
									if(isfriend){
										members = xuexinid;
									}else{
										noFriendMembers = xuexinid;
										String nick = contact.getRemark();
										String name = contact.getName();
										if(!TextUtils.isEmpty(nick)){
											noFriendMembersName = nick;
										}else if(!TextUtils.isEmpty(name)){
											noFriendMembersName = name;
										}else{
											noFriendMembersName = xuexinid;
										}
									}
								}else{
									if(isfriend){
										members = members + "," + xuexinid;
									}else{
										noFriendMembers = noFriendMembers + "," + xuexinid;
										String nick = contact.getRemark();
										String name = contact.getName();
										if(StringUtils.isNotNull(nick)){
											noFriendMembersName = noFriendMembersName + "," + nick;
										}else if(StringUtils.isNotNull(name)){
											noFriendMembersName = noFriendMembersName + "," + name;
										}else{
											noFriendMembersName = noFriendMembersName + "," + xuexinid;
										}
									}
								}
							}
							// Friends are added at once. Non-friends only get a confirmation
							// dialog; confirming leads to showWords, which sends friend requests
							// instead of adding them to the group.
							if(!TextUtils.isEmpty(members)){
								final String finalMember = members;
								addGroupMunber(finalMember);
							}
							if(!TextUtils.isEmpty(noFriendMembers)){
								final String noMembers = noFriendMembers;
								final String noFriendMembersName_ = noFriendMembersName;
								BaseDialog mSynchronousDialog = BaseDialog.getDialog(GroupCardActivity.this,
										"提示", "启用了朋友验证，你需要向" + noFriendMembersName + "发送验证请求，" +
												"通过后才能与他们创建讨论组。是否要发送朋友验证请求？",
										"取消", new DialogInterface.OnClickListener(){
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										},
										"确认", new DialogInterface.OnClickListener(){
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												new Thread(new Runnable() {
													@Override
													public void run() {
														// The confirm handler ends by calling showWords on
														// the UI thread, which it needs because showWords
														// builds views and dialogs.
														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																showWords(noMembers, noFriendMembersName_);
															}
														});
													}
												}).start();
												dialog.dismiss();
											}
										});
								mSynchronousDialog.show();
							}
						}
					}else{
						mAdapter.notifyDataSetChanged();
					}
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * On confirm, sends one XMPP subscribe presence per comma-separated id in resName. Each is
	 * addressed to the id followed by CommonData.COM and carries the trimmed text of et as its
	 * status. Packets are sent only while XmppManager has a connection.
	 */
	protected void showWords(final String resName, String noFriendMembersName) {
		final EditText et = new EditText(GroupCardActivity.this);
		BaseDialog mSynchronousDialog = BaseDialog.getDialog(GroupCardActivity.this,
				"提示", "你需要发送验证请求，并在" + noFriendMembersName + "通过后才能成为朋友。", 
				"取消", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				},
				"确认", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						final String words = et.getText().toString().trim();
						try{
							String[] strArray = resName.split(",");
							if(strArray != null){
								for (int i = 0; i < strArray.length; i++) {
									Presence subscription = new Presence(Presence.Type.subscribe);
									subscription.setStatus(words);
									String to = strArray[i] + CommonData.COM;
									subscription.setTo(to);
									subscription.toXML();
									if (XmppManager.getXmppConnection() != null) {
										XmppManager.getXmppConnection().sendPacket(subscription);
									}
								}
							}
							toast("已发送");
							dialog.dismiss();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
		mSynchronousDialog.show();
	}
	
	
	//群添加成员接口
		private void addGroupMunber(String members) {
			// Friend ids arrive comma-joined in members; the response handler splits mMembers back
			// into single ids.
			mMembers = members;
			Map<String, String> map = new HashMap<String, String>();
			// The sign is an MD5 of the parameters in this exact order followed by
			// CommonData.keywords. Any change to a value, key or order must be made in both this
			// string and the map below.
			String sign = Md5.getMD5Str("groupid=" + mGroupID + "&xuexinid="
					+ WelbelorUtils.getUid(this) + "&members=" + members
					+ "&platform=" + WelbelorUtils.getPlatForm(this) + "&version="
					+ WelbelorUtils.getVer(this) + CommonData.keywords);
			map.put("groupid", mGroupID);
			map.put("xuexinid", WelbelorUtils.getUid(this));
			map.put("members", members);
			map.put("platform", WelbelorUtils.getPlatForm(this));
			map.put("version", WelbelorUtils.getVer(this));
			map.put("sign", sign);

		    HttpReqStringManager.getReqStriInfo(mCardQueue,
		    		HttpRequestUrl.GroupAddMember, new Response.Listener<String>() {

						@Override
						public void onResponse(final String arg0) {
							// The listener is called back on the main thread, so JSON parsing and
							// database writes move to a new thread. All outcomes reach the UI
							// through mHander.
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										JSONObject jsObject = new JSONObject(arg0);
										String success = jsObject.optString("success");
										if("true".equals(success)){
											// For each added id, a member row with owner "0" is
											// stored, with the group nickname when one is known.
											// The same object is appended to cmList on the UI
											// thread.
											String[] strArray = mMembers.split(",");
											String groupName_add = "";
											for (int i = 0; i < strArray.length; i++) {
												GroupMember gm = new GroupMember();
												String nick = DBServiceUser.getNickByUid(GroupCardActivity.this, strArray[i]);
												String name = DBServiceUser.findNameByUid(GroupCardActivity.this, strArray[i]);
												String groupNick = DBServiceGroup.getGroupNickByUid(GroupCardActivity.this, strArray[i], mGroupID);
												if(StringUtils.isNotNull(groupNick)){
													gm.setNick(groupNick);
												}
												// The notice lists names joined by "、", choosing
												// nick, then group nickname, then name, then the id.
												// E.g. ids "7,9", where only 7 has nick "Li", give
												// "Li、9".
												if(i == 0){
													if(StringUtils.isNotNull(nick)){
														groupName_add = nick;
													}else if(StringUtils.isNotNull(groupNick)){
														groupName_add = groupNick;
													}else if(StringUtils.isNotNull(name)){
														groupName_add = name;
													}else{
														groupName_add = strArray[i];
													}
												}else{
													if(StringUtils.isNotNull(nick)){
														groupName_add = groupName_add + "、" + nick;
													}else if(StringUtils.isNotNull(groupNick)){
														groupName_add = groupName_add + "、" + groupNick;
													}else if(StringUtils.isNotNull(name)){
														groupName_add = groupName_add + "、" + name;
													}else{
														groupName_add = groupName_add + "、" + strArray[i];
													}
												}
												gm.setXuexinid(strArray[i]);
												gm.setGroupID(mGroupID);
												gm.setOwner("0");
												DBServiceGroup.insertGroupMember(GroupCardActivity.this, gm);
												final GroupMember addedGm = gm;
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														cmList.add(addedGm);
													}
												});
											}
											WelbelorCache.updateGroupList(GroupCardActivity.this);
											
											JSONObject result = jsObject.optJSONObject("result");
											String creatDate = result.optString("createDate");
											String mPid;
											IdWorker workerId = new IdWorker(2L);
											// The message id comes from IdWorker when it yields a
											// positive value; otherwise the current time in
											// milliseconds is used.
											if (workerId.nextId() > 0) {
												mPid = String.valueOf(workerId.nextId());
											} else {
												mPid = String.valueOf(System.currentTimeMillis());
											}
											// The invite notice is stored as a group chat message
											// stamped with the server's createDate.
											XmppMessageModel msgXmppModel = new XmppMessageModel();
											msgXmppModel.createTextModelForGroupNotice(mGroupID, "你邀请" +
													groupName_add + "加入了讨论组", WelbelorUtils.getUid(GroupCardActivity.this));
											msgXmppModel.setmPid(mPid);
											msgXmppModel.setChatType("groupChat");
											msgXmppModel.setCreateDate(creatDate);
											DBServiceChat.insertChatMsg(GroupCardActivity.this, msgXmppModel, msgXmppModel.getChatType());
											
											JSONObject o = new JSONObject();
											try {
												o.put("uid", msgXmppModel.getmTo());
												o.put("noRead", 0);
												o.put("type", msgXmppModel.getChatType());
												o.put("content", msgXmppModel.getmBody());
												o.put("lastTime", String.valueOf(System.currentTimeMillis()));
												o.put("msgID", msgXmppModel.getmPid());
										   } catch (JSONException e) {
												e.printStackTrace();
											}
										   DialogMessage dm = new DialogMessage(o);
										   // Deleting before saving keeps one dialog-list entry
										   // per chat id. The new entry has zero unread and the
										   // notice as its content. The broadcast then tells
										   // listeners to reload.
										   DBServiceChat.deleteDialogMessage(GroupCardActivity.this, msgXmppModel.getmTo());
										   DBServiceChat.saveDialogMessage(GroupCardActivity.this, dm);
											WelbelorCache.getOneMessage(GroupCardActivity.this, msgXmppModel.getmTo(), msgXmppModel.getChatType());
											Intent i = new Intent();
											i.setAction(IConfig.XMPP_BROCAST_KEY);
											sendBroadcast(i);
											
											// Message 17 reruns initData and redraws the grid with
											// the new members.
											Message msg = new Message();
											msg.what = 17;
											mHander.sendMessage(msg);
										}else{
											try{
												// Only the one errorCode checked here maps to
												// message 18, the already-a-member toast. Any other
												// code maps to 19, and a missing errorCode is only
												// logged, with no toast.
												String errorCode = jsObject.getString("errorCode");
												if(errorCode.equals("XXBS-50006")){
													Message msg = new Message();
													msg.what = 18;
													mHander.sendMessage(msg);
												}else{
													Message msg = new Message();
													msg.what = 19;
													mHander.sendMessage(msg);
												}
											}catch(JSONException e){
												e.printStackTrace();
											}
										}
									} catch (JSONException ex) {
										// A response that is not valid JSON also ends as message
										// 19.
										ex.printStackTrace();
										Message msg = new Message();
										msg.what = 19;
										mHander.sendMessage(msg);
									}
								}
					        }).start();
						}
				}, new Response.ErrorListener(){

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Network errors map to 20, the generic update-failed toast.
						Message msg = new Message();
						msg.what = 20;
						mHander.sendMessage(msg);
					}}, map);
		}
//群删除成员接口
	private void deleteGroupMunber(String members) {
		mMembers = members;
		Map<String, String> map = new HashMap<String, String>();
		String sign = Md5.getMD5Str("groupid=" + mGroupID + "&xuexinid="
				+ WelbelorUtils.getUid(this) + "&member=" + members
				+ "&platform=" + WelbelorUtils.getPlatForm(this) + "&version="
				+ WelbelorUtils.getVer(this) + CommonData.keywords);
		map.put("groupid", mGroupID);
		map.put("xuexinid", WelbelorUtils.getUid(this));
		map.put("member", members);
		map.put("platform", WelbelorUtils.getPlatForm(this));
		map.put("version", WelbelorUtils.getVer(this));
		map.put("sign", sign);

	    HttpReqStringManager.getReqStriInfo(mCardQueue,
	    		HttpRequestUrl.GroupRemmember, new Response.Listener<String>() {

					@Override
					public void onResponse(final String arg0) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									JSONObject jsObject = new JSONObject(arg0);
									String success = jsObject.optString("success");
									JSONObject result = jsObject.optJSONObject("result");
									if("true".equals(success)){
										String createDate = result.optString("createDate");
										
										// The notice names the removed user by nick, or else by
										// the name from the user table.
										String nick = DBServiceUser.getNickByUid(GroupCardActivity.this, mMembers);
										String username;
										if(StringUtils.isNotNull(nick)){
											username = nick;
										}else{
											String name = DBServiceUser.findNameByUid(GroupCardActivity.this, mMembers);
											username = name;
										}
										
										XmppMessageModel msgXmppModel = new XmppMessageModel();
										msgXmppModel.createTextModelForGroupNotice(mGroupID, "你将" +
												username + "移出讨论组", WelbelorUtils.getUid(GroupCardActivity.this));
										msgXmppModel.setChatType("groupChat");
										msgXmppModel.setCreateDate(createDate);
										DBServiceChat.insertChatMsg(GroupCardActivity.this, msgXmppModel, msgXmppModel.getChatType());
										
										// The local member row is deleted only after the server
										// reports success. Message 1 then rebuilds the grid and
										// marks the adapter as removed.
										DBServiceGroup.deleteGroupMemberByUid(GroupCardActivity.this, mMembers, mGroupID);
										Message msg = new Message();
										msg.what = 1;
										mHander.sendMessage(msg);
									}else{
										// A refusal, unparseable JSON or a network error all map
										// to message 2.
										Message msg = new Message();
										msg.what = 2;
										mHander.sendMessage(msg);
									}
								} catch (JSONException ex) {
									ex.printStackTrace();
									Message msg = new Message();
									msg.what = 2;
									mHander.sendMessage(msg);
								}
							}
				        }).start();
					}
			}, new Response.ErrorListener(){

				@Override
				public void onErrorResponse(VolleyError arg0) {
					Message msg = new Message();
					msg.what = 2;
					mHander.sendMessage(msg);
				}}, map);
	}
	//群名称和群聊天昵称更改接口
	private void commitUpdateGroupSetting(final String updataType,final String updateStr) {
		
		// updataType is both the request field name and the route selector. "groupName" goes to
		// ChangeGroupName, and anything else, here "nick", goes to ChangeGroupNick. Called from a
		// background thread.
		String SearchFriendApi;
		if(updataType != null && updataType.equals("groupName")){//根据修改种类决定请求接口
			SearchFriendApi = HttpRequestUrl.ChangeGroupName;
		}
		else{
			SearchFriendApi = HttpRequestUrl.ChangeGroupNick;
		}
		Map<String,String> map = new HashMap<String, String>();
		String sign = Md5.getMD5Str("groupid="+mGroupID +
				"&xuexinid="+ WelbelorUtils.getUid(this)+
				"&"+updataType+"="+updateStr+
				"&platform="+ WelbelorUtils.getPlatForm(this)+
				"&version="+WelbelorUtils.getVer(this)+
				CommonData.keywords);
		map.put("groupid", mGroupID);
		map.put("xuexinid", WelbelorUtils.getUid(this));
		map.put(updataType, updateStr);
		map.put("platform", WelbelorUtils.getPlatForm(this));
		map.put("version", WelbelorUtils.getVer(this));
		map.put("sign", sign);
		HttpReqStringManager.getReqStriInfo(mCardQueue, SearchFriendApi, new Response.Listener<String>() {
			@Override
			public void onResponse(final String arg0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject jsObject = new JSONObject(arg0);
							// Any reply without success "true" stops here as message 20, before
							// any local change.
							if(!"true".equals(jsObject.optString("success"))){
								Message msg = new Message();
								msg.what = 20;
								mHander.sendMessage(msg);
								return;
							}
							if(updataType != null && updataType.equals("groupName")){
								// A rename reply without result.createDate throws JSONException.
								// That becomes message 20 before the local name is updated.
								String creatDate = jsObject.getJSONObject("result").getString("createDate");
								DBServiceGroup.UpdateGroupName(GroupCardActivity.this, mGroupID,updateStr);
								// groupName is written on this worker thread; message 3 copies it
								// into the label on the UI thread.
								groupName = updateStr;
								
								XmppMessageModel msgXmppModel = new XmppMessageModel();
								msgXmppModel.createTextModelForGroupNotice(mGroupID, "你修改讨论组名称为'" +
										updateStr + "'", WelbelorUtils.getUid(GroupCardActivity.this));
								msgXmppModel.setChatType("groupChat");
								msgXmppModel.setCreateDate(creatDate);
								DBServiceChat.insertChatMsg(GroupCardActivity.this, msgXmppModel,msgXmppModel.getChatType());
								
								Message msg = new Message();
								msg.what = 3;
								mHander.sendMessage(msg);
								WelbelorCache.updateGroupList(GroupCardActivity.this);
								WelbelorCache.initMsgData(GroupCardActivity.this);
								Intent i = new Intent();
								i.setAction(IConfig.XMPP_BROCAST_KEY);
								sendBroadcast(i);
							}else{
								// The nickname branch stores the new nick for the current user in
								// this group.
								mGroupNick = updateStr;
									//修改用户个人昵称数据库
									DBServiceGroup.UpdateMemberNick(GroupCardActivity.this,updateStr,WelbelorUtils.getUid(GroupCardActivity.this),mGroupID);
									//设置最后一条消息昵称显示
									DialogMessage dm = DBServiceChat.findGroupChatByUid(GroupCardActivity.this, mGroupID);
									// It then rewrites the group's dialog-list entry as the new
									// nick, "：", and the text of its last message, so the list
									// shows the new name at once.
									String msgid = dm.getMsgid();
									String text = DBServiceChat.hasMessageText(GroupCardActivity.this, msgid);
									dm.setText(updateStr +"：" + text);
									DBServiceChat.updateDialogMessage(GroupCardActivity.this, dm);
									
									WelbelorCache.updateGroupList(GroupCardActivity.this);
									WelbelorCache.getOneMessage(GroupCardActivity.this, mGroupID, "groupChat");
									Intent i = new Intent();
									i.setAction(IConfig.XMPP_BROCAST_KEY);
									sendBroadcast(i);
									
									// Message 4 shows the nickname, shortened, and reruns
									// initData.
									Message msg = new Message();
									msg.what = 4;
									mHander.sendMessage(msg);
							}
						} catch (JSONException e) {
							Message msg = new Message();
							msg.what = 20;
							mHander.sendMessage(msg);
						}
					}
		        }).start();
			}	
			},new Response.ErrorListener() {
				
		@Override
				public void onErrorResponse(VolleyError arg0) {
					Message msg = new Message();
					msg.what = 20;
					mHander.sendMessage(msg);
				}
			},map);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Dispatches taps on the rows whose listeners were set in initView and initData.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pre_groupname_style://群名称
			// Admin status is checked again at tap time, so a user who lost admin rights since the
			// last refresh cannot open the rename screen.
			boolean isGrouper = DBServiceGroup.hasAdminInGroup(this, WelbelorUtils.getUid(this), mGroupID);
			if (isGrouper) {
				Intent name = new Intent(GroupCardActivity.this,GroupUpdateNameActivity.class);
				name.putExtra("groupName", groupName);
				startActivityForResult(name, SIGNNAME);
			}
			break;
		case R.id.pre_new_msg_style_base:
			// Toggles muting. The stored flag is read and flipped, 1 to 0 or 0 to 1; 1 is sent as
			// "true" and 0 as "false", and any other stored value sends "". The row stays disabled
			// until message 6 or 7 enables it again, so taps cannot stack requests.
			String notice = "";
			new_msg_style_base.setEnabled(false);
			int groupNotice = DBServiceGroup.getGroupNotice(GroupCardActivity.this, mGroupID);
			if( groupNotice == 1 ){
				groupNotice = 0;
			}
			else if ( groupNotice == 0){
				groupNotice = 1;
			}
			if ( groupNotice == 1 ){
				notice = "true";
			}
			else if ( groupNotice == 0){
				notice = "false";
			}
			final String fNotice = notice;
			// updateMsgNotice only builds the signed parameters and queues a Volley request, so
			// this thread ends quickly.
			new Thread(new Runnable(){
				public void run() {
					updateMsgNotice( fNotice );		
				}
			}).start();
			break;
			
			//个人群昵称
		case R.id.pre_nick_style_base:
			Intent nickName = new Intent(GroupCardActivity.this, 
					GroupUpdateNickNameActivity.class);
			nickName.putExtra("GroupNick", mGroupNick);
			startActivityForResult(nickName, NICKNAME);
			break;
		//点击搜索记录
		case R.id.pre_chat_history_base:
			// Opens ChatActivity for this group in search mode via the "groupSearch" extra,
			// passing the group name for its title.
			Intent chat_history = new Intent(this,ChatActivity.class);
			chat_history.putExtra("mChatID", mGroupID);
			chat_history.putExtra("mChatType", "groupChat");
			chat_history.putExtra("name", groupName);
			//群聊天中的搜索聊天记录
			chat_history.putExtra("groupSearch", "groupSearch");
			startActivity( chat_history );
			break;
		case R.id.pre_clean_chat_style_base:
			deleteHistory();
			break;
		case R.id.complain:
			// Passes the group id as target, the current user as informer and a fixed type of 5.
			Intent intentComplain = new Intent(this, ComplainActivity.class);
			intentComplain.putExtra("target", mGroupID);
			intentComplain.putExtra("informer", WelbelorUtils.getUid(this));
			intentComplain.putExtra("type", 5);
			startActivity(intentComplain);
			break;
		case R.id.btn_back_group_card://把界面按钮返回到聊天界面
			// Resets the ChatActivity flags the same way as onKeyDown and onDestroy, then closes
			// with RESULT_OK.
			WelbelorUtils.hideSoftKeyBoard(this);
			ChatActivity.mIsMove = true;        
			ChatActivity.isDeleteHistory = false;
			Intent i = new Intent(getApplicationContext(),ChatActivity.class);
			setResult(RESULT_OK, i);
			super.finish();
			break;
		//群号
		case R.id.pre_groupnum_style:
			Intent groupnum = new Intent(GroupCardActivity.this,GroupMumActivity.class);
			groupnum.putExtra("groupID", mGroupID);
			startActivity(groupnum);
			break;
		//更改管理员
		case R.id.pre_change_admin_style:
			// The outcome returns to onActivityResult under SETADMIN.
			Intent admin = new Intent( GroupCardActivity.this,
					GroupChatSettingAdminActivity.class );
			admin.putExtra("groupID", mGroupID);
			startActivityForResult(admin, SETADMIN);
			break;
		case R.id.pre_del_exit_style_base:
			exitFind();
			break;
		
		}
	}
	
	/**
	 * Only the first alert item, index 0, clears the group: its dialog entry, its stored history
	 * and its cache entry. It then rebuilds the message cache, sets ChatActivity.isDeleteHistory
	 * and broadcasts. Other choices do nothing.
	 */
	private void deleteHistory() {
		HHAlert.showAlert(GroupCardActivity.this,
				getString(R.string.delete_history_group),
				getResources().getStringArray(R.array.delete_group_history_item),
				null, new HHAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							DBServiceChat.deleteDialogMessage(GroupCardActivity.this, mGroupID);
							DBServiceChat.deleteChatHistoryByUid(GroupCardActivity.this, mGroupID);
							WelbelorCache.clearCacheByOne(mGroupID);
							WelbelorCache.initMsgData(GroupCardActivity.this);
							ChatActivity.isDeleteHistory = true;
							Intent intent = new Intent();  
							intent.setAction(IConfig.XMPP_BROCAST_KEY);  
			                sendBroadcast(intent); 
							break;
						default:
							break;
						}
					}
				});
	}
	//删除退出群聊
	private void exitFind() {
		// Item 0 starts the exit only when the network is available and the tap is not a fast
		// double click. The loading dialog stays up until mHander gets message 8, 9 or 16.
		HHAlert.showAlert(GroupCardActivity.this,
				getString(R.string.group_exit_title),
				getResources().getStringArray(R.array.group_exit_item),
				null, new HHAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							if(!WelbelorUtils.isNetworkAvailable(GroupCardActivity.this)){
								toast("网络未连接，不能正常退出，请检查本地网络状态");
							}else{
								if(!UtilTimeContral.isFastDoubleClickTime()){
									mDialog = DialogTools.createLoadingDialog(GroupCardActivity.this, "正在退出...");
									mDialog.show();
									new Thread(new Runnable(){
										public void run() {
											commitExitGroup();
										}
									}).start();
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
	 * Created on the UI thread while the activity is constructed, so handleMessage runs there.
	 * Background threads rely on it for all view changes.
	 */
	private Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			try {
				// Every message first dismisses the loading dialog, even messages from requests
				// that never showed it.
				if (mDialog != null){
					mDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Codes: 1 and 2 remove member; 3 and 4 rename and nickname; 6 and 7 mute toggle; 8, 9
			// and 16 exit; 17 to 19 add member; 20 update failures.
			switch (msg.what) {
			case 1:
				initData();
				if(mAdapter != null){
					mAdapter.setRemoved(true);
					mAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				toast("删除失败，稍后重试");
				break;
				
			case 3:
				//修改名称后用户界面刷新
				tv_groupName.setText(groupName);
				break;
				
			case 4:
				//修改个人群昵称后用户界面刷新
				if(!TextUtils.isEmpty(mGroupNick)){

					// A nickname over 8 characters shows its first 8 plus "..."; e.g. a
					// 10-character nick shows 8 characters then the dots.
					tv_nickBase.setText(mGroupNick.length()>8?mGroupNick.substring(0, 8)+"...":mGroupNick);
				}
				initData();
				break;
			case 6:
				new_msg_style_base.setEnabled(true);
				
	
	              // The server accepted the toggle, so the local mute flag is stored to match: 0
	              // for "false", 1 for "true", with the button redrawn. Any other value changes
	              // nothing locally.
	              if(groupNoticeStr != null && groupNoticeStr.equals("false")){
	      			DBServiceGroup.UpdateGroupNotice(GroupCardActivity.this, mGroupID, 0);
	      			tv_notice.setBackgroundResource(R.drawable.com_receiveclick_nor);
	      		  }else if ( groupNoticeStr != null && groupNoticeStr.equals("true") ){
	      			DBServiceGroup.UpdateGroupNotice(GroupCardActivity.this, mGroupID, 1);
	      			tv_notice.setBackgroundResource(R.drawable.com_receiveclick_press);
	      		  }
	      		// Same no-notice label rule as in initData, rechecked against the value just
	      		// stored.
	      		if( !DBServiceGroup.hasXS_Group_List(GroupCardActivity.this, mGroupID) ){
	      			//本地没记录
	      			tv_no_notice.setVisibility(View.VISIBLE);
	      			
	      		}else{
	      			//本地有记录
	      			if ( DBServiceGroup.groupIsGroupNotice(GroupCardActivity.this, mGroupID) ){
	      				//本地群是免打扰群
	      				tv_no_notice.setVisibility(View.VISIBLE);
	      				
	      			}else{
	      				//本地群是接收群
	      				tv_no_notice.setVisibility(View.GONE);
	      			
	      			}
	      		}
	      		WelbelorCache.updateGroupList(GroupCardActivity.this);
	       		WelbelorCache.initMsgData(GroupCardActivity.this);
	       		Intent i = new Intent();
	       		i.setAction(IConfig.XMPP_BROCAST_KEY);
	       		sendBroadcast(i);
				break;
			case 7:
				toast("更新失败");
				new_msg_style_base.setEnabled(true);
				break;
			case 8:
				// On exit success the history, dialog entry, group row and member rows are
				// deleted, caches rebuilt and listeners notified. MainActivity opens and this
				// screen closes even if that cleanup throws.
				try {
					DBServiceChat.deleteDialogMessage(GroupCardActivity.this, mGroupID);
					DBServiceChat.deleteChatHistoryByUid(GroupCardActivity.this, mGroupID);
					ChatActivity.isDeleteHistory = true;
					DBServiceGroup.deleteGroupByGid(GroupCardActivity.this, mGroupID);
					DBServiceGroup.deleteGroupMemberByGid(GroupCardActivity.this, mGroupID);
					WelbelorCache.updateGroupList(GroupCardActivity.this);
					WelbelorCache.initMsgData(GroupCardActivity.this);
					Intent intent = new Intent();
					intent.setAction(IConfig.XMPP_BROCAST_KEY);
					sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent GroupChatList = new Intent(GroupCardActivity.this,MainActivity.class);
				startActivity(GroupChatList);
				finish();
				break;
				
			case 9:
				// Message 9 shows a one-button dialog saying the group owner cannot leave without
				// transferring the group.
				BaseDialog mSynchronousDialog = BaseDialog.getDialog(GroupCardActivity.this,
						"提示", "群主不能退出群，群主退出群，需转让群给其他成员", "确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				mSynchronousDialog.show();
				break;
			
			case 16:
				toast("操作失败");
				break;
			case 17:
				initData();
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
				break;
			case 18:
				toast("此用户已经是群成员，不能重复添加");
				break;
			case 19:
				toast("添加群成员失败，请稍后再试");
				break;
			case 20:
				toast("更新失败");
				break;
			}
		}
	};
	/**
	 * Runs on a background thread and uses a blocking URLConnection instead of Volley, with 10 s
	 * connect and 30 s read timeouts. Writing a body makes the request a POST. The reply is read
	 * line by line into one string and parsed as JSON.
	 */
	private void commitExitGroup(){
		try {
			URL url = new URL(HttpRequestUrl.GroupExitGroup);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
			// The sign covers the same four values, in the order they appear in the body, followed
			// by CommonData.keywords.
			String sign = Md5.getMD5Str("groupid="  + mGroupID + "&xuexinid=" +
					WelbelorUtils.getUid(this) + "&platform=" + WelbelorUtils.getPlatForm(this) +
					"&version=" + WelbelorUtils.getVer(this) + CommonData.keywords);
			String parameData = "groupid="  + mGroupID + "&xuexinid=" +
					WelbelorUtils.getUid(this) + "&platform=" + WelbelorUtils.getPlatForm(this) + 
					"&version=" + WelbelorUtils.getVer(this) + "&sign=" + sign;
			out.write(parameData);
			out.flush();
			out.close();
			String sCurrentLine = "";
			String sTotalString = "";
			InputStream l_urlStream;
			l_urlStream = connection.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
			while ((sCurrentLine = l_reader.readLine()) != null) {
				sTotalString += sCurrentLine + "\r\n";
			}
			l_reader.close();
			
			JSONObject jsObject = new JSONObject(sTotalString);
			String success = jsObject.optString("success");

			// Success maps to message 8. The one errorCode checked maps to 9. Anything else,
			// including any exception below, maps to 16.
			if("true".equals(success)){

	Message msg = new Message();

	msg.what = 8;

	mHander.sendMessage(msg);

	}else{
	String errorCode = jsObject.optString("errorCode");
	if("XXBS-50013".equals(errorCode)){
		
		Message msg = new Message();
		msg.what = 9;
		mHander.sendMessage(msg);
	}else{
	
		Message msg = new Message();
		msg.what = 16;
		mHander.sendMessage(msg);
	}
	}
				
	} catch (Exception e) {
	
Message msg = new Message();

	msg.what = 16;

	mHander.sendMessage(msg);
		e.printStackTrace();
	}
	}

	/******************************  群消息免打扰接口   *******************************/
	private void updateMsgNotice(String groupNotice) {
		// Saved before sending, so message 6 knows which value the server accepted.
		groupNoticeStr = groupNotice;
		Map<String, String> map = new HashMap<String, String>();
		String sign = Md5.getMD5Str("groupid=" + mGroupID + "&xuexinid="
				+ WelbelorUtils.getUid(this) + "&groupNotice=" + groupNotice
				+ "&platform=" + WelbelorUtils.getPlatForm(this) + "&version="
				+ WelbelorUtils.getVer(this) + CommonData.keywords);
		map.put("groupid", mGroupID);
		map.put("xuexinid", WelbelorUtils.getUid(this));
		map.put("groupNotice", groupNotice);
		map.put("platform", WelbelorUtils.getPlatForm(this));
		map.put("version", WelbelorUtils.getVer(this));
		map.put("sign", sign);

	    // A refusal, bad JSON or a network error all map to message 7, which shows a toast and
	    // enables the row again.
	    HttpReqStringManager.getReqStriInfo(mCardQueue,
	    		HttpRequestUrl.GroupChangeSetting, new Response.Listener<String>() {

					@Override
					public void onResponse(final String arg0) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									JSONObject jsObject = new JSONObject(arg0);
									String success = jsObject.optString("success");

	if("true".equals(success)){

	Message msg = new Message();

	msg.what = 6;

	mHander.sendMessage(msg);

	}else{

	Message msg = new Message();

	msg.what = 7;

	mHander.sendMessage(msg);

	}

								} catch (JSONException e) {
									e.printStackTrace();
									Message msg = new Message();
									msg.what = 7;
									mHander.sendMessage(msg);
								}
							}
				        }).start();
					}
			}, new Response.ErrorListener(){

				@Override
				public void onErrorResponse(VolleyError arg0) {
					Message msg = new Message();
					msg.what = 7;
					mHander.sendMessage(msg);
				}}, map);
	}
}
