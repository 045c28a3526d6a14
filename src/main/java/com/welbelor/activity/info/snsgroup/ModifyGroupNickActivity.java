/*
 * Edits a name passed in as the "Personality_className" extra and returns it to the caller.
 * onCreate runs initView before initData, since initData writes into the EditText that initView
 * looks up. Save hides the keyboard and calls finishBack, which trims the text, rejects it when
 * empty or when WelbelorUtils.chineseLength is over 16, and otherwise returns it under
 * "class_sign" with RESULT_OK.
 */
package com.welbelor.activity.info.snsgroup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.dynamic.CreateTopicGroupActivity;
import com.welbelor.utils.common.WelbelorUtils;

/*
 * 群名称修改
 */
public class ModifyGroupNickActivity extends BaseActivity {
	private TextView back_new_nick_btn;
	private TextView save_btn;
	private TextView newnick_info_title;
	Intent data;
	EditText edtext;
	SharedPreferences sp = null;
	SharedPreferences.Editor editor;
	String nickname;
	private String Personality_className;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifynickname);
		sp = getSharedPreferences("member", MODE_PRIVATE);
		editor = sp.edit();
		
		// Order matters: initData uses edtext, which stays null until initView finds it.
		initView();
		initData();
	}

	private void initView() {
		back_new_nick_btn = (TextView) findViewById(R.id.tv_publicNumber_back);
		save_btn = (TextView) findViewById(R.id.tv_publicNumber_Right);
		save_btn.setVisibility(View.VISIBLE);
		save_btn.setBackgroundResource(R.drawable.public_character_margindarkonclick);
		save_btn.setText("保存");
		edtext = (EditText) findViewById(R.id.editText1);
		newnick_info_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		newnick_info_title.setText("群名称");
		back_new_nick_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WelbelorUtils.hideSoftKeyBoard(ModifyGroupNickActivity.this);
				finish();
			}
		});
		save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WelbelorUtils.hideSoftKeyBoard(ModifyGroupNickActivity.this);
				finishBack();
			}
		});
	}
	private void initData() {
		//获取传入的个性班名
		Personality_className = getIntent().getStringExtra("Personality_className");
		if (!TextUtils.isEmpty(Personality_className)) {
			edtext.setText(Personality_className);
			// Puts the cursor after the prefilled text so typing adds to its end.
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
		// Paired with MobclickAgent.onPause so the analytics library can time each visit.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}
	
	/*
	 * 校验输入的名称并返回结果
	 */
	public void finishBack() {
		// Trimming here means text of only spaces fails the empty check.
		nickname = edtext.getText().toString().trim();
		if (TextUtils.isEmpty(nickname)) {
			toast("输入不能为空！");
		}else {
			// On either failure only a toast shows, and the screen stays open with the text as
			// typed.
			if (WelbelorUtils.chineseLength(nickname) > 16) {
				toast("输入不能多于8个汉字或16个字符");
			}else {
				WelbelorUtils.hideSoftKeyBoard(this);
				Intent i = new Intent(getApplicationContext(), CreateTopicGroupActivity.class);
				i.putExtra("class_sign", nickname);
				// setResult delivers this intent to the starter's onActivityResult before
				// super.finish closes the screen.
				setResult(RESULT_OK, i);
				super.finish();
			}
		}
	}
}
