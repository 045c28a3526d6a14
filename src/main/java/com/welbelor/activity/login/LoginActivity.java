/*
 * Runs the sign-in screen. It takes an account and a password, turns the password into an
 * encrypted token, and starts an XMPP login. There are two paths. A phone-number or email account
 * is first resolved to an id through an HTTP lookup. Any other account is passed straight to
 * goLogin. A Handler (what 1 and 2) reports failures from worker threads and Volley callbacks. A
 * receiver registered in onResume reacts to the login outcome actions and opens MainActivity on
 * success.
 */
package com.welbelor.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.login.findPsw.FindPasswordFromEmailActivity;
import com.welbelor.activity.login.findPsw.FindPwByPhoneActivity;
import com.welbelor.activity.login.register.RegistActivity;
import com.welbelor.activity.login.register.RegisterHelp;
import com.welbelor.activity.main.MainActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.BaseDBService;
import com.welbelor.db.sql.DictDBService;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.login.LoginModel;
import com.welbelor.utils.common.CommonUtils;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.DesUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;
import com.welbelor.utils.widget.HHAlert;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity{
	
	
	Button bt_login;
	SharedPreferences mPreferences;
	SharedPreferences.Editor mEditor;
	EditText et_login_account,et_login_psw;
	Button bt_clear_username;
	Button bt_clear_password;
	Handler mHandler;
	Dialog mDialog;
	InputMethodManager mInputMethodManager;  // 输入框管理
	Intent mData;
	TextView tvRegister;
	/**
	 * The "loginUid" extra from the launching intent. It beats the "loginUid" preference when
	 * prefilling the account field, but a stored login record in the database overrides both.
	 */
	String mLoginUid;// 传入的登录账号
	/**
	 * Passed on to the email recovery screen, and only when it is not null.
	 */
	String mEmail;  //这个是用户邮件地址
	/**
	 * The encrypted password, recomputed on each login click. The success listener reads it later,
	 * on its own thread, for phone and email accounts.
	 */
	String mPasswordString;
	/**
	 * The password from the stored login record, possibly null. getPassword compares the field
	 * text with it so that a prefilled stored value is not hashed a second time.
	 */
	String mSavedPassword;// 预填的已保存密码(MD5)
	TextView tv_back;
	TextView tv_findpsw;
	TextView tv_seeNow;     
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mPreferences=getSharedPreferences("member", MODE_PRIVATE);
		mEditor=mPreferences.edit();
		mData=getIntent();
		mLoginUid = mData.getStringExtra("loginUid");
		mEmail = mData.getStringExtra("email");
		// initView must run before initData, because initData writes into the views that initView
		// looks up.
		initView();
		initData();
		initHandler();
	
	}

	/**
	 * 初始化一些工具
	 */
	private void initView() {

		// 获得输入框管理
		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		bt_clear_username = (Button) findViewById(R.id.bt_clear_username);
		bt_clear_password=(Button) findViewById(R.id.bt_clear_password);
		tvRegister=(TextView) findViewById(R.id.tv_register);
		tv_seeNow=(TextView) findViewById(R.id.tv_seeNow);
		TextView mTeacher = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		mTeacher.setText(R.string.app_name);
		tv_back=(TextView) findViewById(R.id.tv_publicNumber_back);
		tv_findpsw=(TextView) findViewById(R.id.tvLostPassword);
		et_login_psw = (EditText) findViewById(R.id.et_login_psw);
		et_login_psw.addTextChangedListener(mTWPassword); 
		et_login_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
		et_login_account = (EditText) findViewById(R.id.etUsername);
		et_login_account.addTextChangedListener(mTWUserName);	
		bt_login=(Button) findViewById(R.id.btLogin);
		
		
		//判断点击返回的标志
		final String mIsSeeing=mData.getStringExtra("isSeeing");
		// The back arrow is shown only when the screen is opened with isSeeing set to "isSeeing".
		// Otherwise it is GONE.
		if("isSeeing".equals(mIsSeeing)){
			tv_back.setVisibility(View.VISIBLE);
		}else{
			tv_back.setVisibility(View.GONE);
		}
		//返回键监听
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WelbelorUtils.hideSoftKeyBoard(LoginActivity.this);
				finish();
			}
		});
		
		//马上体验监听
		tv_seeNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When opened in browsing mode, this just closes the screen. Otherwise it wipes
				// preferences and the stored login, then saves a login record with uid "-100000"
				// and empty fields.
				if("isSeeing".equals(mIsSeeing)){
					finish();
				}else{
					MobclickAgent.onEvent(LoginActivity.this,"SeeingDialog");
					mPreferences.getAll().clear();
					mEditor.clear();
					mEditor.clear().commit();
					WelbelorUtils.setUid("");
					SystemDBService.deleteLogin(LoginActivity.this);
					SystemDBService.saveLoginInfo(LoginActivity.this,"-100000","","");
					// MainActivity (with intent_See = 2 and firstStart = 1) starts only if the uid
					// read back equals the value just saved. If it does not match, nothing
					// happens.
					if("-100000".equals(WelbelorUtils.getUid(LoginActivity.this))){
						MobclickAgent.onEvent(LoginActivity.this, "ToSee");
						Intent intent_See=new Intent(LoginActivity.this, MainActivity.class);
						intent_See.putExtra("intent_See", 2);
						mEditor.putInt("firstStart", 1).commit();
						startActivity(intent_See);
					}
				}
			}
		});
		
		//忘记密码的监听事件
		tv_findpsw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FindPassword();
			}
		});
		
		//用户名清除按钮监听
		bt_clear_username.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_login_account.setText("");
				bt_clear_username.setVisibility(View.GONE);
			}
		});
		
		//密码清除按钮的监听
		bt_clear_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_login_psw.setText("");
				bt_clear_password.setVisibility(View.GONE);
			}
		});
		
		//注册的监听
		tvRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(LoginActivity.this, "ToRegister");//点击注册
				Intent intent=new Intent();
				intent.setClass(LoginActivity.this, RegistActivity.class);
				startActivity(intent);
			}
		});
		
		//登录的监听
		bt_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks the network first. The username and the password are then each trimmed
				// and must be non-empty, or a toast is shown and the click ends.
				if (!WelbelorUtils.isNetworkAvailable(LoginActivity.this)) {
					toast("网络连接失败，请检查本地网络状态");
				}else{
					final String usernameString = et_login_account.getText().toString().trim();
					if (TextUtils.isEmpty(usernameString)) {
						toast("请输入用户名");
						return;
					}
					String passwordString = et_login_psw.getText().toString().trim();
					if (TextUtils.isEmpty(passwordString)) {
						toast("请输入密码");
						return;
					}
					MobclickAgent.onEvent(LoginActivity.this, "ToLogin");//点击登录
					// The token is kept in a field because the phone/email path finishes in the
					// success listener, which reads mPasswordString rather than an argument.
					mPasswordString=getPassword();
					login(usernameString,mPasswordString);
				}
			}
		});
	}
	/**
	 * 加密密码
	 */
	private String getPassword()
	{
		// The text is trimmed. If it equals the stored password, it is used as is. Otherwise it is
		// MD5-hashed. For example, a newly typed "abc" becomes its MD5 hex string, while an
		// untouched prefilled field keeps the stored value.
		String typed = et_login_psw.getText().toString().trim();
		// 预填的是已保存的MD5, 不再加密
		String passwordString = typed.equals(mSavedPassword) ? typed : Md5.getMD5Str(typed);
		String version = WelbelorUtils.getVer(this);
		String brand ;  //对应关系
		// The brand suffix is "haizhu" only when schoolGetName is "haijiao". Every other value
		// gives "welbelor".
		if(schoolGetName.equals("haijiao")){
			brand = "haizhu";
		}else{
			brand = "welbelor";
		}
		
		try {
			 // The DES input has the form "<md5>_android_<device uuid>_<version>_welbelor". If
			 // encoding throws, the exception is printed and the value returned is the hashed
			 // string without the suffix.
			 passwordString=DesUtils.getDes().encode(passwordString+"_android_"+WelbelorUtils.getDeviceUuid(this)+"_"+version+"_"+brand);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return passwordString;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Registers this screen in RegisterHelp.arrActivty, so the success branch of the receiver
		// finishes it together with the other activities listed there.
		RegisterHelp.arrActivty.add(this);
		if(StringUtils.isNotNull(mLoginUid)){
			et_login_account.setText(mLoginUid);
		}else{
			et_login_account.setText(mPreferences.getString("loginUid", ""));
		}
		//如果有登录信息，填充账号和密码
		LoginModel loginInfo=SystemDBService.getLoginInfo(this);
		if(loginInfo!=null){
			String mobile=loginInfo.getMobile();
			String userName=loginInfo.getUserName();
			String passWord=loginInfo.getPassWord();
			if(StringUtils.isNotNull(mobile)){
				et_login_account.setText(mobile);
			}else if("-100000".equals(userName)){
				et_login_account.setText("");
				try {
					mPreferences.getAll().clear();
					mEditor.clear().commit();
					SystemDBService.deleteLogin(LoginActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				tvRegister.setVisibility(View.VISIBLE);
				et_login_account.setText(loginInfo.getUserName());
			}
			// The stored password is kept and prefilled even in the "-100000" case. An untouched
			// field therefore goes through getPassword without rehashing.
			mSavedPassword = passWord;
			et_login_psw.setText(passWord==null?"":passWord);
		}
	}

	/**
	 * 初始化Handler
	 */
	private void initHandler() {
		// Created on the main thread in onCreate, so the Handler runs on its looper. Messages sent
		// from worker threads and network callbacks are handled on the UI thread. what 2 means the
		// user was not found and what 1 is a generic failure. Both cancel the loading dialog
		// before the toast.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what==2) {
					try {
						if (mDialog != null) {
							mDialog.cancel();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					toast("此用户不存在");
	
				} else if (msg.what==1) {
	
					try {
						if (mDialog != null) {
							mDialog.cancel();
						}
						toast("登录失败，请重新登录");
					} catch (Exception e) {
						e.printStackTrace();
					}
	
				} 
			}
		};
	}
	
	/**
	 * 登录
	 */
	private void login(String usernameString,String passwordString) {
		// When isFastDoubleClickTime returns true, the click is ignored before any dialog is
		// shown.
		if (!UtilTimeContral.isFastDoubleClickTime()) {
			// The loading dialog is shown before branching. It is closed later by the Handler or
			// by a receiver branch, not by this method.
			mDialog = DialogTools.createLoadingDialog(this, "正在登录...");
			mDialog.show();		
			// 验证请输入手机号
			String telValidation = getResources().getString(
					R.string.regex_telephone_validation);
			Pattern telPattern = Pattern.compile(telValidation);
			Matcher telMatcher = telPattern.matcher(usernameString);
			// telMatcher.find() accepts the phone pattern anywhere in the text. String.matches
			// requires the whole string to match the email pattern.
			if (telMatcher.find() || usernameString.matches(getResources().getString(
					R.string.regex_email_validation))) {// 账号是手机号或邮箱，先查询对应的学信号
				// For a phone or email account, the typed value is stored as XmppManager's mobile.
				// getUserUid then runs on a new thread to look up the account id before logging
				// in.
				new Thread(new Runnable() {
					public void run() {
						XmppManager.setmMobile(usernameString);
						getUserUid(usernameString,passwordString);
					}
				}).start();
			} else {// 账号不是手机号直接登录
				// Any other account clears the stored mobile and logs in with the typed text
				// directly. An exception from goLogin is turned into a what-1 message.
				XmppManager.setmMobile("");
				new Thread(new Runnable() {
					public void run() {
						try {
							goLogin(getApplication(),usernameString,passwordString);
						} catch (Exception e) {
							Message msg = new Message();
							msg.what = 1;
							mHandler.sendMessage(msg);
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
	}
	
	/**
	 * Static, so the lookup callback can call it with the application context. It resets the XMPP
	 * login flags, clears the uid and the stored login, and closes three database services, each
	 * in its own try so that one failing close does not skip the rest. Only after that does it
	 * drop the old connection and start doLogin.
	 */
	public static void goLogin(Context contetxt,String usernameString,String passwordString)
	{
		XmppManager.doLogin=true; //这个标志为true将可以再次连接上服务器
		XmppManager.mIsComeLogin=true;
		XmppManager.isOtherLogin=false;
		WelbelorUtils.setUid("");
		SystemDBService.deleteLogin(contetxt);
		try {
			BaseDBService.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			SystemDBService.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			DictDBService.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		XmppManager.closeConnection();
		XmppManager.doLogin(contetxt,usernameString, passwordString);
	}


	/**
	 * 用户名文本框监听
	 */
	private final TextWatcher mTWUserName = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// This also fires when initData prefills the field, so a prefilled account shows its
			// clear button at once.
			if (!TextUtils.isEmpty(s.toString())) {
				bt_clear_username.setVisibility(View.VISIBLE);
			} else {
				bt_clear_username.setVisibility(View.GONE);
			}
		}

	};
	/**
	 * 密码文本框监听
	 */
	private final TextWatcher mTWPassword = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Same rule as the account field. The clear button is visible only while the password
			// text is non-empty, including after prefilling.
			if (!TextUtils.isEmpty(s.toString())) {
				bt_clear_password.setVisibility(View.VISIBLE);
			} else {
				bt_clear_password.setVisibility(View.GONE);
			}
		}

	};
	
	private void FindPassword() {
		HHAlert.showAlert(this, getString(R.string.find_ps),
				getResources().getStringArray(R.array.find_ps_item), null,
				new HHAlert.OnAlertSelectId() {

			@Override
			public void onClick(int whichButton) {

				// Index 0 of R.array.find_ps_item opens phone recovery and index 1 opens email
				// recovery. Any other index is ignored.
				switch (whichButton) {
				case 0:
					FindPwPhone();
					break;
				case 1:
					FindPwEmail();
					break;

				default:
					break;
				}

			}
		});
	}
	
	/**
	 * 通过手机找回密码
	 */
	protected void FindPwPhone() {
		Intent i=new Intent(this,FindPwByPhoneActivity.class);
		startActivity(i);
	}
	
	/**
	 * 通过邮箱找回密码
	 */
	protected void FindPwEmail() {
		Intent i=new Intent(this,FindPasswordFromEmailActivity.class);
		if (StringUtils.isNotNull(mEmail)) {
			i.putExtra("email", mEmail);
		}
		startActivity(i);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back sends the user to the home screen instead of finishing this activity. Returning
		// true consumes the key so the default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			Intent i= new Intent(Intent.ACTION_MAIN);  
			i.addCategory(Intent.CATEGORY_HOME);  
			startActivity(i);  
			return true;
		} 
		return super.onKeyDown(keyCode, event);    
	} 
	/**
	 * 销毁时解除广播注册
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The exception is swallowed so that teardown finishes even if the receiver is not
		// registered at this point.
		try {
			if (mLoginBroadcastReceiver != null) {
				unregisterReceiver(mLoginBroadcastReceiver);
			}
		} catch (Exception e) {
		}

	}
	
	private BroadcastReceiver mLoginBroadcastReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// LOGIN_FAIL reuses the Handler's what-1 path: cancel the dialog and show "login
			// failed".
			if(action.equals(IConfig.LOGIN_FAIL)){
				Message msg=new Message();
				msg.what=1;
				mHandler.sendMessage(msg);
			}else if(action.equals(IConfig.BROADCAST_CONNECT_LOGIN_SUCCESS)){
					// On success it starts the service, opens MainActivity, dismisses the dialog,
					// and finishes every activity in RegisterHelp.arrActivty (this screen
					// included, since initData added it) before finishing itself.
					CommonUtils.startService(LoginActivity.this);
					Intent i=new Intent(LoginActivity.this,MainActivity.class);
					startActivity(i);
					if(mDialog!=null&&mDialog.isShowing()){
						mDialog.dismiss();
						}
					for (Activity activity : RegisterHelp.arrActivty) {
						activity.finish();
					}
					finish();
			}else if(action.equals(IConfig.BROADCAST_CONNECT_AUTO_FAIL)){
				try {
					if(mDialog!=null){
						mDialog.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				toast("用户名或密码错误");
			}else if(action.equals(IConfig.BROADCAST_CONNECT_SMACKEXCEPTION_FAIL)){
				try {
					if(mDialog!=null){
						mDialog.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				toast("登录失败，请重新登录");
			}else if(intent.getAction().equals(IConfig.NOUSERAPP)){
				// For a reported account, both dialog buttons only dismiss the dialog. The login
				// button text is reset and the loading dialog is cancelled.
				BaseDialog  mSynchronousDialog=BaseDialog.getDialog(LoginActivity.this, "提示", "您的帐号因为被人举报，暂时无法登录", "确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				mSynchronousDialog.show();
				bt_login.setText("登录");
				try {
					if(mDialog!=null){
						mDialog.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(intent.getAction().equals(IConfig.VERSONISLOW)){
				bt_login.setText("登录");
				try {
					if(mDialog!=null){
						mDialog.cancel();
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The "unsupport" extra holds the download URI. Confirming opens it with
				// ACTION_VIEW and the APK MIME type.
				final String apkUrl = intent.getStringExtra("unsupport");
				BaseDialog  mSynchronousDialog=BaseDialog.getDialog(LoginActivity.this, "提示", "由于您的版本过低，请升级后再进行登录", "确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent("android.intent.action.VIEW");
						Uri url = Uri.parse(apkUrl);
						intent.setDataAndType(url, "application/vnd.android.package-archive");
						startActivity(intent);						
					}
				}, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				mSynchronousDialog.show();
			}
		}
	};
	
	@Override
	protected void onResume() {
		// Registers six actions, and each one has a branch in mLoginBroadcastReceiver.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(IConfig.BROADCAST_CONNECT_AUTO_FAIL); // 自动登录失败
		myIntentFilter.addAction(IConfig.BROADCAST_CONNECT_LOGIN_SUCCESS);// 登录成功
		myIntentFilter.addAction(IConfig.BROADCAST_CONNECT_SMACKEXCEPTION_FAIL);// 异常
		myIntentFilter.addAction(IConfig.NOUSERAPP);//用户被举报
		
		myIntentFilter.addAction(IConfig.VERSONISLOW);//版本过低
		myIntentFilter.addAction(IConfig.LOGIN_FAIL);//登陆失败
		try {
			// Unregistering first keeps repeated onResume calls from stacking registrations. The
			// IllegalArgumentException thrown on the first resume, when nothing is registered, is
			// ignored.
			unregisterReceiver(mLoginBroadcastReceiver);
		} catch (IllegalArgumentException e) {
		}
		
		
		// On API 33 and above the receiver is registered as not exported. Older versions instead
		// require senders to hold IConfig.BROADCAST_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mLoginBroadcastReceiver,myIntentFilter,Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mLoginBroadcastReceiver,myIntentFilter,IConfig.BROADCAST_PERMISSION,null);
		}
		// Each resume drops any existing XMPP connection on a background thread, keeping network
		// work off the main thread.
		new Thread(new Runnable() {
			public void run() {
				XmppManager.closeConnection();
			}
		}).start();
		super.onResume();		
	}

	/**
	 * Creates the request queue on first use. The sign is the MD5 of
	 * "key=<mobile>&platform=<p>&version=<v>" followed by CommonData.keywords. For example,
	 * "key=13800000000&platform=android&version=2.0" plus the keywords is hashed, and the same
	 * three values are sent alongside the sign.
	 */
	public void getUserUid(String mobile,String passwordString) {
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(this);
		}
		Map<String, String> map = new HashMap<String, String>();
		String sign = Md5.getMD5Str("key=" + mobile + "&platform="+ WelbelorUtils.getPlatForm(this) + "&version=" + WelbelorUtils.getVer(this)+ CommonData.keywords);
		map.put("key", mobile);
		map.put("platform", WelbelorUtils.getPlatForm(this));
		map.put("version", WelbelorUtils.getVer(this));
		map.put("sign", sign);
		HttpReqStringManager.getReqStriInfo(mQueue, HttpRequestUrl.UserSearch ,success, failed, map);
	}
	private Response.Listener<String> success = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			try {
				// If "success" is "true", result.xuexinid is the account used for goLogin on a new
				// thread, together with mPasswordString. Error code "XXBS-10013" sends what 2
				// (user not found), any other error sends what 1, and a JSON parsing exception
				// also sends what 1.
				final JSONObject jsObject = new JSONObject(response);
				String success = jsObject.getString("success");
				if ("true".equals(success)) {
					final String xuexinid = jsObject.getJSONObject("result").getString("xuexinid").toString();
					new Thread(new Runnable() {
						public void run() {
							try {
								goLogin(getApplication(),xuexinid,mPasswordString);
							} catch (Exception e) {
								Message msg = new Message();
								msg.what = 1;
								mHandler.sendMessage(msg);
								e.printStackTrace();
							}
						}
					}).start();
					
				} else {
					String errorCode = jsObject.optString("errorCode");
					if ("XXBS-10013".equals(errorCode)) {
						Message msg=Message.obtain();
						msg.what=2;
						mHandler.sendMessage(msg);
					} else {
						Message msg = Message.obtain();
						msg.what = 1;
						mHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				Message msg=Message.obtain();
				msg.what=1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
			}

		}
	};
	private Response.ErrorListener failed = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Any Volley error, such as a timeout or an HTTP failure, goes to the Handler's
			// generic failure path with what 1.
			Message msg=Message.obtain();
			msg.what=1;
			mHandler.sendMessage(msg);
			return;
		}
	};
	
	

}
