/*
 * Resets a password using a verification code. The xuexinid and vcodes extras come from the
 * launching intent. Tapping Complete checks the two new-password fields and then posts a form to
 * modifyPasswordApi on a worker thread, with an MD5 password and an MD5 signature. The JSON reply
 * becomes a message code from 1 to 5, which mHandler handles on the thread that created it.
 * mHandler cancels the loading dialog held in the shared mDialog field, then either shows a toast
 * or opens LoginActivity.
 */
package com.welbelor.activity.login.register;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.login.LoginActivity;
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

import org.json.JSONObject;

/**
 * 通过验证码重置密码
 */
public class SetPwdByVCodeActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Holds only the loading dialog, which mHandler cancels. The validation dialogs in onClick are
	 * locals that shadow this name, so they are dismissed only by their own button.
	 */
	private Dialog mDialog;
	EditText et_new_psw, et_new_psw_again;
	Intent data;
	String newPassword, newPasswordagain;
	private String mXuexinid, mCode;
	private Button bntNext;
	private TextView btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifypasswordbycode);
		// A missing extra leaves the field null, and it is then sent as the text "null".
		data = getIntent();
		mXuexinid = data.getStringExtra("xuexinid");
		mCode = data.getStringExtra("vcodes");
		findViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking relies on this call pairing with the one in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void findViews() {
		et_new_psw = (EditText) findViewById(R.id.et_new_psw);
		et_new_psw
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		et_new_psw_again = (EditText) findViewById(R.id.et_new_psw_again);
		et_new_psw_again.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		btnBack = (TextView) findViewById(R.id.tv_publicNumber_back);
		btnBack.setOnClickListener(this);
		bntNext = (Button) findViewById(R.id.mComplete);
		bntNext.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_publicNumber_back_title))
				.setText("修改密码");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_publicNumber_back:
			finish();
			break;
		case R.id.mComplete:
			// Both inputs are trimmed, so "  abc123 " is checked and sent as "abc123".
			newPassword = et_new_psw.getText().toString().trim();
			newPasswordagain = et_new_psw_again.getText().toString().trim();
			if (TextUtils.isEmpty(newPassword)) {
				toast("新密码不能为空");
				break;
			}
			if (TextUtils.isEmpty(newPasswordagain)) {
				toast("再次输入新密码不能为空");
				break;
			}
			// Both inputs must have at least six characters. Only the second is pattern-checked,
			// but the equality test below means an accepted first password matches it.
			if (newPasswordagain.length() >= 6 && newPassword.length() >= 6) {
				if (WelbelorUtils.isEnglishOrNumber(newPasswordagain) == false) {// 只能是英文数字或下划线
					BaseDialog mDialog = BaseDialog.getDialog(this, "提示","密码由数字、26个英文字母或下划线组成 ", "确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					mDialog.show();

					break;
				} else {
					// The request starts only when both entries are equal, and the loading dialog
					// shows until mHandler cancels it.
					if (newPassword.equals(newPasswordagain)) {
						mDialog = DialogTools.createLoadingDialog(this,
								"正在重置密码...");
						mDialog.show();
						// The network work runs off the UI thread, and results come back only
						// through mHandler messages.
						new Thread(new Runnable() {
							@Override
							public void run() {
								sendNewPassword();
							}
						}).start();
					} else {
						toast("两次密码输入不一致");
						break;
					}

				}
			} else {
				BaseDialog mDialog = BaseDialog.getDialog(this, "提示",
						"密码必须是6位(含6位)以上的数字、字符组合", "确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				mDialog.show();
			}

			break;
		}
	}

	private void sendNewPassword() {
		try {
			URL url = new URL(HttpRequestUrl.modifyPasswordApi);
			URLConnection urlconn = url.openConnection();
			// The connection gives up after 10 seconds to connect and 30 seconds to read.
			urlconn.setConnectTimeout(10000);
			urlconn.setReadTimeout(30000);
			urlconn.setDoOutput(true);
			OutputStreamWriter osw = new OutputStreamWriter(
					urlconn.getOutputStream(), "utf-8");
			String platform = WelbelorUtils.getPlatForm(this);
			String version = WelbelorUtils.getVer(this);
			// The server gets the MD5 of the plain trimmed password, not the DES form from
			// RegisterHelp.getPassword. The signature is the MD5 of the body fields in the same
			// order with CommonData.keywords appended, and that key itself is not sent.
			String pwd = Md5.getMD5Str(newPassword);
			// 签名串
			String sign = Md5.getMD5Str("xuexinid=" + mXuexinid + "&vCode="
					+ mCode + "&password=" + pwd + "&platform=" + platform
					+ "&version=" + version + CommonData.keywords);
			try {
				osw.write("xuexinid=" + mXuexinid + "&vCode=" + mCode + "&password="
						+ pwd + "&platform=" + platform + "&version=" + version
						+ "&sign=" + sign);
				osw.flush();
			} finally {
				osw.close();
			}
			// The whole reply is read line by line and joined with CRLF before it is parsed as one
			// JSON object.
			String sTotalString = "";
			InputStream l_urlStream;
			l_urlStream = urlconn.getInputStream();
			BufferedReader l_reader = new BufferedReader(
					new InputStreamReader(l_urlStream));
			try {
				while (true) {
					String sCurrentLine = l_reader.readLine();
					if (sCurrentLine == null)
						break;
					sTotalString += sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}
			JSONObject jsObject = new JSONObject(sTotalString);
			// The value is compared as text, so both a JSON boolean true and the string "true"
			// count as success.
			String success = jsObject.get("success").toString().trim();
			if ("true".equals(success)) {
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			} else {
				// getString throws when errorCode is absent, and the catch below then sends code
				// 5. XXBS-10020 maps to 2, XXBS-10021 to 3, XXBS-10019 to 4, and anything else to
				// 5.
				String errorCode = jsObject.getString("errorCode");
				if (errorCode != null) {
					if (errorCode.equals("XXBS-10020")) {
						Message msg = new Message();
						msg.what = 2;
						mHandler.sendMessage(msg);
					} else if (errorCode.equals("XXBS-10021")) {
						Message msg = new Message();
						msg.what = 3;
						mHandler.sendMessage(msg);
					} else if (errorCode.equals("XXBS-10019")) {
						Message msg = new Message();
						msg.what = 4;
						mHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 5;
						mHandler.sendMessage(msg);
					}
				}
			}
		} catch (Exception e) {
			// Any failure in connecting, reading or parsing ends up as the generic retry message,
			// code 5.
			Message msg = new Message();
			msg.what = 5;
			mHandler.sendMessage(msg);
			e.printStackTrace();
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this field, the UI
	 * thread during activity construction, so the toasts below run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Any exception from cancel is only printed, so the result toast still shows.
				if (mDialog != null) {
					mDialog.cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (msg.what) {
			case 1:
				toast("成功重置密码！");
				// On success LoginActivity is started, but this activity is not finished and stays
				// on the back stack.
				Intent intent = new Intent(SetPwdByVCodeActivity.this,
						LoginActivity.class);
				startActivity(intent);
				break;
			case 2:
				toast("验证码不存在或已过期");
				break;
			case 3:
				toast("验证码不匹配");
				break;
			case 4:
				toast("验证码为空");
				break;
			case 5:
				toast("重置密码失败，请稍后重试");
				break;
			}
		}
	};
}
