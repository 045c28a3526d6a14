/*
 * Shows the chat-info screen for a one-to-one chat. It has the partner's avatar and name in a
 * grid, plus entries to view history, clear history and file a complaint. initData runs before
 * initView because the grid is filled from mDataView, which initData builds from the "xuexinid"
 * and "userName" extras and the stored avatar. The screen shares state with the chat page through
 * the static ChatActivity.mIsMove and isDeleteHistory flags and CommonFinal.groupChatUrl. Grid
 * taps arrive through addImage and queryImage.
 */
package com.welbelor.activity.info.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.chat.ChatActivity;
import com.welbelor.activity.info.group.GroupStartChatActivity;
import com.welbelor.activity.other.ComplainActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.CommonFinal;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.IntentUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.gridView.AddEasyGridView;
import com.welbelor.utils.gridView.EasyGridView;
import com.welbelor.utils.gridView.ImageAdapter;
import com.welbelor.utils.widget.HHAlert;

import java.util.ArrayList;
import java.util.HashMap;

public class SingleCardActivity extends BaseActivity implements View.OnClickListener,EasyGridView.IHandleGridView{

	TextView btn_back;
	String toName;
	Intent data;
	String xuexinid;
	/** 查看聊天记录 **/
	LinearLayout preference_search_history_style;
	/** 清空聊天记录 **/
	LinearLayout preference_clean_chat_style;
	String mCheckedMembersStr;
	EasyGridView mAddEasyGridView;
	/**
	 * Grid rows for the adapter, one map per member, with "icon" holding the avatar and "text" the
	 * name. initData puts a single entry here.
	 */
	ArrayList<HashMap<String, Object>> mDataView;
	private View mComplain;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_card);
		initData();
		initView();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets this flag pair before default handling. The back button and
		// onDestroy set the same pair, so the chat page rechecks the friend relationship however
		// this screen is left.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ChatActivity.mIsMove = true;// 在聊天页面进来修改了好友关系，在聊天页进一步判断处理
			ChatActivity.isDeleteHistory = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView(){
		btn_back = (TextView)findViewById(R.id.tv_publicNumber_back);
		btn_back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		title.setText("聊天信息");

		// 查看聊天记录
		preference_search_history_style = (LinearLayout) findViewById(R.id.pre_chat_history_base);
		preference_search_history_style.setOnClickListener(this);

		// 清空聊天记录
		preference_clean_chat_style = (LinearLayout) findViewById(R.id.pre_clean_chat_style_base);
		preference_clean_chat_style.setOnClickListener(this);
		
		mComplain = findViewById(R.id.complain);
		mComplain.setOnClickListener(this);

		// The grid reads mDataView here, so initData must already have filled it.
		mAddEasyGridView = (AddEasyGridView) findViewById(R.id.my_grid);
		ImageAdapter adapter = new ImageAdapter(this, true);
		mAddEasyGridView.initData(false, mDataView, adapter);
		mAddEasyGridView.setHandleGridView(this);
	}

	private void initData() {
		// Entry clears both flags. Each exit path handled here (back key, back button, onDestroy)
		// sets mIsMove to true again.
		ChatActivity.mIsMove = false;// 在聊天页面进来修改了好友关系，在聊天页进一步判断处理
		ChatActivity.isDeleteHistory = false;
		data = getIntent();
		xuexinid = data.getStringExtra("xuexinid");
		// groupChatUrl is shared static state. Only the team account gets "WelbelorTeam". Every
		// other case, including a missing ID, gets "SingleCardActivity".
		if (!TextUtils.isEmpty(xuexinid) && xuexinid.equals(CommonData.welbelorTeamID)) {
			CommonFinal.groupChatUrl = "WelbelorTeam";
		} else {
			CommonFinal.groupChatUrl = "SingleCardActivity";
		}
		toName = data.getStringExtra("userName");
		mDataView = new ArrayList<HashMap<String, Object>>();
		// The avatar is looked up in the local user database by the contact ID.
		String touxiang = DBServiceUser.getAvatarByUid(SingleCardActivity.this, xuexinid);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("icon", touxiang);
		map.put("text", toName);// 头像旁的名字
		mDataView.add(map);
	}

	@Override
	public void addImage() {
		// 添加成员
		if (!TextUtils.isEmpty(xuexinid) && !CommonData.welbelorTeamID.equals(xuexinid)) {
			Intent intentMember = new Intent(this, GroupStartChatActivity.class);
			intentMember.putExtra("checkedxuexinidList", xuexinid);
			startActivity(intentMember);
			finish();
		}else{
			queryImage(0);
		}
	}

	@Override
	public void delImage(int position) {

	}

	@Override
	public void queryImage(int position) {
			// The position is ignored: every cell opens this contact's profile, since the grid
			// holds only this contact.
			IntentUtils.startUserInfoAct(this, xuexinid, toName, "");
	}
	@Override
	protected void onResume() {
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
		ChatActivity.mIsMove = true;// 在聊天页面进来修改了好友关系，在聊天页进一步判断处理
		ChatActivity.isDeleteHistory = false;
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.pre_chat_history_base:
				// Reuses ChatActivity to show the history, passing the contact ID, name and
				// single-chat type plus the "groupSearch" extra.
				Intent chat_history = new Intent(this, ChatActivity.class);
				chat_history.putExtra("mChatID", xuexinid);
				chat_history.putExtra("name", toName);
				chat_history.putExtra("mChatType", "singleChat");
				chat_history.putExtra("groupSearch", "groupSearch");
				startActivity(chat_history);
				break;
			case R.id.pre_clean_chat_style_base:
				deleteHistory();
				// The cache entry is cleared right after the dialog is requested, outside its
				// callback, so it is cleared whichever option is picked.
				WelbelorCache.clearCacheByOne(xuexinid);
				break;
			case R.id.complain:
				Intent intentComplain = new Intent(this,ComplainActivity.class);
				intentComplain.putExtra("target", xuexinid);
				// The complaint carries the contact as target and the current user's ID as
				// informer.
				intentComplain.putExtra("informer", WelbelorUtils.getUid(this));
				intentComplain.putExtra("type", 1);
				startActivity(intentComplain);
				break;
			case R.id.tv_publicNumber_back:
				ChatActivity.mIsMove = true;// 在聊天页面进来修改了好友关系，在聊天页进一步判断处理
				ChatActivity.isDeleteHistory = false;
				finish();
				break;
	
			default:
				break;
		}
	}
	
	private void finish_back() {
		WelbelorUtils.hideSoftKeyBoard(SingleCardActivity.this);
		Intent i = new Intent(getApplicationContext(),ChatActivity.class);
		setResult(RESULT_OK, i);
		super.finish();
	}
	/** 删除与该用户的聊天记录 **/
	private void deleteHistory() {
		HHAlert.showAlert(SingleCardActivity.this, getString(R.string.delete_history_group), getResources().getStringArray(R.array.delete_group_history_item),
				null, new HHAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						// Only option 0 acts. Any other choice leaves the stored messages
						// unchanged.
						switch (whichButton) {
						case 0:
							// Removes this contact's conversation entry before its message
							// history.
							DBServiceChat.deleteDialogMessage(SingleCardActivity.this, xuexinid);
							// 删除与该用户的聊天记录
							DBServiceChat.deleteChatHistoryByUid(SingleCardActivity.this, xuexinid);
							// 重新加载消息列表
							WelbelorCache.initMsgData(SingleCardActivity.this);
							// Marks the history as deleted for ChatActivity before the broadcast
							// goes out. Leaving this screen later resets the flag to false through
							// onDestroy or the back handlers.
							ChatActivity.isDeleteHistory = true;
							Intent intent = new Intent();
							// The intent carries only the IConfig.XMPP_BROCAST_KEY action and no
							// extras.
							intent.setAction(IConfig.XMPP_BROCAST_KEY);
							sendBroadcast(intent);
							break;
						default:
							break;
						}
					}
				});
	}
	
}
