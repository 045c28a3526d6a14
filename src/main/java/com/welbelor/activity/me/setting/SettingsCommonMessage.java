package com.welbelor.activity.me.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.utils.common.WelbelorUtils;

/**
 * 新消息通知: sound and vibration for new messages, per user, in the "welbelor" preferences under
 * the keys NotificationNoticeManager.doNotice reads: "noticevoice@uid" is on when it holds
 * "noticevoice", "noticevibrator@uid" when it holds "noticevibrator" (the defaults
 * BaseActivity.setnoticeConfigure writes at the first login). Off stores "close".
 */
public class SettingsCommonMessage extends BaseActivity implements View.OnClickListener {

	private SharedPreferences sp;
	private String voiceKey, vibratorKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_setting_message);
		sp = getSharedPreferences("welbelor", MODE_PRIVATE);
		String uid = WelbelorUtils.getUid(this);
		voiceKey = "noticevoice@" + uid;
		vibratorKey = "noticevibrator@" + uid;

		findViewById(R.id.tv_publicNumber_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_publicNumber_back_title)).setText("新消息通知");

		CheckBox cb_voice = (CheckBox) findViewById(R.id.cb_message_voice);
		cb_voice.setChecked("noticevoice".equals(sp.getString(voiceKey, "")));
		cb_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				sp.edit().putString(voiceKey, isChecked ? "noticevoice" : "close").commit();
			}
		});

		CheckBox cb_shack = (CheckBox) findViewById(R.id.cb_message_shack);
		cb_shack.setChecked("noticevibrator".equals(sp.getString(vibratorKey, "")));
		cb_shack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				sp.edit().putString(vibratorKey, isChecked ? "noticevibrator" : "close").commit();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_publicNumber_back) {
			finish();
		}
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
}
