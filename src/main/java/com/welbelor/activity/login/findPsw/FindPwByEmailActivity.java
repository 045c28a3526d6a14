/*
 * Activity whose setup, lifecycle and sending methods are all native, so this class declares only
 * the state they share. That state is the views, a Handler, a TextWatcher, a Dialog, the entered
 * email and preference access. The static block passes ids to fixHelper.fixfunc once, when the
 * class is initialized.
 */
package com.welbelor.activity.login.findPsw;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.fixHelper;
import com.welbelor.activity.BaseActivity;

//找回登录密码，通过邮箱找回
public class FindPwByEmailActivity extends BaseActivity {

	static {
		fixHelper.fixfunc(new int[]{4497, 4498, 4499, 4500, 4501, 4502, 4503});
	}

	private TextView back;
	private Handler mHandler;
	private TextWatcher watcher;
	private Button btn_send;
	private EditText et_email;
	/**
	 * Package-private, unlike its private neighbours, so classes in this package that hold the
	 * activity can reach it directly.
	 */
	Button btClear;
	private String mEmail;
	private Dialog mDialog;
	private String mXuexinid;
	/**
	 * Package-private together with the editor, so code in this package that holds the activity
	 * can use both.
	 */
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	
	@Override
	protected native void onCreate(Bundle savedInstanceState);

	private native void initViews();

	private native void sendFindPassword();

	private native void setmHandler();
	
	@Override
	protected native void onResume();

	@Override
	protected native void onPause();
}
