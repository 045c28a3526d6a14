/*
 * Shows the general settings screen with two rows: one opens SettingsCharacterStyle for the text
 * size, the other asks for confirmation and then deletes stored chat data. initView binds both
 * rows and the back title to this activity's onClick, which dispatches on the view id. The delete
 * path clears chat drafts, message history and dialog messages in the database, empties the
 * in-memory message cache, then sends a broadcast for listeners of IConfig.XMPP_BROCAST_KEY.
 */
package com.welbelor.activity.me.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.widget.HHAlert;

public class SettingsCommon extends BaseActivity implements View.OnClickListener {

	TextView back_usercommon_setting_btn;

	private LinearLayout pre_character_style, pre_msg_history_delete_style;
	SharedPreferences.Editor editor ;
	private SharedPreferences sp = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_setting);
		
		sp = getSharedPreferences("member", MODE_PRIVATE);
		editor =sp.edit();
		initView();
	}

	private void initView() {
		pre_msg_history_delete_style = (LinearLayout) findViewById(R.id.pre_msg_history_delete_style);
		pre_msg_history_delete_style.setOnClickListener(this);

		pre_character_style = (LinearLayout) findViewById(R.id.pre_character_style);
		pre_character_style.setOnClickListener(this);

		back_usercommon_setting_btn = (TextView) findViewById(R.id.tv_publicNumber_back);
		back_usercommon_setting_btn.setOnClickListener(this);
		TextView tv_publicNumber = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber.setText("通用");
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		// 清空历史纪录
		case R.id.pre_msg_history_delete_style:
			deleteHistory();
			break;
		case R.id.pre_character_style:
			Intent pre_character_style = new Intent(SettingsCommon.this,
					SettingsCharacterStyle.class);
			startActivity(pre_character_style);
			break;
		// 返回
		case R.id.tv_publicNumber_back:
			finish();
			break;
		default:
			break;
		}
	}

	/** 友盟统计 */

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics resume and pause calls are paired per screen so time on it is counted.
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 一定要放在onPause方法中
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 清除历史纪录
	 */
	private void deleteHistory() {
		// Choices come from delete_history_item; only index 0 deletes, and any other index closes
		// the dialog with nothing removed.
		HHAlert.showAlert(this, getString(R.string.delete_history_title),
				getResources().getStringArray(R.array.delete_history_item),
				null, new HHAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							DBServiceChat.clearXS_DraftData(SettingsCommon.this);
							DBServiceChat
									.deleteMessageHistory(SettingsCommon.this);
							DBServiceChat
									.deleteAllDialogMessage(SettingsCommon.this);
							// 清除消息缓存
							WelbelorCache.clearMessageCache();
							Intent intent = new Intent();
							// The intent carries only the action and no extras.
							intent.setAction(IConfig.XMPP_BROCAST_KEY);
							sendBroadcast(intent);
							break;
						case 1:
							break;
						default:
							break;
						}

					}
				});

	}

}
