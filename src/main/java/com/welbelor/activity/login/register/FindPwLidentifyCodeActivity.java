/*
 * Activity handling a verification code through a CountDown timer, an SmsContent observer and a
 * Handler. Every method is native, so Java declares only the shared fields, the inner classes and
 * their constructors. As inner classes, CountDown and SmsContent each keep a reference to their
 * enclosing activity.
 */
package com.welbelor.activity.login.register;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.fixHelper;
import com.welbelor.activity.BaseActivity;

/**
 * Silences Lint's HandlerLeak check for handlers held by this activity.
 */
@SuppressLint("HandlerLeak")
public class FindPwLidentifyCodeActivity extends BaseActivity implements
		View.OnClickListener {

	static {
		fixHelper.fixfunc(new int[]{4112, 4113, 4114, 4115, 4116, 4117, 4118, 4119, 4120, 4121, 4122});
	}

	private TextView btnBack;
	private TextView code_notice;
	private TextView code_notice_txt;
	private TextView code_notice_resend;
	private Button btNext;
	private Dialog mDialog;
	private Handler mHandler;
	private TextWatcher mVCode;
	private String vCode;
	/**
	 * Package-private, like the fields below it, so classes in this package holding the activity
	 * can read it directly.
	 */
	SharedPreferences sp;
	private SharedPreferences.Editor editor;
	String mVcode,mXuexinid; // 后台返回的验证码
	String mEmailMobile,mMobile,status; // 邮件或手机
	EditText mCode; // 接收短息的控件

	private CountDown counter; // 计时器倒计时
	Intent data;
	SmsContent content;

	// 监听短信接收，获取验证码
	private native void receiverSms();

	// 计时器倒计时控件
	class CountDown extends CountDownTimer {
		static {
			fixHelper.fixfunc(new int[]{19483, 19484, 19485});
		}

		/**
		 * CountDownTimer calls onTick about every countDownInterval and onFinish once
		 * millisInFuture has passed; for example, 60000 and 1000 give about one tick per second
		 * for a minute.
		 */
		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public native void onFinish();

		@Override
		public native void onTick(long millisUntilFinished);

	}

	// 重发验证码
	private native void sendLidentifyCode();
	

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	@Override
	protected native void onDestroy();
	
	private native void initViews();
	
	class SmsContent extends ContentObserver {
		static {
			fixHelper.fixfunc(new int[]{7416, 7417});
		}

		/**
		 * ContentObserver delivers onChange through this Handler's thread, or on an arbitrary
		 * thread when the handler is null.
		 */
		public SmsContent(Handler handler) {
			super(handler);
		}

		// 短信数据库有变化时进入此方法
		@Override
		public native void onChange(boolean selfChange);
	}

	/**
	 * 设置输入框得到焦点
	 */
	private native void setInitEdit();
	
	// 发送验证码
		private native void sendMobileInfo(final String vcode);

		@Override
		public native void onClick(View v);

		@Override
		protected native void onPause();

		@Override
		protected native void onResume();

	}
