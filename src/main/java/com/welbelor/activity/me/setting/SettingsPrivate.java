package com.welbelor.activity.me.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.db.sql.DBServiceSet;

/**
 * 隐私设置: whether the campus page shows 群发现 (the recommended circles). The choice is the
 * XS_SET value "isDiscoverPrivate" ("true" shown, "false" hidden) that TabForClasses and
 * SchoolMainActivity read (they write its default first).
 */
public class SettingsPrivate extends BaseActivity implements View.OnClickListener {

	private CheckBox cb_discover;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_private_setting);
		findViewById(R.id.tv_publicNumber_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_publicNumber_back_title)).setText("隐私");
		cb_discover = (CheckBox) findViewById(R.id.cb_discover);
		String value = DBServiceSet.findSettingValueBykey(this, "isDiscoverPrivate");
		cb_discover.setChecked("true".equals(value));
		cb_discover.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				DBServiceSet.setSettingValueBykey(SettingsPrivate.this,
						isChecked ? "true" : "false", "isDiscoverPrivate");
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
