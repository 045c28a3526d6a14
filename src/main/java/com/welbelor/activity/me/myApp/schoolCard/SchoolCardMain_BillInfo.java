/*
 * Shows the details of one school-card payment. The amount, time, id and shop taken from the
 * launching Intent are displayed at once. A worker thread then posts the payment number to the
 * payment-detail endpoint and reports the outcome to a main-thread Handler. initData fills the
 * header fields and calls newthreadgetdata, which shows the loading dialog, sets the shop image
 * and starts the thread running getbillInfo. getbillInfo stores the returned item array in
 * jsonarrAll and sends message 1, or sends message 2 on any failure. The handler then dismisses
 * the dialog and, for message 1, inflates one row per item into llgooditem.
 */
package com.welbelor.activity.me.myApp.schoolCard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.ToolsHelper;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.DialogTools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SchoolCardMain_BillInfo extends BaseActivity implements View.OnClickListener {
	
	private TextView tv_publicNumber_back;
	private TextView tv_publicNumber_back_title;
	private TextView place_name,time,xxid,goodprice;
	private ImageView place_img;
	/**
	 * Kept in a field because newthreadgetdata reads it later to choose between the remote shop
	 * image and the bundled icon.
	 */
	private String shopAvatar;
	private LayoutInflater inflater;
	
	private Dialog prgdialog;
	/**
	 * Item array from the latest successful response; it is assigned on the worker thread before
	 * message 1 is sent, so the handler's loop reads the array that response produced.
	 */
	private JSONArray jsonarrAll;
	
	/**
	 * Receives one inflated row per purchased item, appended in response order.
	 */
	private LinearLayout llgooditem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_cardbilldetail);
		// initView must run first because initData writes into the views it looks up.
		initView();
		initData();
	}
	
	private void initView() {
		inflater = LayoutInflater.from(this);
		tv_publicNumber_back = (TextView)findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back_title = (TextView)findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber_back_title.setText("账单详情");
		tv_publicNumber_back.setOnClickListener(this);
		
		llgooditem = (LinearLayout)findViewById(R.id.llgooditem);
		
		place_name = (TextView)findViewById(R.id.place_name);
		goodprice = (TextView)findViewById(R.id.goodprice);
		time = (TextView)findViewById(R.id.time);
		xxid = (TextView)findViewById(R.id.xxid);
		place_img = (ImageView)findViewById(R.id.place_img);
	}
	
	private void initData() {
		String billnum,billtime,billxxid,billmoney,shopName;
		billnum=getIntent().getStringExtra("billnum");
		billtime=getIntent().getStringExtra("billtime");
		billxxid=getIntent().getStringExtra("billxxid");
		billmoney=getIntent().getStringExtra("billmoney");
		shopName=getIntent().getStringExtra("shopName");
		shopAvatar=getIntent().getStringExtra("shopAvatar");
		place_name.setText(shopName);
		
		
		   // The pattern forces two decimals but no minimum integer digit, so 12.5 shows as 12.50
		   // and 0.5 as .50. billmoney must parse as a float for Float.valueOf to succeed.
		   DecimalFormat df=new DecimalFormat(".00");  
	      
		   String p = df.format(Float.valueOf(billmoney));//format,结果为String.class 
		   
		   // The amount is shown as a charge, so 12.50 becomes -12.50.
		   goodprice.setText("-"+""+p);
		   
		   
		xxid.setText(billxxid);
		
		// An empty timestamp leaves the time view untouched; a non-empty one must parse as a long.
		if(billtime.length()>0){
			Long dbTime = Long.valueOf(billtime);                                                     //String 类型转 Long型
			time.setText(WelbelorUtils.getSchoolHomeTime(dbTime));
		}
		// The bill number travels to the server as the paymentID field.
		newthreadgetdata(billnum);
	}
	
	private void newthreadgetdata(final String billnum) {
		// The dialog is shown before the thread starts, and the handler dismisses it for both
		// outcomes.
		prgdialog = DialogTools.createLoadingDialog(this, "数据加载中...");
		prgdialog.show();
		
		
		// A missing avatar, or one holding the literal text null, falls back to the bundled shop
		// icon.
		if(!TextUtils.isEmpty(shopAvatar)&&!shopAvatar.equals("null")){
			ImageLoading.display(ImageLoading.getSmallUserFaceUrl_forGoodinfo(shopAvatar), place_img);
		}else{
			place_img.setImageResource(R.drawable.wallet_icon_shop);
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				getbillInfo(billnum);
			}
		}).start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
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
	 * Built during activity construction on the main thread, so handleMessage runs there and may
	 * touch views. Message 1 means jsonarrAll holds fresh items; message 2 only closes the dialog.
	 */
	private Handler handler_bill = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (prgdialog != null) {
					prgdialog.dismiss();
				}
				for (int i = 0; i < jsonarrAll.length(); i++) {
					// Inflated without a parent, so the row root's XML layout parameters are not
					// applied, and addView gives it default ones.
					View view = inflater.inflate(R.layout.school_cardgooditem, null);
					TextView goodname=(TextView)view.findViewById(R.id.good_name);
					ImageView goodimg=(ImageView)view.findViewById(R.id.good_img);
					TextView goodprice=(TextView)view.findViewById(R.id.good_price);
					TextView goodnum=(TextView)view.findViewById(R.id.good_num);
					
					
					String avatar = null;
					try {
					// optString returns an empty string for a missing key, so an absent name or
					// quantity shows blank, e.g. an x with nothing after it.
					avatar = jsonarrAll.getJSONObject(i).optString("goodsImg");
					goodname.setText(jsonarrAll.getJSONObject(i).optString("goodsName"));
					goodprice.setText("￥"+ToolsHelper.doulbetwo(Double.valueOf(jsonarrAll.getJSONObject(i).optString("price"))));
					goodnum.setText("x"+jsonarrAll.getJSONObject(i).optString("quantity"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// A remote image is loaded only for a non-empty value other than the text
					// null; otherwise the default picture is used.
					if(avatar!=null&&!TextUtils.isEmpty(avatar)&&!avatar.equals("")&&!avatar.equals("null")){
					ImageLoading.display(ImageLoading.getSmallUserFaceUrl_forGoodinfo(avatar), goodimg);
					}else{
						goodimg.setImageResource(R.drawable.touxiang);
					}
					
					
					
					llgooditem.addView(view);
				}
				break;
			case 2:
				if (prgdialog != null) {
					prgdialog.dismiss();
				}
				break;
			}
		};
	};
	
	private void getbillInfo(String paymentID){
		try {
			URL url = new URL(HttpRequestUrl.PaymentDetail);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10000);// 10秒链接超时
			// Enabling output makes this HTTP connection send a POST whose body is the form string
			// written below.
			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
			
			// The digest covers the same fields in the same order as the body, with
			// CommonData.keywords appended and without the sign field itself.
			String sign = Md5.getMD5Str("paymentID="+paymentID+"&platform="+WelbelorUtils.getPlatForm(this)+"&version="+WelbelorUtils.getVer(this)+CommonData.keywords);//获取校验码
			out.write("paymentID="+paymentID+"&platform="+WelbelorUtils.getPlatForm(this)+"&version="+WelbelorUtils.getVer(this)+ "&sign="+sign);
			out.flush();
			out.close();
			String sTotalString = "";
			String sCurrentLine = "";
			InputStream l_urlStream;
			// Fetching the input stream sends the request and waits for the reply. readLine strips
			// line ends and the loop re-adds CRLF, which the JSON parser treats as whitespace.
			l_urlStream = connection.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));
			try {
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString += sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}

			JSONObject jsObject = new JSONObject(sTotalString);
			// getString throws when success is absent, ending in the catch with message 2. It
			// turns a boolean true into the text true, so both forms pass the check.
			String Success = jsObject.getString("success");
			if (Success.equals("true")) {
				jsonarrAll=null;
				// result is read back as text and re-parsed as an array; a missing or non-array
				// value throws and yields message 2.
				jsonarrAll = new JSONArray(jsObject.optString("result"));
				Message msg = Message.obtain();
				msg.what = 1;
				handler_bill.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 2;
				handler_bill.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 2;
			handler_bill.sendMessage(msg);
		}
	}
	
}
