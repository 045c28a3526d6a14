package com.welbelor.activity.info.snsgroup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.fixHelper;
import com.welbelor.activity.BaseActivity;

public class ModifyGroupIntroductionActivity extends BaseActivity {
	private TextView newnick_info_title, mun_content;
	private TextView back_new_nick_btn;
	private TextView save_btn;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	EditText sign_input_box;
	String signture;
	int num;
	Intent data;

	static {
		// Runs once when the class is initialised, before any method of this class is called.
		fixHelper.fixfunc(new int[]{14822, 14823, 14824, 14825, 14826, 14827, 14828, 14829});
	}

	/**
	 * This gives the listener classes in other files access to the private mun_content view.
	 */
	static TextView access$1(ModifyGroupIntroductionActivity activity) {
		return activity.mun_content;
	}

	/**
	 * finishBack is private, so the listeners call it through this bridge. Keep both in step when
	 * renaming.
	 */
	static void access$0(ModifyGroupIntroductionActivity activity) {
		activity.finishBack();
	}
	
	@Override
	protected native void onCreate(Bundle savedInstanceState);

	private native void initView();

	/**
	 * 返回键的监听事件
	 */
	private native void finishBack();

	@Override
	protected native void onPause();

	@Override
	protected native void onStop();

	@Override
	protected native void onRestart();

	@Override
	protected native void onResume();

	
}
