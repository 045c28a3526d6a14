/*
 * Lets the user type a group number, looks it up on the server and opens its detail screen. The
 * search button checks the network and input, then getUsersInfo shows a loading dialog and starts
 * a thread that calls getInfo. getInfo signs the parameters and sends the request through
 * mAddClassQueue. The success and failed listeners parse the reply, save it to the local database
 * and post a result code (1 to 4) to mHandler. mHandler closes the loading dialog and then shows
 * an error or starts ClassSnsDetailActivity with the classID and identification fields that the
 * listener filled in.
 */
package com.welbelor.activity.dynamic;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.info.snsgroup.ClassSnsDetailActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.snsclass.Classes;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FastAddClassActivity extends BaseActivity{
	/**
	 * Written by the success listener before it posts code 3 or 4, then read by mHandler as an
	 * Intent extra; it is only current right after a successful lookup.
	 */
	int identification;
	TextView findFriendBtn,backBtn;
	EditText search_input_box;
	/**
	 * These fields are shared between the success listener and mHandler; only classID and
	 * identification are read after the listener returns.
	 */
	String unitID,unitName,teacher,className,fastaddclass,classID,createDate,modifyDate,avatar,phase,grade,introduction,isEffective;int classNum,subject,schoolSystem;
	Button cleanSeachContent_btn;
	Intent data;
	TextView contactsName;
	ImageView contactsHead,newChat,call;
	/**
	 * Created in initView and stopped in onDestroy; getInfo queues every lookup request on it.
	 */
	RequestQueue mAddClassQueue;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fast_add_friend);
		initView();	
	}
		
	private void initView(){
		// The queue must exist before any search can run, so it is created first.
		mAddClassQueue = Volley.newRequestQueue(this);
		findFriendBtn = (TextView) findViewById(R.id.tv_publicNumber_Right);
		findFriendBtn.setVisibility(View.VISIBLE);
		findFriendBtn.setText("搜索");
		findFriendBtn.setBackgroundResource(R.drawable.public_character_margindarkonclick);
		backBtn = (TextView) findViewById(R.id.tv_publicNumber_back);
		((TextView) findViewById(R.id.tv_publicNumber_back_title)).setText("快速入群");
		search_input_box = (EditText) findViewById(R.id.search_input_box);
		// The watcher shows the clear button while the box has text and hides it when the box is
		// empty.
		search_input_box.addTextChangedListener(watcher);
		cleanSeachContent_btn = (Button) findViewById(R.id.seach_clean_content);

		data = getIntent();
		fastaddclass = data.getStringExtra("fastaddclass");
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WelbelorUtils.hideSoftKeyBoard(FastAddClassActivity.this);
				finish();
			}
		});
		cleanSeachContent_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				search_input_box.setText("");
				cleanSeachContent_btn.setVisibility(View.GONE);
			}
		});

		
		findFriendBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

				if (WelbelorUtils.isNetworkAvailable(FastAddClassActivity.this)){
					// The trimmed text is kept in mClassID so getInfo, running later on another
					// thread, signs and sends that same value; for example "  12345 " becomes
					// "12345".
					mClassID=search_input_box.getText().toString().trim();
					
					int len = mClassID.length();
					// An empty or all-blank entry trims to length 0 and only shows a prompt
					// dialog; no request is sent.
					if (len <= 0) {
						BaseDialog mSynchronousDialog = BaseDialog.getDialog(
								FastAddClassActivity.this, "提示", "请输入群号", "确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						mSynchronousDialog.show();
					} else {
						getUsersInfo();
					}
				}else{
					toast("网络连接失败，请检查本地网络状态");
				}
				// Runs on every tap, whichever branch was taken.
				WelbelorUtils.hideSoftKeyBoard(FastAddClassActivity.this);
			}
		});
	}

	private final TextWatcher watcher = new TextWatcher() {

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void afterTextChanged(Editable s) {

			// Any non-empty text, even a single space, shows the clear button.
			if (!s.toString().equals("")) {
				cleanSeachContent_btn.setVisibility(View.VISIBLE);
			} else {
				cleanSeachContent_btn.setVisibility(View.GONE);
			}
		}

	};

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		// Clears the search box each time the screen comes back, for example after returning from
		// the detail screen; the watcher then hides the clear button.
		search_input_box.setText("");
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onStop() {
		WelbelorUtils.hideSoftKeyBoard(this);// 隐藏键盘
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (mAddClassQueue != null) {
			// Stops the queue's dispatcher threads so requests still pending are not processed
			// after the activity is gone.
			mAddClassQueue.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * Set by the search click handler and read by getInfo for both the signature and the classid
	 * parameter.
	 */
	private String mClassID;

	/**
	 * Loading dialog opened by getUsersInfo and cancelled by mHandler whatever result code
	 * arrives.
	 */
	private Dialog mDialog;
	
	/** 查询群信息 **/
	private void getUsersInfo(){
		
		
		/** 判断网络是否连接 **/
		if (!WelbelorUtils.isNetworkAvailable(this)) {
			// The network is checked again here because time may have passed since the click
			// handler's check.
			toast("网络连接失败，请检查本地网络状态");
		} else {
			/** 加载进度条 **/
			mDialog = DialogTools.createLoadingDialog(this, "正在加载数据...");
			mDialog.show();
			/** 创建一个线程开始工作 **/
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					getInfo();
				}
			});
			thread.start();
		}
	}
	
	/**
	 * Builds the signed request. The sign is the MD5 of "classid=<id>&platform=<p>&version=<v>"
	 * with CommonData.keywords appended. The map carries the same three values plus sign, so both
	 * strings must use the same values.
	 */
	private void getInfo() {
		/** 数字签名 **/
		String sign = Md5.getMD5Str("classid=" + mClassID + "&platform="
				+ WelbelorUtils.getPlatForm(this) + "&version="
				+ WelbelorUtils.getVer(this) + CommonData.keywords);
		/** 封装参数 **/
		Map<String, String> map = new HashMap<String, String>();
		map.put("classid", mClassID);
		map.put("platform", WelbelorUtils.getPlatForm(this));
		map.put("version", WelbelorUtils.getVer(this));
		
		map.put("sign", sign);
		HttpReqStringManager.getReqStriInfo(mAddClassQueue,
				HttpRequestUrl.GetClassesById, success, failed, map);
	}

	/** 查询群信息联网成功 **/
	private Response.Listener<String> success = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			// The reply is JSON. success must be the string "true" and result must be an object. A
			// result with a classID is handled as a class (code 4); otherwise it is read as a
			// topic group keyed by snsID (code 3). Any other reply posts code 2, and any
			// exception, including a parse failure, posts code 1.
			String success;	
			try {
				JSONObject jsObject = new JSONObject(arg0);
				success = jsObject.optString("success");
				if ("true".equals(success)) {
					
					JSONObject result = jsObject.optJSONObject("result");
					if (result != null) {
						classID = result.optString("classID");
						// The presence of classID is what decides whether the reply describes a
						// class or a topic group.
						if(StringUtils.isNotNull(classID)){
						unitID = result.optString("unitID");
						unitName = result.optString("unitName");
						teacher=result.optString("teacher");

						className = result.optString("className").toString();
						subject =result.optInt("subject");
						avatar = result.optString("avatar");
						phase=result.optString("phase").toString();
						grade=result.optString("grade").toString();
						classNum =result.optInt("classNum");
						schoolSystem=result.optInt("schoolSystem");
						identification=result.optInt("identification");
						introduction=result.optString("introduction").toString();
						isEffective = result.optString("isEffective").toString();
						modifyDate = result.optString("modifyDate").toString();
						createDate = result.optString("createDate").toString();
						int maxUsers = result.optInt("maxUsers");
						int memberCount = result.optInt("memberCount");
						String teacherID=result.optString("username").toString();
						
						Classes myclass = new Classes();
						myclass.setClassID(Integer.valueOf(classID));
						myclass.setClassName(className);
						// Integer.valueOf throws on an empty or non-numeric phase or grade; the
						// catch below then posts code 1, so the user sees the not-found dialog
						// instead of the code 2 toast.
						myclass.setPhase(Integer.valueOf(phase));
						myclass.setGrade(Integer.valueOf(grade));
						myclass.setClassNum(Integer.valueOf(classNum));
						myclass.setAvatar(avatar);
						myclass.setIdentification(Integer.valueOf(identification));
						myclass.setIsEffective(Boolean.valueOf(isEffective));
						myclass.setRoomName("");
						myclass.setUnitName(unitName);
						myclass.setTeacher(teacher);
						myclass.setUnitID(unitID);
						myclass.setIntroduction(introduction);
						myclass.setMaxUsers(maxUsers);
						myclass.setMemberCount(memberCount);
						myclass.setOwnerID(teacherID);
						
						/**查询教师头像和名字  **/
						UserInfo userinfo=WelbelorCache.getCacheUserInfo(FastAddClassActivity.this, teacherID, 0);
						myclass.setOwnerAvatar(userinfo.getAvatar());//教师头像
						myclass.setOwner(userinfo.getName());//教师名字
						
						myclass.setCreateDate(createDate);
						myclass.setClassNum(classNum);
						myclass.setSchoolSystem(schoolSystem);
						
						// The class is saved locally before the detail screen opens.
						DBServiceClass.saveMyClass(FastAddClassActivity.this, myclass);
						
						Message msg = Message.obtain();
						msg.what = 4;
						mHandler.sendMessage(msg);
						}else{
							// classID is reused to hold the snsID, so mHandler passes this id
							// under the same "classID" extra for both kinds of group.
							classID = result.optString("snsID");
							unitID = result.optString("unitID");
							unitName = result.optString("unitName");
							teacher=result.optString("owner");
							className = result.optString("snsName");
							int type=result.optInt("type");
							isEffective = result.optString("isEffective");
							subject = result.optInt("subject");
							avatar = result.optString("avatar");
							introduction = result.optString("introduction").toString();	
							String groupID = result.optString("groupID");
							String ownerAvatar = result.optString("ownerAvatar");
							String ownerID = result.optString("ownerID").toString();
							int memberCount =result.optInt("memberCount");
							int maxUsers = result.optInt("maxUsers");
							identification=result.optInt("identification");
							modifyDate = result.optString("modifyDate").toString();
							createDate = result.optString("createDate").toString();							
						
							Classes myclass = new Classes();
							// Integer.valueOf throws on a missing or non-numeric snsID, which ends
							// in code 1.
							myclass.setClassID(Integer.valueOf(classID));
							myclass.setClassName(className);
							myclass.setAvatar(avatar);
							myclass.setType(type);
							myclass.setIntroduction(introduction);
							myclass.setCreateDate(createDate);
							myclass.setModifyDate(modifyDate);
							myclass.setSubject(subject);
							myclass.setGroupID(groupID);
							myclass.setOwnerID(ownerID);
							myclass.setOwner(teacher);
							myclass.setOwnerAvatar(ownerAvatar);
							myclass.setUnitID(unitID);
							myclass.setUnitName(unitName);
							myclass.setIdentification(identification);
							if (isEffective!=null){
								myclass.setIsEffective(Boolean.valueOf(isEffective));
							}
							myclass.setMaxUsers(maxUsers);
							myclass.setMemberCount(memberCount);
							// Topic groups are stored through DBServiceSns, while classes go
							// through DBServiceClass.
							DBServiceSns.saveMyTopicGroup(FastAddClassActivity.this, myclass);
							
							Message msg = Message.obtain();
							msg.what = 3;
							mHandler.sendMessage(msg);							
							
						}						
					} else {
						Message msg = Message.obtain();
						msg.what = 2;
						mHandler.sendMessage(msg);
					}
				} else {
					Message msg = Message.obtain();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = Message.obtain();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}
	};
	/** 查询群信息联网失败 **/
	private Response.ErrorListener failed = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			// Network failures share code 1 with parse exceptions, so both show the same not-found
			// dialog.
			Message msg = Message.obtain();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	};
	
	/** 处理查询结果 **/
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent;
			int num = msg.what;
			try {
				// The loading dialog is closed before any branch, so it never stays open after a
				// result arrives, including unknown codes.
				if (mDialog != null) {
					mDialog.cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			switch (num) {
			case 1:
				try {
					dialog();//提示
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				
				break;
			case 2:
				toast("无法找到该群，验证填写的群号是否正确");
				break;
			// Codes 3 and 4 differ only in the type_input extra, "sns" or "class", which tells
			// ClassSnsDetailActivity which kind of group classID names.
			case 3:
				intent = new Intent(FastAddClassActivity.this, ClassSnsDetailActivity.class);
				intent.putExtra("classID", classID);
				intent.putExtra("type_input", "sns");
				intent.putExtra("identification", identification);
				startActivity(intent);
				break;
			case 4:
				intent = new Intent(FastAddClassActivity.this, ClassSnsDetailActivity.class);
				intent.putExtra("classID", classID);
				intent.putExtra("type_input", "class");
				intent.putExtra("identification", identification);
				startActivity(intent);
				break;
			default:
				break;
			}
			
		}
	};

	/**
	 * Dialog for code 1; dismissing it also hides the soft keyboard.
	 */
	private void dialog(){
		BaseDialog mSynchronousDialog = BaseDialog.getDialog(
		this, "提示", "无法找到该群，请检查你填写的群号是否正确", "确定",
		new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog,int which){
				WelbelorUtils.hideSoftKeyBoard(FastAddClassActivity.this);// 隐藏键盘
				dialog.dismiss();
			}

				});// 提示
		mSynchronousDialog.show();
	}
}
