/*
 * Activity that completes a user's profile after registration or on a later visit. Click handlers
 * fill the shared fields role, Sxueduan, subject, mProvinceID and mCityID: the city comes back
 * from ProvinceSelectActivity, and the stage or subject comes from list dialogs. The submit button
 * checks them, shows a loading dialog, and posts a signed form to one of two endpoints through
 * mRegisterOverQueue. Which endpoint depends on the intent's "type" extra. One response listener
 * serves both. When type is 1 it saves the profile locally and closes; otherwise it stores the
 * returned id and logs in on a background thread.
 */
package com.welbelor.activity.login.register;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.welbelor.activity.login.LoginActivity;
import com.welbelor.activity.login.country.ProvinceSelectActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.application.WelbelorApplication;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.manager.http.HttpUserInfoManager;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.utils.common.HttpErrInfo;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ComplateOverInfo extends BaseActivity implements View.OnClickListener {
	protected EditText mEditPhone, mEditVcode;  
	protected String mVcode;
	protected Button btnRegisterOver;
	protected TextView tv_Back;
	private TextView tv_which,tv_where;
	/**
	 * Role toggles. Tapping one sets role and reveals the selection row.
	 */
	protected TextView tv_parent,tv_teacher; 
	/**
	 * 来自哪个页面
	 */
	public static int mComeFrom = 0;   
    String username, phone, pwd;   
	private View view;
	protected RequestQueue mQueue;
	protected RequestQueue mRegisterOverQueue;
	protected TextView tv_title, tv_subject;
	protected TextView tv_info;
	/**
	 * 0 means no role chosen yet, 1 is set by the parent toggle and 2 by the teacher toggle.
	 */
	protected int role = 0;
	protected String[] classxueduan;
	protected String mProvinceID, mCityID;
	/**
	 * Subject code sent to the server: the chosen dialog index plus one, or "99" for the item
	 * whose text is 其他.
	 */
	protected String subject;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	protected TextView tv_hint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_stepperfectdata); 
		mRegisterOverQueue = Volley.newRequestQueue(this);
		// The editor is kept so the response listener can commit role, id and subject into the
		// "member" preferences.
		sp = getSharedPreferences("member", MODE_PRIVATE); 
		editor = sp.edit();
		// 初始化Handler
		setHandler();
		// 初始化View
		initView();
		// 初始化各种监听器
		initListens();
		// 初始化数据
		initData();  
	}
	/**
	 * 初始化View
	 */
	private void initView(){
		mQueue = Volley.newRequestQueue(this);
		btnRegisterOver = (Button) findViewById(R.id.btnRegisterOver);   
		tv_which = (TextView) findViewById(R.id.tv_which);   
		tv_where = (TextView) findViewById(R.id.tv_where);   
		tv_parent = (TextView) findViewById(R.id.tv_parent);
		tv_teacher = (TextView) findViewById(R.id.tv_teacher);   
		tv_Back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);   
		tv_title.setText(getResources().getString(R.string.complateinfo));  
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		view = findViewById(R.id.rl_select);
		tv_subject = (TextView) view.findViewById(R.id.tv_subject);
		tv_info = (TextView) view.findViewById(R.id.tv_info);
		
	}   
	/**
	 * 初始化各种监听器
	 */
	private void initListens() {
		tv_Back.setOnClickListener(this);
		view.setOnClickListener(this);
		tv_which.setOnClickListener(this);
		tv_parent.setOnClickListener(this);
		tv_teacher.setOnClickListener(this);
		btnRegisterOver.setOnClickListener(this);
	
		
	}   
	/**
	 * 初始化数据
	 */
	private void initData(){
		// Registers this screen in RegisterHelp's shared list of activities.
		RegisterHelp.arrActivty.add(this);  
		mClassSubject = getResources().getStringArray(R.array.xueke_dialog_items);
		// Stored credentials from mSp default to empty strings and are sent as they are by
		// RegisterOver.
		username = mSp.getString("username", "");
		phone = mSp.getString("mobile", "");
		pwd = mSp.getString("pwd", "");
		mComeFrom = getIntent().getIntExtra("type", 0);
		if (mComeFrom == 1) {
			tv_Back.setVisibility(View.GONE);
		}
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

	/**
	 * onKeyDown返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With type 1, returning false on the first back press skips the superclass handling, so
		// the user cannot leave before the profile is submitted.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && mComeFrom == 1) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId())
		{
		case R.id.tv_publicNumber_back:
			finish();    
			break;
		case R.id.tv_which:   
			intent = new Intent(this, ProvinceSelectActivity.class);
			// Request code 10006 must match the check in onActivityResult for the chosen city to
			// be applied.
			startActivityForResult(intent, 10006);
			break;
		case R.id.tv_parent:  
			tv_parent.setBackgroundResource(R.drawable.login_pressed_role);
			tv_parent.setTextColor(getResources().getColor(R.color.white));
			tv_teacher.setBackgroundResource(R.drawable.transparent);
			tv_teacher.setTextColor(getResources().getColor(R.color.hint));
			tv_hint.setVisibility(View.GONE);
			tv_subject.setText("学段");    
			role = 1;
			view.setVisibility(View.VISIBLE);
			// Clearing the shown choice forces a new pick after switching roles, because a stage
			// code is not valid as a subject and the reverse.
			tv_info.setText("");
			break; 
		case R.id.tv_teacher:
			tv_parent.setBackgroundResource(R.drawable.transparent);
			tv_parent.setTextColor(getResources().getColor(R.color.hint));
			tv_teacher.setBackgroundResource(R.drawable.login_pressed_role);
			tv_teacher.setTextColor(getResources().getColor(R.color.white));
			tv_hint.setVisibility(View.GONE);
			tv_subject.setText("学科");   
			role = 2; 
			view.setVisibility(View.VISIBLE);
			tv_info.setText("");   
			break;
		case R.id.rl_select:
			if(role == 1){
				getxueduan();  
			}else if(role == 2){
				getxueke();
			}
			break;
		case R.id.btnRegisterOver:  
			// Checks run in order: city first, then role, then the stage or subject for that role.
			// Only the first failing check shows a message. For example, a teacher with a city but
			// no subject gets the subject prompt.
			if (TextUtils.isEmpty(tv_where.getText())) {
				toast("请选择所在城市");
			} else if (role == 0 && TextUtils.isEmpty(tv_info.getText())) {
				toast("请选择角色");    
			} else {
				if (role == 1  && TextUtils.isEmpty(tv_info.getText())) {
					toast("请选择学段");
				} else if (role == 2  && TextUtils.isEmpty(tv_info.getText())) {
					toast("请选择学科");
				} else {
					// The loading dialog is shown before the request. Every response path in
					// RegisterOverListen and RegisterOverErr dismisses it when mDialog is not
					// null.
					showDialog();
					//完善资料调的接口
					if (mComeFrom == 1) {
						RegisterOverComplate(WelbelorUtils.getUid(this), mProvinceID, mCityID, role);
					} else {
						RegisterOver(username, pwd, phone, mProvinceID, mCityID, role);
					}
				} 
			}
			break;
		}
	}
	
	private String[] mClassSubject;       
	private void getxueke() {
		AlertDialog.Builder dialog_two = new AlertDialog.Builder(this)
		.setItems(mClassSubject, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The bounds check ignores any index outside the item array.
				if (which < mClassSubject.length) {
					tv_info.setText(mClassSubject[which]);
					// For example, picking the third item gives which = 2 and subject "3", unless
					// that item's text is 其他, which overrides it to "99".
					subject = String.valueOf(which + 1);
					if (!TextUtils.isEmpty(mClassSubject[which]) && mClassSubject[which].equals("其他")) {
						subject = "99";
					}
					
				}
			}   
		}); 
		dialog_two.show();
	} 
	   
	protected String[] mClassNum;
	public int mXueduan;
	int Sxueduan;
	private void getxueduan() {
		classxueduan = getResources().getStringArray(R.array.xueduan_dialog_items);
		// The number array must have an entry at every index of the label array. Integer.valueOf
		// throws NumberFormatException here if the entry is not numeric.
		mClassNum = getResources().getStringArray(R.array.xueduan_dialog_itemsnum);
		AlertDialog.Builder dialog1 = new AlertDialog.Builder(this)
		.setItems(classxueduan, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which < classxueduan.length) {
					mXueduan = which;    
					tv_info.setText(classxueduan[which]);
					// Sxueduan is the numeric code that goes out as "phase", not the list position
					// kept in mXueduan.
					Sxueduan = Integer.valueOf(mClassNum[which]).intValue(); 
				}
			}      
		});  
		dialog1.show();  
	}

	private Response.Listener<String> RegisterOverListen = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			try {
				JSONObject jsObject = new JSONObject(response);
				// The success flag is compared as the string "true", so a missing key throws and
				// falls to the catch below.
				if (jsObject.getString("success").equals("true")) {
					//完善资料成功
					if (mComeFrom == 1) {
						ComplateOverInfo.this.toast("完善资料成功");
						// The role is saved to preferences, and the local user record gets either
						// the stage code or the subject code, matching what was posted.
						editor.putInt("role", role).commit(); 
						if (role == 1) {   
							DBServiceUser.updataMyInfo(ComplateOverInfo.this, mProvinceID, mCityID, role,
									String.valueOf(Sxueduan), WelbelorUtils.getUid(ComplateOverInfo.this));
						}
						if (role == 2) { 
							DBServiceUser.updataMyInfo(ComplateOverInfo.this, mProvinceID, mCityID, role,
									subject, WelbelorUtils.getUid(ComplateOverInfo.this));
						}
						// Refreshing user info runs off the main thread. Exceptions are only
						// printed, so a failed refresh does not block closing the screen.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {    
									HttpUserInfoManager.initUserInfo(XmppManager.getmContext(), WelbelorApplication.welbelorQueue);
								} catch (Exception e) {  
									e.printStackTrace();
								}
							}
						}).start(); 
						if (mDialog != null) {
							mDialog.dismiss();
						}
						finish();  
					} else {
						// The "result" value is itself a JSON string. It is parsed again to read
						// xuexinid.
						JSONObject jsonObject = new JSONObject(jsObject.optString("result"));  
						final String xuexinid = jsonObject.getString("xuexinid"); 
						final String desPwd = RegisterHelp.getPassword(ComplateOverInfo.this, pwd);
						editor.putString("xuexinid", xuexinid).commit();
						if (role == 2) {
							// Integer.parseInt works here because subject holds either index + 1
							// or "99".
							editor.putInt("subject", Integer.parseInt(subject)).commit();
						}
						WelbelorUtils.setUid(xuexinid);
						//登录页面,用户名密码
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// The login call runs on a new thread using the new id and the
								// password returned by RegisterHelp.getPassword.
								LoginActivity.goLogin(getApplicationContext(), xuexinid, desPwd);
								
							}
						}).start();
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				} else {
					if (mDialog != null) {
						mDialog.dismiss();
					}
					// getString throws if "errorCode" is absent. The catch then prints the error
					// and no toast appears.
					String err = jsObject.getString("errorCode");
					if(!TextUtils.isEmpty(err)){
						toast(HttpErrInfo.gerErrInfo(err));
					}
				}  
			} catch (Exception e) {  
				e.printStackTrace();
			}
		}
	};
	/**
	 * 错误处理
	 */
	private Response.ErrorListener RegisterOverErr = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Volley failures such as timeouts or no network land here. The toast always blames
			// the network.
			if (mDialog != null) {
				mDialog.dismiss();
			}
			toast("提交失败，请检查网络");
		}
	};

	/**
	 * 注册完善个人信息
	 * 
	 * @param pwd
	 * @param username
	 */ 
	private void RegisterOver(String username, String pwd, String mobile, String province, String city, int role) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			// The signature covers only name, plainPassword, platform and version, in that order,
			// followed by CommonData.keywords. For example, name=a, plainPassword=b, platform P
			// and version V give MD5("name=a&plainPassword=b&platform=P&version=V" + keywords).
			// Mobile, province, city, role and phase or subject are sent unsigned.
			String sign = Md5.getMD5Str("name=" + username + "&plainPassword=" + pwd + "&platform="
					+ WelbelorUtils.getPlatForm(this) + "&version=" + WelbelorUtils.getVer(this)
					+ CommonData.keywords);
			map.put("name", username);  
			map.put("plainPassword", pwd);  
			map.put("mobile", mobile);
			map.put("province", province);
			map.put("city", city);
			map.put("role", String.valueOf(role));
			// Only one of phase or subject is added, chosen by role. With role 0 neither is sent.
			if (role == 1) {
				map.put("phase", String.valueOf(Sxueduan));  
			} else if (role == 2) {
				map.put("subject", String.valueOf(subject)); 
			}
			map.put("platform", WelbelorUtils.getPlatForm(this));
			map.put("version", WelbelorUtils.getVer(this));   
			map.put("sign", sign);  
			HttpReqStringManager.getReqStriInfo(mRegisterOverQueue, HttpRequestUrl.RegisterOver,
					RegisterOverListen, RegisterOverErr, map);
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}  
	
	/**
	 * 完善个人资料
	 * @param welbelor
	 * @param province
	 * @param city
	 * @param role
	 */
	private void RegisterOverComplate(String welbelor, String province, String city, int role) {   
		try {
			Map<String, String> map = new HashMap<String, String>();
			// Here the signature covers xuexinid, platform and version, then CommonData.keywords.
			String sign = Md5.getMD5Str("xuexinid=" + welbelor + "&platform="
					+ WelbelorUtils.getPlatForm(this) + "&version=" + WelbelorUtils.getVer(this)
					+ CommonData.keywords);
			map.put("xuexinid", welbelor);  
			map.put("province", province);
			map.put("city", city);
			map.put("role", String.valueOf(role));
			if (role == 1) {
				map.put("phase", String.valueOf(Sxueduan));  
			} else if (role == 2) {
				map.put("subject", String.valueOf(subject)); 
			}   
			map.put("platform", WelbelorUtils.getPlatForm(this));
			map.put("version", WelbelorUtils.getVer(this));   
			map.put("sign", sign);   
			HttpReqStringManager.getReqStriInfo(mRegisterOverQueue, HttpRequestUrl.RegisterComplationOver,
					RegisterOverListen, RegisterOverErr, map);
		} catch (Exception e) {   
			e.printStackTrace();
		}
		
	} 
	     
	/**
	 * Asks the user to confirm cancelling. Only the confirm button finishes the activity.
	 */
	private void dialog() {
		BaseDialog mSynchronousDialog = BaseDialog.getDialog(this, "提示",
				"确认取消注册？", "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, "确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		mSynchronousDialog.show();  
	} 

	private Dialog mDialog;

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops both Volley queues, which were created in onCreate and initView, so their
		// dispatcher threads end with the screen.
		mQueue.stop();
		mRegisterOverQueue.stop();
	}
	
	private void showDialog() {
		mDialog = DialogTools.createLoadingDialog(this, "正在提交数据...");
		mDialog.show();
	}

	Handler handlerRegist;

	private void setHandler() {
		handlerRegist = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				}
			}
		};
	}

	/**
	 * Performs blocking network I/O on the calling thread, so it must be called off the main
	 * thread. The connect timeout is 10000 ms.
	 */
	public void attentionPublicNumber(String xuexinid, String pnID) {
		String SearchFriendApi = HttpRequestUrl.FollowPU;
		URL url;
		try {
			url = new URL(SearchFriendApi);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
			String platform = WelbelorUtils.getPlatForm(this);
			String version = WelbelorUtils.getVer(this);
			// The signature string repeats the posted fields in the same order, minus sign, with
			// CommonData.keywords appended.
			String sign = Md5.getMD5Str("xuexinid=" + xuexinid + "&publicID=" + pnID + "&platform=" + platform + "&version=" + version + CommonData.keywords);
			// The body is written as form pairs, and the output is closed before the input stream
			// is read.
			out.write("xuexinid=" + xuexinid + "&publicID=" + pnID + "&platform=" + platform+ "&version=" + version + "&sign=" + sign);
			out.flush();
			out.close();
			// 获取http请求返回的结果
			String sTotalString = "";
			String sCurrentLine = "";
			InputStream l_urlStream;
			l_urlStream = connection.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));
			try {
				// Response lines are joined with CRLF before the text is parsed as JSON. Any I/O
				// or JSON failure is only printed.
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString += sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}
			// 解析json
			JSONObject jsObject = new JSONObject(sTotalString);
			jsObject.getString("success").equals("true");
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10006) {
			// A null intent, for example when the picker is cancelled, leaves the previous city
			// and IDs unchanged.
			if (data != null) {
				tv_where.setText(data.getStringExtra("pName"));
				// The city and province IDs are what both request builders send. The displayed
				// name is only used for the empty check before submitting.
				mCityID = data.getStringExtra("cityID");
				mProvinceID =  data.getStringExtra("provinceID");
			}
		}
	}
}
