/*
 * Binds an email address to the signed-in account: the user types an address, it is checked
 * locally against a regex from string resources, and a signed request is sent with Volley. The
 * server reply is parsed on a worker thread and turned into an integer code posted to mHandler. On
 * the main thread the handler closes the loading dialog and shows one result dialog per code. The
 * click listener, sendBound and the handler share mEmail, mDialog and the preferences editor.
 */
package com.welbelor.activity.login.register;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BoundEmailActivity extends BaseActivity {
	EditText edEmail;
	Button btBound;
	// 邮箱
	String mEmail;
	// 绑定邮箱queue
	RequestQueue mEmailQueue;
	// 加载对话框
	private Dialog mDialog;
	/**
	 * Created in setmHandler on the main thread, so handleMessage runs there; worker threads only
	 * post integer codes to it.
	 */
	private Handler mHandler;
	private SharedPreferences sp;
	/**
	 * Shared with the response thread, which writes the bindingEmail entry on success.
	 */
	private SharedPreferences.Editor editor;
	private TextView back_new_nick_btn;
	Intent data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boundemail);
		// Uses the "member" preferences file; the editor is created once and reused for the commit
		// after a successful bind.
		sp = getSharedPreferences("member", Context.MODE_PRIVATE);
		editor = sp.edit();
		data = getIntent();
		initView();
		// The handler is built after the views, but it is still ready before any click can start a
		// request, since clicks arrive only after onCreate returns.
		setmHandler();
	}

	private void initView() {
		// One queue per activity; onDestroy stops it.
		mEmailQueue = Volley.newRequestQueue(this);
		edEmail = (EditText) findViewById(R.id.email);
		btBound = (Button) findViewById(R.id.bound);
		btBound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WelbelorUtils.hideSoftKeyBoard(BoundEmailActivity.this);
				// Trimmed first, so input of only spaces counts as empty and gets the toast
				// instead of a request.
				final String email = edEmail.getText().toString().trim();
				if (TextUtils.isEmpty(email)) {
					toast("邮箱输入不能为空");
				} else {
					String emailValidation = getResources().getString(R.string.regex_email_validation);
					Pattern emailPattern = Pattern.compile(emailValidation);
					Matcher emailMatcher = emailPattern.matcher(email);
					// find() accepts the input if any part of it matches, so unless the resource
					// regex is anchored, text around a valid address also passes.
					if (!(emailMatcher.find())) {
						// 弹出提示对话框
						BaseDialog mSynchronousDialog = BaseDialog.getDialog(BoundEmailActivity.this, "提示",
								"邮箱无效，请检查后重新输入邮箱地址", "确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						mSynchronousDialog.show();
					} else {
						// Kept in a field so handleMessage can cancel it whatever the outcome.
						mDialog = DialogTools.createLoadingDialog(BoundEmailActivity.this, "邮箱验证中...");
						mDialog.show();

						// sendBound runs off the main thread; its results come back only through
						// mHandler.
						new Thread(new Runnable() {
							@Override
							public void run() {
								sendBound(email);
							}
						}).start();
					}

				}
			}
		});

		back_new_nick_btn = (TextView) findViewById(R.id.tv_publicNumber_back);
		TextView tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber_back_title.setText("绑定邮箱");
		back_new_nick_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WelbelorUtils.hideSoftKeyBoard(BoundEmailActivity.this);
				finish();
			}
		});
	}

	/**
	 * 发送绑定邮件请求
	 */
	private void sendBound(String email) {
		// Saved so the success dialog can show the address that was submitted.
		mEmail = email;
		Map<String, String> map = new HashMap<String, String>();
		// The signature covers the parameters in this fixed order with CommonData.keywords
		// appended with no separator, so any change to the values or their order must be made both
		// here and in the map below.
		String rawStr = "xuexinid=" + WelbelorUtils.getUid(this) + "&email=" + email + "&platform="
				+ WelbelorUtils.getPlatForm(BoundEmailActivity.this) + "&version="
				+ WelbelorUtils.getVer(BoundEmailActivity.this) + CommonData.keywords;
		String sign = Md5.getMD5Str(rawStr);
		map.put("xuexinid", WelbelorUtils.getUid(this));
		map.put("email", email);
		map.put("platform", WelbelorUtils.getPlatForm(BoundEmailActivity.this));
		map.put("version", WelbelorUtils.getVer(BoundEmailActivity.this));
		map.put("sign", sign);

		// The map carries the same values as the signed string, plus the MD5 result as sign.
		HttpReqStringManager.getReqStriInfo(mEmailQueue, HttpRequestUrl.boundEmailApi, new Response.Listener<String>() {
			@Override
			public void onResponse(final String arg0) {
				// JSON parsing and the preference commit are done on a new thread; the outcome
				// reaches the UI as a message code.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject jsObject = new JSONObject(arg0);
							String success = jsObject.optString("success");
							// optString turns both a JSON boolean true and the string "true" into
							// "true", so either form counts as success.
							if ("true".equals(success)) {
								toast("验证邮件已发送");
								// commit() writes synchronously, which is acceptable here because
								// this runs off the main thread.
								editor.putString("bindingEmail", "-1").commit();

								Message msg = new Message();
								msg.what = 1;
								mHandler.sendMessage(msg);
							} else {
								String errorCode = jsObject.optString("errorCode");
								// optString returns an empty string when errorCode is missing, so
								// this test always passes and a missing code ends in the final
								// branch with code 6.
								if (errorCode != null) {
									if (errorCode.equals("XXBS-10023")) {
										// 邮箱无效
										Message msg = new Message();
										msg.what = 2;
										mHandler.sendMessage(msg);
									} else if (errorCode.equals("XXBS-10024")) {
										// 帐号已经绑定了别的邮箱
										Message msg = new Message();
										msg.what = 3;
										mHandler.sendMessage(msg);
									} else if (errorCode.equals("XXBS-10022")) {
										// 邮箱已经绑定了其他帐号
										Message msg = new Message();
										msg.what = 4;
										mHandler.sendMessage(msg);
									} else {
										// Any unrecognised error code shows the generic failure
										// dialog.
										Message msg = new Message();
										msg.what = 6;
										mHandler.sendMessage(msg);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A malformed body is treated like a network failure.
							Message msg = new Message();
							msg.what = 6;
							mHandler.sendMessage(msg);
						}

					};
				}).start();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Network and HTTP errors map to code 6, the generic failure dialog.
				Message msg = new Message();
				msg.what = 6;
				mHandler.sendMessage(msg);
			}
		}, map);
	}

	/**
	 * 绑定handler
	 */
	private void setmHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The loading dialog is cancelled on every message before the result dialog opens,
				// so it never stays up after a reply.
				try {
					// 关闭加载框
					if (mDialog != null) {
						mDialog.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Codes: 1 success, 2 invalid address, 3 account already has another email, 4
				// email used by another account, 6 any other failure; other values show nothing.
				if (msg.what == 1) {
					BaseDialog mSynchronousDialog = BaseDialog.getDialog(BoundEmailActivity.this, "提示",
							"一封验证邮件已发送到（" + mEmail + "）请登录你的邮箱查收并通过邮件验证", "确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// 为确定时的跳转逻辑
									dialog.dismiss();
									// Only the success dialog closes the activity; every error
									// dialog leaves it open so the user can edit the address.
									finish();
								}
							});
					mSynchronousDialog.show();
				} else if (msg.what == 2) {
					BaseDialog mSynchronousDialog = BaseDialog.getDialog(BoundEmailActivity.this, "提示", "邮箱无效，请检查后重新输入邮箱地址",
							"确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					mSynchronousDialog.show();

				} else if (msg.what == 6) {
					BaseDialog mSynchronousDialog = BaseDialog.getDialog(BoundEmailActivity.this, "提示", "邮箱绑定失败",
							"确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					mSynchronousDialog.show();
				} else if (msg.what == 3) {
					BaseDialog mSynchronousDialog = BaseDialog.getDialog(BoundEmailActivity.this, "提示", "帐号已经绑定了别的邮箱",
							"确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					mSynchronousDialog.show();

				} else if (msg.what == 4) {
					BaseDialog mSynchronousDialog = BaseDialog.getDialog(BoundEmailActivity.this, "提示", "邮箱已经绑定了其他帐号",
							"确定", new DialogInterface.OnClickListener() {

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

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers before the activity is torn down.
		if (mEmailQueue != null) {
			mEmailQueue.stop();
		}
		super.onDestroy();
	}
}
