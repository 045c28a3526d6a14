/*
 * Username step of login and registration: an EditText for the name, a Volley RequestQueue with
 * two response/error listener pairs that carry the mobile number, and a MessageHandler that can
 * raise a confirm/cancel dialog. Method bodies are native; the Java code registers each class's
 * ids with fixHelper.fixfunc at class load and ties helpers to the activity through
 * package-private this$0 fields. Static bridges such as getVCode(activity, s) and
 * getUserUid(activity, s) let helper objects invoke the private methods. MainReceiver is the only
 * non-static inner helper, so it carries an implicit reference to the activity instead of an
 * explicit field.
 */
package com.welbelor.activity.login;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.fixHelper;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welbelor.activity.BaseActivity;

public class LoginRegisterActivity extends BaseActivity {

	// binds the native hotfix implementations of the methods below
	static {
		// Class initialisation runs this once, ahead of the first instance or static call, so
		// onCreate cannot run before the registration.
		fixHelper.fixfunc(new int[]{11596, 11597, 11598, 11599, 11600, 11601, 11602, 11603, 11604, 11605, 11606});
	}
	
	SharedPreferences mPreferences;
	SharedPreferences.Editor mEditor;
	TextView tv_back;
	EditText etUsername;
	Button bt_next;
	/**
	 * Volley queue for the network checks; the listeners below receive its String replies and
	 * VolleyError failures.
	 */
	RequestQueue mLoginQueue;
	
	/** 消息接收&处理 */
	Handler mHandler;
	
	Dialog mDialog;
	
	String mLoginUid;
	
	Intent mData;
	
	/**
	 * 输入框改变监听
	 * */
	private TextWatcher mUserName = new UserNameTextWatcher(this);
	
	
	Button bt_clear_username;
	
	/**
	 * The one-argument toast(s) is an instance method, distinct from this two-argument static, so
	 * there is no recursion.
	 */
	static void toast(LoginRegisterActivity activity, String s) {
		activity.toast(s);
	}
	
	static void login(LoginRegisterActivity activity, String s) {
		activity.login(s);
	}
	
	/**
	 * Forwards the string as the token argument of the private getUserUid.
	 */
	static void getUserUid(LoginRegisterActivity activity, String s) {
		activity.getUserUid(s);
	}
	
	/**
	 * Forwards the string as the mobile argument of the private getVCode.
	 */
	static void getVCode(LoginRegisterActivity activity, String s) {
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
	
	/**
	 * Under the Activity contract, returning true marks the key event as handled so the default
	 * handling, including Back, is skipped; returning false lets it run.
	 */
	@Override
	public native boolean onKeyDown(int keyCode, KeyEvent event);
	
	MainReceiver mainReceiver;
	
	private class MainReceiver extends BroadcastReceiver{

		static {
			fixHelper.fixfunc(new int[]{5535, 5536, 5537});
		}

		private MainReceiver() {
		}

		/**
		 * Delegates to the private no-argument constructor; the MainReceiver argument plays no
		 * part in the new instance.
		 */
		MainReceiver(MainReceiver other) {
			this();
		}

		@Override
		public native void onReceive(Context context, Intent intent);
	}

	/**
	 * Created by the mUserName field initializer during construction, before onCreate; it keeps
	 * just the activity reference.
	 */
	static class UserNameTextWatcher implements TextWatcher
	{
		LoginRegisterActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{35, 36, 37, 38});
		}

		UserNameTextWatcher(LoginRegisterActivity activity)
		{
			this.this$0 = activity;
		}

		@Override
		public native void afterTextChanged(Editable s);

		@Override
		public native void beforeTextChanged(CharSequence s, int start, int count, int after);

		@Override
		public native void onTextChanged(CharSequence s, int start, int before, int count);
	}

	/**
	 * One of four view click listeners; each holds the activity and nothing else.
	 */
	static class FirstViewClickListener
		implements View.OnClickListener
	{
		LoginRegisterActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{52, 53});
		}

		FirstViewClickListener(LoginRegisterActivity activity)
		{
			this.this$0 = activity;
		}

		@Override
		public native void onClick(View v);
	}

	static class SecondViewClickListener
		implements View.OnClickListener
	{
		LoginRegisterActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{54, 55});
		}

		SecondViewClickListener(LoginRegisterActivity activity)
		{
			this.this$0 = activity;
		}

		@Override
		public native void onClick(View v);
	}

	static class ThirdViewClickListener
		implements View.OnClickListener
	{
		LoginRegisterActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{93, 94});
		}

		ThirdViewClickListener(LoginRegisterActivity activity)
		{
			this.this$0 = activity;
		}

		@Override
		public native void onClick(View v);
	}

	static class FourthViewClickListener
		implements View.OnClickListener
	{
		LoginRegisterActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{110, 111});
		}

		FourthViewClickListener(LoginRegisterActivity activity)
		{
			this.this$0 = activity;
		}

		@Override
		public native void onClick(View v);
	}

	/**
	 * Keeps the mobile string given at construction, so run() uses that value even if the EditText
	 * changes before it executes.
	 */
	static class MobileRunnable
		implements Runnable
	{
		LoginRegisterActivity this$0;
		private String val$mobile;

		static
		{
			fixHelper.fixfunc(new int[]{127, 128});
		}

		MobileRunnable(LoginRegisterActivity activity, String mobile)
		{
			this.this$0 = activity;
			this.val$mobile = mobile;
		}

		@Override
		public native void run();
	}

	/**
	 * Carries the mobile number into the response callback, so the reply can be tied to the number
	 * that was sent without rereading the input field; Volley calls either a success or an error
	 * listener for a request, not both.
	 */
	static class FirstResponseListener
		implements Response.Listener<String>
	{
		LoginRegisterActivity this$0;
		private String val$mobile;

		static
		{
			fixHelper.fixfunc(new int[]{163, 164, 165});
		}

		FirstResponseListener(LoginRegisterActivity activity, String mobile)
		{
			this.this$0 = activity;
			this.val$mobile = mobile;
		}

		@Override
		public native void onResponse(String response);
	}

	/**
	 * Error side of a request; holds only the activity, with no copy of the mobile number.
	 */
	static class FirstErrorListener
		implements Response.ErrorListener
	{
		LoginRegisterActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{2230, 2231});
		}

		FirstErrorListener(LoginRegisterActivity activity)
		{
			this.this$0 = activity;
		}

		@Override
		public native void onErrorResponse(VolleyError error);
	}

	/**
	 * Second success listener with its own captured mobile value, independent of the one held by
	 * FirstResponseListener.
	 */
	static class SecondResponseListener
		implements Response.Listener<String>
	{
		LoginRegisterActivity this$0;
		private String val$mobile;

		static
		{
			fixHelper.fixfunc(new int[]{2190, 2191, 2192});
		}

		SecondResponseListener(LoginRegisterActivity activity, String mobile)
		{
			this.this$0 = activity;
			this.val$mobile = mobile;
		}

		@Override
		public native void onResponse(String response);
	}

	static class SecondErrorListener
		implements Response.ErrorListener
	{
		LoginRegisterActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{7648, 7649});
		}

		SecondErrorListener(LoginRegisterActivity activity)
		{
			this.this$0 = activity;
		}

		@Override
		public native void onErrorResponse(VolleyError error);
	}

	/**
	 * The inherited Handler() constructor ties this handler to the Looper of the creating thread
	 * and throws if there is none, so build it on a looper thread.
	 */
	static class MessageHandler extends Handler
	{
		LoginRegisterActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{7696, 7697});
		}

		MessageHandler(LoginRegisterActivity activity)
		{
			this.this$0 = activity;
		}

		@Override
		public native void handleMessage(Message msg);

		/**
		 * Dialog listener that stores the handler; the activity is reachable through that
		 * handler's package-private this$0 field.
		 */
		static class DialogConfirmListener implements DialogInterface.OnClickListener
		{
			MessageHandler this$1;

			static
			{
				fixHelper.fixfunc(new int[]{21, 22});
			}

			DialogConfirmListener(MessageHandler handler)
			{
				this.this$1 = handler;
			}

			@Override
			public native void onClick(DialogInterface dialog, int which);
		}

		/**
		 * Cancel counterpart, reaching the activity the same way through the handler.
		 */
		static class DialogCancelListener implements DialogInterface.OnClickListener
		{
			MessageHandler this$1;

			static
			{
				fixHelper.fixfunc(new int[]{61, 62});
			}

			DialogCancelListener(MessageHandler handler)
			{
				this.this$1 = handler;
			}

			@Override
			public native void onClick(DialogInterface dialog, int which);
		}
	}
}
