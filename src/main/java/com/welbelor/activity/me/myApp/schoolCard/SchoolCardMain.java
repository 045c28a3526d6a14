/*
 * Shows one student's campus-card summary: balance, week and month spending, daily quota, today's
 * remaining quota and card status. onCreate binds views and reads the user list and the selected
 * id from the Intent. initData then picks the matching user, shows a loading dialog and sends a
 * signed Volley request from a background thread. resListen stores the reply's result in jsonitem
 * and signals handler_SchoolCardMain, which fills the views, stores type and setmoney, and enables
 * or disables the controls by card status. initData runs again after a MoneySetting broadcast and
 * when the family or quota screens return.
 */
package com.welbelor.activity.me.myApp.schoolCard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.model.info.UserInfo;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.ToolsHelper;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.DialogTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 学信卡主页
 * 
 * */
@SuppressLint("HandlerLeak")
public class SchoolCardMain extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private TextView tv_publicNumber_back_title, tv_publicNumber_Right,
			tv_publicNumber_back, weekspends, mouthspends, welbelor_name,
			xuexinid, money, day_money, day_onlymoney, cardstatus;
	private ImageView user_img;
	private LinearLayout weekspend, mouthspend, spendmoney_ll;
	private RelativeLayout expense_ll, setting;
	private ContacterReceiver receiver;
	private Button topup;
	@SuppressWarnings("unused")
	private String xuexincardid;
	private ArrayList<UserInfo> myuserinfo;
	private UserInfo user = null;
	private JSONObject jsonitem = null;
	RequestQueue mSchoolCardQueue;
	private String avatar;
	private String xxID;
	/**
	 * Daily quota text from the last reply; while it is empty, the quota row's click handler does
	 * nothing.
	 */
	private String setmoney = "";
	private Dialog prgdialog;
	/**
	 * Card type from the last reply; it stays -1 until a reply arrives, and that is the value the
	 * top-up and settings screens receive if they are opened earlier.
	 */
	private int type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_cardwallet);
		initView();
		initActivity();
		initData();
		// Registers the receiver last; onDestroy unregisters it.
		initRigister();
	}

	private void initRigister() {
		receiver = new ContacterReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welbelor.schoolcard.MoneySetting");
		registerReceiver(receiver, filter);
	}

	private void initView() {
		this.mContext = SchoolCardMain.this;
		tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber_Right = (TextView) findViewById(R.id.tv_publicNumber_Right);
		tv_publicNumber_back.setOnClickListener(this);
		this.tv_publicNumber_Right.setOnClickListener(this);
		topup = (Button) findViewById(R.id.topup);
		expense_ll = (RelativeLayout) findViewById(R.id.expense_ll);
		topup.setOnClickListener(this);
		expense_ll.setOnClickListener(this);
		weekspends = (TextView) findViewById(R.id.weekspends);
		mouthspends = (TextView) findViewById(R.id.mouthspends);
		welbelor_name = (TextView) findViewById(R.id.welbelor_name);
		xuexinid = (TextView) findViewById(R.id.xuexinid);
		money = (TextView) findViewById(R.id.money);
		day_money = (TextView) findViewById(R.id.day_money);
		day_onlymoney = (TextView) findViewById(R.id.day_onlymoney);
		user_img = (ImageView) findViewById(R.id.user_img);
		weekspend = (LinearLayout) findViewById(R.id.Weekspend);
		mouthspend = (LinearLayout) findViewById(R.id.mouthspend);
		spendmoney_ll = (LinearLayout) findViewById(R.id.spendmoney_ll);
		weekspend.setOnClickListener(this);
		mouthspend.setOnClickListener(this);
		setting = (RelativeLayout) findViewById(R.id.setting);
		setting.setOnClickListener(this);
		cardstatus = (TextView) findViewById(R.id.cardstatus);
	}

	private void initActivity() {
		this.tv_publicNumber_back_title.setText("校园卡");
		this.myuserinfo = (ArrayList<UserInfo>) getIntent().getSerializableExtra(
				"my");// 获取全部
		this.xxID = getIntent().getStringExtra("xxid");
		// Requires the "my" extra; the family switcher on the title bar is shown only when that
		// list holds more than one user.
		if (myuserinfo.size() > 1) {
			tv_publicNumber_Right
					.setBackgroundResource(R.drawable.schoolcard_children);
		} else {
			tv_publicNumber_Right.setVisibility(View.GONE);
		}
	}

	private void initData() {
		// Creates the queue on the first call only, storing it in the inherited mQueue and in
		// mSchoolCardQueue; later reloads reuse it, and onDestroy stops it.
		if (mSchoolCardQueue == null) {
			mQueue = Volley.newRequestQueue(this);
			mSchoolCardQueue = mQueue;
		}
		// Takes the last user whose uid equals xxID; when none matches, user keeps its earlier
		// value, which is null on the first call.
		for (int i = 0; i < myuserinfo.size(); i++) {
			if (myuserinfo.get(i).getUid().equals(xxID)) {
				user = myuserinfo.get(i);
			}
		}
		if (user != null) {
			this.xuexinid.setText("学信号 " + user.getUid());
			welbelor_name.setText(user.getName());
			avatar = DBServiceUser.getAvatarByUid(this, user.getUid());
			// An avatar of null, empty or the text "null" falls back to the default picture.
			if (avatar == null || TextUtils.isEmpty(avatar)
					|| avatar.equals("") || avatar.equals("null")) {
				user_img.setImageResource(R.drawable.touxiang);
			} else {
				ImageLoading
						.display(ImageLoading.getSmallUserFaceUrl(avatar),
								user_img);
			}
		}
		// A new loading dialog is made and shown on every call; the handler dismisses it on either
		// outcome.
		prgdialog = DialogTools.createLoadingDialog(SchoolCardMain.this,
				"数据加载中...");
		prgdialog.show();
		getData();
	}

	/**
	 * true enables all six controls and false disables them; this is how frozen, returned and
	 * voided cards block every action.
	 */
	private void notEnable(boolean isenable) {
		weekspend.setEnabled(isenable);
		mouthspend.setEnabled(isenable);
		spendmoney_ll.setEnabled(isenable);
		setting.setEnabled(isenable);
		expense_ll.setEnabled(isenable);
		topup.setEnabled(isenable);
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
		case R.id.tv_publicNumber_back:// 返回
			finish();
			break;
		case R.id.tv_publicNumber_Right:
			Intent intent_myfamily = new Intent(mContext,
					SchoolCardMyFamily.class);
			if (myuserinfo != null) {
				intent_myfamily.putExtra("my", myuserinfo);
			}
			// Request code 1: onActivityResult reloads only when this screen returns result code 3
			// with a new "xuexinid".
			startActivityForResult(intent_myfamily, 1);
			break;
		case R.id.topup:
			Intent intent = new Intent(mContext, SchoolCardMainVoucher.class);
			intent.putExtra("xxid", xxID);
			intent.putExtra("img", avatar);
			intent.putExtra("name", user.getName());
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		case R.id.expense_ll:
			Intent intent_vMoney = new Intent(this,
					SchoolCardSetingMoneyVoucherRecord.class);
			intent_vMoney.putExtra("xuexinid", xxID);
			startActivity(intent_vMoney);
			break;
		case R.id.setting:
			Intent intent_vouchert = new Intent(mContext,
					SchoolCardSeting.class);
			intent_vouchert.putExtra("studentId", xxID);
			intent_vouchert.putExtra("type", type);
			startActivity(intent_vouchert);
			break;
		case R.id.Weekspend:
			Intent intent_voucher = new Intent(mContext,
					SchoolCard_spenHistory.class);
			intent_voucher.putExtra("spendtype", 1);
			intent_voucher.putExtra("xxid", xxID);
			startActivity(intent_voucher);
			break;
		case R.id.mouthspend:
			Intent intent_spend = new Intent(mContext,
					SchoolCard_spenHistory.class);
			intent_spend.putExtra("xxid", xxID);
			intent_spend.putExtra("spendtype", 2);
			startActivity(intent_spend);
			break;
		}

	}

	/**
	 * The thread only builds the parameters and enqueues the request; the reply comes back through
	 * resListen or resErr.
	 */
	private void getData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getdatainfo();
			}
		}).start();
	}

	private void getdatainfo() {
		try {
			Map<String, String> map = new HashMap<String, String>();
			// The signature covers xuexinid, platform and version in that fixed order, followed by
			// CommonData.keywords; the HashMap keeps no order, so only the signed text fixes it.
			String encodeStr = Md5.getMD5Str("xuexinid=" + xxID + "&platform="
					+ WelbelorUtils.getPlatForm(this) + "&version="
					+ WelbelorUtils.getVer(mContext) + CommonData.keywords);
			map.put("xuexinid", xxID);
			map.put("platform", WelbelorUtils.getPlatForm(this));
			map.put("version", WelbelorUtils.getVer(this));
			map.put("sign", encodeStr);
			HttpReqStringManager.getReqStriInfo(mSchoolCardQueue,
					HttpRequestUrl.SchoolCardInfo, resListen, resErr, map);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 2;
			handler_SchoolCardMain.sendMessage(msg);
		}
	}

	/**
	 * jsonitem is set before message 1 is sent, so the handler reads the reply just parsed; a
	 * missing or non-true "success" and any parse error all end as message 2.
	 */
	private Response.Listener<String> resListen = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			try {
				JSONObject jsObject = new JSONObject(response);
				String Success = jsObject.getString("success");
				if (Success.equals("true")) {
					jsonitem = new JSONObject(jsObject.optString("result"));
					handler_SchoolCardMain.sendEmptyMessage(1);
				} else {
					handler_SchoolCardMain.sendEmptyMessage(2);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler_SchoolCardMain.sendEmptyMessage(2);
			}
		}
	};

	private Response.ErrorListener resErr = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {

			Message msg = Message.obtain();
			msg.what = 2;
			handler_SchoolCardMain.sendMessage(msg);
		}
	};
	String result;

	private Handler handler_SchoolCardMain = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (jsonitem != null) {
					weekspends.setText(ToolsHelper.doulbetwo(Double
							.valueOf(jsonitem.optString("expendWeek"))));
					mouthspends.setText(ToolsHelper.doulbetwo(Double
							.valueOf(jsonitem.optString("expendMonth"))));
					setmoney = jsonitem.optString("quotaDaily");
					day_money.setText(ToolsHelper.doulbetwo(Double
							.valueOf(setmoney)));
					day_onlymoney.setText(ToolsHelper.doulbetwo(Double
							.valueOf(jsonitem.optString("quotaToday"))));
					money.setText(ToolsHelper.doulbetwo(Double
							.valueOf(jsonitem.optString("balance"))));// 余额
					type = jsonitem.optInt("type");// 获取类型

					// The quota row gets no click handler only when the card is type 0 and the
					// logged-in uid is this card's own id; otherwise a tap opens the quota screen
					// with request code 2 and the current daily quota.
					if (type == 0
							&& WelbelorUtils.getUid(SchoolCardMain.this).equals(
									xxID)) {
						spendmoney_ll.setOnClickListener(null);
					} else {
						spendmoney_ll
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (!TextUtils.isEmpty(setmoney)) {
											Intent intent_set = new Intent(
													SchoolCardMain.this,
													SchoolCardSetingMoney.class);
											intent_set.putExtra("mymoney",
													setmoney);
											intent_set
													.putExtra("xuexinid", xxID);
											startActivityForResult(intent_set, 2);
										}
									}
								});
					}

					// Status 0 clears the note and enables the controls; 1 (frozen), 2 (card
					// returned) and 3 (voided) show a note and disable them; any other value keeps
					// the previous note and enabled state.
					int statu = jsonitem.optInt("status");

					if (statu == 0) {// 正常
						cardstatus.setText("");
						notEnable(true);
					} else if (statu == 1) {// 冻结
						cardstatus.setText("(已冻结)");
						notEnable(false);
					} else if (statu == 2) {// 退卡
						cardstatus.setText("(已退卡)");
						notEnable(false);
					} else if (statu == 3) {
						cardstatus.setText("(已作废)");
						notEnable(false);
					}
				}

				if (prgdialog != null) {
					prgdialog.dismiss();
				}
				break;
			// Sent by the error listener, by a failed or unparsable reply, and by an exception
			// while building the request.
			case 2:
				if (prgdialog != null) {
					prgdialog.dismiss();
				}
				Toast.makeText(SchoolCardMain.this, "获取数据失败", Toast.LENGTH_SHORT)
						.show();
				break;
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 3 from the family screen resets the figures to 0.00 before loading the newly
		// chosen student; result 4 from the quota screen reloads without resetting.
		if (requestCode == 1 && resultCode == 3) {
			cleardata();
			xxID = data.getStringExtra("xuexinid");
			initData();
		} else if (requestCode == 2) {
			if (resultCode == 4) {
				xxID = data.getStringExtra("xuexinid");
				initData();
			}
		}
	}

	private void cleardata() {
		weekspends.setText("0.00");
		mouthspends.setText("0.00");
		money.setText("0.00");
		day_onlymoney.setText("0.00");
		day_money.setText("0.00");
	}

	/**
	 * Undoes the receiver registration from onCreate and stops the request queue created in
	 * initData.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (mSchoolCardQueue != null) {
			mSchoolCardQueue.stop();
		}

	}

	private class ContacterReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// This is the only action in the filter; it reloads everything for the current xxID.
			if ("com.welbelor.schoolcard.MoneySetting".equals(intent.getAction())) {
				initData();
			}
		}
	}

}
