/*
 * Lets the user edit a name and hands the result back to the screen that started this one.
 * onCreate reads the "defaultname" extra and initView pre-fills the edit box, then wires back
 * (hide keyboard and close) and save (finishBack). When DBServiceClass.hasRoles(this, 1) is true
 * the save button is hidden, the box is disabled and a notice is shown instead, so the name cannot
 * be changed. finishBack checks the trimmed input and, if it passes, returns it under "nickname"
 * with RESULT_OK.
 */
package com.welbelor.activity.info.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.utils.common.WelbelorUtils;

public class ModifyNicknameActivity extends BaseActivity {
	/**
	 * back btn
	 */
	private TextView back_new_nick_btn;
	/**
	 * save btn
	 */
	private TextView save_btn, textView_sign;
	/**
	 * edit
	 */
	EditText edtext;
	/**
	 * 传过来的nick
	 */
	String mDefaultname;
	/**
	 * 修改完的nick
	 */
	String mNickname;
	Intent data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/*
		 * Initialize current Layout
		 */
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifynickname);

		data = getIntent();
		// May be null if the caller sent no default; the edit box then starts empty.
		mDefaultname = data.getStringExtra("defaultname");
		initView();
	}

	/**
	 * setOnClick and disPlay
	 */
	private void initView() {
		back_new_nick_btn = (TextView) findViewById(R.id.tv_publicNumber_back);
		save_btn = (TextView) findViewById(R.id.tv_publicNumber_Right);
		// Made visible here, but the role check at the end of initView can hide it again.
		save_btn.setVisibility(View.VISIBLE);
		save_btn.setBackgroundResource(R.drawable.public_character_margindarkonclick);
		save_btn.setText("保存");
		edtext = (EditText) findViewById(R.id.editText1);
		edtext.setText(mDefaultname);
		TextView tuixin_info_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tuixin_info_title.setText("更改姓名");
		back_new_nick_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WelbelorUtils.hideSoftKeyBoard(ModifyNicknameActivity.this);
				// Closing without setResult gives the caller RESULT_CANCELED, so the name stays
				// unchanged.
				finish();
			}
		});
		save_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finishBack();
			}
		});
		textView_sign=(TextView) findViewById(R.id.textView_sign);
		// Users with role 1 get a read-only screen: no save button, edit box disabled, notice
		// shown.
		if(DBServiceClass.hasRoles(this,1)){
			save_btn.setVisibility(View.GONE);
			textView_sign.setVisibility(View.VISIBLE);
			edtext.setEnabled(false);
		}else{
			textView_sign.setVisibility(View.GONE);
			save_btn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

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
		super.onDestroy();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 提交数据
	 */
	public void finishBack() {
		mNickname = edtext.getText().toString().trim();
		WelbelorUtils.hideSoftKeyBoard(this);

		// The literal text "null" is refused like an empty entry, so that word can never be saved
		// as a name.
		if ((TextUtils.isEmpty(mNickname)) || mNickname.equals("null")) {
			toast("输入不能为空！");
			return;
		} else {

			// The limit is counted by WelbelorUtils.chineseLength. The message equates 16 of its
			// units to 8 Chinese characters or 16 other characters.
			int nickLength = WelbelorUtils.chineseLength(mNickname);
			// A length of 16 units passes; 17 or more shows the warning and keeps the screen open.
			if (nickLength > 16) {
				toast("输入字数不能大于8个汉字或16个字符");
				return;
			}
		}
		// The named class is only used to build the result Intent; setResult delivers it to
		// whichever activity started this one, and nothing is launched.
		Intent i = new Intent(getApplicationContext(), UserInfoMeActivity.class);
		i.putExtra("nickname", mNickname);
		setResult(RESULT_OK, i);
		// Closing here is what delivers the RESULT_OK data to the caller.
		super.finish();

	}
}
