/*
 * Shows a group chat's settings card: the member grid, the group name, the user's nickname in the
 * group, a message-notice toggle, a speaking-ban toggle, history search and clearing, and a
 * complaint entry. initData fills every view from the cache or local database. It runs again
 * whenever a roster-update broadcast arrives while the screen is resumed. Both toggles send a
 * signed request through the screen's own Volley queue and parse the reply on a worker thread. The
 * result then goes to mHandler, which updates the database, views and caches on the main thread.
 * Static flags on ChatActivity are reset when data loads and set again on every exit path.
 */
package com.welbelor.activity.info.group;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.chat.ChatActivity;
import com.welbelor.activity.other.ComplainActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.CommonFinal;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.model.group.GroupChatContactBean;
import com.welbelor.model.group.GroupMember;
import com.welbelor.model.info.GroupChatList;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.IntentUtils;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.gridView.AddEasyGridView;
import com.welbelor.utils.gridView.EasyGridView;
import com.welbelor.utils.gridView.ImageAdapter;
import com.welbelor.utils.widget.DialogTools;
import com.welbelor.utils.widget.HHAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every clickable row and as the grid's callback handler; addImage
 * and delImage are empty, so only a tap on a member reaches code.
 */
public class GroupClassCardActivity extends BaseActivity implements View.OnClickListener,EasyGridView.IHandleGridView{
	LinearLayout pre_nick_style_group_base,preference_search_history_style,
	preference_clean_chat_style,new_msg_style_base;
	TextView tv_back,groupname,nick_base,tv_address,jiaxiaotitle;
	ImageView iv_groupName,imageView_nick;
	String groupNoticeStr,GroupNick,groupName;
	TextView tv_notice,tv_chat_notice_no;
	/**
	 * The group ID's prefix ("cp", "c" or "s") picks the label text and the table the user's role
	 * is read from.
	 */
	String mGroupID,checkedMembersStr;
	Intent mData;
	/**
	 * Stays 0 when the ID has no known prefix or the role lookup throws; only the value 9 reveals
	 * the speaking-ban row.
	 */
	private int mRole;
	EasyGridView mAddEasyGridView;
	/**
	 * Built from cmList in the same order, so a grid position indexes straight into cmList in
	 * queryImage.
	 */
	ArrayList<HashMap<String, Object>> mDataView;
	List<GroupMember> cmList = new ArrayList<GroupMember>();
	ContactReceiver mReceiver = null;
	private Dialog mPdDialog;
	RequestQueue mCardQueue;
	private RelativeLayout mRl_gag;
	private TextView tv_aga;
	private TextView mTv_aganame;
	/**投诉*/
	private View mComplain;

	List<GroupChatContactBean> mCheckedMemberList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Written before super.onCreate, so the value is already set while the base class's setup
		// runs.
		CommonFinal.groupChatUrl = "WelbelorTeam";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_group_card);
		mData = getIntent();
		mGroupID = mData.getStringExtra("GroupID");
		groupName = mData.getStringExtra("groupName");
		// Screen-owned queue for both toggle requests; onDestroy stops it so queued requests are
		// not dispatched after the screen closes.
		mCardQueue = Volley.newRequestQueue(this);
		initView();
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Leaving by the back key sets the same ChatActivity flags as the back button and
		// onDestroy.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ChatActivity.mIsMove = true;
			ChatActivity.isDeleteHistory = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		mTv_aganame = (TextView)findViewById(R.id.tv_aganame);
		// Shown while a speaking-ban change is in flight and dismissed on every reply path.
		mPdDialog = DialogTools.createLoadingDialog(this,"数据处理中...");
		mComplain = findViewById(R.id.complain);
		mComplain.setOnClickListener(this);

		tv_back = (TextView) findViewById(R.id.btn_back_single_card);
		tv_back.setOnClickListener(this);
		groupname = (TextView) findViewById(R.id.groupname);
		nick_base = (TextView) findViewById(R.id.nick_base);
		iv_groupName = (ImageView) findViewById(R.id.imageView_groupname);
		imageView_nick = (ImageView) findViewById(R.id.imageView_nick);
		tv_notice = (TextView) findViewById(R.id.card_msg_notice);
		tv_chat_notice_no = (TextView)findViewById(R.id.tv_chat_notice_no);
		pre_nick_style_group_base = (LinearLayout) findViewById(R.id.pre_nick_style_base);
		preference_search_history_style = (LinearLayout) findViewById(R.id.pre_chat_history_base);
		preference_search_history_style.setOnClickListener(this);
		preference_clean_chat_style = (LinearLayout) findViewById(R.id.pre_clean_chat_style_base);
		preference_clean_chat_style.setOnClickListener(this);
		new_msg_style_base = (LinearLayout)findViewById(R.id.pre_new_msg_style_base);
		new_msg_style_base.setOnClickListener(this);
		jiaxiaotitle = (TextView) findViewById(R.id.jiaxiaotitle);
		mRl_gag = (RelativeLayout) findViewById(R.id.rl_gag);
		tv_aga = (TextView)findViewById(R.id.tv_aga);
		tv_aga.setOnClickListener(this);
	}

	private void initData() {
		ChatActivity.mIsMove = false;
		ChatActivity.isDeleteHistory = false;
		String mChatID = mGroupID;
		if(mChatID!=null&&mChatID.startsWith("cp")){
			mTv_aganame.setText(getResources().getText(R.string.parenthome));
		}else if(mChatID!=null&&mChatID.startsWith("s")){
			mTv_aganame.setText(getResources().getText(R.string.persionhome));
		}
		// Any ID starting with "c", including "cp", drops its first two characters to get the
		// class ID, so "cp123" gives "123"; an exception leaves mRole unchanged.
		if(mChatID!=null&&mChatID.subSequence(0, 1).toString().equals("c")){
			try{
				String mClassID = mChatID.substring(2, mChatID.length());
				mRole = DBServiceClass.findClassesRole(this, mClassID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Group IDs starting with "s" drop only one character, so "s45" gives "45".
		if(mChatID!=null&&mChatID.subSequence(0, 1).toString().equals("s")){
			try{
				String mClassID = mChatID.substring(1, mChatID.length());
				mRole = DBServiceSns.getSNSGroupRoles(this, mClassID);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// New lists are made on each call because initData reruns on broadcasts, and reused lists
		// would collect duplicate members.
		mCheckedMemberList = new ArrayList<GroupChatContactBean>();
		mDataView = new ArrayList<HashMap<String, Object>>();
		cmList.clear();
		mDataView.clear();
		// The cache is tried first; the database is read when the cache has no entry or its member
		// list is empty.
		GroupChatList gList = WelbelorCache.getGroupListCache(this, mGroupID);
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
					cmList.clear();
					cmList.addAll(cml);
				}
			}
		}
		if(DBServiceGroup.getGroupNotice(this, mGroupID) == 1){//接收并提醒
			tv_notice.setBackgroundResource(R.drawable.com_receiveclick_press);
		}else{
			tv_notice.setBackgroundResource(R.drawable.com_receiveclick_nor);
		}

		// The ban row's background mirrors the locally stored flag: "1" shows the pressed image.
		if (mRole == 9) {
			mRl_gag.setVisibility(View.VISIBLE);
			String disabled = DBServiceGroup.getAga(this, mGroupID);
			if("1".equals(disabled)){
				tv_aga.setBackgroundResource(R.drawable.com_receiveclick_press);
			}else{
				tv_aga.setBackgroundResource(R.drawable.com_receiveclick_nor);
			}
		} else {
			mRl_gag.setVisibility(View.GONE);
		}
		// Created once and kept across reruns, so the same instance is registered in onResume and
		// unregistered in onPause.
		if(mReceiver == null){
			mReceiver = new ContactReceiver();
		}
		//两个图标隐藏
		iv_groupName.setVisibility(View.GONE);
		imageView_nick.setVisibility(View.GONE);
		
		// The group name comes from the intent extra, then the cached group, then the database.
		if(gList != null) {
			if(TextUtils.isEmpty(groupName)) {
				groupName = gList.getGroupName();
			}
		}
		if(!TextUtils.isEmpty(groupName)) {
			groupname.setText(groupName);
		}else {
			groupName = DBServiceGroup.findGroupNameByGid(this, mGroupID);
			groupname.setText(groupName);
		}
		/**判断群公告 */
		if(!DBServiceGroup.hasXS_Group_List(this, mGroupID)){//群组不存在
			tv_chat_notice_no.setVisibility(View.VISIBLE);
		}else{//群组存在
			if(DBServiceGroup.groupIsGroupNotice(this, mGroupID)){
				tv_chat_notice_no.setVisibility(View.VISIBLE);
			}else{
				tv_chat_notice_no.setVisibility(View.GONE);
			}
		}
		// Falls back to the user's own name when no group nickname is stored.
		GroupNick = DBServiceGroup.getGroupNickByUid(this, WelbelorUtils.getUid(this), mGroupID);
		if(!TextUtils.isEmpty(GroupNick)){
			nick_base.setText(GroupNick);
		}else{
			nick_base.setText(DBServiceUser.findNameByUid(this, WelbelorUtils.getUid(this)));//为空赋值
		}
		if (!cmList.isEmpty()) {
			jiaxiaotitle.setText("聊天信息(" + cmList.size() + "人)");
			HashMap<String, Object> map;

			for (int i = 0; i < cmList.size(); i++) {
				map = new HashMap<String, Object>();
				map.put("icon", cmList.get(i).getAvatar());
				String remark = cmList.get(i).getRemark();
				String groupNick = cmList.get(i).getNick();
				String username = cmList.get(i).getUsename();
				// Label priority is group nickname, then remark, then username, then the member's
				// ID; a member with only a username shows that username.
				if(!TextUtils.isEmpty(groupNick)) {
					map.put("text", groupNick);
				}else if(!TextUtils.isEmpty(remark)) {
					map.put("text", remark);
				}else if(!TextUtils.isEmpty(username)) {
					map.put("text", username);
				}else {
					map.put("text", cmList.get(i).getXuexinid());
				}
				mDataView.add(map);
			}
		}
		// The grid is rebuilt on every run, so a broadcast refresh replaces the old members with
		// the new list.
		mAddEasyGridView = (AddEasyGridView) findViewById(R.id.my_add_grid);
		ImageAdapter adapter = new ImageAdapter(GroupClassCardActivity.this, true);
		mAddEasyGridView.initData(false, mDataView, adapter);
		mAddEasyGridView.setHandleGridView(this);
	}

	public void addImage() {
	}

	public void delImage(int position) {
	}

	/**
	 * The position is valid for cmList because each grid row was added in cmList order.
	 */
	public void queryImage(int position) {
		GroupMember gm = cmList.get(position);
		IntentUtils.startUserInfoAct(this, gm.getXuexinid(),gm.getNick(), "groupChat");
	}

	@Override
	protected void onResume() {
		// The receiver is registered only between onResume and onPause, so roster updates refresh
		// the card only while it is in front.
		IntentFilter filter = new IntentFilter();
		filter.addAction(IConfig.ROSTER_UPDATED);
		registerReceiver(mReceiver, filter);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// onPause has usually already unregistered the receiver, and a second unregister throws
		// IllegalArgumentException, which this try absorbs.
		try {
			if (mReceiver != null){
				unregisterReceiver(mReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(mCardQueue!=null){
			mCardQueue.stop();
		}
		ChatActivity.mIsMove = true;
		ChatActivity.isDeleteHistory = false;
		super.onDestroy();
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back_single_card:
			WelbelorUtils.hideSoftKeyBoard(this);
			ChatActivity.mIsMove = true;
			ChatActivity.isDeleteHistory = false;
			// Returns RESULT_OK to the caller before finishing.
			Intent i = new Intent(getApplicationContext(), ChatActivity.class);
			setResult(RESULT_OK, i);
			super.finish();
			break;
		case R.id.pre_new_msg_style_base:
			// The row stays disabled until mHandler receives message 1 or 2. The current state is
			// read and the opposite is requested, so stored 1 sends "false" and anything else
			// sends "true".
			if(!UtilTimeContral.isFastDoubleClickTime()) {
				new_msg_style_base.setEnabled(false);
				final int groupNotice = DBServiceGroup.getGroupNotice(GroupClassCardActivity.this, mGroupID);//接受消息提醒
				Thread thread = new Thread(new Runnable() {
					public void run() {
						if(groupNotice == 1){//当前接收并提醒，改为不提醒
							updateMsgNotice("false");
						}else{//改为提醒
							updateMsgNotice("true");
						}
					}
				});
				thread.start();
			}
			break;
		case R.id.pre_chat_history_base:
			Intent chat_history = new Intent(GroupClassCardActivity.this,ChatActivity.class);
			chat_history.putExtra("mChatID", mGroupID);
			chat_history.putExtra("mChatType", "groupChat");
			chat_history.putExtra("name", groupName);
			// Reopens ChatActivity for this group with a groupSearch marker extra.
			chat_history.putExtra("groupSearch", "groupSearch");
			startActivity(chat_history);
			break;
		case R.id.pre_clean_chat_style_base:
			deleteHistory();
			break;
		case R.id.tv_aga:
			// Stored "1" sends 0 and leads to handler case 3; any other value sends 1 and leads to
			// case 4.
			String disabled = DBServiceGroup.getAga(this, mGroupID);
			mPdDialog.show();
			try {
				if(disabled.equals("1")){//开启会议功能
					stopTOSay(WelbelorUtils.getUid(this), mGroupID,0);
				}else{//停用会议功能
					stopTOSay(WelbelorUtils.getUid(this), mGroupID,1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.complain:
			// 投诉
			Intent intentComplain = new Intent(this, ComplainActivity.class);
			intentComplain.putExtra("target", mGroupID);					//接收者
			intentComplain.putExtra("informer", WelbelorUtils.getUid(this));	//发送者
			intentComplain.putExtra("type", 4);								//群聊天
			startActivity(intentComplain);
			break;
		default:
			break;
		}
	}

	/**删除记录*/
	private void deleteHistory() {
		// Only option index 0 acts. It deletes the dialog and stored history, drops the cache
		// entry, reloads message data, raises isDeleteHistory and broadcasts so other screens
		// reload.
		HHAlert.showAlert(GroupClassCardActivity.this,getString(R.string.delete_history_group),
				getResources().getStringArray(R.array.delete_group_history_item),null,
				new HHAlert.OnAlertSelectId() {
			public void onClick(int whichButton) {
				switch (whichButton) {
				case 0:
					DBServiceChat.deleteDialogMessage(GroupClassCardActivity.this, mGroupID);
					DBServiceChat.deleteChatHistoryByUid(GroupClassCardActivity.this, mGroupID);
					WelbelorCache.clearCacheByOne(mGroupID);
					WelbelorCache.initMsgData(GroupClassCardActivity.this);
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

	/**更改消息接收状态*/
	private void updateMsgNotice(String groupNotice) {
		// Kept so the handler knows which state to write locally, because the reply carries only a
		// success flag.
		groupNoticeStr = groupNotice;
		Map<String, String> map = new HashMap<String, String>();
		// The signature is the MD5 of the fields in this fixed order with CommonData.keywords
		// appended, so changing any value or the order changes the sign.
		String sign = Md5.getMD5Str("groupid="+mGroupID+"&xuexinid="+WelbelorUtils.getUid(this)
								+"&groupNotice="+groupNotice+"&platform="+WelbelorUtils.getPlatForm(this)+"&version="+WelbelorUtils.getVer(this)+CommonData.keywords);
		map.put("groupid", mGroupID);
		map.put("xuexinid", WelbelorUtils.getUid(this));
		map.put("groupNotice", groupNotice);
		map.put("platform",WelbelorUtils.getPlatForm(GroupClassCardActivity.this));
		map.put("version",WelbelorUtils.getVer(GroupClassCardActivity.this));
		map.put("sign", sign);

		HttpReqStringManager.getReqStriInfo(mCardQueue, HttpRequestUrl.GroupChangeSetting,
				new Response.Listener<String>() {
			public void onResponse(String arg0) {
				System.out.print(arg0);
				final String str = arg0;
				Thread thread = new Thread(new Runnable(){
					public void run() {
						try {
							// A "success" of "true" sends message 1; any other value or unparsable
							// JSON sends 2, as does a network error below.
							JSONObject object = new JSONObject(str);
							String success = object.optString("success");
							if(success.equals("true")){
								Message msg = new Message();
								msg.what = 1;
								mHandler.sendMessage(msg);
							}else{//修改失败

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
				});
				thread.start();
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError arg0) {
				Message msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		},map);
	}

	/**
	 * Created as a field on the main thread, so its messages run there: 1 and 2 end a notice
	 * change, 3 follows a ban request sending 0, and 4 follows one sending 1.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				new_msg_style_base.setEnabled(true);
				// The local flag follows the requested value: "false" stores 0 with the normal
				// image, and "true" stores 1 with the pressed image.
				if(groupNoticeStr!=null&&groupNoticeStr.equals("false")){//false 不提醒
					DBServiceGroup.UpdateGroupNotice(GroupClassCardActivity.this, mGroupID, 0);//更改本地数据，不接受提示
					tv_notice.setBackgroundResource(R.drawable.com_receiveclick_nor);
				}else if(groupNoticeStr!=null&&groupNoticeStr.equals("true")){//true 代表 提醒
					DBServiceGroup.UpdateGroupNotice(GroupClassCardActivity.this, mGroupID, 1);//更改本地数据，接受提示
					tv_notice.setBackgroundResource(R.drawable.com_receiveclick_press);
				}
				/**判断群组是否存在和群公告  */
				if(!DBServiceGroup.hasXS_Group_List(GroupClassCardActivity.this, mGroupID)){//群组不存在
					tv_chat_notice_no.setVisibility(View.VISIBLE);
				}else{//群组存在
					if(DBServiceGroup.groupIsGroupNotice(GroupClassCardActivity.this, mGroupID)){
						tv_chat_notice_no.setVisibility(View.VISIBLE);
					}else{
						tv_chat_notice_no.setVisibility(View.GONE);
					}
				}
				// Cached group and message data are reloaded and a broadcast is sent, so other
				// screens pick up the new notice setting.
				WelbelorCache.updateGroupList(GroupClassCardActivity.this);
				WelbelorCache.initMsgData(GroupClassCardActivity.this);
				Intent i = new Intent();
				i.setAction(IConfig.XMPP_BROCAST_KEY);
				sendBroadcast(i);
				break;
			case 2:
				new_msg_style_base.setEnabled(true);
				break;
			case 3:
				ChatActivity.isDeleteHistory = true;
				if(mPdDialog != null){
					mPdDialog.dismiss();
				}
				tv_aga.setBackgroundResource(R.drawable.com_receiveclick_nor);
				// Stays null for IDs with neither prefix and is still passed to insertLocalInfo.
				String strone = null;
				if(mGroupID.startsWith("cp")){
					strone = "您已开启家长会功能";
				}else if(mGroupID.startsWith("s")){
					strone = "您已开启会议室功能";
				}
				ChatManager.insertLocalInfo(GroupClassCardActivity.this, mGroupID, strone);
				break;
			case 4:
				ChatActivity.isDeleteHistory = true;
				if(mPdDialog != null){
					mPdDialog.dismiss();
				}
				tv_aga.setBackgroundResource(R.drawable.com_receiveclick_press);
				String str = "";
				if(mGroupID.startsWith("cp")){
					str = "您已停用家长会功能";
				}else if(mGroupID.startsWith("s")){
					str = "您已停用会议室功能";
				}
				ChatManager.insertLocalInfo(GroupClassCardActivity.this, mGroupID, str);
				break;
			default:
				break;
			}
		}
	};

	/**停止发言，设置权限*/
	private void stopTOSay(String uid, String classid,final int isable){
		// Signed like updateMsgNotice, but with its own field order, which the sign must keep in
		// step with the map below.
		Map<String, String> map = new HashMap<String, String>();
		String sign = Md5.getMD5Str("xuexinid="+uid+"&groupid="+classid+
				"&disabled="+isable+"&platform="+WelbelorUtils.getPlatForm(GroupClassCardActivity.this)+"&version="
									+WelbelorUtils.getVer(GroupClassCardActivity.this)+CommonData.keywords);
		map.put("xuexinid", uid);
		map.put("groupid", classid);
		map.put("disabled", String.valueOf(isable));
		map.put("platform",WelbelorUtils.getPlatForm(GroupClassCardActivity.this));
		map.put("version",WelbelorUtils.getVer(GroupClassCardActivity.this));
		map.put("sign", sign);

		HttpReqStringManager.getReqStriInfo(mCardQueue, HttpRequestUrl.GroupStopSay,new Response.Listener<String>() {
			public void onResponse(String arg0) {
				final String str = arg0;
				Thread thread = new Thread(new Runnable(){
					public void run() {
						try {
							JSONObject object = new JSONObject(str);
							String success = object.optString("success");
							if(success.equals("true")){
								// The new flag is written locally before the message is sent, so a
								// later tap reads the updated value and requests the reverse.
								DBServiceGroup.UpdateGroupAgaStatue(GroupClassCardActivity.this, mGroupID, String.valueOf(isable));
								Message msg = Message.obtain();
								// isable is only 0 or 1 from onClick, so one of these branches
								// always sets msg.what.
								if(isable==0){
									msg.what = 3;
								}else if(isable==1){
									msg.what = 4;
								}
								mHandler.sendMessage(msg);
								toast("成功");
							}else{
								if(mPdDialog != null){
									mPdDialog.dismiss();
								}
								toast("失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if(mPdDialog != null){
								mPdDialog.dismiss();
							}
						}
					}
				});
				thread.start();
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError arg0) {
				if(mPdDialog != null){
					mPdDialog.dismiss();
				}
				toast("失败");
			}
		}, map);
	}

	/**
	 * Reloads the whole card from storage when a roster update is broadcast while the screen is
	 * resumed.
	 */
	private class ContactReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (IConfig.ROSTER_UPDATED.equals(action)) {
				initData();
			}
		}
	}

}
