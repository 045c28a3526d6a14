/*
 * Binds a phone number to the current account in two network steps: requesting an SMS code for the
 * typed number, then submitting the received code. Clicks start a worker thread that POSTs an
 * MD5-signed form and reports the outcome to mHandler as a numeric message code. mHandler handles
 * these on the UI thread: it cancels the loading dialog and shows the result. A content observer
 * on the SMS store fills in the code automatically, and a 60-second CountDown locks the request
 * button between sends. mTelephone carries the normalized number from the request step to the
 * verify step, which stores it in preferences and the user database and then finishes the
 * activity.
 */
package com.welbelor.activity.login.register;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.utils.common.StringUtils;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ProvingPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView btnBack;
	private Button bntNext;
	private Button bt_getvcode, bt_clear;
	/**
	 * xuexinid comes from the intent extra, with a fallback applied in findViews; it is the
	 * account id placed in both signed requests.
	 */
	String xuexinid, password, isSeeing;
	/**
	 * Created in findViews; onDestroy cancels it without a null check, so findViews must have run
	 * first.
	 */
	private CountDown counter;
	Intent data;
	SharedPreferences.Editor editor;
	SharedPreferences sp;
	/**
	 * Holds whichever loading dialog was shown last; both the request and verify paths replace it,
	 * and mHandler cancels it on every result message.
	 */
	private Dialog mDialog;
	protected EditText mEditVcode;
	/**
	 * Normalized number from the last sendPhoneNumber call; the resend dialog displays it and a
	 * successful verification saves it.
	 */
	String mTelephone;
	private EditText mPhoneNumber;
	/**
	 * Registered in receiverSms and unregistered in onDestroy.
	 */
	SmsContent content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.provingphone);
		// The editor is kept as a field because sendLidentifyCode writes through it from a worker
		// thread.
		sp = getSharedPreferences("member", Context.MODE_PRIVATE);
		editor = sp.edit();
		data = this.getIntent();
		xuexinid = data.getStringExtra("xuexinid");
		// Must run after xuexinid is read, because findViews replaces a missing id with the stored
		// uid.
		findViews();
		listens();
	}

	private void findViews() {
		bt_clear = (Button) findViewById(R.id.bt_clear);
		if (!StringUtils.isNotNull(xuexinid)) {
			xuexinid = WelbelorUtils.getUid(ProvingPhoneActivity.this);
		}
		password = data.getStringExtra("password");
		isSeeing = data.getStringExtra("isSeeing");
		btnBack = (TextView) findViewById(R.id.tv_publicNumber_back);
		btnBack.setOnClickListener(this);

		bntNext = (Button) findViewById(R.id.btnNext);
		bntNext.setOnClickListener(this);
		// Both action buttons start disabled; watcherUsername enables them once the number has
		// more than 10 characters.
		bntNext.setEnabled(false);

		TextView tvTitle = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tvTitle.setText("验证手机号");

		bt_getvcode = (Button) findViewById(R.id.getvcode);

		bt_getvcode.setOnClickListener(this);
		bt_getvcode.setEnabled(false);

		mEditVcode = (EditText) findViewById(R.id.edit_vcode);
		mPhoneNumber = (EditText) findViewById(R.id.edit_phone);

		receiverSms();
		// 60000 ms total with a tick every 1000 ms, so the button label counts down once per
		// second.
		counter = new CountDown(60000L, 1000L);
	}

	private void listens() {
		bt_clear.setOnClickListener(this);
		mPhoneNumber.addTextChangedListener(watcherUsername);
		mEditVcode.addTextChangedListener(watcherCode);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_clear:
			mPhoneNumber.setText("");
			break;
		case R.id.getvcode:
			// If the label equals the literal resend text, the user confirms in a dialog first;
			// any other label sends the request directly.
			if ("重新获取验证码".equals(bt_getvcode.getText().toString().trim())) {
				if (!UtilTimeContral.isFastDoubleClickTime()) {
					WelbelorUtils.hideSoftKeyBoard(this);
					// Read-only field that shows the last requested number inside the confirmation
					// dialog.
					EditText et = new EditText(this);
					et.setText(mTelephone);
					et.setFocusable(false);
					et.setTextSize(12);
					et.setMaxLines(4);
					et.setHint("获取验证码");
					BaseDialog mSynchronousDialog = BaseDialog.getDialog(
							ProvingPhoneActivity.this, "获取验证码", "是否获取验证码？",
							"获取验证码", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										if (WelbelorUtils
												.isNetworkAvailable(ProvingPhoneActivity.this)) {
											if (!TextUtils
													.isEmpty(mTelephone)) {
												// The countdown restarts here at once and again in
												// mHandler case 1 when the server accepts the
												// request.
												if (counter != null) {
													counter.cancel();
													counter.start();
												}
												// sendPhoneNumber reads the phone field again rather
												// than using mTelephone, so an edited number is
												// validated again.
												sendPhoneNumber();
											} else {
												toast("手机号不能为空");
											}
										} else {
											toast("本地网络未连接");
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									dialog.dismiss();
								}
							}, "取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					mSynchronousDialog.setDialogContentView(et);
					mSynchronousDialog.show();
				}

			} else {
				if (!UtilTimeContral.isFastDoubleClickTime()) {
					sendPhoneNumber();
				}
			}

			break;
		case R.id.btnNext:
			if (!UtilTimeContral.isFastDoubleClickTime()) {
				// mHandler cancels this dialog when the verification result arrives as message 7,
				// 8, 9, 16 or 20.
				mDialog = DialogTools.createLoadingDialog(this, "正在验证...");
				mDialog.show();
				// The code is read on the UI thread before the worker starts, because the worker
				// must not touch views.
				final String code = mEditVcode.getText().toString().trim();
				new Thread(new Runnable() {
					@Override
					public void run() {
						sendLidentifyCode(code);
					}
				}).start();
			}

			break;
		case R.id.tv_publicNumber_back:
			WelbelorUtils.hideSoftKeyBoard(this);
			dialog();
			break;
		}
	}

	/*
	 * 点击返回键弹出退出确认框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first back-key event opens the exit dialog, so holding the key does not stack
		// dialogs; returning true consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dialog();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void dialog() {
		// The first button only dismisses; the second hides the keyboard and closes the activity.
		BaseDialog mSynchronousDialog = BaseDialog.getDialog(
				ProvingPhoneActivity.this, "提示", "确认退出？", "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, "确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						WelbelorUtils
								.hideSoftKeyBoard(ProvingPhoneActivity.this);
						dialog.dismiss();
						finish();

					}
				});
		mSynchronousDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts and stops the analytics session together with the activity's visible lifetime.
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 发送手机号码验证
	 */
	private void sendPhoneNumber() {
		// 得到用户输入的手机号码
		String phoneNumber = mPhoneNumber.getText().toString().trim();
		// 判断当前网络是否可用
		if (!WelbelorUtils.isNetworkAvailable(ProvingPhoneActivity.this)) {
			BaseDialog mSynchronousDialog = BaseDialog.getDialog(
					ProvingPhoneActivity.this, "提示", "网络连接失败，请检查本地网络状态",
					"确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			mSynchronousDialog.show();
			return;
		}
		// 判断手机号码的正确性
		if (TextUtils.isEmpty(phoneNumber) || "null".equals(phoneNumber)) {
			toast("手机号填写不能为空");
			return;
		}
		// get11Number normalizes the input before it is matched against the regex resource; the
		// same value is sent and later saved.
		mTelephone = WelbelorUtils.get11Number(phoneNumber);
		// 1、首先判断手机号码
		String teleValidation = getResources().getString(
				R.string.regex_telephone_validation);
		Pattern teleValidationPattern = Pattern.compile(teleValidation);
		Matcher teleValidationMatcher = teleValidationPattern
				.matcher(mTelephone);
		// find() accepts a match anywhere in the string, so the regex resource itself decides how
		// strict the check is.
		Boolean teleValidationMatchMatches = teleValidationMatcher.find();
		if (!teleValidationMatchMatches) {
			// Dismisses any loading dialog still open from an earlier attempt before showing the
			// error.
			try {
				if (mDialog != null) {
					mDialog.cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			toast("您输入的手机号码格式不正确,请重新输入");
			return;
		} else {
			mDialog = DialogTools.createLoadingDialog(this, "正在提交数据...");
			mDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs on a worker thread; the result returns through mHandler, which also
					// closes the loading dialog.
					sendMobileInfo(mTelephone);
				}
			}).start();
		}
	}

	/**
	 * Runs off the UI thread and maps the response to messages: 1 success, 2 to 5 for the four
	 * recognised error codes, and 6 for any other code or any exception, including network and
	 * JSON failures.
	 */
	private void sendMobileInfo(String mobile) {
		try {
			URL url = new URL(HttpRequestUrl.ProvingPhoneApi);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(1000 * 10); // 连接超时
			conn.setReadTimeout(1000 * 60);
			// Enabling output sends the form as a request body, so the request is a POST.
			conn.setDoOutput(true);
			OutputStreamWriter osw = new OutputStreamWriter(
					conn.getOutputStream(), "utf-8");
			String platform = WelbelorUtils.getPlatForm(ProvingPhoneActivity.this);
			String ver = WelbelorUtils.getVer(ProvingPhoneActivity.this);
			// The signature is the MD5 of the same field string without the sign field, with
			// CommonData.keywords appended directly. For example,
			// "xuexinid=A&mobile=B&platform=P&version=V" plus the keywords. The field order must
			// match the body built below.
			String sign = Md5.getMD5Str("xuexinid=" + xuexinid + "&mobile="
					+ mobile + "&platform=" + platform + "&version=" + ver
					+ CommonData.keywords);
			StringBuilder sb = new StringBuilder();
			sb.append("xuexinid=").append(xuexinid).append("&mobile=")
					.append(mobile).append("&platform=").append(platform)
					.append("&version=").append(ver).append("&sign=")
					.append(sign);
			osw.write(sb.toString());
			osw.flush();
			osw.close();
			// Response lines are rejoined with CRLF; the trailing whitespace does not stop
			// JSONObject from parsing.
			String sTotalString = "";
			InputStream l_urlStream;
			l_urlStream = conn.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));
			String sCurrentLine = l_reader.readLine();
			while (sCurrentLine != null) {
				sTotalString += sCurrentLine + "\r\n";
				sCurrentLine = l_reader.readLine();
			}
			l_reader.close();
			JSONObject jsObject = new JSONObject(sTotalString);
			// getString throws when "success" is missing, which ends in the catch block as message
			// 6.
			String success = jsObject.getString("success");
			if ("true".equals(success)) {
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			} else {
				String errorCode = jsObject.optString("errorCode");
				if (errorCode != null && errorCode.equals("XXBS-10029")) {
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				} else if (errorCode != null && errorCode.equals("XXBS-10030")) {
					Message msg = new Message();
					msg.what = 3;
					mHandler.sendMessage(msg);
				} else if (errorCode != null && errorCode.equals("XXBS-10031")) {
					Message msg = new Message();
					msg.what = 4;
					mHandler.sendMessage(msg);
				} else if (errorCode != null && errorCode.equals("XXBS-00010")) {
					Message msg = new Message();
					msg.what = 5;
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 6;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e1) {
			Message msg = new Message();
			msg.what = 6;
			mHandler.sendMessage(msg);
			e1.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the pending ticks and SMS callbacks so neither reaches this activity's views after
		// it is destroyed.
		counter.cancel();
		getContentResolver().unregisterContentObserver(content);
		finish();
		super.onDestroy();
	}

	/**
	 * Created during field initialization on the main thread, so handleMessage runs on the UI
	 * thread and may update views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				// Every message closes the loading dialog first, whatever the outcome.
				if (mDialog != null) {
					mDialog.cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (msg.what) {
			case 1:
				bt_getvcode
						.setBackgroundResource(R.drawable.registered_btn_hqyz);
				// Restarts the 60-second lock after the server accepts the code request.
				counter.start();
				break;
			case 2:
				// This local BaseDialog has the same name as the field; the field's loading dialog
				// was already cancelled above.
				BaseDialog mDialog = BaseDialog.getDialog(
						ProvingPhoneActivity.this, "提示", "手机号已经被绑定", "确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				mDialog.show();
				break;
			case 3:
				BaseDialog mSynchronousDialog = BaseDialog.getDialog(
						ProvingPhoneActivity.this, "提示", "帐号已经绑定了别的手机",
						"确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				mSynchronousDialog.show();
				break;
			case 4:
				BaseDialog mSynchronous = BaseDialog.getDialog(
						ProvingPhoneActivity.this, "提示", "手机未绑定任何帐号",
						"确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				mSynchronous.show();
				break;
			case 5:
				BaseDialog mSDialog = BaseDialog.getDialog(
						ProvingPhoneActivity.this, "提示", "短信获取失败", "确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				mSDialog.show();
				break;
			case 6:
				toast("请求失败，请重试！");
				break;
			// Cases 7, 8, 16 and 20 come from sendLidentifyCode; case 9 is its success, which
			// closes the activity.
			case 16:
				toast("验证码匹配失败");
				break;
			case 20:
				toast("验证码不存在或已过期");
				break;
			case 7:
				toast("验证码为空");
				break;
			case 8:
				toast("验证码不匹配");
				break;
			case 9:
				finish();
				break;
			}
		}
	};

	/**
	 * Verifies the typed code with the same signing scheme as sendMobileInfo, with vCode in place
	 * of mobile. It sends 9 on success, 20, 8 or 7 for the three recognised error codes, and 16
	 * for anything else, including exceptions.
	 */
	private void sendLidentifyCode(String str) {
		try {
			URL url = new URL(HttpRequestUrl.sendVerifyCode);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(1000 * 10); // 连接超时
			conn.setReadTimeout(1000 * 60);
			conn.setDoOutput(true);
			OutputStreamWriter osw = new OutputStreamWriter(
					conn.getOutputStream(), "utf-8");
			String platform = WelbelorUtils.getPlatForm(ProvingPhoneActivity.this);
			String ver = WelbelorUtils.getVer(ProvingPhoneActivity.this);
			String sign = Md5.getMD5Str("xuexinid=" + xuexinid + "&vCode="
					+ str + "&platform=" + platform + "&version=" + ver
					+ CommonData.keywords);
			StringBuilder sb = new StringBuilder();
			sb.append("xuexinid=").append(xuexinid).append("&vCode=").append(str)
					.append("&platform=").append(platform).append("&version=")
					.append(ver).append("&sign=").append(sign);
			osw.write(sb.toString());
			osw.flush();
			osw.close();
			String sTotalString = "";
			InputStream l_urlStream;
			l_urlStream = conn.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));
			String sCurrentLine = l_reader.readLine();
			while (sCurrentLine != null) {
				sTotalString += sCurrentLine + "\r\n";
				sCurrentLine = l_reader.readLine();
			}
			l_reader.close();
			JSONObject jsObject = new JSONObject(sTotalString);
			// get().toString() accepts "success" as either a JSON boolean or a string.
			String success = jsObject.get("success").toString();
			if ("true".equals(success)) {
				// commit writes synchronously, which is acceptable here because this runs on the
				// worker thread.
				editor.putString("mobile", mTelephone).commit();
				editor.putString("bindingMobile", "1").commit();
				// Keeps the locally stored user record's mobile field in line with the
				// preferences.
				DBServiceUser.updateFriendsInfo(ProvingPhoneActivity.this,
						WelbelorUtils.getUid(ProvingPhoneActivity.this),
						"mobile", mTelephone);
				Message msg = new Message();
				msg.what = 9;
				mHandler.sendMessage(msg);
			} else {
				// optString returns an empty string when the key is absent, so the comparisons
				// below cannot throw and fall through to 16.
				String errorCode = jsObject.optString("errorCode");
				if (errorCode.equals("XXBS-10020")) {
					Message msg = new Message();
					msg.what = 20;
					mHandler.sendMessage(msg);
				} else if (errorCode.equals("XXBS-10021")) {
					Message msg = new Message();
					msg.what = 8;
					mHandler.sendMessage(msg);
				} else if (errorCode.equals("XXBS-10019")) {
					Message msg = new Message();
					msg.what = 7;
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 16;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e1) {
			Message msg = new Message();
			msg.what = 16;
			mHandler.sendMessage(msg);
			e1.printStackTrace();
		}
	}

	private final TextWatcher watcherUsername = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable str) {
			// The clear button is shown only while the phone field has text.
			if (!str.toString().equals("")) {
				bt_clear.setVisibility(View.VISIBLE);
			} else {
				bt_clear.setVisibility(View.GONE);
			}
			// A length of 11 or more enables both buttons. For example, a 10-character entry keeps
			// them disabled.
			if (str.toString().length() > 10) {
				bt_getvcode
						.setBackgroundResource(R.drawable.registered_btn_hqyz);
				// The next button gets the pressed background even while enabled; watcherCode
				// resets it once a code is typed.
				bntNext.setBackgroundResource(R.drawable.registered_btn_hqyz_pressed);
				bt_getvcode.setEnabled(true);
				bntNext.setEnabled(true);
			} else {
				bt_getvcode.setEnabled(false);
				bntNext.setEnabled(false);
				bt_getvcode
						.setBackgroundResource(R.drawable.registered_btn_hqyz_pressed);
				bntNext.setBackgroundResource(R.drawable.registered_btn_hqyz_pressed);
			}
		}
	};

	/**
	 * Called when the countdown finishes; it restores the resend label and re-enables the request
	 * button.
	 */
	private void setInitEdit() {
		bt_getvcode.setText(R.string.get_code_again);
		bt_getvcode.setEnabled(true);
		bt_getvcode.setBackgroundResource(R.drawable.registered_btn_hqyz);
	}

	/*
	 * 短信输入框监听
	 */
	private final TextWatcher watcherCode = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable str) {
			// Both watchers set bntNext, so the most recent edit in either field decides whether
			// it is enabled.
			if (!str.toString().equals("")) {
				bntNext.setBackgroundResource(R.drawable.registered_btn_hqyz);
				bntNext.setEnabled(true);
			} else {
				bntNext.setBackgroundResource(R.drawable.registered_btn_hqyz_pressed);
				bntNext.setEnabled(false);
			}
		}
	};

	private void receiverSms() {
		content = new SmsContent(new Handler());
		// With descendants enabled, the observer fires for changes anywhere under the SMS
		// provider, not only the inbox.
		Uri uri = Uri.parse("content://sms/");
		getContentResolver().registerContentObserver(uri, true, content);
	}

	class SmsContent extends ContentObserver {
		private Cursor cursor = null;

		public SmsContent(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// 查询新号码发来的未读短信，没有则查询旧号码
			cursor = managedQuery(Uri.parse("content://sms/inbox"),
					new String[] { "_id", "address", "read", "body" },
					" address=? and read=?",
					new String[] { CommonData.smsIDNew, "0" }, "_id desc");
			if (null == cursor || cursor.getCount() <= 0) {
				cursor = managedQuery(Uri.parse("content://sms/inbox"),
						new String[] { "_id", "address", "read", "body" },
						" address=? and read=?",
						new String[] { CommonData.smsIDOld, "0" }, "_id desc");
			}
			if (null != cursor && cursor.getCount() > 0) {
				// 准备将信息置为已经被读
				ContentValues values = new ContentValues();
				values.put("read", "1");
				// Moves from before the first row to the first row, which is the newest matching
				// message because of the _id desc order.
				cursor.moveToNext();
				// Cursor中短信的body字段位置，可以使用 getColumnIndex 函数来确定“body”字段位置
				int smsbodyColumn = cursor.getColumnIndex("body");
				// 读取短信内容
				String smsBody = cursor.getString(smsbodyColumn);
				// 解析验证码
				String getMsgCode = WelbelorUtils.patternCode4(smsBody);
				if (TextUtils.isEmpty(getMsgCode)) {
					getMsgCode = WelbelorUtils.patternCode6(smsBody);
				}
				// Setting the text triggers watcherCode, which enables the next button when the
				// extracted code is non-empty.
				mEditVcode.setText(getMsgCode);
			}
			// Below API 14 the cursor is closed here; at 14 and above it is left to the activity,
			// which manages cursors returned by managedQuery.
			if (Build.VERSION.SDK_INT < 14) {
				cursor.close();
			}
		}
	}

	/**
	 * 60秒倒计时类
	 */
	class CountDown extends CountDownTimer {
		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			setInitEdit();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The label is the resource text plus the whole seconds left, using integer division;
			// for example, 45500 ms gives "(45)". The button is disabled again on each tick.
			String getAgain = getString(R.string.get_code_again);
			bt_getvcode.setText(getAgain + "(" + millisUntilFinished / 1000
					+ ")");
			bt_getvcode.setEnabled(false);
			bt_getvcode
					.setBackgroundResource(R.drawable.registered_btn_hqyz_pressed);
		}

	}

}
