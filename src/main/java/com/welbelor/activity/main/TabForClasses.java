/*
 * Campus tab screen with four entry buttons, each of which logs an analytics event and opens
 * another screen, plus a badge view (tv_campus) showing whether there are unread class-topic
 * notices. onResume registers a receiver once for four broadcast actions. Both onResume and every
 * one of those broadcasts call reInitData, which reads the topic database on a worker thread. The
 * worker posts message 5 (show badge) or 6 (hide badge) to mHandler, which changes the view on the
 * main thread. onCreate also seeds the discover-privacy setting when none is stored, and onDestroy
 * unregisters the receiver.
 */
package com.welbelor.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.campus.SchoolMainActivity;
import com.welbelor.activity.chat.ChatActivity;
import com.welbelor.activity.me.myApp.post.PostMain;
import com.welbelor.activity.me.myApp.scan.AnswerMainActivityNew;
import com.welbelor.activity.me.myApp.scan.MipcaActivityCapture;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceSet;
import com.welbelor.db.sql.DBServiceTopic;

/**
 * 校园栏框
 */
public class TabForClasses extends BaseActivity implements View.OnClickListener{
	
	private TextView bt_group;//班级圈
	private TextView bt_shcoolbar;//校园栏框
	private TextView bt_learn;//学习
	private TextView bt_scan;//扫一扫
	
	private TextView tv_campus;//校园圈
	
	private MainReceiver mainReciever;
	
	/**
	 * Preferences file "member"; onClick reads its "sl" value to choose the learning screen.
	 */
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_three);
		sp=this.getSharedPreferences("member", MODE_PRIVATE);
		editor=sp.edit();
		initView();
	}
	
	private void initView(){
		bt_group = (TextView) findViewById(R.id.bt_group);
		bt_group.setOnClickListener(this);
		
		tv_campus = (TextView) findViewById(R.id.tv_campus);
		
		bt_shcoolbar = (TextView) findViewById(R.id.bt_schoolbar);
		bt_shcoolbar.setOnClickListener(this);
		
		bt_learn = (TextView) findViewById(R.id.bt_learn);
		bt_learn.setOnClickListener(this);
		
		bt_scan = (TextView) findViewById(R.id.bt_scan);
		bt_scan.setOnClickListener(this);
		
		//默认公开发现
		setDisCover();
	}
	
	@Override
	protected void onResume() {
		// 只注册一次,在onDestroy中注销
		if(mainReciever == null){
			// The field is never reset to null, so the receiver stays registered while the
			// activity is paused and broadcasts keep refreshing the badge in the background until
			// onDestroy.
			mainReciever = new MainReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(IConfig.BROADCAST_SHTOPIC_NEWS);
			filter.addAction(IConfig.BROADCAST_JOINCLASS);
			filter.addAction(IConfig.BROADCAST_STOP_GROUP);
			filter.addAction(IConfig.BROADCAST_STOP_CLASSSNS);
			registerReceiver(mainReciever, filter);
		}
			
		reInitData();
		MobclickAgent.onEvent(this, "click_school");
		super.onResume();
	}
	
	//默认公开发现
	private void setDisCover(){
		// Writes only when nothing usable is stored: empty, or the literal string "null". An
		// existing value is never overwritten. Build "welbelor" stores "true" and "welbelor_hj"
		// stores "false"; any other versionName leaves it unset, so the check runs again on the
		// next create.
		String discoverValue = DBServiceSet.findSettingValueBykey(this, "isDiscoverPrivate");
		if(TextUtils.isEmpty(discoverValue) || "null".equals(discoverValue)){
			if(CommonData.versionName.equals("welbelor")){
				DBServiceSet.setSettingValueBykey(this, "true", "isDiscoverPrivate");
			}else if(CommonData.versionName.equals("welbelor_hj")){
				DBServiceSet.setSettingValueBykey(this, "false", "isDiscoverPrivate");
			}
		}
	}

	private void reInitData(){
		try {
			// The database reads stay off the main thread, and the result goes through mHandler
			// because views may only be touched on the UI thread. The badge is shown only when the
			// notice array is non-null and non-empty and hasTopicNotice is true; every other path,
			// including a null array, hides it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					SparseBooleanArray classNoticeArray = DBServiceTopic.getClassTopicNotice(TabForClasses.this);
					if(classNoticeArray != null && classNoticeArray.size() > 0){
						if(DBServiceTopic.hasTopicNotice(TabForClasses.this)){
							//班级圈
							mHandler.sendEmptyMessage(5);
						}else{
							mHandler.sendEmptyMessage(6);
						}
					}else{
						mHandler.sendEmptyMessage(6);
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_group://班级圈
			MobclickAgent.onEvent(this, "school_group");
			Intent intent_SchoolMain=new Intent(this,SchoolMainActivity.class);
			startActivity(intent_SchoolMain);
			break;
		case R.id.bt_schoolbar:
			MobclickAgent.onEvent(this, "school_bar");
			Intent intent_PostBar=new Intent(this,PostMain.class);
			startActivity(intent_PostBar);
			
			break;
		case R.id.bt_learn:
			MobclickAgent.onEvent(this, "school_study");
			String str_sl = "";
			if (sp != null) {
				str_sl = sp.getString("sl", "");
			}
			if (!str_sl.equals("")) {
				// 满级
				if (Integer.valueOf(str_sl) >= 7) {
					Intent intent_to = new Intent(this,
							AnswerMainActivityNew.class);
					startActivity(intent_to);
				} else {
					Intent intent_p = new Intent(this, ChatActivity.class);
					intent_p.putExtra("mChatID", "xuexibao");
					intent_p.putExtra("name", "学习宝");
					intent_p.putExtra("mChatType", "headline");
					startActivity(intent_p);

				}

			} else {
				// A missing or empty "sl" falls back to the same chat as a level below 7.
				Intent intent_p = new Intent(this, ChatActivity.class);
				intent_p.putExtra("mChatID", "xuexibao");
				intent_p.putExtra("name", "学习宝");
				intent_p.putExtra("mChatType", "headline");
				startActivity(intent_p);

			}

			break;
		case R.id.bt_scan:
			//启动相机扫描功能
			MobclickAgent.onEvent(this, "school_scan");
			Intent intent_scan=new Intent(this,MipcaActivityCapture.class);
			startActivity(intent_scan);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		try {
			// The try block keeps an exception from unregisterReceiver from stopping
			// super.onDestroy.
			if(mainReciever != null){
				unregisterReceiver(mainReciever);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * 广播接收者
	 */
	private class MainReceiver extends BroadcastReceiver {
		/**
		 * All four actions lead to the same badge refresh.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			//有班级消息刷新
			if(IConfig.BROADCAST_SHTOPIC_NEWS.equals(intent.getAction())){
				reInitData();
			}else if(IConfig.BROADCAST_JOINCLASS.equals(intent.getAction())){
				reInitData();
			}
			//停用班级圈动态
			else if(IConfig.BROADCAST_STOP_GROUP.equals(intent.getAction())){
				reInitData();
			}else if(IConfig.BROADCAST_STOP_CLASSSNS.equals(intent.getAction())){
				reInitData();
			}
		}
	}

	

	/**
	 * Created as a field initializer on the main thread, so handleMessage runs on the UI thread.
	 * Message 5 makes the badge VISIBLE; 6 makes it INVISIBLE, which keeps its layout space. Any
	 * other value is ignored.
	 */
	private final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				if(tv_campus != null){
					tv_campus.setVisibility(TextView.VISIBLE);
				}
				break;
			case 6:
				if(tv_campus != null){
					tv_campus.setVisibility(TextView.INVISIBLE);
				}
				break;
				
			}
		}
	};
}
