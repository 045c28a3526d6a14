/*
 * Runs a school-card top-up screen that takes the card holder from the launching Intent, lets the
 * user pick an amount, then pays it through the Alipay SDK. Tapping the pay row starts a
 * background thread that posts to the server for a trade number, partner, seller, signing key and
 * notify URL. mHandler receives that result on the UI thread and calls pay(). pay() builds and
 * signs the order string, then runs the blocking PayTask on a second thread. The handler reads the
 * SDK result and either opens SchoolCardPayOver or shows a toast.
 */
package com.welbelor.activity.me.myApp.schoolCard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.pay.Result;
import com.welbelor.utils.pay.SignUtils;
import com.welbelor.utils.widget.DialogTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SchoolCardMainVoucher extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_publicNumber_back;
	private TextView tv_publicNumber_back_title;
	private ImageView avatar;
	private TextView tv_xxid;
	private TextView tv_name;
	private TextView Vouchermoney;
	private TextView balance;
	private RelativeLayout topup;//点击充值
	private RelativeLayout pay;

	/**
	 * Card holder values copied from the Intent extras "xxid", "name" and "img" in initData; pay()
	 * and getorderNumber read them later.
	 */
	String xuexinid;
	String name;
	String img;

	int type=-1;
	/** 加载进度条dialog */
	private Dialog prgdialog;
	// 支付宝数据
	public String PARTNER;
	public String SELLER;
	public String RSA_PRIVATE;
	private String dburl = "";
	/**
	 * This field, not the getOutTradeNo() method of the same name, is what getOrderInfo puts into
	 * out_trade_no; it is filled from the server's "out_trade_no".
	 */
	private String getOutTradeNo;
	/**
	 * Written by the worker thread in getorderNumber just before it sends message 3, and read by
	 * the handler when it handles that message.
	 */
	private JSONObject jsonitem;
	// 支付宝数据 to
	private HttpPost httpRequest = null;
	private List<NameValuePair> params = null;
	private HttpResponse httpResponse;
	private String errCode = "";
	/**
	 * Amount text captured when pay is tapped; it is reused for total_fee, the subject text and
	 * the result screen.
	 */
	private String mymoney;
	private String tellinfo="";// 充值成功后的消息内容
	// 支付宝
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * The Handler is built as a field of the Activity, so it is bound to the UI thread's looper;
	 * both worker threads report back here by message code: SDK_PAY_FLAG for the SDK result, 3 for
	 * order data received, 4 for no network, 5 for order request failure.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// resultStatus 为“9000”表示支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Intent intent = new Intent(SchoolCardMainVoucher.this,
							SchoolCardPayOver.class);
					intent.putExtra("successtag", 0);
					intent.putExtra("money", mymoney);
					intent.putExtra("name", name);
					intent.putExtra("info", tellinfo);
					startActivity(intent);
					// The balance-refresh broadcast is sent one second after the result screen is
					// started, while finish() runs immediately.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// 广播更新余额数据
							Intent intent_sendMoneyUpdata = new Intent(
									"com.welbelor.schoolcard.MoneySetting");
							sendBroadcast(intent_sendMoneyUpdata);
						}

					}, 1000);
					finish();
				} else {
					// Status "8000" only shows a "payment being confirmed" toast; every other
					// non-"9000" status counts as failure.
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(SchoolCardMainVoucher.this,
								"您的支付正在确认中哦", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(SchoolCardMainVoucher.this, "支付失败",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case 3:
				if (prgdialog != null) {
					prgdialog.dismiss();
				}
				// 表示成功获取流水号以及一些密码
				getOutTradeNo = jsonitem.optString("out_trade_no");
				PARTNER = jsonitem.optString("partner");
				SELLER = jsonitem.optString("seller_id");
				RSA_PRIVATE = jsonitem.optString("rsa_private");
				dburl = jsonitem.optString("notify_url");
				pay(mymoney);
				break;
			case 4:// 网络连接出现错误
				if (prgdialog != null) {
					prgdialog.dismiss();
				}
				Toast.makeText(SchoolCardMainVoucher.this,
						"网络连接出错,请确保您的手机已联网", Toast.LENGTH_SHORT)
						.show();
				break;
			case 5:// 支付失败
				if (prgdialog != null) {
					prgdialog.dismiss();
				}
				Toast.makeText(SchoolCardMainVoucher.this,
						"支付失败:" + errCode, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_cardvoucher);
		initView();
		initData();
	}

	/**
	 * Binds the views and registers this Activity as the click listener for the back text, the
	 * amount row and the Alipay row; the balance view is hidden on this screen.
	 */
	private void initView() {
		tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber_back.setOnClickListener(this);

		topup = (RelativeLayout) findViewById(R.id.topup);
		topup.setOnClickListener(this);
		Vouchermoney = (TextView) findViewById(R.id.money);
		avatar = (ImageView) findViewById(R.id.schoolcard_img);
		tv_xxid = (TextView) findViewById(R.id.xuexinid);
		tv_name = (TextView) findViewById(R.id.textcard_name);
		balance = (TextView) findViewById(R.id.balance);
		balance.setVisibility(View.GONE);
		pay = (RelativeLayout) findViewById(R.id.zhifubao_pay);
		pay.setOnClickListener(this);
	}

	private void initData() {
		img = getIntent().getStringExtra("img");
		xuexinid = getIntent().getStringExtra("xxid");
		name = getIntent().getStringExtra("name");
		type = getIntent().getIntExtra("type",-1);

		tv_xxid.setText("学信号:" + xuexinid);
		tv_publicNumber_back_title.setText("充值");
		tv_name.setText(name);
		// Looks up the avatar in the local user database by the card's xuexinid, not by the "img"
		// extra. It falls back to the default drawable when the value is empty or the literal text
		// "null".
		String avatars=DBServiceUser.getAvatarByUid(this, xuexinid);
		if (!TextUtils.isEmpty(avatars)&&!avatars.equals("null")) {
			ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatars), avatar);
		}
		else {
			avatar.setImageResource(R.drawable.touxiang);
		}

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
		case R.id.topup:// 充值
			// Picks the amount from the moenytype string array; the choice only updates the
			// Vouchermoney text, which the pay branch reads back later.
			AlertDialog.Builder dialog = new AlertDialog.Builder(this).setItems(
					getResources().getStringArray(R.array.moenytype),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String[] IdNo = getResources().getStringArray(
									R.array.moenytype);
							String temp = IdNo[which].toString();
							// Drops the last character of the chosen entry, so an entry of four
							// characters such as "100" plus one suffix character becomes "100".
							String money = temp.substring(0, temp.length() - 1);
							Vouchermoney.setText(money);
						}
					});
			dialog.setTitle("充值金额");
			dialog.show();
			break;
		case R.id.zhifubao_pay:// 支付方式选择
			// 先判断 当前网络状态
			if (!WelbelorUtils.isNetworkAvailable(this)) {
				// No network check result reaches the server here; message 4 only dismisses a
				// dialog that may be null and shows a toast.
				mHandler.sendEmptyMessage(4);
				return;
			}
			// 开始获取流水号
			prgdialog = DialogTools.createLoadingDialog(this, "数据加载中...");
			prgdialog.show();
			mymoney = Vouchermoney.getText().toString();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Double.valueOf parses the displayed amount on the worker thread, before
					// getorderNumber runs.
					getorderNumber(Double.valueOf(mymoney), 1);
				}
			}).start();
			break;
		default:
			break;
		}
	}

	/**
	 * 发起支付宝支付
	 * 
	 * @param money
	 */
	public void pay(String money) {
		String subject;
		// When the card belongs to the logged-in user, the subject names only the card holder.
		// Otherwise it looks up the payer's name by the current uid and names both payer and card
		// holder; tellinfo is later passed to the result screen.
		if (xuexinid.equals(WelbelorUtils.getUid(this))) {
			subject="["+name+"]通过支付宝为校园卡充值"+mymoney+"元";
			tellinfo="你本次为" + name + "成功充值" + mymoney + "元";
		} else {
			String pName = DBServiceUser.getNameByUid(this,
					WelbelorUtils.getUid(this));
			subject = "[" + pName + "] 通过支付宝为[" + name
					+ "]校园卡充值 " + mymoney + " 元";
			tellinfo="[" + pName + "]通过支付宝为[" + name
					+ "]校园卡充值 " + mymoney + " 元";
		}
		// The body packs platform, OS release, device model, current uid and card xuexinid into
		// one string joined by '#'.
		String body = "Android#" + WelbelorUtils.getPlatForm(this) + "#"
				+ android.os.Build.VERSION.RELEASE + "#"
				+ android.os.Build.MODEL + "#" + WelbelorUtils.getUid(this)
				+ "#" + xuexinid;

		// 订单
		String orderInfo = getOrderInfo(subject, body, money);

		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		// Only the signature is URL-encoded; if encoding fails the raw signature is appended as it
		// is.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		// PayTask.pay blocks until the SDK returns, so it runs on its own thread and hands the raw
		// result string to mHandler as SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(SchoolCardMainVoucher.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用支付接口
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 获取支付宝SDK版本并提示
	 */
	public void getSDKVersion() {
		// Shows the Alipay SDK version string in a short toast.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取商品信息
	 */
	public String getOrderInfo(String subject, String body, String price) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + this.getOutTradeNo + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + this.dburl + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Every value is wrapped in double quotes and joined with '&'. The result is what sign()
		// signs and what pay() later extends with sign and sign_type.
		return orderInfo;
	}

	/**
	 * 获取外部订单号
	 */
	public String getOutTradeNo() {
		// Builds a 15-character key from a 10-digit MMddHHmmss timestamp followed by a random int,
		// keeping the first 15 characters. For example, "0312143005" plus "-123456789" gives
		// "0312143005-1234".
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Delegates RSA signing of the order string to SignUtils, using the key received from the
		// server.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Appended after the signature so the SDK knows the signature type is RSA.
		return "sign_type=\"RSA\"";
	}

	private void getorderNumber(double moeny, int pay_channal) {
		try {
			httpRequest = new HttpPost(HttpRequestUrl.OrderNumberurl);
			// The sign is the MD5 of the query-style string with CommonData.keywords appended
			// directly after the version value, with no separator. The same xuexinid, platform and
			// version values are then sent as form fields.
			String sign = Md5.getMD5Str("xuexinid=" + xuexinid + "&platform="
					+ WelbelorUtils.getPlatForm(this) + "&version="
					+ WelbelorUtils.getVer(this) + CommonData.keywords);
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("xuexinid", xuexinid));

			params.add(new BasicNameValuePair("platform", WelbelorUtils
					.getPlatForm(this)));
			params.add(new BasicNameValuePair("version", WelbelorUtils
					.getVer(this)));
			params.add(new BasicNameValuePair("sign", sign));

			// Runs synchronously on the calling worker thread; any exception from here down is
			// caught below and reported as message 5.
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			httpResponse = new DefaultHttpClient().execute(httpRequest);
			// Only HTTP 200 responses are parsed; any other status sets a fixed error text and
			// sends message 5.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				JSONObject jsObject = new JSONObject(strResult);
				// "success" is compared as a string. The "result" field is itself a JSON string
				// and is parsed a second time into jsonitem.
				if (jsObject.getString("success").equals("true")) {
					// 保存返回的 流水信息
					jsonitem = new JSONObject(jsObject.optString("result"));
					mHandler.sendEmptyMessage(3);
				} else {
					// 根据错误码设置提示信息
					if (jsObject.getString("errorCode").equals("XXBS-10014")) {
						// Only three error codes are mapped to text. Any other code leaves errCode
						// holding its previous value, which starts as "".
						errCode="学信号为空";

					} else if (jsObject.getString("errorCode").equals(
							"XXBS-110011")) {
						errCode="该用户没有校园卡";
					} else if (jsObject.getString("errorCode").equals(
							"XXBS-110012")) {
						errCode="校园卡不可用";
					}
					mHandler.sendEmptyMessage(5);
				}
			} else {
				errCode="获取流水失败";
				mHandler.sendEmptyMessage(5);
			}
		} catch (Exception e) {
			// Covers network, parsing and missing-key failures alike with one generic error text,
			// sent through an obtained Message instead of sendEmptyMessage.
			errCode="获取流水异常";
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 5;
			mHandler.sendMessage(msg);
		}

	}
}
