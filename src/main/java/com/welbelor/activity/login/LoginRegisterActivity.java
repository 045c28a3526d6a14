package com.welbelor.activity.login;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.fixHelper;
import com.android.volley.RequestQueue;
import com.welbelor.activity.BaseActivity;

/**
 * Account entry step for login and registration. Lifecycle, lookup and dialog logic are native
 * methods with no Java body in this class.
 */
public class LoginRegisterActivity extends BaseActivity {

	// binds the native hotfix implementations of the methods below
	static {
		// Runs at class initialization, before any instance of this activity is created or any of
		// its methods runs.
		fixHelper.fixfunc(new int[]{11596, 11597, 11598, 11599, 11600, 11601, 11602, 11603, 11604, 11605, 11606});
	}
	
	SharedPreferences mPreferences;
	SharedPreferences.Editor mEditor;
	TextView tv_back;
	EditText etUsername;
	Button bt_next;
	RequestQueue mLoginQueue;
	
	/** 消息接收&处理 */
	Handler mHandler;
	
	Dialog mDialog;
	
	String mLoginUid;
	
	Intent mData;
	
	/**
	 * 输入框改变监听
	 * */
	private TextWatcher mUserName = new LoginRegisterActivity$1(this);
	
	
	Button bt_clear_username;
	
	/**
	 * Static bridges so listener classes can call the private toast, login, getUserUid and
	 * getVCode members.
	 */
	static void access$0(LoginRegisterActivity activity, String s) {
		activity.toast(s);
	}
	
	static void access$1(LoginRegisterActivity activity, String s) {
		activity.login(s);
	}
	
	static void access$2(LoginRegisterActivity activity, String s) {
		activity.getUserUid(s);
	}
	
	static void access$3(LoginRegisterActivity activity, String s) {
		activity.getVCode(s);
	}
	
	@Override
	protected native void onCreate(Bundle savedInstanceState);

	@Override
	protected native void onDestroy();

	@Override
	protected native void onResume();
	
	private native void initView();
	
	/**
	 * 根据微信，qq登录回调的token获取用户uid
	 * @param token
	 */
	private native void getUserUid(String token);
	
	private native void initHandler();
	
	InputMethodManager mInputMethodManager;
	
	/** 注册操作 */
	private native void rigister();
	
	/** 验证手机号码是否存在 */
	private native void getVCode(String mobile);
	
	private native void login(String username);
	
	@Override
	public native boolean onKeyDown(int keyCode, KeyEvent event);
	
	MainReceiver mainReceiver;
	
	/**
	 * A non-static inner class. Each instance keeps its enclosing activity reachable for as long
	 * as the receiver is referenced.
	 */
	private class MainReceiver extends BroadcastReceiver{

		static {
			fixHelper.fixfunc(new int[]{5535, 5536, 5537});
		}

		private MainReceiver() {
		}

		/**
		 * The argument is ignored, so null may be passed. This delegates to the private no-arg
		 * constructor.
		 */
		MainReceiver(MainReceiver other) {
			this();
		}

		@Override
		public native void onReceive(Context context, Intent intent);
	}
}
