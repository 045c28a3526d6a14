/*
 * Opens registration by letting the user either join a class group by its number or switch to
 * ordinary phone registration in RegistActivity. initView binds the views and routes their clicks
 * to onClick, which checks the group number and passes it to ClassSnsDetailActivity with a
 * register marker.
 */
package com.welbelor.activity.login.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.info.snsgroup.ClassSnsDetailActivity;
import com.welbelor.utils.common.WelbelorUtils;

public class RegistClassActivity extends BaseActivity implements View.OnClickListener {
	protected EditText edit_groupNo;
	protected TextView tv_conmon_register;
	private Button bt_clear;
	protected TextView tv_Back;
	protected TextView tv_title;
	protected TextView btnJoin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_class);
		initView();

	}

	private void initView() {
		bt_clear = (Button) findViewById(R.id.bt_clear);
		bt_clear.setOnClickListener(this);
		edit_groupNo = (EditText) findViewById(R.id.edit_groupNo);
		// edit_groupNo also gets this click listener, but its id has no case in onClick and falls
		// to default.
		edit_groupNo.setOnClickListener(this);
		tv_Back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_Back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_title.setText(RegistClassActivity.this.getResources().getString(R.string.regist_new));
		
		tv_conmon_register=(TextView) findViewById(R.id.tv_conmon_register);
		tv_conmon_register.setOnClickListener(this);
		
		btnJoin = (TextView) findViewById(R.id.btnJoin);
		btnJoin.setOnClickListener(this);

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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_clear:
			edit_groupNo.setText("");
			break;
		case R.id.tv_publicNumber_back:
			WelbelorUtils.hideSoftKeyBoard(this);
			finish();
			break;	
		// Opens RegistActivity on top of this screen, so pressing back returns here.
		case R.id.tv_conmon_register://普通注册
			Intent intent = new Intent();
			intent.setClass(this, RegistActivity.class);
			startActivity(intent);
			break;
		case R.id.btnJoin:
			// The trimmed number must be non-empty and at least 7 characters long, so a
			// 6-character entry such as "123456" is rejected with a toast. No other format check
			// is made here.
			String groupID = edit_groupNo.getText().toString().trim();
			if(TextUtils.isEmpty(groupID)){
				toast("输入群号不能为空");
				return;
			}else if(groupID.length()<7){
				toast("输入不是群号，请输入正确的群号");
				return;
			}
			WelbelorUtils.hideSoftKeyBoard(this);
			Intent intentReg = new Intent(this,ClassSnsDetailActivity.class);
			intentReg.putExtra("classID", groupID);
			// ClassSnsDetailActivity receives the number as "classID" and the string "register" as
			// "type_input".
			intentReg.putExtra("type_input","register");
			startActivity(intentReg);
			break;

		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
