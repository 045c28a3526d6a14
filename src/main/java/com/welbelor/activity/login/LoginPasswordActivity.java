/*
 * Password step of login: an EditText for the password, login(String), three password-recovery
 * routes and a broadcast receiver that can raise two confirm/cancel dialogs and an upgrade dialog.
 * The method bodies are native; the Java code only wires objects together. Each class's static
 * block passes an int array to fixHelper.fixfunc. Each nested helper is a static class that keeps
 * the activity, or the receiver, in a package-private field. Dialog listeners built by the
 * receiver store only the receiver and reach the activity through
 * LoginBroadcastReceiver.getActivity, so the chain runs listener, receiver, activity.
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
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.fixHelper;
import com.welbelor.activity.BaseActivity;
import com.welbelor.utils.widget.HHAlert;

public class LoginPasswordActivity extends BaseActivity{

	// binds the native hotfix implementations of the methods below
	static {
		// The JVM runs this block once, when the class is initialised and before any constructor
		// or static method of the class can run, so the registration is done before onCreate or
		// any other native method is invoked.
		fixHelper.fixfunc(new int[]{19537, 19538, 19539, 19540, 19541, 19542, 19543, 19544, 19545, 19546});
	}
	
	/**
	 * Preferences handle and its editor; values put through mEditor reach mPreferences only after
	 * commit() or apply() is called on the editor.
	 */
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
	private TextWatcher mPassword = new PasswordTextWatcher(this);
	
	Button bt_clear_password;
	
	/**
	 * Static bridge: toast(s) here resolves to the one-argument instance method, not to this
	 * two-argument static one, so the call does not recurse; helpers holding only an activity
	 * reference call through these bridges.
	 */
	static void toast(LoginPasswordActivity activity, String s) {
		activity.toast(s);
	}
	
	/**
	 * Forwards the string unchanged as the password argument of the private login method.
	 */
	static void login(LoginPasswordActivity activity, String s) {
		activity.login(s);
	}
	
	/**
	 * Bridge to the private FindPassword with no extra arguments.
	 */
	static void FindPassword(LoginPasswordActivity activity) {
		activity.FindPassword();
	}
	
	@Override
	protected native void onCreate(Bundle savedInstanceState);
	
	@Override
	protected native void onDestroy();
	
	@Override
	protected native void onResume();
	
	private native void initView();
	
	/**
	 * Declared as the base BroadcastReceiver type; LoginBroadcastReceiver below is the subclass
	 * that carries this activity.
	 */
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

	/**
	 * Built in the mPassword field initializer, so it exists as soon as the activity constructor
	 * finishes, before onCreate; the constructor stores only the activity reference.
	 */
	static class PasswordTextWatcher implements TextWatcher
	{
		LoginPasswordActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{6140, 6141, 6142, 6143});
		}

		PasswordTextWatcher(LoginPasswordActivity activity)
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
	 * Receiver whose six nested dialog listeners keep a reference to this receiver, not to the
	 * activity.
	 */
	static class LoginBroadcastReceiver extends BroadcastReceiver
	{
		LoginPasswordActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{6111, 6112});
		}

		/**
		 * Returns whatever activity was passed to the constructor, unchanged; if null was passed,
		 * listeners calling this get null.
		 */
		static LoginPasswordActivity getActivity(LoginBroadcastReceiver receiver)
		{
			return receiver.this$0;
		}

		LoginBroadcastReceiver(LoginPasswordActivity activity)
		{
			this.this$0 = activity;
		}

		@Override
		public native void onReceive(Context context, Intent intent);

		/**
		 * Dialog button listener created by the receiver. It reaches the activity only through
		 * LoginBroadcastReceiver.getActivity.
		 */
		static class FirstDialogConfirmListener implements DialogInterface.OnClickListener
		{
			LoginBroadcastReceiver this$1;

			static
			{
				fixHelper.fixfunc(new int[]{2169, 2170});
			}

			FirstDialogConfirmListener(LoginBroadcastReceiver receiver)
			{
				this.this$1 = receiver;
			}

			@Override
			public native void onClick(DialogInterface dialog, int which);
		}

		/**
		 * Holds the receiver rather than the activity. getActivity on that receiver yields the activity.
		 */
		static class FirstDialogCancelListener implements DialogInterface.OnClickListener
		{
			LoginBroadcastReceiver this$1;

			static
			{
				fixHelper.fixfunc(new int[]{2142, 2143});
			}

			FirstDialogCancelListener(LoginBroadcastReceiver receiver)
			{
				this.this$1 = receiver;
			}

			@Override
			public native void onClick(DialogInterface dialog, int which);
		}

		/**
		 * Confirm listener for the second dialog; like its five siblings it stores only the
		 * receiver.
		 */
		static class SecondDialogConfirmListener implements DialogInterface.OnClickListener
		{
			LoginBroadcastReceiver this$1;

			static
			{
				fixHelper.fixfunc(new int[]{2109, 2110});
			}

			SecondDialogConfirmListener(LoginBroadcastReceiver receiver)
			{
				this.this$1 = receiver;
			}

			@Override
			public native void onClick(DialogInterface dialog, int which);
		}

		/**
		 * Another dialog button listener owned by the receiver. It reaches the activity through getActivity.
		 */
		static class SecondDialogCancelListener implements DialogInterface.OnClickListener
		{
			LoginBroadcastReceiver this$1;

			static
			{
				fixHelper.fixfunc(new int[]{2375, 2376});
			}

			SecondDialogCancelListener(LoginBroadcastReceiver receiver)
			{
				this.this$1 = receiver;
			}

			@Override
			public native void onClick(DialogInterface dialog, int which);
		}

		/**
		 * Also captures apkUrl when the listener is built, so a click works with the url value
		 * fixed for that dialog rather than one read later.
		 */
		static class UpgradeConfirmListener implements DialogInterface.OnClickListener
		{
			LoginBroadcastReceiver this$1;
			private String val$apkUrl;

			static
			{
				fixHelper.fixfunc(new int[]{2364, 2365});
			}

			UpgradeConfirmListener(LoginBroadcastReceiver receiver, String apkUrl)
			{
				this.this$1 = receiver;
				this.val$apkUrl = apkUrl;
			}

			@Override
			public native void onClick(DialogInterface dialog, int which);
		}

		/**
		 * Dialog click listener tied to one receiver instance. The activity is reached through
		 * LoginBroadcastReceiver.getActivity.
		 */
		static class UpgradeCancelListener implements DialogInterface.OnClickListener
		{
			LoginBroadcastReceiver this$1;

			static
			{
				fixHelper.fixfunc(new int[]{2295, 2296});
			}

			UpgradeCancelListener(LoginBroadcastReceiver receiver)
			{
				this.this$1 = receiver;
			}

			@Override
			public native void onClick(DialogInterface dialog, int which);
		}
	}

	/**
	 * ClickableSpan: the framework calls updateDrawState on the TextPaint before the span's text
	 * is drawn, and onClick when the span is tapped inside a TextView that handles span clicks.
	 */
	static class RegisterNoticeSpan extends ClickableSpan
	{
		LoginPasswordActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{6093, 6094, 6095});
		}

		RegisterNoticeSpan(LoginPasswordActivity activity)
		{
			this.this$0 = activity;
		}

		@Override
		public native void onClick(View widget);

		@Override
		public native void updateDrawState(TextPaint ds);
	}

	/**
	 * First of four view click listeners; each keeps only the activity reference and no state of
	 * its own.
	 */
	static class FirstViewClickListener
		implements View.OnClickListener
	{
		LoginPasswordActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{6043, 6044});
		}

		FirstViewClickListener(LoginPasswordActivity activity)
		{
			this.this$0 = activity;
		}

		@Override
		public native void onClick(View v);
	}

	static class SecondViewClickListener
		implements View.OnClickListener
	{
		LoginPasswordActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{5964, 5965});
		}

		SecondViewClickListener(LoginPasswordActivity activity)
		{
			this.this$0 = activity;
		}

		@Override
		public native void onClick(View v);
	}

	static class ThirdViewClickListener
		implements View.OnClickListener
	{
		LoginPasswordActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{5904, 5905});
		}

		ThirdViewClickListener(LoginPasswordActivity activity)
		{
			this.this$0 = activity;
		}

		@Override
		public native void onClick(View v);
	}

	static class FourthViewClickListener
		implements View.OnClickListener
	{
		LoginPasswordActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{5873, 5874});
		}

		FourthViewClickListener(LoginPasswordActivity activity)
		{
			this.this$0 = activity;
		}

		@Override
		public native void onClick(View v);
	}

	/**
	 * Captures the password string at construction, so run() works from that value, not from the
	 * EditText's text when the runnable executes.
	 */
	static class PasswordRunnable
		implements Runnable
	{
		LoginPasswordActivity this$0;
		private String val$password;

		static
		{
			fixHelper.fixfunc(new int[]{6508, 6509});
		}

		PasswordRunnable(LoginPasswordActivity activity, String password)
		{
			this.this$0 = activity;
			this.val$password = password;
		}

		@Override
		public native void run();
	}

	/**
	 * Handler's no-argument super constructor binds to the Looper of the constructing thread and
	 * throws if that thread has none, so this must be created on a looper thread such as the main
	 * thread.
	 */
	static class MessageHandler extends Handler
	{
		LoginPasswordActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{6451, 6452});
		}

		MessageHandler(LoginPasswordActivity activity)
		{
			this.this$0 = activity;
		}

		@Override
		public native void handleMessage(Message msg);
	}

	/**
	 * Receives the int that HHAlert passes to onClick when one of its entries is chosen.
	 */
	static class FindPasswordSelectListener implements HHAlert.OnAlertSelectId
	{
		LoginPasswordActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{5118, 5119});
		}

		FindPasswordSelectListener(LoginPasswordActivity activity)
		{
			this.this$0 = activity;
		}

		@Override
		public native void onClick(int which);
	}
}
