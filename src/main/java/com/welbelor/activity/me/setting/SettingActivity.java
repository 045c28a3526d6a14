/*
 * Shows the settings menu and routes each tapped row to its sub-screen. Privacy, new-message
 * notice, account, general and about each open by intent, while the exit row opens a confirmation
 * dialog that logs out through XmppManager only when the network is up. onCreate loads the layout
 * and the "member" preferences before initView binds the views, and onResume reads that file to
 * show or hide the new-version marker. When a screen started for a result returns,
 * onActivityResult reloads the avatar into myface.
 */
package com.welbelor.activity.me.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.info.userInfo.UserInfoMeActivity;
import com.welbelor.activity.me.myself.MyAccountActivity;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.log.Trace;
import com.welbelor.utils.widget.HHAlert;

/**
 * 设置页面
 */
@SuppressLint("HandlerLeak")
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;

	/**
	 * Menu rows; each is bound in initView with this activity as its click listener, so onClick
	 * dispatches on the view id.
	 */
	private TextView pre_account_style, pre_common_style, pre_about_style,
			pre_exit_style, pre_private_style, tv_notice;

	private TextView btnTv_back ;
	private ImageView myface;
	 String avatar = "";
	/**
	 * Request codes for startActivityForResult; onActivityResult reloads the avatar whatever the
	 * code, and only PROFILEINTENT also reads an avatar extra.
	 */
	private static final int PRE_ACCOUNT_STYLE = 104;
	private static final int PROFILEINTENT = 101;
	
	/**
	 * Handle on the "member" preferences file, which the other settings screens also open by that
	 * name; newVersion reads its "newVersion" key.
	 */
	SharedPreferences mSp;
	SharedPreferences.Editor mEditor;
	TextView tv_setting_newvision;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, since Android refuses window
		// features once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_settings);
		mContext = this;
		mSp = mContext.getSharedPreferences("member", MODE_PRIVATE);
		mEditor = mSp.edit();
		// initView needs the layout already set, or findViewById would return null.
		initView();
	}

	private void initView() {
		pre_account_style = (TextView) findViewById(R.id.pre_account_style);
		pre_account_style.setOnClickListener(this);
		
		pre_common_style = (TextView) findViewById(R.id.pre_common_style);
		pre_common_style.setOnClickListener(this);
		
		pre_about_style = (TextView) findViewById(R.id.pre_about_style);
		pre_about_style.setOnClickListener(this);
		
		pre_exit_style = (TextView) findViewById(R.id.pre_exit_style);
		pre_exit_style.setOnClickListener(this);
		
		pre_private_style = (TextView) findViewById(R.id.pre_private_style);
		pre_private_style.setOnClickListener(this);
		
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		tv_notice.setOnClickListener(this);
		
		
		btnTv_back=(TextView)findViewById(R.id.tv_publicNumber_back);
		btnTv_back.setOnClickListener(this);
		TextView tv_publicNumber=(TextView)findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber.setText("设置");
		tv_setting_newvision=(TextView) findViewById(R.id.tv_setting_newvision);
		myface = (ImageView) findViewById(R.id.myface);
	}


	@Override
	public void onClick(View v) {
		Trace.i("TAG", "preference is clicked");
		switch (v.getId()) {
		// 隐私
		case R.id.pre_private_style:
			Trace.i("TAG", "隐私");
			Intent privacy = new Intent(SettingActivity.this,
					SettingsPrivate.class);
			startActivity(privacy);

			break;
		//新通知
		case R.id.tv_notice:
			Intent newnotice = new Intent(SettingActivity.this,
					SettingsCommonMessage.class);
			startActivity(newnotice);
			break;
		//返回
		case R.id.tv_publicNumber_back:
			finish();
			break;
		// 账号设置
		case R.id.pre_account_style:
			Intent pre_account_style = new Intent(SettingActivity.this,
					MyAccountActivity.class);
			startActivityForResult(pre_account_style, PRE_ACCOUNT_STYLE);

			break;
		// 通用
		case R.id.pre_common_style:
			Trace.i("TAG", "通用设置");
			Intent intent = new Intent(SettingActivity.this,
					SettingsCommon.class);
			startActivity(intent);
			break;
		// 关于
		case R.id.pre_about_style:
			Intent about = new Intent(SettingActivity.this,
					SettingAboutWelbeLor.class);
			startActivity(about);
			break;
		// 退出登录
		case R.id.pre_exit_style:
			Trace.i("TAG", "退出登录");
			 exitFind();
			break;

		case R.id.pre_profile_style:
			Intent profileintent = new Intent(SettingActivity.this,
					UserInfoMeActivity.class);
			startActivityForResult(profileintent, PROFILEINTENT);

		default:
			break;
		}
	}

	// 退出登陆
	private void exitFind() {
		// Items come from the find_exit_item array; index 0 is the exit choice, and index 1 or any
		// other index just closes the dialog with nothing done.
		HHAlert.showAlert(this, getString(R.string.exit_title), getResources()
				.getStringArray(R.array.find_exit_item), null,
				new HHAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							// Without a network the user only gets a toast and stays logged in.
							if (!WelbelorUtils
									.isNetworkAvailable(SettingActivity.this)) {
								toast("网络未连接，不能正常退出，请检查本地网络状态");
							} else {
								exitLogin();
							}
							break;
						case 1:

							break;
						default:
							break;
						}
					}
				});
	}

	// --------------退出登陆end--------------
	public void exitLogin() {
		XmppManager.logout(mContext);
	}

	/**
	 * 返回后刷新头像
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs on every result: the current user's avatar is looked up in the local database by
		// uid, then the fixed drawable URI is shown and the small-face URL built from that avatar
		// is shown over it.
		String avatar = DBServiceUser.getAvatarByUid(this, WelbelorUtils.getUid(this));
		ImageLoading.display("drawable://2130838180", myface);
		ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar), myface);
		if (requestCode == PROFILEINTENT && resultCode == RESULT_OK && data != null) {
			String avatar1 = data.getStringExtra("avatar");
			// A missing avatar may arrive as the literal text "null", so that is treated like
			// empty and only the fixed drawable is shown.
			if (!TextUtils.isEmpty(avatar1) && !avatar1.equals("null")) {
				try {
					ImageLoading
							.display("drawable://2130838180", myface);
				} catch (Exception e) {
					e.printStackTrace();
				}

				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar1), myface);
			} else {
				try {
					ImageLoading
							.display("drawable://2130838180", myface);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/** 友盟统计 */
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// Checked on every resume, so a flag written to the preferences while this screen was in
		// the background shows up on return.
		newVersion();
		super.onResume();
		MobclickAgent.onPageStart("SettingActivity"); // 统计页面
		MobclickAgent.onResume(this);
 
	}
	
	private void newVersion(){
		String newVersion=mSp.getString("newVersion", "");
		// Only the exact value "newversion" shows the marker; the empty default or any other text
		// hides it with GONE, so it takes no layout space.
		if("newversion".equals(newVersion)){
			tv_setting_newvision.setVisibility(View.VISIBLE);
		}else{
			tv_setting_newvision.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计时长
		MobclickAgent.onPageEnd("SettingActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


}
