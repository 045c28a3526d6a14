/*
 * Lets the user edit a personal signature, showing a live remaining-character counter, and returns
 * the result to the caller. onCreate reads the starting text from the "defaultsign" extra before
 * initView fills the input box and counter. A TextWatcher keeps the counter and the length limit
 * up to date while typing. The confirm button runs finishBack, which either shows a toast or sets
 * RESULT_OK with the trimmed text.
 */
package com.welbelor.activity.info.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.utils.common.WelbelorUtils;

public class SignActivity extends BaseActivity {
	private TextView mun_content;
	private TextView save_btn;
	/**
	 * Remaining-character count shown in mun_content. It starts at 30 and is lowered once for the
	 * passed-in signature, and afterTextChanged resets it to 30 on every edit.
	 */
	int mNum = 30;
	String mSignture;
	EditText sign_input_box;
	Intent data;
	private TextView back_new_nick_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifysign);
		data = getIntent();
		mSignture = data.getStringExtra("defaultsign");
		initView();
		
	}

	private void initView() {
		back_new_nick_btn = (TextView) findViewById(R.id.tv_publicNumber_back);
		save_btn = (TextView) findViewById(R.id.tv_publicNumber_Right);
		save_btn.setVisibility(View.VISIBLE);
		save_btn.setText("确定");
		save_btn.setBackgroundResource(R.drawable.public_character_margindarkonclick);
		TextView title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		title.setText("个性签名");
		mun_content = (TextView) findViewById(R.id.mun_content);
		sign_input_box = (EditText) findViewById(R.id.sign_input_box);
		sign_input_box.setText(mSignture);
		// A null or empty starting signature leaves the counter at 30, and a 5-character one shows
		// 25.
		if(mSignture!=null&&mSignture.length()>0){
			mNum-=mSignture.length();
		}
		// 返回
		back_new_nick_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WelbelorUtils.hideSoftKeyBoard(SignActivity.this);
				finish();
			}
		});
		// 确定
		save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WelbelorUtils.hideSoftKeyBoard(SignActivity.this);
				finishBack();
			}
		});
		
		mun_content.setText(mNum + "");
		sign_input_box.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// onTextChanged runs before afterTextChanged, so temp holds the full new text when
				// the length check below reads it.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void afterTextChanged(Editable s) {
				mNum = 30;
				// The counter can show a negative number for a moment: 31 characters show -1
				// before the extra character is cut.
				int number = mNum - s.length();
				mun_content.setText("" + number);
				selectionStart = sign_input_box.getSelectionStart();
				selectionEnd = sign_input_box.getSelectionEnd();
				if (temp.length() > mNum) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					// Writing the shortened text back fires this watcher again with the shorter
					// text, which then passes the check.
					sign_input_box.setText(s);
					sign_input_box.setSelection(tempSelection);
				}
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
	protected void onStop() {
		super.onStop();
	}

	public void finishBack() {
		// This limit is measured with WelbelorUtils.chineseLength against 60, not the plain length
		// the counter uses. Blank text and the literal "null" skip the check and are returned
		// trimmed.
		if (!TextUtils.isEmpty(sign_input_box.getText().toString().trim())
				&& !sign_input_box.getText().toString().trim().equals("null")
				&& WelbelorUtils.chineseLength(sign_input_box.getText().toString().trim()) > 60) {
			toast("输入字数不能大于30个汉字或60个字符");
		} else {
			Intent i = new Intent(getApplicationContext(),
					UserInfoMeActivity.class);
			i.putExtra("sign_input_box", sign_input_box.getText().toString()
					.trim());
			setResult(RESULT_OK, i);
			super.finish();
		}

	}
}
