/*
 * Requests a password-reset verification code by email. The entered address is checked against a
 * regex resource and sent as a signed POST on a background thread. The JSON reply is reduced to a
 * message code that mHandler handles on the main thread. Code 1 opens
 * FindPasswordLidentifyCodeActivity with the email and the xuexinid returned by the server; every
 * other code shows a dialog. mEmail is written on the UI thread before the worker starts, and the
 * worker sets mXuexinid before posting code 1, so the handler reads both after they are set.
 */
package com.welbelor.activity.login.findPsw;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import com.welbelor.utils.common.StringUtils;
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
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 重置密码 通过邮箱
 * */
public class FindPasswordFromEmailActivity extends BaseActivity {
	
	private EditText et_email;
	private Button btn_send;
	Button btClear;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	private Dialog mDialog;
	private TextView back;
	/**
	 * Trimmed input captured at click time; used both in the request body and in the extras for
	 * the next screen.
	 */
	private String mEmail;
	/**
	 * Taken from the "result" object of a successful reply; read by the handler for code 1.
	 */
	private String mXuexinid;

	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pw_byemail);
		sp = getSharedPreferences("member", Activity.MODE_PRIVATE);
		editor = sp.edit();
		initViews();
		setmHandler();
	}

	private void initViews() {
		btClear = (Button) findViewById(R.id.seach_clean_username);
		et_email = (EditText) findViewById(R.id.mResetContent); 
		et_email.addTextChangedListener(watcher);
		TextView title=(TextView) findViewById(R.id.tv_publicNumber_back_title);
		title.setText("找回密码");
		// Prefills the field from the "email" extra when StringUtils.isNotNull accepts it.
		String email=getIntent().getStringExtra("email");
		if(StringUtils.isNotNull(email)){
			et_email.setText(email+"");
		}
		btn_send = (Button) findViewById(R.id.mResetPassword);
		back=(TextView)findViewById(R.id.tv_publicNumber_back);
		// The clear button hides itself here as well, because the watcher only toggles it on later
		// text changes.
		btClear.setOnClickListener(new OnClickListener() {  //清空editText上的内容

			@Override
			public void onClick(View v) {
				et_email.setText("");
				btClear.setVisibility(View.GONE);
			}
		});
		
		btn_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏键盘
				WelbelorUtils.hideSoftKeyBoard(FindPasswordFromEmailActivity.this);
				// When offline, only the network dialog is shown; input validation and the request
				// are skipped.
				if (!WelbelorUtils.isNetworkAvailable(FindPasswordFromEmailActivity.this)) {
					BaseDialog mSynchronousDialog = BaseDialog.getDialog(
							FindPasswordFromEmailActivity.this, "提示",
							"网络连接失败，请检查本地网络状态", "确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialogInterface,
										int arg1) {
									dialogInterface.dismiss();
								}
							});
					mSynchronousDialog.show();
				}else{
				//分析重置联系方式
				mEmail = et_email.getText().toString().trim();

				if (TextUtils.isEmpty(mEmail)) {
					toast("邮箱输入不能为空");
				} else {
					String emailValidation = getResources().getString(R.string.regex_email_validation);  //邮箱正则表达式的验证
					Pattern emailPattern = Pattern.compile(emailValidation);
					Matcher emailMatcher = emailPattern.matcher(mEmail);
					// find() accepts a match anywhere in the input, so the whole address must
					// satisfy the pattern only if the resource pattern is anchored.
					if (!emailMatcher.find()) {
						BaseDialog mSynchronousDialog = BaseDialog.getDialog(FindPasswordFromEmailActivity.this, "提示",
								"邮箱无效，请检查后重新输入邮箱地址", "确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						mSynchronousDialog.show();
						return;
					} 
					if (!WelbelorUtils.isNetworkAvailable(FindPasswordFromEmailActivity.this)) {
						toast("本地网络未连接");
					} else {
						//弹出对话框 ，请求联网
						mDialog = DialogTools.createLoadingDialog(FindPasswordFromEmailActivity.this, "正在请求验证码邮件...");
						mDialog.show();
						// Network I/O runs off the main thread, which Android requires. Results
						// come back only through mHandler.
						new Thread(new Runnable() {
							@Override
							public void run() {
								sendFindPassword();
							}
						}).start();
					}
				}
			}
				
			}
		});

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WelbelorUtils.hideSoftKeyBoard(FindPasswordFromEmailActivity.this);
				finish();
			}
		});
	}

	/**
	 * Shows the clear button while the field has text and hides it when the field is empty.
	 */
	private final TextWatcher watcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable editable) {
			if (editable.length() > 0) {
				btClear.setVisibility(View.VISIBLE);
			} else {
				btClear.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};
	
	
	protected void onResume() {    //--------友盟
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {   //------------------------友盟
				super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void setmHandler() {
		// Created in onCreate on the main thread, so handleMessage runs on the UI thread. Codes: 1
		// success, 2 email invalid (XXBS-10023), 3 account bound to another email (XXBS-10024), 4
		// email bound to another account (XXBS-10022), 5 any exception or other error code. Each
		// code first cancels the loading dialog.
		mHandler = new Handler() {    //消息处理机制

			@Override
			public void handleMessage(Message msg) {
				try {
					// Cancel failures are caught and printed so they never stop the message from
					// being handled.
					if (mDialog != null) {
						mDialog.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (msg.what == 1) {    //成功则跳转到验证码页面
					Intent iMail = new Intent(FindPasswordFromEmailActivity.this, FindPasswordLidentifyCodeActivity.class);
					// The next screen gets status "1", a fixed instruction text, the email and the
					// xuexinid.
					iMail.putExtra("status", "1");
					iMail.putExtra("emailormobiletext", "我们已经向您的邮箱发送了电子邮件，请将邮件中的数字验证码填写在下面");
					iMail.putExtra("emailmobile", mEmail);
					iMail.putExtra("xuexinid", mXuexinid);
					startActivity(iMail);

				} else if (msg.what == 2) {
					BaseDialog mSynchronousDialog = BaseDialog.getDialog(FindPasswordFromEmailActivity.this, "提示",
							"邮箱无效，请检查后重新输入邮箱地址", "确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					mSynchronousDialog.show();
				}else if (msg.what == 4) {
					BaseDialog mSynchronousDialog = BaseDialog.getDialog(FindPasswordFromEmailActivity.this, "提示",
							"此邮箱已经绑定了其他帐号", "确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					mSynchronousDialog.show();
				}
				else if (msg.what == 3) {
					BaseDialog mSynchronousDialog = BaseDialog.getDialog(FindPasswordFromEmailActivity.this, "提示",
							"帐号已经绑定了别的邮箱", "确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					mSynchronousDialog.show();
					
				}else if (msg.what == 5) {
					BaseDialog mSynchronousDialog = BaseDialog.getDialog(FindPasswordFromEmailActivity.this, "提示",
							"获取邮件验证码失败", "确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					mSynchronousDialog.show();
				}
			}
		};
	}
	
	
	/**
	 * sendFindPassword
	 * 发送请验证码消息 设置请求服务器超时时间 
	 */
	private void sendFindPassword() {
		try {
			// setDoOutput makes the HTTP request a POST. Only the connect timeout is set (10 s);
			// reads use the connection's default.
			URL url = new URL(HttpRequestUrl.FindPasswordEmailApi);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(1000 * 10); 
			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
			String platform = WelbelorUtils.getPlatForm(this);
			String version  = WelbelorUtils.getVer(this);				
			String psw = "email="+mEmail+"&platform="+platform+"&version="+version+ CommonData.keywords;
			String sign =  Md5.getMD5Str(psw);

			try {
				out.write("email="+URLEncoder.encode(mEmail, "utf-8")+"&platform="+platform+"&version="+version+"&sign="+sign);
				out.flush();
			} finally {
				out.close();
			}
			String sCurrentLine = ""; 
			String sTotalString = ""; 
			InputStream l_urlStream; 
			// Reading the response waits for the server. An HTTP error status throws here and is
			// reported as code 5.
			l_urlStream = connection.getInputStream(); 
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream)); 
			try {
				while ((sCurrentLine = l_reader.readLine()) != null) { 
					// Lines are joined with "\r\n", which the JSON parser treats as whitespace.
					sTotalString += sCurrentLine + "\r\n"; 
				}
			} finally {
				l_reader.close();
			}
			JSONObject jsObject = new JSONObject(sTotalString);  // 解析返回的数据
			// getString throws if "success" is missing, which is reported as code 5.
			String success= jsObject.getString("success");
			if("true".equals(success)){ 
				JSONObject result = jsObject.optJSONObject("result");
				// If "result" is missing, optJSONObject gives null and this call throws, which is
				// also reported as code 5.
				mXuexinid = result.optString("xuexinid");
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			} else {   					//失败
				String errorCode = jsObject.optString("errorCode");
				// optString returns an empty string rather than null, so a missing or unknown
				// errorCode reaches the generic code 5 below.
				if (errorCode != null ) {
					if (errorCode.equals("XXBS-10023")) {  //邮件无效
						Message msg = new Message();
						msg.what = 2;
						mHandler.sendMessage(msg);
						return;
					} else if (errorCode.equals("XXBS-10024")){  //帐号已经绑定了别的邮箱
						Message msg = new Message();
						msg.what = 3;
						mHandler.sendMessage(msg);
						return;
					}else if (errorCode.equals("XXBS-10022")){  //此邮箱已经绑定了其他帐号
						Message msg = new Message();
						msg.what = 4;
						mHandler.sendMessage(msg);
						return;
					}
				}
				// Any failure reply whose errorCode matches none of the three known codes is
				// reported as code 5.
				Message msg = new Message();
				msg.what = 5;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Any exception in connecting, writing, reading or parsing is reported to the handler
			// as code 5, so the loading dialog is always cancelled.
			Message msg = new Message();
			msg.what = 5;
			mHandler.sendMessage(msg);
			e.printStackTrace();
		}
	}
}
