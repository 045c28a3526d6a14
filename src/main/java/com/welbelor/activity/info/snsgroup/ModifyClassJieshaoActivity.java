/*
 * Lets the user edit a class introduction passed in through the "introduction" extra, then hands
 * the edited text back to the calling screen as an activity result. onCreate reads the extra
 * before initView. initView fills the field, wires the back and save buttons, shows how many of
 * num characters remain and attaches a watcher that trims typing past num. Saving goes through
 * finishBack, which rejects empty or over-long text with a toast. Otherwise finishBack returns the
 * trimmed text under "jieshao_input_box" with RESULT_OK, while the back button closes without
 * setting a result.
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
 * @category 班级简介修改界面
 */
public class ModifyClassJieshaoActivity extends BaseActivity {
	private TextView back_new_nick_btn, save_btn, newnick_info_title;
	EditText sign_input_box;
	SharedPreferences sp = null;
	SharedPreferences.Editor editor;
	private TextView mun_content;
	/**
	 * Character limit used by the live counter and the watcher; the save check in finishBack
	 * applies its own cap of 64 through WelbelorUtils.chineseLength.
	 */
	int num = 32;
	Intent data;
	String mSignture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifysign);
		sp = this.getSharedPreferences("member", Context.MODE_PRIVATE);
		editor = sp.edit();
		data = getIntent();
		// Read before initView, since initView fills the field and the counter from it; this is
		// null when the caller passes no such extra.
		mSignture = data.getStringExtra("introduction");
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
		if (!TextUtils.isEmpty(mSignture)) {
			// The full intro is shown, even when it is longer than num characters.
			sign_input_box.setText(mSignture);
		}
		back_new_nick_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WelbelorUtils.hideSoftKeyBoard(ModifyClassJieshaoActivity.this);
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
		// The counter uses the full intro length: a 20-character intro shows
		// 12. For a null or empty intro the counter is left as the layout sets it.
		if (mSignture != null && mSignture.length() > 0)
			mun_content.setText(num - (mSignture.length()) + "");
		// Attached after the intro is filled in, so an over-long loaded intro is not trimmed on
		// load; only later edits are.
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
				// Runs after every edit, and any change made to s here runs it again, so a paste
				// that overshoots is trimmed one step at a time until at most num characters
				// remain.
				int number = num - s.length();


				// Can go negative for a moment: typing a 33rd character shows -1 here, and the
				// rerun after the deletion shows 0.
				mun_content.setText(number + "");
				selectionStart = sign_input_box.getSelectionStart();
				selectionEnd = sign_input_box.getSelectionEnd();
				// Past num, the character before the cursor is removed, along with any selected
				// range. With the cursor at 0 the start index is -1, the exception is caught
				// and the text is cut to num characters.
				if (s.length() > num) {
					try {
						s.delete(selectionStart-1, selectionEnd);

					} catch (Exception e) {
						e.printStackTrace();
						s.delete(num, s.length());
					}
					// setText replaces the field content along with its cursor, so the cursor is
					// put back at the selection end read before the deletion.
					int tempSelection = selectionEnd;
					sign_input_box.setText(s);
					sign_input_box.setSelection(tempSelection);
				}
			}
		});

		// Puts the cursor after the loaded intro; an EditText's text is an Editable, which is
		// Spannable.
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
		// Paired with MobclickAgent.onPause so the analytics library can record this screen's
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Called from the save button; the keyboard is hidden first, on every path, and the text is
	 * trimmed so surrounding spaces count toward neither the empty check nor the cap.
	 */
	public void finishBack() {
		WelbelorUtils.hideSoftKeyBoard(ModifyClassJieshaoActivity.this);

		String inTru = sign_input_box.getText().toString().trim();
		
		if (TextUtils.isEmpty(inTru)) {

			toast("班级简介填写不能为空！");
		} else {

			// The cap is 64 by WelbelorUtils.chineseLength, which the toast equates with 32 Chinese
			// characters or 64 characters.
			if (inTru != null && WelbelorUtils.chineseLength(inTru) > 64) {
				toast("输入不能多于32个汉字或64个字符");
				return;
			}
			// CreateClassesActivity is named as the target but is not started here; the Intent
			// only carries the extra back through setResult.
			Intent i = new Intent(getApplicationContext(),
					CreateClassesActivity.class);
			i.putExtra("jieshao_input_box", sign_input_box.getText().toString()
					.trim());
			this.setResult(RESULT_OK, i);
			super.finish();
		}
	}

}
