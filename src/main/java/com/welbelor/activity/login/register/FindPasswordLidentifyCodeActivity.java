/*
 * Verifies a password-recovery code that the user received by SMS or email. onCreate reads the
 * account id, contact address, prompt text and status from the launching Intent. It then starts a
 * 60-second countdown that keeps the resend button disabled, and registers an SMS observer that
 * fills in the code automatically. Submitting posts the id and code on a worker thread, and the
 * outcome returns as a Message that mHandler turns into navigation or an error dialog. Resending
 * posts the contact again and may replace mXuexinid, which the next verification then sends.
 */
package com.welbelor.activity.login.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

/**
 * 找回密码邮箱验证码
 * 
 */
@SuppressLint("HandlerLeak") public class FindPasswordLidentifyCodeActivity extends BaseActivity implements View.OnClickListener {
	private TextView btnBack;
	private Button bntNext;
	private EditText Code;
	Intent data;
	/**
	 * Opened on the "member" preferences in onCreate; only the editor is used afterwards, to store
	 * the typed code.
	 */
	SharedPreferences sp;
	private SharedPreferences.Editor editor;
	String mEmailMobileText;
	String mEmailMobile;
	/**
	 * Code echoed back by a successful verification, forwarded to SetPwdByVCodeActivity.
	 */
	String mVcode;
	/**
	 * Starts from the Intent; overwritten by a successful resend and by a successful verification,
	 * so the latest server value is what gets sent and forwarded.
	 */
	String mXuexinid;
	private Button get_code_again;
	private CountDown counter;
	private Dialog mDialog;
	/**
	 * Captured on the main thread before the worker thread starts, and read by sendLidentifyCode
	 * to build its request.
	 */
	private String vCode;
	/**
	 * Compared with "2" in initViews to choose a phone-number or an email label.
	 */
	String status;
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_code);
		sp = getSharedPreferences("member", Activity.MODE_PRIVATE);
		editor = sp.edit();
		data = getIntent();
		mXuexinid = data.getStringExtra("xuexinid");
		mEmailMobileText = data.getStringExtra("emailormobiletext");
		status =data.getStringExtra("status");
		mEmailMobile = data.getStringExtra("emailmobile");
		// initViews must run after the extras are read, because it calls equals on status and
		// shows mEmailMobile.
		initViews();
		receiverSms();
		// Runs 60000 ms with 1000 ms ticks, so the resend button counts whole seconds down from
		// about 59 before it re-enables.
		counter = new CountDown(60000, 1000);
		counter.start();
	}

	private void initViews() {
		btnBack = (TextView) findViewById(R.id.tv_publicNumber_back);
		btnBack.setOnClickListener(this);
		TextView titleBack = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		titleBack.setText("请填写验证码");
		bntNext = (Button) findViewById(R.id.code_confirm_button);
		bntNext.setOnClickListener(this);
		Code = (EditText) findViewById(R.id.mEmailcode);
		TextView emai_text = (TextView) findViewById(R.id.emai_text);
		TextView textnotice = (TextView) findViewById(R.id.textnotice);
		if (status.equals("2")) {
			emai_text.setText("您的手机号是：" + mEmailMobile);
		} else {
			emai_text.setText("您的邮箱是：" + mEmailMobile);
		}
		textnotice.setText(mEmailMobileText);
		get_code_again = (Button) findViewById(R.id.get_code_again);
		get_code_again.setOnClickListener(this);
	}

	@Override public void onClick(final View v) {
		final int id = v.getId();
		switch (id) {
			case R.id.code_confirm_button: {
				WelbelorUtils.hideSoftKeyBoard(FindPasswordLidentifyCodeActivity.this);
				vCode = Code.getText().toString();
				// The code is stored before any check, so an empty or rejected entry is saved too.
				editor.putString("vcodefindpw", vCode).commit();
				// A second tap within the guard's window skips validation and the request, so only
				// one verification thread starts.
				if (!UtilTimeContral.isFastDoubleClickTime()) {
					// The literal text "null" is rejected the same way as an empty field.
					if (TextUtils.isEmpty(vCode) || vCode.equals("null")) {
						toast("验证码不能为空");
					} else {
						if (!WelbelorUtils.isNetworkAvailable(FindPasswordLidentifyCodeActivity.this)) {
							final BaseDialog mSynchronousDialog = BaseDialog.getDialog(FindPasswordLidentifyCodeActivity.this,
									"提示", "网络连接失败，请检查本地网络状态", "确定", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
							mSynchronousDialog.show();
							return;
						} else {
							mDialog = DialogTools.createLoadingDialog(FindPasswordLidentifyCodeActivity.this, "正在验证数据...");
							mDialog.show();
							// Network I/O stays off the main thread; the result reaches mHandler,
							// which also cancels the loading dialog.
							new Thread(new Runnable() {
								public void run() {
									sendLidentifyCode();
								}
							}).start();
						}
					}
				}
				break;
			}
			case R.id.get_code_again: {
				WelbelorUtils.hideSoftKeyBoard(FindPasswordLidentifyCodeActivity.this);
				// Read-only field showing the current contact; its text only decides whether the
				// resend proceeds, while sendMobileInfo sends mEmailMobile.
				final EditText et = new EditText(this);
				et.setText(mEmailMobile);
				et.setFocusable(false);
				et.setTextSize(12);
				et.setMaxLines(4);
				et.setHint("获取验证码");
				final BaseDialog synchronousDialog = BaseDialog.getDialog(this, "获取验证码", "是否获取验证码？", "获取验证码",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								try {
									if (WelbelorUtils.isNetworkAvailable(FindPasswordLidentifyCodeActivity.this)) {
										String phone = et.getText().toString().trim();
										if (!TextUtils.isEmpty(phone)) {
											// Cancelling before start restarts the full 60-second
											// lockout instead of running two timers.
											if (counter != null) {
												counter.cancel();
												counter.start();
											}
											new Thread(new Runnable() {
												public void run() {
													sendMobileInfo();
												}
											}).start();
										} else {
											toast("手机号不能为空");
										}
									} else {
										toast("本地网络未连接");
									}
								} catch (final Exception e) {
									e.printStackTrace();
								}
								dialog.dismiss();
							}
						}, "取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				synchronousDialog.setDialogContentView(et);
				synchronousDialog.show();
				break;
			}
			case R.id.tv_publicNumber_back: {
				finish();
				break;
			}
		}
	}

	/**
	 * Posts the contact with platform, version and a signature, reads the whole reply and parses
	 * it as JSON. A "success" of "true" updates mXuexinid; any other value or any exception,
	 * including a missing key, reports failure by toast.
	 */
	private void sendMobileInfo() {
		try {
			final URL url = new URL(HttpRequestUrl.FindPasswordPhoneApi);
			final URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			final OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
			final String platform = WelbelorUtils.getPlatForm(this);
			final String version = WelbelorUtils.getVer(this);
			// The signature is the MD5 of the exact query string with CommonData.keywords appended
			// and no separator; the keywords are never sent themselves. With contact X, platform P
			// and version V it hashes "mobile=X&platform=P&version=V" followed by the keywords.
			final String sign = Md5.getMD5Str("mobile=" + mEmailMobile + "&platform=" + platform + "&version=" + version
					+ CommonData.keywords);
			out.write("mobile=" + mEmailMobile + "&platform=" + platform + "&version=" + version + "&sign=" + sign);
			out.flush();
			out.close();
			// Lines are rejoined with "\r\n"; JSONObject ignores that added whitespace.
			String sTotalString = "";
			final InputStream l_urlStream = connection.getInputStream();
			final BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
			try {
				while (true) {
					final String sCurrentLine = l_reader.readLine();
					if (sCurrentLine == null) {
						break;
					}
					sTotalString = sTotalString + sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}
			final JSONObject jsObject = new JSONObject(sTotalString);
			final String success = jsObject.getString("success").toString();
			if ("true".equals(success)) {
				// optString yields an empty string rather than throwing when the field is missing.
				mXuexinid = jsObject.getJSONObject("result").optString("xuexinid");
				toast("获取验证码成功");
			} else {
				toast("获取验证码失败");
			}
		} catch (final Exception e) {
			toast("获取验证码失败");
			e.printStackTrace();
		}
	}

	/**
	 * Sends the id and typed code, signed the same way as sendMobileInfo, and reduces the reply to
	 * a Message. 1 means success, 2, 3 and 4 are specific errorCode values, and 5 covers any other
	 * code or any exception.
	 */
	private void sendLidentifyCode() {
		try {
			final URL url = new URL(HttpRequestUrl.ProvingCodeApi);
			final URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			final OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
			final String platform = WelbelorUtils.getPlatForm(this);
			final String version = WelbelorUtils.getVer(this);
			final String sign = Md5.getMD5Str("xuexinid=" + mXuexinid + "&vCode=" + vCode + "&platform=" + platform + "&version="
					+ version + CommonData.keywords);
			out.write("xuexinid=" + mXuexinid + "&vCode=" + vCode + "&platform=" + platform + "&version=" + version + "&sign="
					+ sign);
			out.flush();
			out.close();
			String sTotalString = "";
			final InputStream l_urlStream = connection.getInputStream();
			final BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
			Message msg;
			try {
				while (true) {
					final String sCurrentLine = l_reader.readLine();
					if (sCurrentLine == null) {
						break;
					}
					sTotalString = sTotalString + sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}
			final JSONObject jsObject = new JSONObject(sTotalString);
			// get(...).toString() matches both a JSON boolean true and the string "true".
			final String success = jsObject.get("success").toString();
			if (!"true".equals(success)) {
				final String errorCode = jsObject.getString("errorCode");
				if (errorCode.equals("XXBS-00003")) {
					msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				} else if (errorCode.equals("XXBS-10021")) {
					msg = new Message();
					msg.what = 3;
					mHandler.sendMessage(msg);
				} else if (errorCode.equals("XXBS-10020")) {
					msg = new Message();
					msg.what = 4;
					mHandler.sendMessage(msg);
				} else {
					msg = new Message();
					msg.what = 5;
					mHandler.sendMessage(msg);
				}
			} else {
				final JSONObject result = jsObject.getJSONObject("result");
				// Both fields are written before the Message is sent, so handleMessage on the main
				// thread reads the new values.
				mXuexinid = result.getString("xuexinid").toString();
				mVcode = result.getString("vCode").toString();
				msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		} catch (final Exception e) {
			// Network, parsing and missing-key failures all land here, so the user sees the same
			// mismatch prompt as a rejected code.
			final Message msg = new Message();
			msg.what = 5;
			mHandler.sendMessage(msg);
			e.printStackTrace();
		}
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views and start
	 * activities. Every what value first dismisses the loading dialog; 1 opens the password
	 * screen, while 3, 4 and 5 all show the same mismatch prompt.
	 */
	private Handler mHandler = new Handler() {
		@Override public void handleMessage(final Message msg) {
			try{
			if (mDialog != null) {
				mDialog.cancel();
			}}catch(Exception e){
				e.printStackTrace();
			}
			switch(msg.what){
			case 1:
				final Intent i = new Intent(FindPasswordLidentifyCodeActivity.this, SetPwdByVCodeActivity.class);
				i.putExtra("xuexinid", mXuexinid);
				i.putExtra("vcodes", mVcode);
				startActivity(i);
				break;
			case 3:
				final BaseDialog mSynchronousDialog = BaseDialog.getDialog(FindPasswordLidentifyCodeActivity.this, "提示", "验证码不匹配",
						"确定", new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, final int which) {
								dialog.dismiss();
							}
						});
				mSynchronousDialog.show();
				break;
			case 4:
				// This local shadows the field mDialog, which was already cancelled at the top of
				// handleMessage.
				final BaseDialog mDialog = BaseDialog.getDialog(FindPasswordLidentifyCodeActivity.this, "提示", "验证码不匹配", "确定",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, final int which) {
								dialog.dismiss();
							}
						});
				mDialog.show();
				break;
			case 5:
				final BaseDialog mSyDialog = BaseDialog.getDialog(FindPasswordLidentifyCodeActivity.this, "提示", "验证码不匹配", "确定",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, final int which) {
								dialog.dismiss();
							}
						});
				mSyDialog.show();
				break;
		}
		}
	};

	@Override protected void onResume() {
		super.onResume();
		// Session tracking needs onResume and onPause paired in this order.
		MobclickAgent.onResume(this);
	}

	@Override protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Stops further ticks from touching the button, and removes the observer added in
		// receiverSms so SMS changes no longer reach this activity.
		counter.cancel();
		this.getContentResolver().unregisterContentObserver(content);
	};

	Handler handler;
	SmsContent content;

	private void receiverSms() {
// 注册短信变化监听
		content = new SmsContent(new Handler());
		// Watching with notifyForDescendants true covers inbox and other SMS sub-URIs; the Handler
		// built on the main thread delivers onChange there, so Code.setText is allowed.
		this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
	}

	class SmsContent extends ContentObserver {
		private Cursor cursor = null;

		public SmsContent(final Handler handler) {
			super(handler);
		}

		/**
		 * On any SMS change it queries unread inbox messages from CommonData.smsIDNew, newest _id
		 * first, and falls back to CommonData.smsIDOld when none match. It takes the newest body
		 * and tries patternCode4, then patternCode6 if that comes back empty.
		 */
		@Override public void onChange(final boolean selfChange) {
			super.onChange(selfChange);
// 读取收件箱短信
			cursor = managedQuery(Uri.parse("content://sms/inbox"), new String[] { "_id", "address", "read", "body" },
					" address=? and read=?", new String[] { CommonData.smsIDNew, "0" }, "_id desc");
			if (cursor == null || cursor.getCount() <= 0) {
				cursor = managedQuery(Uri.parse("content://sms/inbox"), new String[] { "_id", "address", "read", "body" },
						" address=? and read=?", new String[] { CommonData.smsIDOld, "0" }, "_id desc");
			}
			if (cursor != null && cursor.getCount() > 0) {
				final ContentValues values = new ContentValues();
				values.put("read", "1");
				// Moves from before the first row to the first, which is the highest _id because
				// of the sort order.
				cursor.moveToNext();
// 这里我是要获取自己短信服务号码中的验证码~~
				final int smsbodyColumn = cursor.getColumnIndex("body");
				final String smsBody = cursor.getString(smsbodyColumn);
				String codes = WelbelorUtils.patternCode4(smsBody);
				if (TextUtils.isEmpty(codes)) {
					codes = WelbelorUtils.patternCode6(smsBody);
				}
				Code.setText(codes);
			}
			// From API 14 on the cursor is left to the activity's managed-query handling; only
			// older levels close it here.
			if (Build.VERSION.SDK_INT < 14) {
				cursor.close();
			}
		}
	}

	class CountDown extends CountDownTimer {
		public CountDown(final long millisInFuture, final long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override public void onFinish() {
			get_code_again.setText(R.string.get_code_again);
			get_code_again.setEnabled(true);
		}

		/**
		 * Example: millisUntilFinished 45300 shows "(45)", because integer division drops the
		 * remainder.
		 */
		@Override public void onTick(final long millisUntilFinished) {
			// Each tick rebuilds the label from the resource and disables the button; onFinish
			// restores the plain label and enables it.
			final String again = getString(R.string.get_code_again);
			get_code_again.setText(again + "(" + millisUntilFinished / 1000 + ")");
			get_code_again.setEnabled(false);
		}
	}
}
