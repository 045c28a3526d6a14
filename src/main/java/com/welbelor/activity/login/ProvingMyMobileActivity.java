/*
 * Shows the user's mobile binding state and lets them bind or change the number, or match phone
 * contacts against other users. onResume runs initData, which reads the "member" preferences
 * (falling back to DBServiceUser), picks one of three layouts (unbound, bound, matched), wires the
 * buttons and registers two broadcast receivers that onStop unregisters. Confirming the upload
 * dialog starts an asynchronous contacts query; MyAsyncQueryHandler rewrites the
 * DBServiceContactMate rows and hands the comma-joined numbers to ContactUploadManager. The
 * receivers then re-enable the upload button and, on success, switch to the matched layout. Each
 * binding action stores two preference flags and opens ProvingPhoneActivity.
 */
package com.welbelor.activity.login;

import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.login.register.ProvingPhoneActivity;
import com.welbelor.activity.other.InviteFriendByContactsActivity;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceContactMate;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.common.ContactUploadManager;
import com.welbelor.model.friends.InviteContactFriend;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.HHAlert;

import java.util.List;

public class ProvingMyMobileActivity extends BaseActivity{
	
	
	/**
	 * bangdingmobile belongs to the unbound layout, modify_mobile to the bound layout and
	 * modifymobile_yz to the matched layout; all three open ProvingPhoneActivity.
	 */
	Button bangdingmobile,modify_mobile,modifymobile_yz;
	Button uploadcontact;
	Button seecontact;
	
	TextView mobliestr;
	TextView textView_notify,textViewtitle,textViewtitle2,mobliestr_yz,textView_str2,textView_str_yz,textView_str_ts;
	
	TextView mobile_morebtn;
	TextView back_new_nick_btn;
	
	/**
	 * Created from sp in onCreate; every write through it here uses commit(), so values are stored
	 * before the next line runs.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;
	
	SuccussReceiver successReceiver;//通讯录上传成功广播接收者
	
	/**
	 * Registered and unregistered together with successReceiver; both are null while unregistered,
	 * and initData checks only successReceiver to decide whether to register both.
	 */
	failReceiver failUploadReceiver;
	
	String xuexinid;
	String bindingMobile;
	/**
	 * Set in initData on each resume and read later by SuccussReceiver, so the matched layout
	 * shows the number from the last resume.
	 */
	String mobile;
	
	Intent data;
	/**
	 * Created anew each time the user confirms the upload dialog; initContact needs it to be set
	 * first.
	 */
	AsyncQueryHandler asyncQuery;
	
	ImageView imagView;
	ImageView textViewImg;
	//普通用户不是老师的role为0
	int role = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.provingmobile);
		// sp and editor must exist before onResume, since initData and every button handler use
		// them.
		sp = this.getSharedPreferences("member", MODE_PRIVATE);
		editor = sp.edit();
		data = this.getIntent();
		
		initView();
	
		
		
	}
	/**
	 * Only looks up views and hides the more button; visibility and click listeners are set by
	 * initData on each resume.
	 */
	private void initView() {
		
		textViewImg = (ImageView) findViewById(R.id.textViewImg);
		
		mobile_morebtn = (TextView)findViewById(R.id.tv_publicNumber_Right);
		mobile_morebtn.setVisibility(View.GONE);
		back_new_nick_btn = (TextView)findViewById(R.id.tv_publicNumber_back);
		
		TextView textViewTitle= (TextView)findViewById(R.id.tv_publicNumber_back_title);
		textViewTitle.setText("手机号绑定");
		
		textViewtitle2 = (TextView)findViewById(R.id.textViewtitle2);
		textViewtitle = (TextView)findViewById(R.id.textView_str);
		bangdingmobile = (Button)findViewById(R.id.bangdingmobile);
		
		mobliestr = (TextView)findViewById(R.id.mobliestr);
		textView_str2 = (TextView)findViewById(R.id.textView_str2);
		uploadcontact = (Button)findViewById(R.id.uploadcontact);
		modify_mobile = (Button)findViewById(R.id.modify_mobile);
		textView_notify = (TextView)findViewById(R.id.textView_notify);
		
		textView_str_yz = (TextView)findViewById(R.id.textView_str_yz);
		mobliestr_yz = (TextView)findViewById(R.id.mobliestr_yz);
		textView_str_ts = (TextView)findViewById(R.id.textView_str_ts);
		modifymobile_yz = (Button)findViewById(R.id.modifymobile_yz);
		
		seecontact = (Button)findViewById(R.id.seecontact);
		
		
	}
	
	//提示：手机通讯录匹配
	private void dialog(){
		 BaseDialog mSynchronousDialog = BaseDialog.getDialog(this, "启用手机通讯录匹配", 
				 "看手机通讯录里谁在使用学信？（不保存通讯录的任何资料，仅使用特征码作匹配识别）", 
				 "否", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
			}
		}, "是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The button is disabled while matching so a second upload cannot start; it is
				// re-enabled by either receiver, by the empty-result branch, or at once if
				// creating the handler or starting the query throws.
				dialog.dismiss();
				
				uploadcontact.setText("正在匹配...");
				uploadcontact.setEnabled(false);
				
				
				
				try {
					asyncQuery = new MyAsyncQueryHandler(getContentResolver());
					initContact();
				} catch (Exception e) {
					uploadcontact.setEnabled(true);	
					uploadcontact.setText("上传通讯录找朋友");	
					e.printStackTrace();
				}
				
				
				
			}
		});
		mSynchronousDialog.show();
	}

	
	/**
	 * The projection order matters: onQueryComplete reads column 1 as the name and column 2 as the
	 * number. Token 0 and the null cookie are not read by the handler.
	 */
	private void initContact(){
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = {
				ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER, 
				"sort_key",
				
		};
		
		asyncQuery.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
	}
	

	
	/**
	 * Reset to an empty string at the start of each non-empty query result, then every raw number
	 * is appended to it without a separator.
	 */
	String mobileStr;
	
	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
			
		}
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			
			if(cursor != null&&cursor.getCount()>0){
				cursor.moveToFirst();
				mobileStr = "";
				
				try{
					// Old match rows are cleared so the table holds only the current contacts; a
					// failed delete is logged and processing continues.
					DBServiceContactMate.deleteContact_Mate(ProvingMyMobileActivity.this);
				}catch (Exception ex){
					ex.printStackTrace();
				}
				
			
				
				for(int i=0 ; i<cursor.getCount() ; i++){
					cursor.moveToPosition(i);
					String name = cursor.getString(1);  // 取得联系人名字
					String number = cursor.getString(2);  // 取得电话号码
					
				
					
					mobileStr = mobileStr+number;
					
					InviteContactFriend cb = new InviteContactFriend();
					cb.setName(name);
					
					
					// Spaces are stripped and a leading +86 removed, e.g. "+86 138 0000 0000"
					// becomes "+8613800000000" and then "13800000000".
					if( number != null && number.indexOf(" ") != -1 && number.length()<40){
						String mobilenumber = number.replaceAll(" ", "");
						if(mobilenumber!= null && mobilenumber.startsWith("+86")){
							cb.setMobile(mobilenumber.substring(3));
						}else{
							cb.setMobile(mobilenumber);
						}
					} else if(  number != null && number.length()<40){
						if(number != null && number.startsWith("+86")){
							cb.setMobile(number.substring(3));
						}else{
							cb.setMobile(number);
						}
					}

					if(StringUtils.isNotNull(cb.getMobile())){			
						// The row is inserted with invite status -1 whatever uid is found,
						// including null or the user's own uid.
						String uid = DBServiceContactMate.findUidByMobile(ProvingMyMobileActivity.this, cb.getMobile());
						cb.setUid(uid);
						cb.setInviteStatus(-1);					
						if(uid != null && !uid.equals(WelbelorUtils.getUid(ProvingMyMobileActivity.this))){
							DBServiceContactMate.insertInviteContactFriend(ProvingMyMobileActivity.this, cb);						
						}else{
							DBServiceContactMate.insertInviteContactFriend(ProvingMyMobileActivity.this, cb);								
						}
					}										

				}
				
				// Holds the raw numbers, not the normalized ones: "138 0000 0000" and
				// "+8613900000000" are stored as "138 0000 0000+8613900000000".
				editor.putString("mobilestringlength", mobileStr).commit();
				
				// Reads back every stored row, including any inserted earlier, and joins their
				// mobiles with commas, e.g. 13800000000 and 13900000000 give
				// "13800000000,13900000000".
				List<InviteContactFriend> list = DBServiceContactMate.findContact_Mate(ProvingMyMobileActivity.this);
				
				
				if(list!= null && list.size()>0){
					String str = "";
					for(int i=0 ;i< list.size() ; i++){						
						if(i == 0){
							str =list.get(0).mobile;
						}else{
							str = str + ","+ list.get(i).mobile ;
						}
					}
					
					ContactUploadManager   contactUpload = new ContactUploadManager(ProvingMyMobileActivity.this);
					contactUpload.upLoadContactMate(str);
					
				}
					
				
				
			}else if(cursor != null&&cursor.getCount()<=0){	
				
				uploadcontact.setEnabled(true);
				uploadcontact.setText("上传通讯录找朋友");
				toast("学信已被禁止权限或通讯录没有联系人，可在手机管家或手机设置-权限管理重新授权。");
				
			}else{
				uploadcontact.setEnabled(true);
				uploadcontact.setText("上传通讯录找朋友");
				toast("学信已被禁止权限或通讯录没有联系人，可在手机管家或手机设置-权限管理重新授权。");
			}
			// Closed after every non-null result, whichever branch ran, once all rows have been
			// read.
			if(cursor != null){
				cursor.close();
			}
			
		}
		
	}
	
	//广播接受者 
	class SuccussReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			uploadcontact.setEnabled(true);
			uploadcontact.setText("上传通讯录找朋友");
			try{
				List<InviteContactFriend> list = DBServiceContactMate.findContact_Mate(ProvingMyMobileActivity.this);
				
				if(list!= null && list.size()>0){
					textViewtitle2.setVisibility(View.GONE);
					textViewtitle.setVisibility(View.GONE);
					bangdingmobile.setVisibility(View.GONE);
					textView_notify.setVisibility(View.GONE);
					textView_str2.setVisibility(View.GONE);
					uploadcontact.setVisibility(View.GONE);
					mobliestr.setVisibility(View.GONE);
					modify_mobile.setVisibility(View.GONE);
					mobile_morebtn.setVisibility(View.GONE);
					
					textViewImg.setBackgroundResource(R.drawable.mobile_matching);
					
					textView_str_yz.setVisibility(View.VISIBLE);
					mobliestr_yz.setVisibility(View.VISIBLE);
					textView_str_ts.setVisibility(View.VISIBLE);
					modifymobile_yz.setVisibility(View.VISIBLE);
					seecontact.setVisibility(View.VISIBLE);
					mobliestr_yz.setText("你的手机号是："+mobile);
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	//广播接受者 同步失败
	class failReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			uploadcontact.setEnabled(true);
			uploadcontact.setText("上传通讯录找朋友");
			toast("通讯录同步失败");
			
		}
	}
	
	
	
	
	
	/**
	 * Rebuilds the layout from preferences and the database on every resume, then sets all click
	 * listeners and registers the receivers if needed.
	 */
	private void initData() {
		
		mobile = sp.getString("mobile", "");
		
		// An empty value or the literal string "null" counts as missing and falls back to the
		// number stored for the current uid.
		if (TextUtils.isEmpty(mobile)||"null".equals(mobile)) {
			mobile =DBServiceUser.getMobileByUid(this, WelbelorUtils.getUid(this));
		}
		
		bindingMobile = sp.getString("bindingMobile", "");
		
		// Only "0" marks the number as unbound; with mobile "13800000000" and no stored
		// bindingMobile (default ""), the bound layout is shown.
		if(mobile!=null && !bindingMobile.equals("0"))
		{
			
			textViewtitle2.setVisibility(View.GONE);
			textViewtitle.setVisibility(View.GONE);
			bangdingmobile.setVisibility(View.GONE);
			textView_notify.setVisibility(View.VISIBLE);
			
			textViewImg.setBackgroundResource(R.drawable.mobile_matching);
			
			
			mobliestr.setVisibility(View.VISIBLE);
			mobliestr.setText("你的手机号是："+mobile);
			
			textView_str2.setVisibility(View.VISIBLE);
			uploadcontact.setVisibility(View.VISIBLE);
			modify_mobile.setVisibility(View.VISIBLE);
			
			try{
				// Stored match rows turn the bound layout into the matched one.
				List<InviteContactFriend> list = DBServiceContactMate.findContact_Mate(ProvingMyMobileActivity.this);
								
				if(list!= null && list.size()>0){
					textViewtitle2.setVisibility(View.GONE);
					textViewtitle.setVisibility(View.GONE);
					bangdingmobile.setVisibility(View.GONE);
					textView_notify.setVisibility(View.GONE);
					textView_str2.setVisibility(View.GONE);
					uploadcontact.setVisibility(View.GONE);
					mobliestr.setVisibility(View.GONE);
					modify_mobile.setVisibility(View.GONE);
					
					textViewImg.setBackgroundResource(R.drawable.mobile_matching);
					
					textView_str_yz.setVisibility(View.VISIBLE);
					mobliestr_yz.setVisibility(View.VISIBLE);
					textView_str_ts.setVisibility(View.VISIBLE);
					modifymobile_yz.setVisibility(View.VISIBLE);
					seecontact.setVisibility(View.VISIBLE);
					
					
					mobliestr_yz.setText("你的手机号是："+mobile);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}else
		{			
			// Unbound layout: only the titles and the bind button are shown.
			textViewtitle2.setVisibility(View.VISIBLE);
			textViewtitle.setVisibility(View.VISIBLE);
			bangdingmobile.setVisibility(View.VISIBLE);
			
			textView_str2.setVisibility(View.GONE);
			textView_notify.setVisibility(View.GONE);
			uploadcontact.setVisibility(View.GONE);
			modify_mobile.setVisibility(View.GONE);
			mobliestr.setVisibility(View.GONE);
			
		}
		
		mobile_morebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// Opens the contact invite screen and closes this one.
		seecontact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				WelbelorUtils.hideSoftKeyBoard(ProvingMyMobileActivity.this);
				Intent i = new Intent(ProvingMyMobileActivity.this,InviteFriendByContactsActivity.class);
				startActivity(i);
				ProvingMyMobileActivity.this.finish();
			}
		});
		
		//绑定手机号
		bangdingmobile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				WelbelorUtils.hideSoftKeyBoard(ProvingMyMobileActivity.this);
				
				// Both flags are committed before ProvingPhoneActivity starts, so they are already
				// stored when it is created.
				editor.putString("myaccount", "myaccounts").commit();
				editor.putString("ProvingPhone", "ProvingMyMobile").commit();
				
				Intent i = new Intent(ProvingMyMobileActivity.this,ProvingPhoneActivity.class);
				startActivity(i);
			}
		});
		
		//修改手机号
		modify_mobile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				WelbelorUtils.hideSoftKeyBoard(ProvingMyMobileActivity.this);
				
				
				editor.putString("myaccount", "myaccounts").commit();
				editor.putString("ProvingPhone", "ProvingMyMobile").commit();
				
				Intent i = new Intent(ProvingMyMobileActivity.this,ProvingPhoneActivity.class);
				startActivity(i);
			}
		});
		
		modifymobile_yz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
								
				WelbelorUtils.hideSoftKeyBoard(ProvingMyMobileActivity.this);
				
				editor.putString("myaccount", "myaccounts").commit();
				editor.putString("ProvingPhone", "ProvingMyMobile").commit();
				
				Intent i = new Intent(ProvingMyMobileActivity.this,ProvingPhoneActivity.class);
				startActivity(i);
				ProvingMyMobileActivity.this.finish();
				
			}
		});
		
		back_new_nick_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WelbelorUtils.hideSoftKeyBoard(ProvingMyMobileActivity.this);
				ProvingMyMobileActivity.this.finish();
			}
		});
		
		//上传通讯录找朋友
		uploadcontact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When offline only the toast is shown and the confirmation dialog never opens.
				if (!WelbelorUtils.isNetworkAvailable(getApplicationContext())) {
					toast("网络连接失败，请检查本地网络状态");
				}else{
					dialog();
				}
			}
		});
		
		
		//联系人上传成功广播接收者
		if(successReceiver == null){
			successReceiver=new SuccussReceiver();
			// Receivers are registered here on resume, unless still registered, and unregistered
			// in onStop.
			IntentFilter successFilter = new IntentFilter(IConfig.BROADCAST_CONTACT_CHANGE);
			registerReceiver(successReceiver, successFilter);
			
			//联系人同步失败广播接收者
			failUploadReceiver = new failReceiver();
			IntentFilter failFilter = new IntentFilter(IConfig.BROADCAST_CONTACT_FAIL);
			registerReceiver(failUploadReceiver, failFilter);
		}
		
	}
	
	/**
	 * The title argument becomes the dialog message under a fixed heading; "确定" only dismisses the
	 * dialog.
	 */
	private void dialogStopMobile(String title ,String text){
		
		BaseDialog mSynchronousDialog = BaseDialog.getDialog(this, "提示",title, "否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, "确定", new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {

				if(role!=1){
					
				}
			
				dialog.dismiss();
			}
			
		});
		mSynchronousDialog.show();
	}

	@Override
	protected void onResume() {
		// initData runs on every resume, so returning from ProvingPhoneActivity or the invite
		// screen redraws the layout from current data.
		initData();
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	//提示：手机号停用
	private void dialog(String title ,String text){
		
		BaseDialog mSynchronousDialog = BaseDialog.getDialog(this, "提示",title, "否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, "是", new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				editor.putString("myaccount", "myaccounts").commit();
				editor.putString("ProvingPhone", "ProvingMyMobile").commit();
				
				Intent i = new Intent(ProvingMyMobileActivity.this,ProvingPhoneActivity.class);
				startActivity(i);
				ProvingMyMobileActivity.this.finish();
				dialog.dismiss();
			}
			
		});
		mSynchronousDialog.show();
	}
	
	
	
	//更多按钮
	private void mobile_more_btn(){

		
		HHAlert.showAlert(this, 
				getString(R.string.mobile_more), 
				getResources().getStringArray(R.array.mobile_more_item),
				null,
				new HHAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							// 停用手机号：
							// 1.班级管理员身份，需先将班级管理员设定为其他老师才能解除
							
							if(DBServiceClass.hasRoles(ProvingMyMobileActivity.this, 9)){
								role = 9;
								dialogStopMobile("停用手机号", "你需要将班级管理员设定为其他老师才能解除！");
							}else{ //  2.非管理班级的老师身份，解除绑定将退出已加入的班级
								if(DBServiceClass.hasRoles(ProvingMyMobileActivity.this, 2)||
									DBServiceClass.hasRoles(ProvingMyMobileActivity.this, 3)||
									DBServiceClass.hasRoles(ProvingMyMobileActivity.this, 4)){
									role = 4;
									dialogStopMobile("停用手机号", "解除绑定将退出您已经加入的班级，是否确定解除？");
								}else{// 3. 其他用户
									role = 1;
									dialogStopMobile("停用手机号", "解除绑定后，将不能使用与学校、班级相关的功能，是否确定解除？");
								}
							}							
							
							break;
						default:
							break;
						}				
					}
				});
	
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, which is caught here as a RuntimeException.
		try{
			if(successReceiver != null){
				unregisterReceiver(successReceiver);
			}
			
			if(failUploadReceiver != null){
				unregisterReceiver(failUploadReceiver);
			}
			
		}catch(RuntimeException ex){
			ex.printStackTrace();
		}
		// Clearing both fields makes the next initData register fresh receivers.
		successReceiver = null;
		failUploadReceiver = null;

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
