/*
 * Edits a group introduction passed in through the "introduction" extra and returns it to the
 * caller as an activity result. onCreate reads the extra before initView. initView fills the field
 * with the cursor at its end, sets the remaining-count label against num and attaches a watcher
 * that removes characters typed past num. Saving goes through finishBack, which rejects empty
 * text, or text above 64 by WelbelorUtils.chineseLength, with a toast. Otherwise finishBack
 * returns the trimmed text under "jieshao_input_box" with RESULT_OK, while the back button closes
 * without a result.
 */
package com.welbelor.activity.info.snsgroup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.dynamic.CreateTopicGroupActivity;
import com.welbelor.utils.common.WelbelorUtils;

/**
 * @category 群简介修改界面
 */
public class ModifyGroupJieshaoActivity extends BaseActivity {
	private TextView back_new_nick_btn, save_btn, newnick_info_title;
	EditText sign_input_box;
	private SharedPreferences sp = null;
	private SharedPreferences.Editor editor;

	private TextView mun_content;
	/**
	 * Limit for the counter and the watcher; the save check in finishBack uses a separate cap of
	 * 64.
	 */
	int num = 32;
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
		sign_input_box.setHint("输入群简介，不超过32个字");
		// The whole intro is shown, even when it is longer than 32 characters.
		if (!TextUtils.isEmpty(signture)) {
			sign_input_box.setText(signture);
			// The cursor is moved to the end of the intro.
			sign_input_box.setSelection(signture.length());
		}
		back_new_nick_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WelbelorUtils.hideSoftKeyBoard(ModifyGroupJieshaoActivity.this);
				// No result is set on this path, so the caller receives RESULT_CANCELED.
				finish();
			}
		});
		save_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				finishBack();
			}
		});

		// The label is always set here: a null extra shows 32, and a 40-character intro shows -8.
		if (signture != null) {
			mun_content.setText(num - (signture.length()) + "");
		} else {
			mun_content.setText(num + "");
		}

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

			@Override
			public void afterTextChanged(Editable s) {
				// Changes made to s inside this method run it again, and each rerun recomputes the
				// counter from the current length.
				int number = num - s.length();

				mun_content.setText(number + "");
				selectionStart = sign_input_box.getSelectionStart();
				selectionEnd = sign_input_box.getSelectionEnd();
				// temp is the text last passed to onTextChanged, which runs before
				// afterTextChanged for the same edit. Past num, with the cursor after the start,
				// the character before the cursor, plus any selection, is removed.
				if (temp.length() > num && selectionStart > 0) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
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

	private void finishBack() {
		// Hidden first, so the keyboard closes whether or not the save succeeds.
		WelbelorUtils.hideSoftKeyBoard(ModifyGroupJieshaoActivity.this);
		String inTru = sign_input_box.getText().toString().trim();
		
		// The trimmed text is tested, so input of only spaces counts as empty and keeps the screen
		// open.
		if (TextUtils.isEmpty(inTru)) {

			toast("班级简介填写不能为空！");
		} else {

			// The cap is 64 by WelbelorUtils.chineseLength, matching the toast's 32 Chinese
			// characters or 64 characters.
			if (inTru != null && WelbelorUtils.chineseLength(inTru) > 64) {
				toast("输入不能多于32个汉字或64个字符");
				return;
			}
			// CreateTopicGroupActivity is named as the target but is not started here; the Intent
			// only carries the extra back through setResult.
			Intent i = new Intent(getApplicationContext(),
					CreateTopicGroupActivity.class);
			i.putExtra("jieshao_input_box", sign_input_box.getText().toString()
					.trim());
			this.setResult(RESULT_OK, i);
			super.finish();
		}
	}
}
