/*
 * Screen for the SMS code step of registration. It holds the passed-in mobile number, the code
 * input box, a resend countdown timer, an SMS content observer and a Volley request queue. The
 * Volley listeners for registering and for resending the code are kept in fields. Every lifecycle
 * hook and worker method is declared native, so this Java class only sets out the fields and
 * nested types that those bodies share.
 */
package com.welbelor.activity.login.register;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.welbelor.activity.BaseActivity;

/**
 * HandlerLeak is suppressed for the whole class, which declares the Handler field handlerRegist
 * and a ContentObserver inner class that takes a Handler.
 */
@SuppressLint("HandlerLeak") public class RegistVodeActivity extends BaseActivity implements View.OnClickListener{
	
	protected Context mContext;

	//传过来的电话号码
	String mobile;
	//错误返回码
	private String mErroCode;
	/**短信验证码输入框*/
	protected EditText mEditVcode;
	/**注册验证码*/
	protected TextView tv_vcode;
	/**注册按钮*/
	private Button bt_register;
	/**接收短信广播*/
	SmsContent content;
	/**从短信中取到的短信验证码*/
	int vCode;
	/**验证码注册等待的对话框*/
	private Dialog mDialog;
	/**验证码通知*/ 
	protected TextView codeNotice;
	/**重新获取验证码*/
	protected TextView code_notice_resend;
	/**返回按钮*/
	protected TextView tv_Back;
	/** 标题 */
	protected TextView tv_title;

	/**
	 * Views and number for getting the code by voice call instead of by SMS; VoiceCodeSpan is the
	 * clickable span type that refers back to this activity.
	 */
	protected TextView tv_VoiceCode;
	protected TextView tv_VoiceCode2;
	protected String voiceNumber;
	protected TextView code_notice_txt;

	
	/** 请求验证码和语音验证码 */
	protected RequestQueue mRegisterQueue;

	static {
		// Runs once when the class is initialized, before any of its methods run, passing
		// fixHelper.fixfunc this fixed list of ids.
		fixHelper.fixfunc(new int[]{13251, 13252, 13253, 13254, 13255, 13256, 13257, 13258, 13259, 13260, 13261, 13262,
				13263, 13264, 13265});
	}

	/**
	 * Although native, these are still called by Android in lifecycle order: onCreate, then
	 * onResume, then onPause, then onDestroy.
	 */
	@Override
	protected native void onCreate(Bundle savedInstanceState);

	@Override
	protected native void onResume();

	@Override
	protected native void onPause();

	@Override
	protected native void onDestroy();

	private native void initData();

	private native void initView();

	@SuppressLint("ResourceAsColor")
	private native void setInitEdit();

	private native void initListens();

	private native void receiverSms();

	@Override
	public native void onClick(View v);

	private native void vcodeVerification(String phone, String Vcode);

	@Override
	public native void finish();

	/**弹出对话框*/
	private native void showDialog();

	/** 验证码计时器 */
	private CountDown counter;

	/** 计时器 */
	class CountDown extends CountDownTimer {
		static {
			fixHelper.fixfunc(new int[]{14596, 14597, 14598});
		}

		/**
		 * Both values go straight to CountDownTimer in milliseconds; after start, onTick fires
		 * once per interval and onFinish fires when the full duration has passed.
		 */
		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public native void onTick(long millisUntilFinished);

		@Override
		public native void onFinish();
	}


	/**启动短信接收 自动获取短信验证码*/
	class SmsContent extends ContentObserver {
		static {
			fixHelper.fixfunc(new int[]{13247, 13248});
		}

		/**
		 * The Handler given here decides which thread onChange is delivered on when the observed
		 * content changes.
		 */
		public SmsContent(Handler handler) {
			super(handler);
		}

		@Override
		public native void onChange(boolean selfChange);
	}

	Handler handlerRegist;
	
	/** 获得验证码，判断是否为第一次调用 */
	private native void getVCode(boolean isfirst);
	
	/**
	 * Volley callbacks for the register and resend requests; the matching package-level listener
	 * classes each take this activity in their constructors.
	 */
	private Response.Listener<String> registerListen;
	private Response.ErrorListener registerErr;
	private Response.Listener<String> resListen;
	private Response.ErrorListener resErr;
	private TextWatcher watcherCode;

}
