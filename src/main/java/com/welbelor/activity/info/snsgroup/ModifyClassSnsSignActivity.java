/*
 * Edits an introduction passed in through the "introduction" extra, capped at num (30 characters),
 * and returns it to the caller as an activity result. onCreate reads the extra before initView.
 * initView cuts the intro to 30 characters, fills the field, shows the remaining count, attaches a
 * watcher that trims typing past num and moves the cursor to the end. finish2, bound to the save
 * button, rejects only empty text and returns the trimmed text under "jieshao_input_box" with
 * RESULT_OK; the back button closes without a result.
 */
package com.welbelor.activity.info.snsgroup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.dynamic.CreateClassesActivity;
import com.welbelor.utils.common.WelbelorUtils;

/**
 * @category 群简介修改界面
 */
public class ModifyClassSnsSignActivity extends BaseActivity {
	private TextView back_new_nick_btn, save_btn, newnick_info_title;
	EditText sign_input_box;
	SharedPreferences sp = null;
	SharedPreferences.Editor editor;
	private TextView mun_content;
	/**
	 * Also written as 30 in the hint and in the load-time cut in initView, so all three must
	 * change together.
	 */
	int num = 30;
	Intent data;
	String signture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifysign);
		sp = this.getSharedPreferences("member", Context.MODE_PRIVATE);
		editor = sp.edit();
		data = getIntent();
		signture = data.getStringExtra("introduction");
		initView();
	}

	private void initView() {
		back_new_nick_btn = (TextView) this
				.findViewById(R.id.tv_publicNumber_back);
		save_btn = (TextView) this.findViewById(R.id.tv_publicNumber_Right);
		save_btn.setVisibility(View.VISIBLE);
		save_btn.setBackgroundResource(R.drawable.public_character_margindarkonclick);
		save_btn.setText("保存");
		newnick_info_title = (TextView) this
				.findViewById(R.id.tv_publicNumber_back_title);
		newnick_info_title.setText("简介");
		mun_content = (TextView) this.findViewById(R.id.mun_content);
		sign_input_box = (EditText) this.findViewById(R.id.sign_input_box);
		sign_input_box.setHint("输入群简介，不超过30个字");
		if (!TextUtils.isEmpty(signture)) {
			// A longer intro is cut to 30 characters, so 45 characters show as 30.
			sign_input_box.setText(signture.length()>30?signture.substring(0, 30):signture);
		}
		back_new_nick_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WelbelorUtils.hideSoftKeyBoard(ModifyClassSnsSignActivity.this);
				finish();
			}
		});
		save_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish2();
			}
		});
		// The counter uses the extra's length, so a 20-character intro shows 10; a null or empty
		// one leaves the label unchanged.
		if (signture != null && signture.length() > 0)
			mun_content.setText(num - (signture.length()) + "");
		sign_input_box.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Each change made to s here runs this method again, so an overshoot is removed one
			// step at a time until at most num characters remain.
			@Override
			public void afterTextChanged(Editable s) {
				int number = num - s.length();

				mun_content.setText(number + "");
				selectionStart = sign_input_box.getSelectionStart();
				selectionEnd = sign_input_box.getSelectionEnd();
				if (s.length() > num) {
					// With the cursor at 0 there is no character before it, so the text is cut
					// back to num instead; this check keeps delete from getting a start of -1.
					if (selectionStart > 0) {
						s.delete(selectionStart - 1, selectionEnd);
					} else {
						s.delete(num, s.length());
					}
					int tempSelection = selectionEnd;
					sign_input_box.setText(s);
					// Math.min keeps the restored cursor within the shortened text: if the old
					// selection end was 31 and the text is now 30, the cursor goes to 30.
					sign_input_box.setSelection(Math.min(tempSelection, sign_input_box.length()));
				}
			}
		});

		CharSequence text = sign_input_box.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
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

	/**
	 * No length check is made here; the load-time cut and the watcher are the only bounds on what
	 * is returned.
	 */
	public void finish2() {
		WelbelorUtils.hideSoftKeyBoard(ModifyClassSnsSignActivity.this);
		if (TextUtils.isEmpty(sign_input_box.getText().toString().trim())) {
			
			toast("班级简介填写不能为空！");
		} else {
			Intent i = new Intent(getApplicationContext(),
					CreateClassesActivity.class);
			i.putExtra("jieshao_input_box", sign_input_box.getText().toString()
					.trim());
			this.setResult(RESULT_OK, i);
			super.finish();
		}
	}

}
