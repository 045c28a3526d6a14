/*
 * Confirms with the user and then asks the server to unbind the email from the account. The
 * current address is shown as the input hint, taken from the launching intent or the "member"
 * preferences. After confirmation, a loading dialog appears and a new thread builds a signed
 * request and passes it to the Volley queue. The response is parsed on yet another thread; on
 * success, the stored email and binding flag are cleared. Each outcome is sent to mHandler, which
 * closes the loading dialog and shows a matching message.
 */
package com.welbelor.activity.me.myself;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解除绑定邮箱界面 模块：我的 二级界面
 */
public class ModifyEmailActivity extends BaseActivity {
	/**
	 * Created in initView and stopped in onDestroy.
	 */
	RequestQueue mEmailQueue;
	private Context context;

	private TextView back_new_nick_btn;

	// 解除绑定布局控件
	EditText edEmailtext;
	Button unbound;

	// 邮箱地址
	String emailaddress;
	/**
	 * Editor for the "member" preferences; the background response thread uses it to clear the
	 * stored email.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * Launching intent, read again on every onResume for the "emailaddress" extra.
	 */
	Intent data;

	private SharedPreferences sp;
	/**
	 * Loading dialog opened after the user confirms; the handler cancels it whatever the outcome.
	 */
	private Dialog mDialog;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unboundemail);
		context = this;
		sp = context.getSharedPreferences("member", MODE_PRIVATE);
		editor = sp.edit();
		data = getIntent();

		initView();
		// The handler is created here on the main thread, so its messages are handled there; it
		// must exist before any server response arrives.
		setmHandler();
	}

	/**
	 * findviewbyid
	 */
	private void initView() {
		mEmailQueue = Volley.newRequestQueue(this);
		edEmailtext = (EditText) findViewById(R.id.emailtext);
		((TextView) findViewById(R.id.tv_publicNumber_back_title))
				.setText("修改邮箱地址");
		// 解除绑定功能
		unbound = (Button) findViewById(R.id.unbound);
		unbound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click only opens the confirmation dialog; nothing is sent until the user
				// confirms.
				initUnbound();
			}
		});
		// 退出按钮

		back_new_nick_btn = (TextView) findViewById(R.id.tv_publicNumber_back);
		back_new_nick_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	// 解除绑定对话框
	private void initUnbound() {

		BaseDialog mSynchronousDialog = BaseDialog.getDialog(this, "提示",
				"确定要解除绑定？", "确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Shown on the UI thread before the worker thread starts, so mDialog is
						// already set when the handler tries to cancel it.
						mDialog = DialogTools.createLoadingDialog(
								ModifyEmailActivity.this, "邮箱解除绑定中...");
						mDialog.show();
						new Thread(new Runnable() {
							@Override
							public void run() {
								sendUnbound();
							}
						}).start();
						dialog.dismiss();
					}
				}, "取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		mSynchronousDialog.show();
	}

	@Override
	protected void onResume() {
		// The address goes into the hint, not the text. With no extra it falls back to the saved
		// "email", which defaults to an empty string.
		emailaddress = data.getStringExtra("emailaddress");
		if (StringUtils.isNotNull(emailaddress)) {
			edEmailtext.setHint(emailaddress);
		} else {
			String email = sp.getString("email", "");
			edEmailtext.setHint(email);
		}
		super.onResume();
		// /-----umeng数据统计---
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// /-----umeng数据统计---
		MobclickAgent.onPause(this);
	}

	private void sendUnbound() {
		Map<String, String> map = new HashMap<String, String>();
		// The signature is the MD5 of the same four parameters, in this fixed order, with
		// CommonData.keywords appended. Any change to a parameter value or its order must be made
		// in both the string and the map.
		final String sign = Md5.getMD5Str("xuexinid="
				+ WelbelorUtils.getUid(this) + "&type=" + "email" + "&platform="
				+ WelbelorUtils.getPlatForm(this) + "&version="
				+ WelbelorUtils.getVer(this) + CommonData.keywords);
		map.put("xuexinid", WelbelorUtils.getUid(this));
		map.put("type", "email");
		map.put("platform", WelbelorUtils.getPlatForm(this));
		map.put("version", WelbelorUtils.getVer(this));
		map.put("sign", sign);

		HttpReqStringManager.getReqStriInfo(this.mEmailQueue,
				HttpRequestUrl.unboundApi, new Response.Listener<String>() {

					@Override
					public void onResponse(final String response) {
						// Parsing moves to a separate thread, so every result reaches the UI only
						// through mHandler.
						new Thread(new Runnable() {
							@Override
							public void run() {

								try {
									JSONObject jsObject = new JSONObject(response);
									String success = jsObject.optString("success");

									// Success only when the field is the exact string "true"; a
									// missing field reads as empty and takes the error branch.
									if ("true".equals(success)) {
										// commit writes synchronously, and it runs before the
										// success message is sent.
										editor.putString("email", "")
												.commit();
										editor.putString("bindingEmail", "0")
												.commit();
										Message msg = new Message();
										msg.what = 1;
										mHandler.sendMessage(msg);
									} else {
										String errorCode = jsObject
												.optString("errorCode");
										// optString returns an empty string rather than null for a
										// missing key, so a missing code reaches the final else
										// and becomes what = 6.
										if (errorCode != null) {
											// Each known server code maps to its own message:
											// 10023 to 2, 10024 to 3 and 10022 to 4.
											if (errorCode.equals("XXBS-10023")) {
												Message msg = new Message();
												msg.what = 2;
												mHandler.sendMessage(msg);
											} else if (errorCode
													.equals("XXBS-10024")) {
												Message msg = new Message();
												msg.what = 3;
												mHandler.sendMessage(msg);
											} else if (errorCode
													.equals("XXBS-10022")) {
												Message msg = new Message();
												msg.what = 4;
												mHandler.sendMessage(msg);
											} else {
												Message msg = new Message();
												msg.what = 6;
												mHandler.sendMessage(msg);
											}
										}

									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network or HTTP failure uses the same what = 6 as an unrecognised
						// error code, so both show the generic failure dialog.
						Message msg = new Message();
						msg.what = 6;
						mHandler.sendMessage(msg);
					}
				}, map);
	}

	private void setmHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The cancel is wrapped in a try block because the handler may run when the dialog
				// can no longer be cancelled.
				try {
					if (mDialog != null) {
						mDialog.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only success closes the activity, and only when the user presses the confirm
				// button; every failure dialog just dismisses itself.
				if (msg.what == 1) {
					// 修改成功
					BaseDialog mSynchronousDialog = BaseDialog.getDialog(
							ModifyEmailActivity.this, "提示", "解除邮箱成功！", "确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									finish();
								}
							});
					mSynchronousDialog.show();
				} else if (msg.what == 6) {
					BaseDialog mSynchronousDialog = BaseDialog.getDialog(
							ModifyEmailActivity.this, "提示", "邮箱解绑失败", "确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
					mSynchronousDialog.show();
				}

				else if (msg.what == 2) {
					// 提示邮箱无效
					BaseDialog mSynchronousDialog = BaseDialog
							.getDialog(ModifyEmailActivity.this, "提示",
									"邮箱无效，请检查后重新输入邮箱地址", "确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					mSynchronousDialog.show();
				} else if (msg.what == 3) {
					// 帐号已经绑定了别的邮箱
					BaseDialog mSynchronousDialog = BaseDialog.getDialog(
							ModifyEmailActivity.this, "提示", "帐号已经绑定了别的邮箱",
							"确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					mSynchronousDialog.show();
				} else if (msg.what == 4) {
					// 邮箱已经绑定了其他帐号
					BaseDialog mSynchronousDialog = BaseDialog.getDialog(
							ModifyEmailActivity.this, "提示", "邮箱已经绑定了其他帐号",
							"确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					mSynchronousDialog.show();
				}
			}// end of handle
		};// end of handler
	}

	// end setmhandler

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
		// Stopping the queue halts its dispatcher threads once the activity goes away.
		if (mEmailQueue != null) {
			mEmailQueue.stop();
		}
		super.onDestroy();

	}

}
