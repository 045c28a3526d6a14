/*
 * Shows and edits a student's school card settings: consumption on/off, payment message reminders
 * and the daily spending limit. onCreate binds the views, then shows a loading dialog and fetches
 * the current settings on a background thread. Each network method posts a form body signed with
 * an MD5 of the same fields plus CommonData.keywords. It stores its result in the isset, b_isset
 * or jsonitem fields, then sends a code to handlerAll_setting, which dismisses the loading dialog
 * and redraws the switches on the main thread. The daily limit is edited in SchoolCardSetingMoney,
 * and a successful save there triggers a reload here.
 */
package com.welbelor.activity.me.myApp.schoolCard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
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

@SuppressLint({ "NewApi", "HandlerLeak" })
public class SchoolCardSeting extends BaseActivity implements View.OnClickListener {

	/**
	 * 顶部文字ID
	 */
	private TextView tv_publicNumber_back;
	private TextView tv_publicNumber_back_title;
	private RelativeLayout moneysetting,topup_setting,detailInfo_setting;
	private ImageView img_isopen,img_isopeninfo;
	// 1 when the server reports recPayMsg as true, else 0; drives the reminder switch image and
	// decides which value a tap on detailInfo_setting sends.
	private int b_isset;
	private TextView dayMoney;
	private Dialog prgdialog;
	private Context mContext;
	// 获取数据
	private String welbelorId;
	private String xxID;
	private String money;
	// The server's parentControl value; 1 shows the consumption switch as on, and a confirmed tap
	// sends the opposite (1 sends 0, anything else sends 1).
	private int isset;
	private String platform;
	private String version;
	// 数据返回封装
	private JSONObject jsonitem = null;
	BaseDialog mSynchronousDialog;
	/**
	 * 初始化Handler数据状态
	 */
	private Handler handlerAll_setting = new Handler() {
		// Codes: 1 = settings loaded, refresh both switches and the limit text; 2 = any failure,
		// which only closes the loading dialog and leaves the screen as it was; 3 = consumption
		// switch changed; 4 = reminder switch changed. This runs on the main thread and is the
		// only place where network results reach the views.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 数据加载成功
			case 1:
				if (prgdialog != null) {
					prgdialog.dismiss();
				}
				if (isset==1){
					img_isopen.setBackgroundResource(R.drawable.ic_checkon_pressed);
				}else{
					img_isopen.setBackgroundResource(R.drawable.ic_checkoff_normal);
				}
				if (b_isset==1){
					img_isopeninfo.setBackgroundResource(R.drawable.ic_checkon_pressed);
				}else{
					img_isopeninfo.setBackgroundResource(R.drawable.ic_checkoff_normal);
				}
				// jsonitem was set by getdatainfo before message 1 was sent; its quotaDaily text
				// is kept in money and passed on as the "mymoney" extra, so the limit screen opens
				// with the current value (money stays null until a load succeeds).
				money=jsonitem.optString("quotaDaily");
				dayMoney.setText(money);
				break;

			case 2:
				if (prgdialog != null) {
					prgdialog.dismiss();
				}
				break;
			case 3:
				if (prgdialog != null) {
					prgdialog.dismiss();
				}
				if (isset==1){
					img_isopen.setBackgroundResource(R.drawable.ic_checkon_pressed);
				}else{
					img_isopen.setBackgroundResource(R.drawable.ic_checkoff_normal);
				}
				break;
			case 4:
				if (prgdialog != null) {
					prgdialog.dismiss();
				}
				if (b_isset==1){
					img_isopeninfo.setBackgroundResource(R.drawable.ic_checkon_pressed);
				}else{
					img_isopeninfo.setBackgroundResource(R.drawable.ic_checkoff_normal);
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.school_cardsetting);
		mContext = this;
		// initView must run first: it reads the "studentId" extra into xxID, which the request
		// started by initData uses.
		initView();
		initData();
	}

	// 初始化页面ID
	private void initView() {
		mContext = this;
		tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber_back.setOnClickListener(this);
		tv_publicNumber_back_title.setText("校园卡设置");

		moneysetting=(RelativeLayout) findViewById(R.id.money_setting);
		topup_setting=(RelativeLayout) findViewById(R.id.topup_setting);
		detailInfo_setting=(RelativeLayout) findViewById(R.id.detailInfo_setting);
		img_isopen=(ImageView) this.findViewById(R.id.img_isopen);
		img_isopeninfo=(ImageView) this.findViewById(R.id.img_isopeninfo);
		dayMoney=(TextView) this.findViewById(R.id.dayMoney);
		xxID=this.getIntent().getStringExtra("studentId");
		welbelorId = WelbelorUtils.getUid(mContext);
		// When the "type" extra is 0 and the student ID equals the logged-in user's ID, none of
		// the three rows get this activity as a listener, so the settings are shown but cannot be
		// changed; any other case, including a missing type (-1), makes all three rows tappable.
		if (this.getIntent().getIntExtra("type", -1)==0 && this.xxID.equals(welbelorId)){
			this.detailInfo_setting.setOnClickListener(null);
		}else{
			moneysetting.setOnClickListener(this);
			topup_setting.setOnClickListener(this);
			detailInfo_setting.setOnClickListener(this);}
		
	}

	// 初始化数据
	private void initData() {
		platform = WelbelorUtils.getPlatForm(mContext);
		version = WelbelorUtils.getVer(mContext);
		welbelorId = WelbelorUtils.getUid(mContext);
		// The same loading dialog is reused: the consumption toggle shows it again, and every
		// handler message dismisses it.
		prgdialog = DialogTools.createLoadingDialog(this, "数据加载中...");
		prgdialog.show();
		getData();		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 页面点击事件
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.detailInfo_setting:
			// Sends the opposite of the current reminder state: with b_isset 1 it sends 0,
			// otherwise 1; b_isset itself only changes after the server accepts.
			if (b_isset==1){
				new Thread(new Runnable() {
					@Override
					public void run() {
						setMsessageAction(0);
					}
				}).start();
			}else{
				new Thread(new Runnable() {
					@Override
					public void run() {
						setMsessageAction(1);
					}
				}).start();
				
			}
			break;
		case R.id.tv_publicNumber_back:
			finish();
			break;
		case R.id.topup_setting:
			String strshow;
			if (this.isset==1){
				strshow="您确定关闭消费功能?";
			}else{
				strshow="您确定启用消费功能?";
			}
			// The confirm action flips isset the same way the reminder row flips b_isset, but it
			// asks first and shows the loading dialog before the request starts.
			BaseDialog mSynchronousDialog = BaseDialog.getDialog(mContext, "设置提示",
					strshow, "确认",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (isset==1){
								if (prgdialog != null) {
									prgdialog.show();
								}
								new Thread(new Runnable() {
									@Override
									public void run() {
										setCardIsenable(0);
									}
								}).start();
							}else{
								if (prgdialog != null) {
									prgdialog.show();
								}
								new Thread(new Runnable() {
									@Override
									public void run() {
										setCardIsenable(1);
									}
								}).start();
							}
						}
					}, "取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			
			mSynchronousDialog.show();
			break;
		case R.id.money_setting:
			Intent intent=new Intent(this,SchoolCardSetingMoney.class);
			intent.putExtra("xuexinid",this.xxID);
			intent.putExtra("mymoney",money);
			// Request code 1 pairs with result code 4 from SchoolCardSetingMoney in
			// onActivityResult.
			this.startActivityForResult(intent,1);
			break;
		default:
			break;
		}
	}
	
	 /**
     * 获取数据线程处理
     */
	private void getData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getdatainfo();
			}
		}).start();
	}

	/**
	 * 请求数据系统处理
	 */
	private void getdatainfo() {
		// Runs on a worker thread. When the viewed student is the logged-in user, parentID is sent
		// as 0, otherwise as the user's ID; e.g. student S1 viewed by parent P9 posts
		// studentID=S1&parentID=P9&platform=..&version=..&sign=, where sign is the MD5 of that
		// same string followed by CommonData.keywords.
		try {
			// 定义URL为请求路径
			URL url = new URL(HttpRequestUrl.cardSettingsUrl);
			// 开打连接
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(
					connection.getOutputStream(), "utf-8");
			// 拼成字符串，发送给服务器
			if (this.xxID.equals(welbelorId)) {
				String sign = Md5.getMD5Str("studentID=" + xxID + "&parentID="
						+ 0 + "&platform=" + platform + "&version=" + version + CommonData.keywords);
				out.write("studentID=" + xxID + "&parentID=" + 0 + "&platform="
						+ platform + "&version=" + version + "&sign=" + sign);
			} else {
				String sign = Md5
						.getMD5Str("studentID=" + xxID + "&parentID=" + welbelorId
								+ "&platform=" + platform + "&version="
								+ version +CommonData.keywords);
				out.write("studentID=" + xxID + "&parentID=" + welbelorId
						+ "&platform=" + platform + "&version=" + version
						+ "&sign=" + sign);
			}
			out.flush();
			out.close();
			String sTotalString = "";
			String sCurrentLine = "";
			InputStream l_urlStream;
			l_urlStream = connection.getInputStream();
			// 传说中的三层包装阿！
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));
			try {
				// Lines are rejoined with \r\n; the JSON parser treats these as whitespace, so the
				// text parses the same.
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString += sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}
			// sTotalString为返回的Json结果
			JSONObject jsObject = new JSONObject(sTotalString);
			System.out.println("data" + jsObject);
			// getString throws if "success" is missing, and the catch below turns that into
			// message 2, the same as an explicit failure.
			if (jsObject.getString("success").equals("true")) {
				// optString returns a nested object as its JSON text, so "result" parses whether
				// the server sends an object or a string holding JSON; a missing result gives an
				// empty string, which fails to parse and lands in the catch.
				jsonitem = new JSONObject(jsObject.optString("result"));
				isset = jsonitem.optInt("parentControl");
				if (jsonitem.optBoolean("recPayMsg")){
					b_isset=1;
				}else{
					b_isset=0;
				}
				// Both state fields are written before the message is sent, so the main thread
				// redraws with the new values.
				handlerAll_setting.sendEmptyMessage(1);
			} else {
				Message msg = Message.obtain();
				msg.what = 2;
				handlerAll_setting.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 2;
			handlerAll_setting.sendMessage(msg);
		}
	}
	
	
	/**
     * 设置消费启用状态
     */
	private void setCardIsenable(int type) {
		try {
			// Runs on a worker thread with type 0 to turn consumption off or 1 to turn it on; the
			// body uses xuexinid instead of studentID/parentID and is signed the same way. isset
			// only changes when the server answers success, so a failure leaves the switch image
			// as it was.
			URL url = new URL(HttpRequestUrl.controulUrl);
			// 开打连接
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(
					connection.getOutputStream(), "utf-8");
			String sign = Md5.getMD5Str("xuexinid=" + xxID + "&value="
					+ type +"&platform="+platform+"&version="+version+CommonData.keywords);
			out.write("xuexinid=" + xxID + "&value="
					+ type +"&platform="+platform+"&version="+version + "&sign=" + sign);
			out.flush();
			out.close();
			String sTotalString = "";
			String sCurrentLine = "";
			InputStream l_urlStream;
			l_urlStream = connection.getInputStream();
			// 传说中的三层包装阿！
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));
			try {
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString += sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}
			// sTotalString为返回的Json结果
			JSONObject jsObject = new JSONObject(sTotalString);
			System.out.println("data" + jsObject);
			if (jsObject.getString("success").equals("true")) {
				isset=type;
				handlerAll_setting.sendEmptyMessage(3);
			} else {
				Message msg = Message.obtain();
				msg.what = 2;
				handlerAll_setting.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 2;
			handlerAll_setting.sendMessage(msg);
		}
	}
	
	/**
     * 设置消息提醒
     */
	private void setMsessageAction(int type) {
		try {
			// Same request shape as getdatainfo plus recPayMsg=type, where type 0 turns reminders
			// off and 1 turns them on; b_isset only changes on a success answer, and message 4
			// then redraws just the reminder switch.
			URL url = new URL(HttpRequestUrl.mesControulUrl);
			// 开打连接
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(
					connection.getOutputStream(), "utf-8");
			// 拼成字符串，发送给服务器
			if (this.xxID.equals(welbelorId)) {
				String sign = Md5.getMD5Str("studentID=" + xxID + "&parentID="
						+ 0 + "&recPayMsg=" + type + "&platform=" + platform + "&version="
						+ version + CommonData.keywords);
				out.write("studentID=" + xxID + "&parentID=" + 0 +"&recPayMsg=" + type
						+ "&platform=" + platform + "&version=" + version
						+ "&sign=" + sign);
			} else {
				String sign = Md5.getMD5Str("studentID=" + xxID + "&parentID="
						+ welbelorId + "&recPayMsg=" + type+ "&platform=" + platform + "&version="
						+ version + CommonData.keywords);
				out.write("studentID=" + xxID + "&parentID=" + welbelorId +"&recPayMsg=" + type
						+ "&platform=" + platform + "&version=" + version
						+ "&sign=" + sign);
			}
			out.flush();
			out.close();
			String sTotalString = "";
			String sCurrentLine = "";
			InputStream l_urlStream;
			l_urlStream = connection.getInputStream();
			// 传说中的三层包装阿！
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));
			try {
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString += sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}
			// sTotalString为返回的Json结果
			JSONObject jsObject = new JSONObject(sTotalString);
			System.out.println("data" + jsObject);
			if (jsObject.getString("success").equals("true")) {
				b_isset=type;
				handlerAll_setting.sendEmptyMessage(4);
			} else {
				Message msg = Message.obtain();
				msg.what = 2;
				handlerAll_setting.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 2;
			handlerAll_setting.sendMessage(msg);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SchoolCardSetingMoney sets result code 4 after a successful save; initData reloads the
		// settings with a new loading dialog so the limit text shows the saved value, and the
		// broadcast tells receivers of that action that the limit changed.
		if (requestCode == 1 && resultCode == 4) {
		this.initData();
		//发送额度已更改的广播
		Intent intent=new Intent("com.welbelor.schoolcard.MoneySetting");
		this.sendBroadcast(intent);
		}
	}
}
