/*
 * "Me" tab screen showing the user's avatar, name, id, influence value and label list, with
 * entries to the profile, label, student-card and settings screens. Each onResume starts a server
 * profile fetch on one worker thread and reads the cached profile from the local database on
 * another. That second thread stores avatar, name and influence into fields and sends message 1 so
 * mHandler updates the views on the main thread. A receiver registered in onCreate and
 * unregistered in onDestroy reacts to new-version, influence-update and label-change broadcasts.
 * The student-card button first rebuilds the list of card holders with getChildrenInfo.
 */
package com.welbelor.activity.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.info.userInfo.UserInfoMeActivity;
import com.welbelor.activity.me.myApp.schoolCard.SchoolCardMain;
import com.welbelor.activity.me.myself.TopicLableAcitivy;
import com.welbelor.activity.me.setting.SettingActivity;
import com.welbelor.activity.other.ZoomImageActivity;
import com.welbelor.commonConfig.BroadcastConfig;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.http.HttpCommonManager;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.MyFamily;
import com.welbelor.model.info.UserInfo;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.WelbelorUtils;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabForMe extends BaseActivity implements View.OnClickListener{
	
	TextView tv_name,tv_xuexinid,tv_welbelorId,tv_welbelorName,bt_shcoolcard;
	SharedPreferences mSp = null;
	
	/**
	 * avatar, mName and mTabs are written by the initData worker thread and read by mHandler and
	 * the avatar click.
	 */
	String avatar,mName,mTabs;
	View rl_myinfo;
	View rl_mylabel;
	private ImageView img_me;
	TextView tv_setting,tv_setting_new;
	
	private Context mContext;
	private TextView tv_tabs;
	RequestQueue mUserQueue;
	private MainReceiver mainReciever;
	
	
	
	private TextView tvEffect;
	int mEffectValue;
	List<MyFamily> myStudentlist;
	ArrayList<UserInfo> myuserinfo;
	SharedPreferences.Editor mEditor; 
	
	/**
	 * Set by getChildrenInfo to a card holder's uid and passed to the card screen as "xxid".
	 */
	private String xuexincardid;//我的学信卡id
	
	/**
	 * Message 1 first shows a bundled drawable in img_me, then loads the small-face URL of avatar
	 * into the same view. Other message values are ignored.
	 */
	private final Handler mHandler = new Handler(){
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			int num = msg.what;
			switch (num) {
			case 1:
				ImageLoading.display("drawable://2130838180", img_me);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar), img_me);
				tv_name.setText(mName);
				tvEffect.setText("影响力: " + mEffectValue);
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_four);
		mSp = getSharedPreferences("member", MODE_PRIVATE);
		mEditor = mSp.edit();
		initView();
		initListens();
		register();
	}
	
	/**
	 * Called once from onCreate, so each instance holds exactly one registration, undone in
	 * onDestroy.
	 */
	private void register(){
		mainReciever = new MainReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(IConfig.NEWVERSION);
		filter.addAction(IConfig.UPDATE_EFFECT);
		filter.addAction(BroadcastConfig.ADDTABS);
		registerReceiver(mainReciever, filter);
	}
	
	
	/**
	 * Skips family entries whose JID is empty or equal to the user's own uid, and entries whose
	 * card id is empty or "null". Each kept entry uses the stored profile when one exists,
	 * otherwise a bare UserInfo with just the uid, and the family card id overwrites its card id.
	 * The user's own profile is appended last if it has a card id, and then xxid becomes the
	 * user's own uid. Example: child A with a card, child B without one, and self with a card
	 * gives [A, self] with xxid = self. On an exception, the trace is printed and myuserinfo is
	 * returned as it stands.
	 */
	private ArrayList<UserInfo> getChildrenInfo(){
		try{
			myStudentlist=DBServiceUser.findAllFamilyID(this);
			myuserinfo=new ArrayList<UserInfo>();
			  xuexincardid="";
			for(int i=0;i<myStudentlist.size();i++){
				String StudentID=myStudentlist.get(i).getJID();
				UserInfo userInfo=new UserInfo();
				
				if(!TextUtils.isEmpty(StudentID) && !StudentID.equals(WelbelorUtils.getUid(this))){
					String strcardid=myStudentlist.get(i).getCardID();
					if(!TextUtils.isEmpty(strcardid) && !strcardid.equals("null")){
						xuexincardid=StudentID;
						userInfo.setUid(StudentID);
						UserInfo profile=  DBServiceUser.getUserProfileByUid(mContext, StudentID);
						if(profile!=null){
							userInfo=profile;
						}
						userInfo.setCardID(myStudentlist.get(i).getCardID());
						myuserinfo.add(userInfo);
					} 
					
				}
			}
			
			UserInfo myinfo=  DBServiceUser.getUserProfileByUid(mContext, WelbelorUtils.getUid(mContext));
			if(myinfo!=null && StringUtils.isNotEmpty(myinfo.getCardID())){
				xuexincardid=WelbelorUtils.getUid(this);
				myuserinfo.add(myinfo);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return  myuserinfo;
	}
	

	
	private void initView() {
		mContext = this;
		bt_shcoolcard = (TextView) findViewById(R.id.bt_schoolcard);
		bt_shcoolcard.setOnClickListener(this);
		tv_setting=(TextView) findViewById(R.id.tv_setting);
		tv_setting.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_xuexinid = (TextView) findViewById(R.id.tv_xuexinid);
		//我的资料
		rl_myinfo = findViewById(R.id.rl_myinfo);
		rl_myinfo.setOnClickListener(this);
		//我的标签
		rl_mylabel = findViewById(R.id.tv_topic);
		rl_mylabel.setOnClickListener(this);
		tv_setting_new = (TextView) findViewById(R.id.tv_setting_new);
		img_me = (ImageView) findViewById(R.id.img_me);
		img_me.setOnClickListener(this);
		// This request queue is stopped in onDestroy.
		mUserQueue = Volley.newRequestQueue(this);
		tv_tabs = (TextView) findViewById(R.id.tv_tabs);
		setTabs();
	}

	/**
	 * 设置标签
	 */
	private void setTabs() {
		// Turns the stored label JSON for the current user into comma-joined names for tv_tabs.
		String json = DBServiceUser.seleteTabs(mContext,
				WelbelorUtils.getUid(mContext));
		tv_tabs.setText(setJsonArrString(json));

	}
	
	
	
	private void initListens() {
		bt_shcoolcard.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_myinfo://我的资料
			Intent intent_myinfo = new Intent(this, UserInfoMeActivity.class);
			startActivity(intent_myinfo);
			break;

		case R.id.img_me:
			lookBigPic(ImageLoading.getSmallUserFaceUrl(avatar));
			break;
		case R.id.tv_topic:
			MobclickAgent.onEvent(this, "i_topic");
			Intent intent_mylabel = new Intent(this,TopicLableAcitivy.class);
			startActivityForResult(intent_mylabel, 1);
			break;
			//我的学生卡
		case R.id.bt_schoolcard:
			myuserinfo=getChildrenInfo();
			
			// The card screen opens only with at least one holder and a holder id that is not
			// empty or "null".
			if(myuserinfo!=null && myuserinfo.size()>0 &&  !TextUtils.isEmpty(xuexincardid) && !xuexincardid.equals("null")){
				Intent intent_schoolCard = new Intent(this,
						SchoolCardMain.class);
				intent_schoolCard.putExtra("my", myuserinfo);
				intent_schoolCard.putExtra("xxid", xuexincardid);
				startActivity(intent_schoolCard);
			}else{
				toastContext("您还没有使用该功能的权限 ,可联系学校申请",this);	
			}
			break;
		case R.id.tv_setting://设置
			Intent intent_set = new Intent(this, SettingActivity.class);
			startActivity(intent_set);
			break;
		default:
			break;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so edits made in other screens show up on return.
		initData();
		MobclickAgent.onEvent(this, "click_i");
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// tvEffect is bound here rather than in initView; until the first resume it is null, which
		// the receiver's null check allows for.
		tvEffect = (TextView) findViewById(R.id.tv_effect);
		if(mSp == null){
			mSp = getSharedPreferences("member", MODE_PRIVATE);
		}
		if(mSp!=null){
			newVersion();
		}
		tv_xuexinid.setText("学信号: " + WelbelorUtils.getUid(this));
		
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Asks the server for the user's profile, using the context held by
					// XmppManager.
					HttpCommonManager.searchUserInfo(XmppManager.getmContext(), WelbelorUtils.getUid(TabForMe.this),2);
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If no profile is stored, no message is sent and the views keep their earlier
				// values. A null name becomes "" so the view does not show "null".
				UserInfo userinfo = new UserInfo();
				userinfo = DBServiceUser.getUserProfileByUid(TabForMe.this, WelbelorUtils.getUid(TabForMe.this));
				if (userinfo != null) {
					avatar  = userinfo.getAvatar();
					mName = userinfo.getName();
					if(mName == null){
						mName = "";
					}
					mEffectValue = userinfo.getEffectValue();
					mTabs = userinfo.getTabs();
					
					Message msg = Message.obtain();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}
	

	private void newVersion() {
		// The indicator is shown only when the stored "newVersion" value equals "newversion";
		// otherwise it is GONE.
		String newVersion = mSp.getString("newVersion", "");
		if ("newversion".equals(newVersion)) {
			tv_setting_new.setVisibility(View.VISIBLE);
		} else {
			tv_setting_new.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		if(mUserQueue != null){
			mUserQueue.stop();
		}
		// An IllegalArgumentException from unregistering is swallowed so super.onDestroy still
		// runs.
		try {
			if(mainReciever != null){
				unregisterReceiver(mainReciever);
			}
		} catch (IllegalArgumentException e) {
		}
		super.onDestroy();
	}
	
	/**
	 * 查看大图
	 * @param smallPicUrl
	 */
	protected void lookBigPic(String smallPicUrl) {
		Intent i = new Intent(this, ZoomImageActivity.class);
		i.putExtra("smallUrl", smallPicUrl);
		i.putExtra("typeUrl", "infoFace");
		startActivity(i);
	}
	/**
	 * 广播接收者
	 */
	private class MainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			//有新版本
			if(IConfig.NEWVERSION.equals(intent.getAction())){
				newVersion();
			}
			// 更新影响力
			else if(IConfig.UPDATE_EFFECT.equals(intent.getAction())){
				// A missing extra reads as 0 and still updates the text; a negative value leaves
				// the text unchanged.
				int effectValue = intent.getIntExtra("effectValue", 0);
				if(effectValue >= 0 && tvEffect != null){
					tvEffect.setText("影响力: " + effectValue);
				}
			}
			else if(BroadcastConfig.ADDTABS.equals(intent.getAction())){
				setTabs();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the label screen, and result 2 means the labels changed. setJsonArrString
		// sets tv_tabs itself, so its return value is not needed here.
		if (requestCode == 1 && resultCode == 2) {
			String json = DBServiceUser.seleteTabs(mContext,
					WelbelorUtils.getUid(mContext));
			setJsonArrString(json);
		}
	}
	
	
	/**
	 * Builds names from each element's "labelName"; an element that fails is skipped. Example:
	 * [{"labelName":"a"},{"labelName":"b"}] gives "a,b" once the trailing comma is removed. When
	 * json is null or the array fails to parse, the view is left untouched and "" is returned.
	 */
	private String setJsonArrString(String json) {
		String tabs = "";
		if (json != null) {
			try {
				JSONArray js = new JSONArray(json);
				for (int i = 0; i < js.length(); i++) {
					JSONObject jb;
					try {
						jb = js.getJSONObject(i);
						tabs += jb.getString("labelName") + ",";
					} catch (JSONException e) {

						e.printStackTrace();
					}

				}
				if (!TextUtils.isEmpty(tabs)) {
					tabs = (String) tabs.subSequence(0, tabs.length() - 1);
				}
				tv_tabs.setText(tabs);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return tabs;
	}

	
}
