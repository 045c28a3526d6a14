/*
 * Shows a contact's mobile number and name, says that contact has not yet opened the service, and
 * lets the user send them an invitation text through the phone's own messaging app. onCreate sets
 * the layout and opens the "member" preferences, then initView reads the "mobile" and "userName"
 * extras, fills the views and wires the two buttons. The invite button builds a suffix from the
 * current user's uid and passes it, with the stored mobile, to sendSMS, which appends it to a
 * fixed invitation message.
 */
package com.welbelor.activity.info.userInfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.widget.ThirdPartUtils;

public class InviteUsersInfoActivity extends BaseActivity {


	TextView  back_userinfo_btn;
	LinearLayout xuesms_invite_btn;
	TextView con_info_user_mobile, infoName;

	TextView con_info_user_no_welbelor;
	String mobile, name;
	SharedPreferences.Editor editor;

	private SharedPreferences prefs;

	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*
		 * Initialize current Layout
		 */
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Comes after the no-title request because Android only accepts window features requested
		// before the content view is set.
		setContentView(R.layout.invite_usersinfo);

		prefs = getSharedPreferences("member", Context.MODE_PRIVATE);

		editor = prefs.edit();

		initView();

	}

	/**
	 * setOnClick Method
	 */
	private void initView() {

		/*
		 * get Intent information
		 */
		intent = getIntent();
		// Either extra may be absent and so null; the text views then simply show nothing.
		mobile = intent.getStringExtra("mobile");
		name = intent.getStringExtra("userName");
		xuesms_invite_btn = (LinearLayout) findViewById(R.id.xuesms_invite_btn);

		back_userinfo_btn = (TextView) findViewById(R.id.tv_publicNumber_back);
		/*
		 * Display id of correspondent mobile
		 */
		// 号码
		con_info_user_mobile = (TextView) findViewById(R.id.con_info_user_mobile);
		con_info_user_mobile.setText(mobile);

		/*
		 * Display name of correspondent mobile
		 */
		// 发送号码名称
		infoName = (TextView) findViewById(R.id.con_info_user_name);
		infoName.setText(name);

		// 标题
		TextView tuixin_info_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tuixin_info_title.setText("详细资料");

		/*
		 * Display prompt information of whether opening welbelor or not
		 */
		con_info_user_no_welbelor = (TextView) findViewById(R.id.con_info_user_no_welbelor);
		String con_name=null;
		// The prompt is set only for a non-empty name, otherwise the view keeps its layout text;
		// names over six characters are cut, so an eight-character name shows its first six
		// followed by "...".
		if (name != null&& !TextUtils.isEmpty(name)) {
			con_name=name;
			if (name.length() > 6) {
				con_name = name.substring(0, 6) + "...";
			} 
			con_info_user_no_welbelor.setText(con_name + "还未开通学信");
		}

		xuesms_invite_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The suffix is a label plus the current user's uid, so the recipient learns which
				// account to add after installing.
				String username = "学信号:"+WelbelorUtils.getUid(InviteUsersInfoActivity.this);
				// mobile is the extra read earlier in initView and is used as the recipient.
				sendSMS(mobile,username);
			}
		});

		back_userinfo_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
	}

	   @Override
		protected void onResume() {
			super.onResume();
			// Umeng session tracking needs onResume and onPause paired on every screen.
			MobclickAgent.onResume(this);
		}
		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
		@Override
		protected void onStop() {
			super.onStop();
		}
	/**
	 *  System default sending SMS moudle,which can easily invite user.
	 * @param tuijianMids
	 * @param tuijianCard
	 */
	private void sendSMS(String tuijianMids, String tuijianCard) {
		// The suffix is built by string concatenation in the click handler, so it is never null
		// there and the message is always sent from that path.
		if(tuijianCard!=null){
			String SMSPlanString = "学信可以用来免费语音、文字短信、家校沟通，挺简单的，推荐你用一下。下载地址：http://www.download.example/d 记得安装后加我的";
			String exterSMSText = SMSPlanString + tuijianCard;
			// The recipient and full body go to ThirdPartUtils.sendMsg_System, which receives this
			// activity as its context.
			ThirdPartUtils.sendMsg_System(InviteUsersInfoActivity.this, tuijianMids, exterSMSText);
		}
	}

}
