/*
 * Lets the user edit a group chat name, prefilled from the "groupName" intent extra, and hands the
 * accepted name back to the calling activity as a result. The clear button only empties the field.
 * Back closes without setting a result. Save runs finishBack, which hides the keyboard and
 * validates the text, and returns the name under the same "groupName" key only when the text
 * passes.
 */
package com.welbelor.activity.info.group;

import android.app.Activity;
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
import com.welbelor.utils.common.WelbelorUtils;

public class GroupUpdateNameActivity extends BaseActivity {
	TextView back_new_nick_btn, save_btn, newnick_info_title;
	String mNickname;
	EditText edtext;
	Intent mData;
	Button seachCleanFriend_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_groupname);
		mData = getIntent();
		initView();
	}

	private void initView() {
		back_new_nick_btn = (TextView) this.findViewById(R.id.tv_publicNumber_back);
		save_btn = (TextView) findViewById(R.id.tv_publicNumber_Right);
		save_btn.setVisibility(View.VISIBLE);
		save_btn.setText("保存");
		save_btn.setBackgroundResource(R.drawable.public_character_margindarkonclick);
		edtext = (EditText) findViewById(R.id.editText1);
		newnick_info_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		newnick_info_title.setText("群聊名称");
		seachCleanFriend_btn=(Button) this.findViewById(R.id.ivClear);
		edtext.setText(mData.getStringExtra("groupName"));
		seachCleanFriend_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edtext.setText("");
			}
		});
		back_new_nick_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No result is set on this path, so the caller receives RESULT_CANCELED.
				finish();
			}
		});
		save_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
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
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void finishBack() {
		mNickname = edtext.getText().toString();
		//隐藏键盘
        WelbelorUtils.hideSoftKeyBoard(GroupUpdateNameActivity.this);
		// Rejects both empty input and the literal four-character text "null"; either case shows a
		// toast and leaves the screen open for correction.
		if (TextUtils.isEmpty(mNickname) || (!TextUtils.isEmpty(mNickname) && mNickname.equals("null"))) {
			toast("群聊名称填写不能为空！");
		} else if (mNickname != null && WelbelorUtils
				.chineseLength(mNickname) > 30) {
			// The limit applies to WelbelorUtils.chineseLength, not String.length(). The message
			// presents 30 as 15 Chinese characters or 30 other characters.
			toast("输入字数不能大于15个汉字或30个字符");
		} else {
			// The GroupCardActivity component on this intent starts nothing; setResult only
			// delivers the "groupName" extra to the activity that started this one for a result.
			Intent i = new Intent(getApplicationContext(),
					GroupCardActivity.class);
			i.putExtra("groupName", mNickname);
			setResult(Activity.RESULT_OK, i);
			// The screen closes only after the result is set, so the caller sees RESULT_OK
			// together with the new name.
			super.finish();
		}
	}
}
