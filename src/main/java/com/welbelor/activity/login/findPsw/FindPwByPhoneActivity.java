package com.welbelor.activity.login.findPsw;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.login.register.FindPasswordLidentifyCodeActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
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

/**
 * 重置密码 通过手机: the phone twin of FindPasswordFromEmailActivity. The code goes by SMS to the
 * number bound to the account (usercenter/security/sendPwdVCodeByMobile), then the code screen
 * opens with status "2".
 */
public class FindPwByPhoneActivity extends BaseActivity {

	private EditText et_phone;
	private Button btn_send;
	Button btClear;
	private Dialog mDialog;
	private TextView back;
	private String mMobile;
	private String mXuexinid;

	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pw_byemail);
		initViews();
		setmHandler();
	}

	private void initViews() {
		btClear = (Button) findViewById(R.id.seach_clean_username);
		et_phone = (EditText) findViewById(R.id.mResetContent);
		et_phone.setHint("请输入绑定的手机号");
		et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
		et_phone.addTextChangedListener(watcher);
		TextView title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		title.setText("找回密码");
		btn_send = (Button) findViewById(R.id.mResetPassword);
		back = (TextView) findViewById(R.id.tv_publicNumber_back);
		btClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				et_phone.setText("");
				btClear.setVisibility(View.GONE);
			}
		});

		btn_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WelbelorUtils.hideSoftKeyBoard(FindPwByPhoneActivity.this);
				if (!WelbelorUtils.isNetworkAvailable(FindPwByPhoneActivity.this)) {
					toast("网络连接失败，请检查本地网络状态");
					return;
				}
				mMobile = et_phone.getText().toString().trim();
				if (TextUtils.isEmpty(mMobile)) {
					toast("手机号填写不能为空");
					return;
				}
				mMobile = WelbelorUtils.get11Number(mMobile);
				Pattern telPattern = Pattern.compile(getResources().getString(R.string.regex_telephone_validation));
				Matcher telMatcher = telPattern.matcher(mMobile);
				if (!telMatcher.find()) {
					toast("您输入的手机号码格式不正确,请重新输入");
					return;
				}
				mDialog = DialogTools.createLoadingDialog(FindPwByPhoneActivity.this, "正在请求验证码短信...");
				mDialog.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						sendFindPassword();
					}
				}).start();
			}
		});

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WelbelorUtils.hideSoftKeyBoard(FindPwByPhoneActivity.this);
				finish();
			}
		});
	}

	private final TextWatcher watcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable editable) {
			btClear.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** 1 sent, 2 the number is bound to no account (XXBS-10031), 3 any other failure. */
	private void setmHandler() {
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				try {
					if (mDialog != null) {
						mDialog.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (msg.what == 1) {
					Intent i = new Intent(FindPwByPhoneActivity.this, FindPasswordLidentifyCodeActivity.class);
					i.putExtra("status", "2");
					i.putExtra("emailormobiletext", "我们已经向您的手机发送了验证短信，请将短信中的数字验证码填写在下面");
					i.putExtra("emailmobile", mMobile);
					i.putExtra("xuexinid", mXuexinid);
					startActivity(i);
				} else {
					String text = msg.what == 2 ? "手机未绑定任何帐号" : "获取短信验证码失败";
					BaseDialog mSynchronousDialog = BaseDialog.getDialog(FindPwByPhoneActivity.this, "提示", text, "确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					mSynchronousDialog.show();
				}
			}
		};
	}

	/** 发送短信验证码请求: {mobile, platform, version, sign}, answered with result.xuexinid. */
	private void sendFindPassword() {
		try {
			URL url = new URL(HttpRequestUrl.FindPasswordPhoneApi);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(1000 * 10);
			connection.setReadTimeout(1000 * 30);
			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
			String platform = WelbelorUtils.getPlatForm(this);
			String version = WelbelorUtils.getVer(this);
			String sign = Md5.getMD5Str("mobile=" + mMobile + "&platform=" + platform + "&version=" + version
					+ CommonData.keywords);
			try {
				out.write("mobile=" + mMobile + "&platform=" + platform + "&version=" + version + "&sign=" + sign);
				out.flush();
			} finally {
				out.close();
			}
			String sCurrentLine;
			String sTotalString = "";
			InputStream l_urlStream = connection.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
			try {
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString += sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}
			JSONObject jsObject = new JSONObject(sTotalString);
			if ("true".equals(jsObject.getString("success"))) {
				mXuexinid = jsObject.getJSONObject("result").optString("xuexinid");
				mHandler.sendEmptyMessage(1);
			} else if ("XXBS-10031".equals(jsObject.optString("errorCode"))) {
				mHandler.sendEmptyMessage(2);
			} else {
				mHandler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			mHandler.sendEmptyMessage(3);
			e.printStackTrace();
		}
	}
}
