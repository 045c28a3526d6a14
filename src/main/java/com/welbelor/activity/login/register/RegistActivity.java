/*
 * Drives phone-number registration: the user types a number, asks for an SMS or voice verification
 * code, then submits the number and the code to the server, and on success moves on to completing
 * the profile. Clicks check the number locally through TextPhoneNumber and then send signed Volley
 * requests through mRegisterQueue, and the listener fields handle the replies. One 60-second
 * CountDown locks the code buttons while a code is pending. The fields vCode and voiceNumber are
 * set by the click handler and by the code reply, and they decide what the countdown and the reset
 * show. Text watchers on both fields enable or disable the buttons as the user types.
 */
package com.welbelor.activity.login.register;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.utils.common.HttpErrInfo;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.DialogTools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Lint is suppressed for the anonymous Handler built in setHandler, which holds an implicit
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class RegistActivity extends BaseActivity implements View.OnClickListener {
	protected EditText mEditPhone;
	protected EditText mEditVcode;
	protected TextView tv_vcode;
	private Button bt_getvcode;
	private Button bt_clear;
	private Button bt_register;
	protected Context mContext;
	protected TextView tv_VoiceCode;
	protected TextView tv_VoiceCode2;
	/**
	 * Voice-call number returned by the server for a voice code. It stays empty until a successful
	 * reply and is cleared before each new request, so the countdown never shows a number from an
	 * earlier request.
	 */
	protected String voiceNumber = "";
	protected RequestQueue mRegisterQueue;
	protected TextView tv_Back;
	protected TextView tv_title;
	private Dialog mDialog;
	// 1 = SMS code requested, 2 = voice code requested
	int vCode = 0;

	Handler handlerRegist;

	/**
	 * One timer serves both kinds of code; initData creates it with a 60 s total and 1 s ticks.
	 */
	private CountDown counter;
	private SMSBroadcastReceiver mSMSBraodR;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: initView must look up the views before initListens attaches
		// listeners to them, and initData must create the counter before any click can start it.
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.register);
		setHandler();
		initView();
		initListens();
		initData();
		registerBroad();

	}

	/**
	 * Listens for the IConfig.XMPP_BROCAST_KEY action and for incoming-SMS broadcasts.
	 */
	private void registerBroad() {
		mSMSBraodR = new SMSBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(IConfig.XMPP_BROCAST_KEY);
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(mSMSBraodR, filter);
		mSMSBraodR
				.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {

					@Override
					public void onReceived(String message) {
					}
				});
	}

	private void initView() {
		// One request queue carries both the code request and the verification; onDestroy stops
		// it.
		mRegisterQueue = Volley.newRequestQueue(this);
		bt_clear = (Button) findViewById(R.id.bt_clear);
		bt_register = (Button) findViewById(R.id.btnRegister);
		// Register stays disabled until watcherCode sees a non-empty code.
		bt_register.setEnabled(false);
		bt_getvcode = (Button) findViewById(R.id.getvcode);
		tv_VoiceCode = (TextView) findViewById(R.id.getvoicecode);
		tv_VoiceCode2 = (TextView) findViewById(R.id.getvoicecode2);
		tv_vcode = (TextView) findViewById(R.id.tv_vcode);
		mEditPhone = (EditText) findViewById(R.id.edit_phone);
		mEditVcode = (EditText) findViewById(R.id.edit_vcode);
		tv_Back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_title.setText(this.getResources().getString(R.string.regist_new));
	}

	private void initListens() {
		bt_clear.setOnClickListener(this);
		bt_register.setOnClickListener(this);
		bt_getvcode.setOnClickListener(this);
		tv_VoiceCode.setOnClickListener(this);
		tv_Back.setOnClickListener(this);
		mEditPhone.addTextChangedListener(watcherUsername);
		mEditVcode.addTextChangedListener(watcherCode);
	}

	private void initData() {
		RegisterHelp.arrActivty.add(this);
		counter = new CountDown(60000L, 1000L);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking is paired, with onResume here and onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_clear:
			mEditPhone.setText("");
			break;
		case R.id.getvcode:
			WelbelorUtils.hideSoftKeyBoard(this);
			if (TextPhoneNumber()) {
				// Setting vCode to 1 keeps the code button in view during the countdown. The
				// countdown starts before the request, so the buttons lock from the first tick and
				// cannot send a second request while this one is pending.
				voiceNumber = "";
				vCode = 1;
				bt_getvcode.setBackgroundResource(R.drawable.registered_btn_hqyz_pressed);
				counter.start();
				getVCode(false);
			}
			break;
		case R.id.tv_publicNumber_back:
			finish();
			break;
		case R.id.btnRegister:
			// Submitting needs the same phone check plus a non-empty code. The loading dialog
			// shown here is dismissed by registerListen or registerErr.
			if (TextPhoneNumber()) {
				if (TextUtils.isEmpty(mEditVcode.getText())) {
					toast("验证码不能为空");
					return;
				}
				showDialog();
				vcodeVerification(mEditPhone.getText().toString(), mEditVcode
						.getText().toString());
			}
			break;
		case R.id.getvoicecode:
			WelbelorUtils.hideSoftKeyBoard(this);
			if (TextPhoneNumber()) {
				voiceNumber = "";
				// In voice mode, vCode 2 makes each tick hide the voice link and the code label
				// and show tv_VoiceCode2, and getVCode(true) adds mode=1 to the request.
				vCode = 2;
				counter.start();
				getVCode(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 校验手机号码
	 *
	 * @return
	 */
	private boolean TextPhoneNumber() {
		// Returns true only when the network is available, the trimmed number has at least 11
		// characters, and the WelbelorUtils.get11Number result matches the
		// regex_telephone_validation resource. Each failure shows exactly one toast.
		boolean valid = false;
		String PhoneNumber = mEditPhone.getText().toString().trim();
		if (!WelbelorUtils.isNetworkAvailable(this)) {
			toast("网络连接失败，请检查本地网络状态");
		} else {
			if (!"".equals(PhoneNumber) && PhoneNumber.length() > 0) {
				if (!TextUtils.isEmpty(PhoneNumber) && PhoneNumber.length() < 11) {
					toast("您输入的手机号码格式不正确,请重新输入");
				} else {
					// The regex runs on the get11Number result, not on the raw text, and uses
					// find, so a match anywhere in that string passes.
					String telephone = WelbelorUtils.get11Number(PhoneNumber);
					String telValidation = this.getResources().getString(
							R.string.regex_telephone_validation);
					Pattern telPattern = Pattern.compile(telValidation);
					Matcher telMatcher = telPattern.matcher(telephone);
					if (telMatcher.find()) {
						valid = true;
					} else {
						toast("您输入的手机号码格式不正确,请重新输入");
					}
				}
			} else {
				toast("号码填写不能为空");
			}
		}
		return valid;
	}

	/**
	 * 获取vcode
	 *
	 * @param isVoice
	 */
	private void getVCode(boolean isVoice) {
		// Builds the form for RegisterGetVcode. The sign is the MD5 of
		// "platform=<platform>&version=<version>" followed by CommonData.keywords, so neither the
		// mobile number nor mode is part of it. Any exception while building is printed and no
		// request is sent.
		try {
			Map<String, String> map = new HashMap<String, String>();
			String sign = Md5.getMD5Str("platform="
					+ WelbelorUtils.getPlatForm(this) + "&version="
					+ WelbelorUtils.getVer(mContext) + CommonData.keywords);
			map.put("mobile", mEditPhone.getText().toString());
			map.put("platform", WelbelorUtils.getPlatForm(this));
			map.put("version", WelbelorUtils.getVer(this));
			if (isVoice) {
				map.put("mode", String.valueOf(1));
			}
			map.put("sign", sign);
			HttpReqStringManager.getReqStriInfo(mRegisterQueue,
					HttpRequestUrl.RegisterGetVcode, resListen, resErr, map);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检验验证码
	 *
	 * @param phone
	 * @param vcode
	 */
	private void vcodeVerification(final String phone, final String vcode) {
		// Posts mobile and vcode to RegisterTest with the same platform and version sign as
		// getVCode. The reply goes to registerListen and a transport failure goes to registerErr.
		try {
			Map<String, String> map = new HashMap<String, String>();
			String sign = Md5.getMD5Str("platform="
					+ WelbelorUtils.getPlatForm(mContext) + "&version="
					+ WelbelorUtils.getVer(mContext) + CommonData.keywords);
			map.put("mobile", phone);
			map.put("vcode", vcode);
			map.put("platform", WelbelorUtils.getPlatForm(mContext));
			map.put("version", WelbelorUtils.getVer(mContext));
			map.put("sign", sign);
			HttpReqStringManager.getReqStriInfo(mRegisterQueue,
					HttpRequestUrl.RegisterTest, registerListen, registerErr,
					map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 请稍候对话框
	 */
	private void showDialog() {
		// Kept in mDialog so the verification callbacks can dismiss it.
		mDialog = DialogTools.createLoadingDialog(this, "正在提交数据...");
		mDialog.show();
	}

	private void setHandler() {
		handlerRegist = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
				case 2:
				case 3:
				default:
					break;
				}
			}
		};
	}

	/**
	 * Drives the lock-out UI for a pending code: onTick refreshes it every second and onFinish
	 * restores the buttons through setInitEdit. Calling cancel does not run onFinish, so the error
	 * paths call setInitEdit themselves.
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
			// Integer division truncates, so 45500 ms remaining shows "45S".
			bt_getvcode.setText(millisUntilFinished / 1000 + "S");
			bt_getvcode.setEnabled(false);
			tv_VoiceCode.setEnabled(false);
			tv_VoiceCode.setTextColor(getResources().getColor(R.color.jxzan));
			if (vCode == 1) {

			} else if (vCode == 2) {
				// In voice mode the voice link and the code label give way to tv_VoiceCode2. It
				// shows the call number once resListen has stored voiceNumber, and ticks before
				// that reply leave its text unchanged.
				tv_VoiceCode.setVisibility(View.GONE);
				tv_vcode.setVisibility(View.GONE);
				tv_VoiceCode2.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(voiceNumber)) {
					tv_VoiceCode2.setText("请注意接听" + voiceNumber + "的来电，验证码将使用语音为您播报");
				}
			}
			bt_getvcode
					.setBackgroundResource(R.drawable.registered_btn_hqyz_pressed);
		}
	}

	/**
	 * Posts a form-encoded body of xuexinid, publicID, platform, version and sign to
	 * HttpRequestUrl.FollowPU with a 10 s connect timeout, then reads the whole reply. The sign is
	 * the MD5 of the same fields in the same order, without sign, followed by CommonData.keywords.
	 * Any exception, including a reply that is not JSON, is printed and swallowed.
	 */
	public void attentionPublicNumber(String xuexinid, String pnID) {
		try {
			String followUrl = HttpRequestUrl.FollowPU;
			URL url = new URL(followUrl);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(
					connection.getOutputStream(), "utf-8");
			String platform = WelbelorUtils.getPlatForm(mContext);
			String version = WelbelorUtils.getVer(mContext);
			String sign = Md5.getMD5Str("xuexinid=" + xuexinid + "&publicID="
					+ pnID + "&platform=" + platform + "&version=" + version
					+ CommonData.keywords);
			StringBuilder bulider = new StringBuilder("xuexinid=");
			bulider.append(xuexinid).append("&publicID=").append(pnID)
					.append("&platform=").append(platform).append("&version=")
					.append(version).append("&sign=").append(sign);
			out.write(bulider.toString()); // 向页面传递数据。post的关键所在！
			out.flush();
			out.close();
			String sCurrentLine = "";
			String sTotalString = "";
			InputStream l_urlStream;
			l_urlStream = connection.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));
			// Lines are joined with "\r\n" before parsing, which the JSON parser accepts as
			// whitespace between tokens.
			while ((sCurrentLine = l_reader.readLine()) != null) {
				sTotalString += sCurrentLine + "\r\n";
			}
			JSONObject jsObject = new JSONObject(sTotalString);
			// success is read as a string and compared to "true"; if the key is missing, getString
			// throws and control ends in the catch.
			boolean isSuccess = (jsObject.getString("success").equals("true")) ? true
					: false;
			if (isSuccess == true) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("ResourceAsColor")
	private void setInitEdit() {
		bt_getvcode.setEnabled(true);
		tv_VoiceCode.setEnabled(true);
		tv_VoiceCode.setTextColor(getResources().getColor(R.color.twocodecolor));
		tv_vcode.setVisibility(View.VISIBLE);
		if (vCode == 2) {
			bt_getvcode.setText("获取验证码");
		} else if (vCode == 1) {
			bt_getvcode.setText(R.string.get_code_again);
		}
		tv_VoiceCode.setVisibility(View.VISIBLE);
		tv_VoiceCode2.setVisibility(View.GONE);
		bt_getvcode.setBackgroundResource(R.drawable.registered_btn_hqyz);
	}


	/**
	 * Shows the clear button only for non-empty input and enables the code button only from 11
	 * characters on, so 10 typed characters keep it disabled. Here only the register button's
	 * background is set; its enabled state is left to watcherCode.
	 */
	private final TextWatcher watcherUsername = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
		}

		@Override
		public void onTextChanged(CharSequence s, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			if (!editable.toString().equals("")) {
				bt_clear.setVisibility(View.VISIBLE);
			} else {
				bt_clear.setVisibility(View.GONE);
			}

			if (editable.toString().length() > 10) {
				bt_getvcode
						.setBackgroundResource(R.drawable.registered_btn_hqyz);
				bt_register
						.setBackgroundResource(R.drawable.registered_btn_hqyz_pressed);
				bt_getvcode.setEnabled(true);
			} else {
				bt_getvcode.setEnabled(false);
				bt_register
						.setBackgroundResource(R.drawable.registered_btn_hqyz_pressed);
			}
		}
	};

	/**
	 * Enables register exactly when the code field is non-empty, so clearing the code disables it
	 * again.
	 */
	private final TextWatcher watcherCode = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
		}

		@Override
		public void onTextChanged(CharSequence s, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			if (!editable.toString().equals("")) {
				bt_register
						.setBackgroundResource(R.drawable.registered_btn_hqyz);
				bt_register.setEnabled(true);
			} else {
				bt_register
						.setBackgroundResource(R.drawable.registered_btn_hqyz_pressed);
				bt_register.setEnabled(false);
			}
		}
	};

	/**
	 * Reply to the code request. On success it stores result.voiceNumber and posts message 1 to
	 * handlerRegist. On failure it shows the text mapped from errorCode, stops the countdown and
	 * resets the buttons so the user can retry at once. Parse errors are only printed.
	 */
	private Response.Listener<String> resListen = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			try {
				JSONObject jsObject = new JSONObject(response);
				String success = jsObject.getString("success");
				if ("true".equals(success)) {
					JSONObject jsonitem = new JSONObject(
							jsObject.optString("result"));
					voiceNumber = jsonitem.optString("voiceNumber");
					handlerRegist.sendEmptyMessage(1);
				} else {
					String errcode = jsObject.getString("errorCode");
					if (!TextUtils.isEmpty(errcode)) {
						toast(HttpErrInfo.gerErrInfo(errcode));
					}
					if (counter != null) {
						counter.cancel();
					}
					setInitEdit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * A network-level failure of the code request gets the same reset as a server-side refusal,
	 * plus a generic failure toast.
	 */
	private Response.ErrorListener resErr = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (counter != null) {
				counter.cancel();
			}
			setInitEdit();
			toast("获取验证码失败");
		}
	};

	/**
	 * Reply to the verification. It dismisses the dialog first. On "true" it commits the typed
	 * number under the key "mobile" through mEditor and opens ComplateUserInfo, keeping this
	 * screen on the back stack. Any other value shows a rejection toast.
	 */
	private Response.Listener<String> registerListen = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			try {
				JSONObject jsObject = new JSONObject(response);
				String Success = jsObject.getString("success");
				Log.i("data", jsObject.toString());
				if (mDialog != null) {
					mDialog.dismiss();
				}
				if (Success.equals("true")) {
					// 将手机号码保存
					mEditor.putString("mobile",
							mEditPhone.getText().toString()).commit();
					Intent intent = new Intent(RegistActivity.this,
							ComplateUserInfo.class);
					startActivity(intent);
				} else {
					toast("验证信息不通过");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * A transport failure of the verification closes the dialog and shows the same rejection toast
	 * as a refused code.
	 */
	private Response.ErrorListener registerErr = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			toast("验证信息不通过");
		}
	};
	@Override
	protected void onDestroy() {
		// Stops the queue's dispatcher threads so no further queued requests are processed after
		// the screen is destroyed.
		super.onDestroy();
		if (mRegisterQueue != null) {
			mRegisterQueue.stop();
		}
	}
}
