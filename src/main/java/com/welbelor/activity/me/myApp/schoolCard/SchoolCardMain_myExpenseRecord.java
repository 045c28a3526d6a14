/*
 * Lists the school-card purchases for one card over the six days before the screen opens. initdata
 * binds the adapter to arrList and calls AttentionAction, which shows a loading dialog and starts
 * a worker thread running gettopiclsInfo. That method posts the card id and time range to the
 * payment endpoint. It turns each result entry into a Goodinfo in arrListTemp, then sends message
 * 1, or message 2 on failure. The main-thread handler moves the staged entries into arrList,
 * refreshes the adapter and closes the dialog.
 */
package com.welbelor.activity.me.myApp.schoolCard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.SchoolCardMyexpenseRecordAdapter;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.model.schoolcard.Goodinfo;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的校园卡--消费记录页面
 */
@SuppressLint("HandlerLeak")
public class SchoolCardMain_myExpenseRecord extends BaseActivity implements View.OnClickListener {
	View footView;
	View header;
	ImageView img_post;
	int lastItem;
	ProgressBar pb_addMore;
	TextView tv_addMore;
	int visibleItemCount;
	int visibleLastIndex;
	private Context mContext;
	private TextView tv_publicNumber_back;
	private TextView tv_publicNumber_back_title;
	private TextView tv_publicNumber_Right;
	private ListView mListView;
	/**
	 * Card id read from the Intent extra xxid; it is given to the adapter and also sent to the
	 * server as xuexinid.
	 */
	private String xxid;
	private Dialog prgdialog;
	/**
	 * Parsed result array of the latest response, used only inside gettopiclsInfo.
	 */
	private JSONArray jsonAll;
	/**
	 * Backing list shared with the adapter; it is changed only in the handler, on the main thread.
	 */
	private ArrayList<Goodinfo> arrList = new ArrayList<Goodinfo>();
	/**
	 * Staging list filled by the worker thread and emptied by the handler after each merge.
	 */
	private ArrayList<Goodinfo> arrListTemp = new ArrayList<Goodinfo>();
	private SchoolCardMyexpenseRecordAdapter myadapter;
	int page = 1;
	boolean isadd = false;
	boolean isLastRow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		tv_publicNumber_Right = (TextView) findViewById(R.id.tv_publicNumber_Right);
		tv_publicNumber_back_title.setText("消费记录");
	}

	private void initdata() {
		xxid = getIntent().getStringExtra("xxid");
		myadapter = new SchoolCardMyexpenseRecordAdapter(mContext, arrList, xxid);
		mListView.setAdapter(myadapter);
		// 518400000 ms is 6 × 86,400,000 ms, so a launch at time T requests the range from T minus
		// six days through T.
		long startTime = System.currentTimeMillis() - 518400000;
		long endTime = System.currentTimeMillis();
		AttentionAction(startTime, endTime);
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

	private void AttentionAction(final long startTime, final long endTime) {
		// An existing dialog is reused, so repeated calls do not stack a second dialog on the
		// first.
		if (prgdialog != null) {
			prgdialog.show();
		} else {
			prgdialog = DialogTools.createLoadingDialog(this, "数据加载中...");
			prgdialog.show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				gettopiclsInfo(startTime, endTime);
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler_spendMoneyHistory = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (arrListTemp.size() > 0) {
					arrList.addAll(arrListTemp);
				}
				// Clearing after the merge stops a later response from appending the same entries
				// a second time.
				arrListTemp.clear();
				myadapter.notifyDataSetChanged();
				if (prgdialog != null) {
					prgdialog.dismiss();
				}
				break;
			case 2:
				if (prgdialog != null) {
					prgdialog.dismiss();
				}
				break;
			default:
				break;
			}
		};
	};

	private void gettopiclsInfo(long starttiem, long endtiem) {
		try {
			URL url = new URL(HttpRequestUrl.PayUrl);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10000);// 10秒链接超时
			// Enabling output turns this HTTP request into a POST that carries the form body
			// below.
			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
			// The digest input puts platform before version, while the body sends version first.
			// The two strings are built separately, and CommonData.keywords goes only into the
			// digest input.
			String sign = Md5.getMD5Str("xuexinid=" + xxid + "&startTime=" + starttiem + "&endTime=" + endtiem + "&platform=" + WelbelorUtils.getPlatForm(this) + "&version=" + WelbelorUtils.getVer(this) + CommonData.keywords);// 获取校验码
			out.write("xuexinid=" + xxid + "&startTime=" + starttiem + "&endTime=" + endtiem + "&version=" + WelbelorUtils.getVer(this) + "&platform=" + WelbelorUtils.getPlatForm(this) + "&sign=" + sign);
			out.flush();
			out.close();
			String sTotalString = "";
			String sCurrentLine = "";
			InputStream l_urlStream;
			l_urlStream = connection.getInputStream();
			// Lines are rejoined with CRLF after readLine strips them; the JSON parser ignores
			// that whitespace.
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
			try {
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString += sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}

			JSONObject jsObject = new JSONObject(sTotalString);
			// A missing success key throws here and leads to message 2. A boolean true is returned
			// as the text true.
			String Success = jsObject.getString("success");
			if (Success.equals("true")) {
				// A missing or non-array result throws here and leads to message 2.
				jsonAll = new JSONArray(jsObject.optString("result"));
				for (int i = 0; i < jsonAll.length(); i++) {
					Goodinfo goodinfo = new Goodinfo();
					JSONObject json = jsonAll.getJSONObject(i);
					// optString returns an empty string for any missing field, so every entry
					// still yields a Goodinfo.
					goodinfo.setAmount(json.optString("amount"));
					goodinfo.setCreateTime(json.optString("createTime"));
					goodinfo.setGoodsImg(json.optString("goodsImg"));
					goodinfo.setPaymentID(json.optString("paymentID"));
					goodinfo.setGoodsID(json.optString("goodsID"));
					goodinfo.setGoodName(json.optString("goodsName"));
					// collected off the UI thread; the handler moves them into the adapter's list
					arrListTemp.add(goodinfo);
				}
				Message msg = Message.obtain();
				msg.what = 1;
				handler_spendMoneyHistory.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 2;
				handler_spendMoneyHistory.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 2;
			handler_spendMoneyHistory.sendMessage(msg);
		}
	}
}
