package com.welbelor.activity.info.snsgroup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.fixHelper;
import com.welbelor.activity.BaseActivity;

public class ModifyClassIntroductionActivity extends BaseActivity {
	private TextView newnick_info_title, mun_content;
	private TextView back_new_nick_btn;
	private TextView save_btn;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	EditText sign_input_box;
	String mSignture;
	int num;
	Intent data;

	static {
		// Runs once when the class is initialised, before any method of this class is called.
		fixHelper.fixfunc(new int[]{9464, 9465, 9466, 9467, 9468, 9469, 9470, 9471});
	}

	/**
	 * This gives the listener classes in other files access to the private mun_content view.
	 */
	static TextView access$0(ModifyClassIntroductionActivity activity) {
		return activity.mun_content;
	}

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	private native void initView();

	/**
	 * 返回键的监听事件
	 */
	public native void finishBack();

	@Override
	protected native void onPause();

	@Override
	protected native void onStop();

	@Override
	protected native void onRestart();

	@Override
	protected native void onResume();
	
}
