/*
 * Edits a group name passed in as the "topicGroupName" extra and sends it back to the caller.
 * onCreate reads the extra before initView so the prefill there can use it. Save hides the
 * keyboard and calls finishBack, which trims the text, rejects it when empty or when
 * WelbelorUtils.chineseLength is over 16, and otherwise returns it under "group_sign" with
 * RESULT_OK; back closes with no result.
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
import com.welbelor.utils.common.WelbelorUtils;

/*
 * 修改群名称
 */
public class ModifyTopicGroupNameActivity extends BaseActivity {
	private TextView back_new_nick_btn;
	private TextView save_btn;
	private TextView newnick_info_title;
	Intent data;
	EditText edtext;
	SharedPreferences sp = null;
	SharedPreferences.Editor editor;
	String nickname;
	String topicGroupName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifynickname);
		sp = getSharedPreferences("member", MODE_PRIVATE);
		editor = sp.edit();
		data = getIntent();
		// May be null if the caller gave no extra; initView checks it with TextUtils.isEmpty
		// before use.
		topicGroupName = data.getStringExtra("topicGroupName");
		initView();
	}

	private void initView() {
		back_new_nick_btn = (TextView) findViewById(R.id.tv_publicNumber_back);
		save_btn = (TextView) findViewById(R.id.tv_publicNumber_Right);
		save_btn.setVisibility(View.VISIBLE);
		save_btn.setBackgroundResource(R.drawable.public_character_margindarkonclick);
		save_btn.setText("保存");
		edtext = (EditText) findViewById(R.id.editText1);
		newnick_info_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		newnick_info_title.setText("修改群名称");
		edtext.setHint("输入不能多于8个汉字或16个字符");
		
		if (!TextUtils.isEmpty(topicGroupName)) {
			// The prefill shows the whole name, while saving checks chineseLength.
			edtext.setText(topicGroupName);
		}
		
		back_new_nick_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WelbelorUtils.hideSoftKeyBoard(ModifyTopicGroupNameActivity.this);
				finish();
			}
		});
		save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WelbelorUtils.hideSoftKeyBoard(ModifyTopicGroupNameActivity.this);
				finishBack();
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
		// Paired with MobclickAgent.onPause so the analytics library can time each visit.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
	}
	/*
	 * 校验输入的群名称并返回结果
	 */
	public void finishBack() {
		// Leading and trailing spaces are removed, so input of only spaces counts as empty.
		nickname = edtext.getText().toString().trim();
		if (TextUtils.isEmpty(nickname)) {
			toast("输入不能为空！");
		}else {
			// A failing check only shows a toast, leaving the screen open with the text as typed.
			if (WelbelorUtils.chineseLength(nickname) > 16) {
				toast("输入不能多于8个汉字或16个字符");
			}else {
				WelbelorUtils.hideSoftKeyBoard(this);
				Intent i = new Intent(getApplicationContext(), ClassSnsDetailActivity.class);
				i.putExtra("group_sign", nickname);
				// setResult hands this intent to the starter's onActivityResult, and super.finish
				// then closes the screen.
				setResult(RESULT_OK, i);
				super.finish();
			}
		}
	}

}
