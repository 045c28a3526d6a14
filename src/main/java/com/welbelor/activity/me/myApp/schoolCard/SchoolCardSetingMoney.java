/*
 * Lets the user enter a whole-number daily spending limit for a student card and save it. The
 * student ID arrives as the "xuexinid" extra and the current limit as "mymoney". Tapping the save
 * text parses the input, shows a loading dialog and posts a signed update on a worker thread. The
 * worker reports to handler_setMoney, which on success waits one second and finishes with result
 * code 4, and on failure stays open with a toast.
 */
package com.welbelor.activity.me.myApp.schoolCard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.DialogTools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class SchoolCardSetingMoney extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 顶部文字ID
	 */
	private TextView tv_publicNumber_back;
	private TextView tv_publicNumber_back_title;
	private EditText money;
	JSONObject jsonitem;
	private String xxID;

	/**
	 * 保存数据
	 */
	private TextView tv_publicNumber_Right;
	private Dialog prgdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.school_cardsettingmoney);
		initView();
		initData();
	}

	// 初始化页面ID
	private void initView() {
		tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber_back.setOnClickListener(this);
		tv_publicNumber_back_title.setText("每日消费限额设置");

		tv_publicNumber_Right = (TextView) findViewById(R.id.tv_publicNumber_Right);
		tv_publicNumber_Right.setVisibility(View.VISIBLE);
		tv_publicNumber_Right.setText("保存");
		tv_publicNumber_Right
				.setBackgroundResource(R.drawable.public_character_margindarkonclick);
		tv_publicNumber_Right.setOnClickListener(this);
		money = (EditText) findViewById(R.id.money);
		money.setText(this.getIntent().getStringExtra("mymoney"));

	}

	// 初始化数据
	private void initData() {
		// Read after initView; it is used only when a save is sent.
		xxID = this.getIntent().getStringExtra("xuexinid");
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
		case R.id.tv_publicNumber_back:
			finish();
			break;
		case R.id.tv_publicNumber_Right:
			// Empty input is ignored with no message. Text that Integer.valueOf rejects, such as
			// "12.5" or a value above 2147483647, shows the whole-number toast and sends nothing,
			// while a negative number such as "-5" parses and is sent unchanged.
			if (!TextUtils.isEmpty(money.getText().toString())) {
				try {
					int moneys = Integer.valueOf(money.getText().toString());
					getData(moneys);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(SchoolCardSetingMoney.this, "请输入整数金额",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取数据处理
	 * 
	 * @param money
	 */
	private void getData(final int money) {
		// A new loading dialog is made for each save, and the handler dismisses whichever one is
		// current.
		prgdialog = DialogTools.createLoadingDialog(this, "数据加载中...");
		prgdialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				getdatainfo(money);
			}
		}).start();
	}

	/**
	 * 请求数据系统处理
	 */
	private void getdatainfo(final int money) {
		// Runs on a worker thread; the body is xuexinid, quotaDaily, platform and version, signed
		// with the MD5 of that string followed by CommonData.keywords. A success value other than
		// "true", or any exception, sends message 2.
		try {
			// 定义URL为请求路径
			URL url = new URL(HttpRequestUrl.UpdateQuotaDaily);
			// 开打连接
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(
					connection.getOutputStream(), "utf-8");
			// 拼成字符串，发送给服务器
			String sign = Md5.getMD5Str("xuexinid=" + xxID + "&quotaDaily="
					+ money + "&platform=" + WelbelorUtils.getPlatForm(this)+ "&version=" + WelbelorUtils.getVer(this)+CommonData.keywords);
			out.write("xuexinid=" + xxID + "&quotaDaily=" + money
					+ "&platform=" + WelbelorUtils.getPlatForm(this)+ "&version=" + WelbelorUtils.getVer(this)
					+ "&sign=" + sign);
			out.flush();
			out.close();
			String sTotalString = "";
			String sCurrentLine = "";
			InputStream l_urlStream;
			l_urlStream = connection.getInputStream();
			// 传说中的三层包装阿！
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));
			while ((sCurrentLine = l_reader.readLine()) != null) {
				sTotalString += sCurrentLine + "\r\n";
			}
			l_reader.close();
			// sTotalString为返回的Json结果
			JSONObject jsObject = new JSONObject(sTotalString);
			if (jsObject.getString("success").equals("true")) {
				handler_setMoney.sendEmptyMessage(1);
			} else {
				Message msg = Message.obtain();
				msg.what = 2;
				handler_setMoney.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 2;
			handler_setMoney.sendMessage(msg);
		}
	}

	/**
	 * 初始化Handler数据状态
	 */
	private Handler handler_setMoney = new Handler() {
		// Code 1 means the server accepted the limit and code 2 means any failure; both close the
		// loading dialog on the main thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 设置成功，延时返回上一页
			case 1:
				if (prgdialog != null) {
					prgdialog.dismiss();
				}
				Toast.makeText(SchoolCardSetingMoney.this, "设置成功",
						Toast.LENGTH_SHORT).show();
				// After a 1000 ms delay the screen returns result code 4, which SchoolCardSeting's
				// onActivityResult checks before reloading the settings and broadcasting the
				// change.
				handler_setMoney.postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(SchoolCardSetingMoney.this,
								SchoolCardSeting.class);
						intent.putExtra("xuexinid", xxID);
						setResult(4, intent);
						finish();
					}
				}, 1000);
				break;
			case 2:
				if (prgdialog != null) {
					prgdialog.dismiss();
				}
				// On failure the screen stays open with the typed value, so the user can try
				// again.
				Toast.makeText(SchoolCardSetingMoney.this, "设置失败",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

}
