/*
 * Shows the family's school cards with their balances and returns a chosen card to the calling
 * screen. The card list arrives as a serialized extra and goes straight into the adapter, together
 * with handler_familly and a shared username-to-balance map. AttentionAction shows a loading
 * dialog and runs getinfo on a worker thread. getinfo refills the map from the children-balance
 * endpoint and sends message 1 so the adapter redraws, or message 2 on failure. Message 3 comes
 * through the adapter, which holds the handler, and makes the activity finish with result code 3.
 */
package com.welbelor.activity.me.myApp.schoolCard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.SchoolCardMyFamilyAdapter;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.model.info.UserInfo;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.DialogTools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的校园卡--我家人
 */
public class SchoolCardMyFamily extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private TextView tv_publicNumber_back;
	private TextView tv_publicNumber_back_title;
	private ListView mListView;
	private SchoolCardMyFamilyAdapter myadapter;
	private ArrayList<UserInfo> myuserinfo;
	private Dialog prgdialog;
	/**
	 * Maps username to balance and is shared by reference with the adapter. A duplicate username
	 * keeps the last balance received, and an entry without a username is stored under the empty
	 * string.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the expense-record layout, so the list and title-bar ids are the same as in
		// SchoolCardMain_myExpenseRecord.
		setContentView(R.layout.school_cardmyexpenserecord);
		initview();
		initdata();
	}
	
	private void initview() {
		mContext = this;
		mListView = (ListView) findViewById(R.id.expenserecordlist);
		tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber_back.setOnClickListener(this);
		tv_publicNumber_back_title.setOnClickListener(this);
		tv_publicNumber_back_title.setText("校园卡列表");
	}
	
	private void initdata() {
		myuserinfo = (ArrayList<UserInfo>) getIntent().getSerializableExtra("my");
		// The adapter gets the handler and map before any balances exist; balances appear only
		// after message 1 triggers notifyDataSetChanged.
		myadapter = new SchoolCardMyFamilyAdapter(mContext, myuserinfo,handler_familly,map);
		mListView.setAdapter(myadapter);
		AttentionAction();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mListView.scrollTo(0, 0);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_publicNumber_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Built on the main thread, so all three cases run there. getinfo sends only codes 1 and 2;
	 * code 3 can arrive only from holders of the handler, such as the adapter.
	 */
	private Handler handler_familly = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (prgdialog != null) {
					prgdialog.dismiss();
				}
				myadapter.notifyDataSetChanged();
				break;
			case 2:
				if (prgdialog != null) {
					prgdialog.dismiss();
				}
				break;
			case 3:
				Intent intent = new Intent(SchoolCardMyFamily.this, SchoolCardMain_myExpenseRecord.class);
				// msg.obj must be non-null; its text goes back under the extra xuexinid.
				intent.putExtra("xuexinid", msg.obj.toString());
				// Result code 3 and this intent are delivered to whichever activity started this
				// one for a result, once finish closes it.
				setResult(3,intent);
				finish();
				break;
			}
		};
	};
	
	private void getinfo(){
		try {
			URL url = new URL(HttpRequestUrl.ChildrenBalance);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10000);// 10秒链接超时
			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
			// The id sent is the value of WelbelorUtils.getUid, not an entry from the card list.
			// The digest covers the body's fields in the same order, plus CommonData.keywords.
			String sign = Md5.getMD5Str("xuexinid="+WelbelorUtils.getUid(this)+"&platform="+WelbelorUtils.getPlatForm(this)+"&version="+WelbelorUtils.getVer(this)+ CommonData.keywords);// 获取校验码
			out.write("xuexinid="+WelbelorUtils.getUid(this)+"&platform="+WelbelorUtils.getPlatForm(this)+"&version="+WelbelorUtils.getVer(this)+"&sign="+sign);
			out.flush();
			out.close();
			String sTotalString = "";
			String sCurrentLine = "";
			InputStream l_urlStream;
			l_urlStream = connection.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
			try {
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString += sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}
			
			JSONObject jsObject = new JSONObject(sTotalString);
			String Success = jsObject.getString("success");
			if (Success.equals("true")) {
				// The map is cleared only after a successful response, so a failed request leaves
				// the previous balances in place.
				map.clear();
				JSONArray jsonAll = new JSONArray(jsObject.optString("result"));
				for (int i = 0; i < jsonAll.length(); i++) {
					JSONObject json = jsonAll.getJSONObject(i);
                    map.put(json.optString("username"), json.optString("balance"));
				}
				Message msg = Message.obtain();
				msg.what = 1;
				handler_familly.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 2;
				handler_familly.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 2;
			handler_familly.sendMessage(msg);
		}
	}
	private void AttentionAction() {
		// A new dialog is created on each call; the handler dismisses the most recent one.
		prgdialog = DialogTools.createLoadingDialog(this, "数据加载中...");
		prgdialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				getinfo();
			}
		}).start();
	}
	
}
