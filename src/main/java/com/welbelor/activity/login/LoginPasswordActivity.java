package com.welbelor.activity.login;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.fixHelper;
import com.welbelor.activity.BaseActivity;

/**
 * Password step of the login flow. Lifecycle and action methods are declared native and have no
 * Java body in this class.
 */
public class LoginPasswordActivity extends BaseActivity{

	// binds the native hotfix implementations of the methods below
	static {
		// Runs once at class initialization, which always happens before any constructor or method
		// of this class executes.
		fixHelper.fixfunc(new int[]{19537, 19538, 19539, 19540, 19541, 19542, 19543, 19544, 19545, 19546});
	}
	
	SharedPreferences mPreferences;
	SharedPreferences.Editor mEditor;
	TextView tv_back;
	EditText etPassword;
	Button bt_next;
	String mLoginUid;
	
	/** 消息接收&处理 */
	Handler mHandler;
	
	Dialog mDialog;
	
	String mobile;
	
	Intent mData;
	
	TextView tv_registernotice;
	
	/*
	 * 输入框改变监听
	 * */
	private TextWatcher mPassword = new LoginPasswordActivity$1(this);
	
	Button bt_clear_password;
	
	/**
	 * Static bridges that let the listener classes call the private toast, login and FindPassword
	 * members of an activity.
	 */
	static void access$0(LoginPasswordActivity activity, String s) {
		activity.toast(s);
	}
	
	static void access$1(LoginPasswordActivity activity, String s) {
		activity.login(s);
	}
	
	static void access$2(LoginPasswordActivity activity) {
		activity.FindPassword();
	}
	
	@Override
	protected native void onCreate(Bundle savedInstanceState);
	
	@Override
	protected native void onDestroy();
	
	@Override
	protected native void onResume();
	
	private native void initView();
	
	private BroadcastReceiver mLoginBroadcastReceiver;
	private native void login(String password);
	
	private native void initHandler();
	
	InputMethodManager mInputMethodManager;
	TextView tv_findpsw;
	
	/**
	 * 手机号找回
	 */
	protected native void FindPwPhone();
	/**
	 * 密码找回
	 */
	private native void FindPassword();
	/**
	 * 邮箱找回
	 */
	protected native void FindPwEmail();
}
