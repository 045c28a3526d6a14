/*
 * Lets the user edit a class name passed in as the "className" extra and hands the result back to
 * the activity that started this screen. onCreate reads the extra before initView, which prefills
 * the EditText and shows a remaining count of num minus the text length. initView also attaches a
 * watcher that keeps that count current and trims typing past num characters. Save runs
 * finishBack, which rejects empty text or text whose WelbelorUtils.chineseLength is over 16, and
 * otherwise returns the trimmed text under "className_input_box" with RESULT_OK; back closes with
 * no result.
 */
package com.welbelor.activity.info.snsgroup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.dynamic.CreateTopicGroupActivity;
import com.welbelor.utils.common.WelbelorUtils;

/*
 * 个性班名修改
 */
public class ModifyGroupNameActivity extends BaseActivity {
	private TextView back_new_nick_btn,save_btn,newnick_info_title, mun_content;
	Intent data;
	EditText sign_input_box;
	private SharedPreferences sp = null;
	private SharedPreferences.Editor editor;
	
	/**
	 * Limit used by the watcher's trimming and the counter; saving checks a separate limit of 16
	 * through chineseLength.
	 */
	int num = 8;// 最大输入长度
	String signture;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_topic_nick);
		sp = getSharedPreferences("member", MODE_PRIVATE);
		editor = sp.edit();
		data = getIntent();
		// May be null when the caller gives no extra; both uses in initView check it with
		// TextUtils.isEmpty first.
		signture = data.getStringExtra("className");
		
		initView();
	}

	private void initView() {
		back_new_nick_btn = (TextView) findViewById(R.id.tv_publicNumber_back);
		save_btn = (TextView) findViewById(R.id.tv_publicNumber_Right);
		save_btn.setVisibility(View.VISIBLE);
		save_btn.setBackgroundResource(R.drawable.public_character_margindarkonclick);
		save_btn.setText("保存");
		newnick_info_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		newnick_info_title.setText("个性班名");
		// 输入个数
		mun_content = (TextView) findViewById(R.id.mun_content);
		sign_input_box = (EditText) findViewById(R.id.sign_input_box);
		sign_input_box.setHint("输入不能多于8个汉字");
		
		if (!TextUtils.isEmpty(signture)) {
			// The whole name is shown, even when it is longer than num characters.
			sign_input_box.setText(signture);
		}
		
		back_new_nick_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WelbelorUtils.hideSoftKeyBoard(ModifyGroupNameActivity.this);
				finish();
			}
		});
		save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishBack();
			}
		});
		
		// The counter is set here because the watcher is attached only afterwards and never saw
		// the prefill; a 10-character name shows 8 - 10 = -2.
		if (!TextUtils.isEmpty(signture)) {
			mun_content.setText(""+(num-signture.length()));
		}
		
		//监听输入字数
		sign_input_box.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;// 监听前的文本
			
			private int selectionStart;// 光标开始位置
			
			private int selectionEnd;// 光标结束位置

			@Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				 
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	temp = s;
            	
            }

            @Override
            public void afterTextChanged(Editable s) {
            	// Remaining count from num, so with num 8 a 9th character shows -1 until the check
            	// below trims it.
            	int number = num - s.length();
            	mun_content.setText(""+number);
            	selectionStart = sign_input_box.getSelectionStart();
            	selectionEnd = sign_input_box.getSelectionEnd();
            	if (temp.length() > num && selectionStart > 0) {
            		// The text is over num and the cursor after the start, so this drops the
            		// character just before the cursor through the end of the selection. The
            		// trimmed text is then put back with the cursor at the old selection end.
            		s.delete(selectionStart - 1,selectionEnd);
            		int tempSelection = selectionEnd;
            		sign_input_box.setText(s);
            		sign_input_box.setSelection(tempSelection);
            	}
            }
        });
		
		//将光标移到文本的最后面
		Editable etext = sign_input_box.getText();
		// An EditText's text is normally Spannable, so this puts the cursor after the prefilled
		// name.
		if(etext instanceof Spannable){
			Spannable spanText = (Spannable)etext;
			Selection.setSelection(spanText, etext.length());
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
		// Paired with MobclickAgent.onPause so the Umeng analytics library can time each visit to
		// this screen.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
	}
	/*
	 * 校验输入的班名并返回结果
	 */
	public void finishBack() {
		// The keyboard is hidden first, so it also closes when a toast rejects the input.
		WelbelorUtils.hideSoftKeyBoard(this);
		// Trimming before both checks means text of only spaces counts as empty.
		String groupName = sign_input_box.getText().toString().trim();
		if (TextUtils.isEmpty(groupName)) {
			toast("填写不能为空！");
		}else if (groupName != null && WelbelorUtils.chineseLength(groupName) > 16) {
			toast("输入不能多于8个汉字或16个字符");
		}else {
			Intent i = new Intent(getApplicationContext(), CreateTopicGroupActivity.class);
			i.putExtra("className_input_box", sign_input_box.getText().toString().trim());
			// setResult hands this intent to the starter's onActivityResult, and super.finish then
			// closes the screen.
			setResult(RESULT_OK,i);
			super.finish();
		}
	}

}
