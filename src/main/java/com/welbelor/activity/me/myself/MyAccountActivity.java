package com.welbelor.activity.me.myself;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.login.findPsw.FindPasswordFromEmailActivity;
import com.welbelor.activity.login.findPsw.FindPwByPhoneActivity;
import com.welbelor.activity.login.register.BoundEmailActivity;
import com.welbelor.activity.login.register.ProvingPhoneActivity;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.utils.common.WelbelorUtils;

/**
 * 账号与安全 模块：我的 二级界面. Shows the account id, the bound phone and email from the "member"
 * preferences (bindingMobile / bindingEmail: "1" bound, "-1" mail sent, "0" or empty not bound).
 * The phone row binds a phone (ProvingPhoneActivity); the email row binds one (BoundEmailActivity)
 * or, when bound, unbinds it (ModifyEmailActivity); the password row resets the password by a
 * code sent to the bound phone, else to the bound email.
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

	private SharedPreferences sp;
	private TextView tv_account, tv_mobile, tv_email;
	private String mobile, email, bindingMobile, bindingEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccount_info);
		sp = getSharedPreferences("member", MODE_PRIVATE);
		initView();
	}

	private void initView() {
		findViewById(R.id.tv_publicNumber_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_publicNumber_back_title)).setText("账号与安全");
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		tv_email = (TextView) findViewById(R.id.tv_email);
		findViewById(R.id.account_mobile).setOnClickListener(this);
		findViewById(R.id.account_email_style).setOnClickListener(this);
		findViewById(R.id.tv_pwd).setOnClickListener(this);
	}

	/** 绑定状态 is read again on every return, after a binding screen has changed it */
	private void initData() {
		tv_account.setText(WelbelorUtils.getUid(this));
		mobile = sp.getString("mobile", "");
		if (TextUtils.isEmpty(mobile) || "null".equals(mobile)) {
			mobile = DBServiceUser.getMobileByUid(this, WelbelorUtils.getUid(this));
		}
		bindingMobile = sp.getString("bindingMobile", "");
		if (isMobileBound()) {
			tv_mobile.setText(mobile);
		} else {
			tv_mobile.setText("未绑定");
		}
		email = sp.getString("email", "");
		bindingEmail = sp.getString("bindingEmail", "");
		if ("1".equals(bindingEmail) && !TextUtils.isEmpty(email) && !"null".equals(email)) {
			tv_email.setText(email);
		} else if ("-1".equals(bindingEmail)) {
			tv_email.setText("待验证");
		} else {
			tv_email.setText("未绑定");
		}
	}

	private boolean isMobileBound() {
		return "1".equals(bindingMobile) && !TextUtils.isEmpty(mobile) && !"null".equals(mobile);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_publicNumber_back:
			finish();
			break;
		// 绑定手机
		case R.id.account_mobile:
			Intent phone = new Intent(this, ProvingPhoneActivity.class);
			phone.putExtra("xuexinid", WelbelorUtils.getUid(this));
			startActivity(phone);
			break;
		// 绑定、解绑邮箱
		case R.id.account_email_style:
			if ("1".equals(bindingEmail)) {
				Intent unbound = new Intent(this, ModifyEmailActivity.class);
				unbound.putExtra("emailaddress", email);
				startActivity(unbound);
			} else {
				startActivity(new Intent(this, BoundEmailActivity.class));
			}
			break;
		// 修改密码
		case R.id.tv_pwd:
			if (isMobileBound()) {
				startActivity(new Intent(this, FindPwByPhoneActivity.class));
			} else if ("1".equals(bindingEmail)) {
				startActivity(new Intent(this, FindPasswordFromEmailActivity.class));
			} else {
				toast("请先绑定手机号或邮箱");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
