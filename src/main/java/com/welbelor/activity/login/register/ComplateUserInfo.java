/*
 * Second registration screen: it collects a user name and password and shows a clear button beside
 * each field while that field has text. On Next it validates both through RegisterHelp, saves them
 * through the inherited preference editor, and opens ComplateOverInfo for a result. It adds itself
 * to RegisterHelp's static list when created. When the next screen returns code 2, it closes and
 * passes that code upward. Two network helpers sign their fields with an MD5 of the field string
 * plus CommonData.keywords: one queues a Volley request whose reply stores a verification code,
 * the other posts a follow request over a URLConnection.
 */
package com.welbelor.activity.login.register;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 完善个人信息；
 *
 */
@SuppressLint("HandlerLeak")
public class ComplateUserInfo extends BaseActivity implements View.OnClickListener {
	
	private Button bt_next,bt_nameDetel,bt_PwdDetel;
	private Dialog mDialog;
	private EditText mEditPwd,mEditUserName;
	protected TextView tv_Back, tv_title;
	
	protected Context mContext;
	/**
	 * Created in initView and stopped in onDestroy, so replies to requests queued through it are
	 * no longer delivered once the screen is destroyed.
	 */
	protected RequestQueue mQueue;
	/**
	 * Set only by resListen from the reply's vcode field; it stays null until a successful reply
	 * arrives.
	 */
	protected String mVcode;
	/**
	 * resListen sends it what=1, but the handler's switch has no cases, so the message has no
	 * effect.
	 */
	Handler handlerRegist;
	
			SharedPreferences sp;
			SharedPreferences.Editor editor;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.register_steptwo);
		// The handler is built before any view or request exists, so resListen always finds it
		// non-null.
		setHandler();
		initView();
		initListens();
		initData();
	}

	private void initView() {
		mQueue = Volley.newRequestQueue(this);
		
		 bt_next=(Button)findViewById(R.id.btnRegisterNext);
		 bt_nameDetel=(Button)findViewById(R.id.bt_namedelete);
		 bt_PwdDetel=(Button)findViewById(R.id.bt_pwdelete);
		 mEditUserName=(EditText)findViewById(R.id.etUserName);
		 mEditPwd=(EditText)findViewById(R.id.etPassWordSecond);
		 
		 tv_Back=(TextView)findViewById(R.id.tv_publicNumber_back);
		 tv_title=(TextView)findViewById(R.id.tv_publicNumber_back_title);
		 tv_title.setText(getResources().getString(R.string.complateinfo));
		
	}
	private void initListens(){
		bt_next.setOnClickListener(this);
		bt_nameDetel.setOnClickListener(this);
		bt_PwdDetel.setOnClickListener(this);
		tv_Back.setOnClickListener(this);
		mEditUserName.addTextChangedListener(watcherUsername);
		mEditPwd.addTextChangedListener(watcherPwd);
	}
	private void initData(){
		// Adds this screen to the static list held by RegisterHelp.
		RegisterHelp.arrActivty.add(this);
	}
	
	/**友盟统计*/
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**友盟统计*/
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.tv_publicNumber_back:
			finish();
			break;
		case R.id.bt_namedelete:
			mEditUserName.setText("");
			break;
			
		case R.id.bt_pwdelete:
			mEditPwd.setText("");
			break;
		case R.id.btnRegisterNext:
			// checkInfo decides alone; when it returns false, nothing is saved and no screen
			// opens.
			if(RegisterHelp.checkInfo(this, mEditUserName, mEditPwd)){
				
				// mEditor is inherited from BaseActivity, not the editor field declared here; each
				// put commits on its own, so the name is stored before the password.
				mEditor.putString("username", mEditUserName.getText().toString()).commit();
				mEditor.putString("pwd", mEditPwd.getText().toString()).commit();
				Intent intent = new Intent(this,ComplateOverInfo.class);
				// Request code 1 is the value onActivityResult checks for.
				startActivityForResult(intent, 1);
			}
			break;	
		}	
	}
	
	private Response.Listener<String> resListen = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			try {
				JSONObject jsObject = new JSONObject(response);
				// getString throws when "success" is missing, and the catch below swallows that;
				// any value other than "true" leaves the loading dialog open.
				if (jsObject.getString("success").equals("true")) {
					// The "result" field is read as a string and parsed again as its own JSON
					// object.
					JSONObject jsonitem = new JSONObject(jsObject.optString("result"));
					mVcode = jsonitem.getString("vcode");		
					handlerRegist.sendEmptyMessage(1);
					if (mDialog != null) {
						mDialog.dismiss();
					}
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Errors are ignored, so a loading dialog shown before the request stays open on failure.
	 */
	private Response.ErrorListener resErr = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			
		}
	};
	
	
	private void getVCode(){
		try {
			Map<String, String> map = new HashMap<String, String>();
			String platform = WelbelorUtils.getPlatForm(this);
			String version = WelbelorUtils.getVer(mContext);
			// With platform "a" and version "1.0", the signed text is "platform=a&version=1.0"
			// followed directly by CommonData.keywords, and the MD5 of that goes out as "sign".
			String sign_mid = "platform=" + platform + "&version=" + version + CommonData.keywords;
			String sign = Md5.getMD5Str(sign_mid);
			map.put("platform", WelbelorUtils.getPlatForm(this));
			map.put("version", WelbelorUtils.getVer(this));
			map.put("sign", sign);
			// The call only queues the request; the reply arrives later through resListen or
			// resErr.
			HttpReqStringManager.getReqStriInfo(mQueue, HttpRequestUrl.SchoolCardInfo, resListen, resErr, map);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//监听文字变化
		private final TextWatcher watcherUsername = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable editable) {
				 // The clear button is visible only while the field is non-empty; spaces count as
				 // text here, unlike isEmpty, which trims.
				 if(!editable.toString().equals("")){
					 bt_nameDetel.setVisibility(View.VISIBLE);
				 }else{
					 bt_nameDetel.setVisibility(View.GONE);
				 }
				
			}
		};

		//监听文字变化
				private final TextWatcher watcherPwd = new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					@Override
					public void afterTextChanged(Editable editable) {
						 if(!editable.toString().equals("")){
							 bt_PwdDetel.setVisibility(View.VISIBLE);
						 }else{
							 bt_PwdDetel.setVisibility(View.GONE);
						 }
						
					}
				};
		
	private void dialog(){
		
		// "取消" only closes the dialog, while "确认" also finishes the screen.
		BaseDialog mSynchronousDialog=BaseDialog.getDialog(ComplateUserInfo.this, "提示",  "确认取消注册？", "取消",  new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		}, "确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ComplateUserInfo.this.finish();
			}
		});
		mSynchronousDialog.show();
	}
	
	private boolean isEmpty(EditText et) {
		// Whitespace-only input counts as empty, and focus moves to that field so the user lands
		// on it.
		if (TextUtils.isEmpty(et.getText().toString().trim())) {
			et.requestFocus();
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mQueue.stop();
	}

	private void showDialog() {
		// This is the dialog that resListen dismisses after a successful reply.
		mDialog = DialogTools.createLoadingDialog(this, "正在提交数据...");
			mDialog.show();
	}
	
	private void setHandler() {
		handlerRegist = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
		
				}
			}
		};
	}
	
	/** 关注集团号 **/
	public void attentionPublicNumber(String xuexinid, String pnID) {
		URL url = null;
		URLConnection l_connection = null;
		String xuexinstate=null;
		BufferedReader l_reader = null;
		try {
			// 创建连接
			url = new URL(HttpRequestUrl.FollowPU);
			l_connection = url.openConnection();
			// Only the connect step is limited to ten seconds; no read timeout is set, so reading
			// the reply can wait longer.
			l_connection.setConnectTimeout(10000);
			l_connection.setDoOutput(true); 
			OutputStreamWriter out = new OutputStreamWriter(l_connection.getOutputStream(), "utf-8");
			String platform = WelbelorUtils.getPlatForm(mContext);
			String version = WelbelorUtils.getVer(mContext);
			// The signature covers the same fields in the same order as the body, and the sign
			// value itself is left out.
			String sign = Md5.getMD5Str("xuexinid=" + xuexinid + "&publicID=" + pnID + "&platform=" + platform
					+ "&version=" + version + CommonData.keywords);
			out.write("xuexinid=" + xuexinid + "&publicID=" + pnID + "&platform=" + platform
					+ "&version=" + version + "&sign=" + sign);
			// The writer is flushed and closed before getInputStream, so the whole body is sent
			// before the reply is read.
			out.flush();
			out.close();
			
			String sCurrentLine = "";
			String sTotalString = "";
			InputStream l_urlStream = l_connection.getInputStream();
			l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
			while ((sCurrentLine = l_reader.readLine()) != null) {
				// Lines are rejoined with CRLF, which JSON parsing treats as whitespace.
				sTotalString += sCurrentLine + "\r\n";
			}
			JSONObject json = new JSONObject(sTotalString);
			// A missing "success" key throws and is caught below; a "true" value triggers no
			// further action.
			xuexinstate=json.getString("success");
			if(xuexinstate.equals("true")){
			
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The reader is closed in finally, so it is released even when parsing fails.
			if (l_reader != null) {
				try {
					l_reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 from ComplateOverInfo makes this screen return 2 to its own caller and
		// close, so the registration screens close in turn; any other code keeps it open.
		if ((requestCode == 1)&&(resultCode == 2)){
			this.setResult(resultCode);
			finish();
		}
	}
}
