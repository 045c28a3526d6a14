/*
 * Lets the user edit a personalised class name passed in through the "Personality_className"
 * extra, then returns it to the caller as an activity result. onCreate runs initView before
 * initData, since initData writes into the EditText that initView looks up. Saving goes through
 * finishBack, which rejects empty text, or text above 16 by WelbelorUtils.chineseLength, with a
 * toast. Otherwise finishBack returns the trimmed name under "class_sign" with RESULT_OK; typing
 * itself has no length limit.
 */
package com.welbelor.activity.info.snsgroup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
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
 * @category 个性班名修改界面
 */
public class ModifyClassSignActivity extends BaseActivity {
	private TextView back_new_nick_btn, save_btn, newnick_info_title;
	String nickname;
	SharedPreferences sp = null;
	SharedPreferences.Editor editor;
	Intent data;
	EditText edtext;
	private String Personality_className;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifyclasssign);
		sp = this.getSharedPreferences("member", Context.MODE_PRIVATE);
		editor = sp.edit();
		initView();
		initData();
	}

	private void initView() {
		back_new_nick_btn = (TextView) this
				.findViewById(R.id.tv_publicNumber_back);
		save_btn = (TextView) this.findViewById(R.id.tv_publicNumber_Right);
		save_btn.setVisibility(View.VISIBLE);
		save_btn.setBackgroundResource(R.drawable.public_character_margindarkonclick);
		save_btn.setText("保存");
		edtext = (EditText) this.findViewById(R.id.editText1);
		newnick_info_title = (TextView) this
				.findViewById(R.id.tv_publicNumber_back_title);
		newnick_info_title.setText("个性班名");
		back_new_nick_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WelbelorUtils.hideSoftKeyBoard(ModifyClassSignActivity.this);
				// Leaves without setResult, so the caller receives RESULT_CANCELED.
				finish();
			}
		});
		save_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finishBack();
			}
		});

	}

	/**
	 * A null or empty extra leaves the field blank; otherwise the name is loaded and the cursor is
	 * put after it.
	 */
	private void initData() {
		Personality_className = getIntent()
				.getStringExtra("Personality_className");
		if (!TextUtils.isEmpty(Personality_className)) {
			edtext.setText(Personality_className);
			edtext.setSelection(Personality_className.length());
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

	private void finishBack() {
		// Trimmed before the checks, so a name of only spaces counts as empty; the trimmed value
		// is also what is returned.
		nickname = edtext.getText().toString().trim();
		if (TextUtils.isEmpty(nickname)) {
			toast("个性班名填写不能为空！");
		} else {
			
			// The cap is 16 by WelbelorUtils.chineseLength, which the toast equates with 8 Chinese
			// characters or 16 characters.
			if (nickname != null && WelbelorUtils.chineseLength(nickname) > 16) {
				toast("个性班名不能多于8个汉字或16个字符");
				return;
			}
			// The keyboard is hidden only on the success path; after either toast the screen stays
			// open with the keyboard as it was.
			WelbelorUtils.hideSoftKeyBoard(ModifyClassSignActivity.this);
			Intent i = new Intent(getApplicationContext(),
					CreateClassesActivity.class);
			i.putExtra("class_sign", nickname);
			this.setResult(RESULT_OK, i);
			super.finish();
		}

	}

}
