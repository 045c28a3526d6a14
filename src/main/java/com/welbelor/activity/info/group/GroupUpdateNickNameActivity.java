/*
 * Lets the user edit their nickname within a group, prefilled from the "GroupNick" intent extra,
 * and returns an accepted value to the caller under the "nickName" key. Save runs finishBack,
 * which hides the keyboard and rejects empty text or text over the length limit with a toast.
 * Otherwise it sets RESULT_OK and finishes. Back finishes with no result set.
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

public class GroupUpdateNickNameActivity extends BaseActivity {
	private TextView back_new_nick_btn, newnick_info_title, save_btn;
	EditText edtext;
	String mNickname;
	Intent data;
	Button seachCleanFriend_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_nickname);
		data = getIntent();
		initView();
	}


	private void initView() {
		back_new_nick_btn = (TextView) this.findViewById(R.id.tv_publicNumber_back);
		save_btn = (TextView) findViewById(R.id.tv_publicNumber_Right);
		save_btn.setVisibility(View.VISIBLE);
		save_btn.setText("保存");
		save_btn.setBackgroundResource(R.drawable.public_character_margindarkonclick);
		edtext = (EditText) findViewById(R.id.editText1);
		// A missing extra leaves the field empty, which Save then rejects.
		edtext.setText(data.getStringExtra("GroupNick"));
		newnick_info_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		newnick_info_title.setText("我的昵称");
		seachCleanFriend_btn=(Button) this.findViewById(R.id.ivClear);
		seachCleanFriend_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing only empties the field; nothing is returned until Save passes
				// validation.
				edtext.setText("");
			}
		});
		back_new_nick_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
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
        WelbelorUtils.hideSoftKeyBoard(GroupUpdateNickNameActivity.this);
		// Unlike the group name screen, the literal text "null" is accepted here; only an empty
		// field is refused.
		if (TextUtils.isEmpty(mNickname)) {
			toast("群昵称填写不能为空！");
		} else if (mNickname != null && WelbelorUtils
				.chineseLength(mNickname) > 32) {
			// The limit is 32 by WelbelorUtils.chineseLength, described to the user as 16 Chinese
			// characters or 32 other characters.
			toast("输入字数不能大于16个汉字或32个字符");
		}  else {
			// The target class on this intent starts nothing; it only carries the "nickName" extra
			// back through setResult.
			Intent i = new Intent(getApplicationContext(),
					GroupCardActivity.class);
			i.putExtra("nickName", mNickname);
			setResult(Activity.RESULT_OK, i);
			super.finish();
		}
	}
}
