/*
 * Lets the user pick one of four text sizes, stored as the strings "14", "16", "18" and "20" under
 * "characterSize" in the "member" preferences. onCreate reads the saved value and marks the
 * matching image with the pressed background and the other three with the normal one. Each image's
 * click listener commits its own size and repaints all four, so exactly one stays marked. The back
 * title finishes the screen.
 */
package com.welbelor.activity.me.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;

/**
 * 字体大小设置
 */
public class SettingsCharacterStyle extends BaseActivity {

	TextView back_notifi_message_btn;

	ImageView smallcharacter, midcharater, bigcharacter, superlargecharacter;

	/**
	 * Same "member" file the other settings screens open; the size lives under the "characterSize"
	 * key.
	 */
	private SharedPreferences sp = null;
	private SharedPreferences.Editor editor;
	/**
	 * Row containers are looked up but get no listeners; taps are handled on the four images.
	 */
	LinearLayout pre_small_style, pre_middle_style, pre_big_style,
			pre_sobig_style;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_setting_character);
		sp = getSharedPreferences("member", MODE_PRIVATE);
		editor = sp.edit();
		pre_small_style = (LinearLayout) findViewById(R.id.pre_small_style);
		pre_middle_style = (LinearLayout) findViewById(R.id.pre_middle_style);
		pre_big_style = (LinearLayout) findViewById(R.id.pre_big_style);
		pre_sobig_style = (LinearLayout) findViewById(R.id.pre_sobig_style);
		smallcharacter = (ImageView) findViewById(R.id.smallcharacter);
		midcharater = (ImageView) findViewById(R.id.midcharater);
		bigcharacter = (ImageView) findViewById(R.id.bigcharacter);
		superlargecharacter = (ImageView) findViewById(R.id.superlargecharacter);

		// 字体大小初始化标记的字
		String characterSize = sp.getString("characterSize", "");
		// First run: the default "16" is committed and the middle image marked, but the local
		// string stays empty, so none of the branches below match and the other three keep their
		// layout backgrounds.
		if (characterSize.length() < 1) {
			editor.putString("characterSize", "16").commit();
			midcharater.setBackgroundResource(R.drawable.com_receiveclick_press);
		}
		// Sizes map to images as 14 small, 16 middle, 18 big, 20 super large; a stored value
		// outside these four matches no branch and leaves every background as laid out.
		if (characterSize.equals("16")) {
			midcharater.setBackgroundResource(R.drawable.com_receiveclick_press);
			smallcharacter
					.setBackgroundResource(R.drawable.com_receiveclick_nor);
			bigcharacter.setBackgroundResource(R.drawable.com_receiveclick_nor);
			superlargecharacter
					.setBackgroundResource(R.drawable.com_receiveclick_nor);
		} else if (characterSize.equals("18")) {
			bigcharacter.setBackgroundResource(R.drawable.com_receiveclick_press);
			midcharater.setBackgroundResource(R.drawable.com_receiveclick_nor);
			smallcharacter
					.setBackgroundResource(R.drawable.com_receiveclick_nor);
			superlargecharacter
					.setBackgroundResource(R.drawable.com_receiveclick_nor);
		} else if (characterSize.equals("20")) {
			superlargecharacter
					.setBackgroundResource(R.drawable.com_receiveclick_press);
			midcharater.setBackgroundResource(R.drawable.com_receiveclick_nor);
			smallcharacter
					.setBackgroundResource(R.drawable.com_receiveclick_nor);
			bigcharacter.setBackgroundResource(R.drawable.com_receiveclick_nor);
		} else if (characterSize.equals("14")) {

			smallcharacter
					.setBackgroundResource(R.drawable.com_receiveclick_press);
			midcharater.setBackgroundResource(R.drawable.com_receiveclick_nor);
			bigcharacter.setBackgroundResource(R.drawable.com_receiveclick_nor);
			superlargecharacter
					.setBackgroundResource(R.drawable.com_receiveclick_nor);
		}

		smallcharacter.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the choice is stored before the handler returns;
				// the other three listeners follow the same store-then-repaint pattern with their
				// own values.
				editor.putString("characterSize", "14").commit();
				smallcharacter
						.setBackgroundResource(R.drawable.com_receiveclick_press);
				midcharater
						.setBackgroundResource(R.drawable.com_receiveclick_nor);
				bigcharacter
						.setBackgroundResource(R.drawable.com_receiveclick_nor);
				superlargecharacter
						.setBackgroundResource(R.drawable.com_receiveclick_nor);
			}
		});

		midcharater.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Middle size, the same "16" written as the default on first run.
				editor.putString("characterSize", "16").commit();
				midcharater
						.setBackgroundResource(R.drawable.com_receiveclick_press);
				smallcharacter
						.setBackgroundResource(R.drawable.com_receiveclick_nor);
				bigcharacter
						.setBackgroundResource(R.drawable.com_receiveclick_nor);
				superlargecharacter
						.setBackgroundResource(R.drawable.com_receiveclick_nor);
			}
		});

		bigcharacter.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				editor.putString("characterSize", "18").commit();
				bigcharacter
						.setBackgroundResource(R.drawable.com_receiveclick_press);
				midcharater
						.setBackgroundResource(R.drawable.com_receiveclick_nor);
				smallcharacter
						.setBackgroundResource(R.drawable.com_receiveclick_nor);
				superlargecharacter
						.setBackgroundResource(R.drawable.com_receiveclick_nor);
			}
		});

		superlargecharacter.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Largest size, value "20".
				editor.putString("characterSize", "20").commit();
				superlargecharacter
						.setBackgroundResource(R.drawable.com_receiveclick_press);
				midcharater
						.setBackgroundResource(R.drawable.com_receiveclick_nor);
				smallcharacter
						.setBackgroundResource(R.drawable.com_receiveclick_nor);
				bigcharacter
						.setBackgroundResource(R.drawable.com_receiveclick_nor);
			}
		});

		// 返回
		back_notifi_message_btn = (TextView) findViewById(R.id.tv_publicNumber_back);
		back_notifi_message_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_publicNumber = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber.setText("字体大小");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause analytics calls are paired so session time is counted while this screen
		// is visible.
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

}
