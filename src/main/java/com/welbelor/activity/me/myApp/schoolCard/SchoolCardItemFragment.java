/*
 * Shows one week's or one month's campus-card spending records as a list. The period comes from
 * arguments that the constructor writes and onCreate reads back, and onCreateView builds the list
 * and its title. Each time the fragment becomes visible, setUserVisibleHint drops the previous
 * worker thread, clears the list and calls getdata. getdata turns the period into start and end
 * times and starts a thread that posts a signed form and parses the JSON reply into temparrList.
 * The worker then sends message 1 to handler_spendMoneyHistory, which copies temparrList into the
 * adapter's arrList.
 */
package com.welbelor.activity.me.myApp.schoolCard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.adapter.SchoolCardMyexpenseRecordAdapter;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.model.schoolcard.Goodinfo;
import com.welbelor.utils.common.DataTools;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SchoolCardItemFragment extends Fragment {

	private String defaultHello = "default value";
	boolean isInit;
	String hello;
	ListView mListView;

	SchoolCardMyexpenseRecordAdapter myadapter;
	/**
	 * Backing list shared with the adapter, so its contents show after notifyDataSetChanged.
	 */
	private ArrayList<Goodinfo> arrList = new ArrayList<Goodinfo>();
	/**
	 * Filled by the worker thread in gettopiclsInfo and copied into arrList only by the handler,
	 * so the adapter never sees a half-built list.
	 */
	private ArrayList<Goodinfo> temparrList = new ArrayList<Goodinfo>();

	private String myxxid;
	private int mytype;// 相对当前的周或月偏移
	private int myspendtype;// 周还是月

	/**
	 * Number shown in the title for periods without fixed wording, such as "3周" or "2月".
	 */
	private int omyindex;

	/** The form the system recreates it in; onCreate takes the fields back from the arguments. */
	public SchoolCardItemFragment() {
	}

	/**
	 * Keeps the values in fields and also in the arguments Bundle, under the keys onCreate reads,
	 * so a fragment recreated through the empty constructor gets the same period back.
	 */
	public SchoolCardItemFragment(String xxid, ArrayList<Goodinfo> List,
			int type, int spendtype, int index) {
		this.arrList = List;
		this.myxxid = xxid;
		this.mytype = type;
		this.myspendtype = spendtype;
		this.omyindex = index;
		Bundle args = new Bundle();
		args.putString("xuexinid", xxid);
		args.putInt("type", type);
		args.putInt("spendtype", spendtype);
		args.putInt("index", index);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myxxid = getArguments().getString("xuexinid");
		mytype = getArguments().getInt("type");
		myspendtype = getArguments().getInt("spendtype");
		omyindex = getArguments().getInt("index");
	}

	String str;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isInit = true;
		Bundle args = getArguments();
		hello = args != null ? args.getString("hello") : defaultHello;
		View view = inflater.inflate(R.layout.schoolcardguide, container, false);
		mListView = (ListView) view.findViewById(R.id.expenserecordlist);
		TextView title = (TextView) view.findViewById(R.id.title);
		// Clears the list before the adapter is attached, so a new view starts empty until the
		// next load; a list passed to the constructor is the same object and is emptied too.
		arrList.clear();
		myadapter = new SchoolCardMyexpenseRecordAdapter(getActivity(),
				arrList, myxxid);
		mListView.setAdapter(myadapter);

		String str;
		// Weekly pages (spendtype 1) say this week for type 0, last week for type 1 and "<index>周"
		// beyond that. Monthly pages (spendtype 2) always use "<index>月". Any other spendtype
		// keeps the layout's own title text.
		if (myspendtype == 1) {
			if (mytype == 0) {
				str = "本周";
			} else if (mytype == 1) {
				str = "上周";
			} else {
				str = omyindex + "周";
			}
			title.setText("您" + str + "的账单如下:");
		} else if (myspendtype == 2) {
			str = omyindex + "月";
			title.setText("您" + str + "的账单如下:");
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (myadapter != null) {
			myadapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			stopRecThread();
			arrList.clear();
			getdata();
		}
	}

	private void getdata() {
		long startTime = 0;
		long end = 0;
		// Weekly windows come from DataTools with mytype as the week offset. Monthly type 0 runs
		// from the start of this month to now, and types 1 to 5 cover whole earlier months with
		// the offset negated; for example, type 2 uses getStartmonth(-2) and
		// getEndmontylastday(-2). Any other combination leaves both bounds at 0.
		if (myspendtype == 1) {
			startTime = DataTools.getstartweekdata(mytype);
			end = DataTools.getendweekdata(mytype);
		} else if (myspendtype == 2) {
			if (mytype == 0) {
				startTime = DataTools.getStartmonth(0);
				end = System.currentTimeMillis();
			} else if (mytype == 1) {
				startTime = DataTools.getStartmonth(-1);
				end = DataTools.getEndmontylastday(-1);
			} else if (mytype == 2) {
				startTime = DataTools.getStartmonth(-2);
				end = DataTools.getEndmontylastday(-2);
			} else if (mytype == 3) {
				startTime = DataTools.getStartmonth(-3);
				end = DataTools.getEndmontylastday(-3);
			} else if (mytype == 4) {
				startTime = DataTools.getStartmonth(-4);
				end = DataTools.getEndmontylastday(-4);
			} else if (mytype == 5) {
				startTime = DataTools.getStartmonth(-5);
				end = DataTools.getEndmontylastday(-5);
			}
		}
		AttentionAction(startTime, end);
	}

	private void AttentionAction(final long startTime, final long endTime) {
		handler_spendMoneyHistory.removeMessages(0);
		// A new Thread is never alive before start, so this check always passes and each call
		// starts a fresh request.
		recThread = new Thread(new Runnable() {
			@Override
			public void run() {
				gettopiclsInfo(startTime, endTime);
			}
		});
		if (!recThread.isAlive()) {
			recThread.start();
		}
	}

	/**
	 * interrupt only sets the thread's flag, and gettopiclsInfo never checks it, so a running
	 * request still finishes and posts its result; the handler applies it only while the fragment
	 * is visible.
	 */
	public void stopRecThread() {
		if (recThread != null) {
			recThread.interrupt();
			recThread = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		handler_spendMoneyHistory.removeMessages(0);
		if (recThread != null) {
			recThread.interrupt();
			recThread = null;
		}
	}

	private Thread recThread;

	@SuppressLint("HandlerLeak")
	private Handler handler_spendMoneyHistory = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (getUserVisibleHint()) {
					arrList.clear();
					if (temparrList.size() > 0) {
						arrList.addAll(temparrList);
					}
					myadapter.notifyDataSetChanged(); // an empty period shows no bills
				}
				break;

			default:
				break;
			}
		}
	};

	/***
	 * 获取消费记录
	 ***/
	private JSONArray jsonAll;

	@SuppressLint("SimpleDateFormat")
	private void gettopiclsInfo(long starttiem, long endtiem) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd aHH:mm:ss:SSS"); //$NON-NLS-1$
		try {

			URL url = new URL(HttpRequestUrl.PayUrl);
			URLConnection Urlconn = url.openConnection();
			Urlconn.setConnectTimeout(10000); // 设置连接超时时间为10秒
			Urlconn.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(
					Urlconn.getOutputStream(), "utf-8"); // utf-8编码
			String platform = WelbelorUtils.getPlatForm(getActivity());
			String version = WelbelorUtils.getVer(getActivity());
			// The signed text lists platform before version and appends CommonData.keywords, while
			// the body sends version first and no keywords; the two strings are built separately,
			// so any field change must be made in both.
			String sign = Md5.getMD5Str("xuexinid=" + myxxid + "&startTime="
					+ starttiem + "&endTime=" + endtiem + "&platform="
					+ platform + "&version=" + version
					+ CommonData.keywords);
			String data = "xuexinid=" + myxxid + "&startTime=" + starttiem
					+ "&endTime=" + endtiem + "&version=" + version
					+ "&platform=" + platform + "&sign=" + sign;
			out.write(data);
			out.flush();
			out.close();
			String sCurrentLine = "";
			String sTotalString = "";
			InputStream l_urlStream;
			l_urlStream = Urlconn.getInputStream();
			BufferedReader l_reader = new BufferedReader(
					new InputStreamReader(l_urlStream));
			while ((sCurrentLine = l_reader.readLine()) != null) {
				sTotalString += sCurrentLine + "\r\n";
			}
			l_reader.close();

			JSONObject jsObject = new JSONObject(sTotalString);
			// getString throws when "success" is missing, which lands in the catch and sends
			// message 2; any value other than "true" also sends message 2.
			String Success = jsObject.getString("success");
			if (Success.equals("true")) {

				// A missing "result" gives an empty string from optString, and parsing that
				// throws, so this case also ends as message 2.
				jsonAll = new JSONArray(jsObject.optString("result"));
				temparrList.clear();
				for (int i = 0; i < jsonAll.length(); i++) {
					Goodinfo goodinfo = new Goodinfo();
					JSONObject json = jsonAll.getJSONObject(i);

					goodinfo.setAmount(json.optString("amount"));
					goodinfo.setCreateTime(json.optString("createTime"));
					goodinfo.setGoodsImg(json.optString("goodsImg"));
					goodinfo.setPaymentID(json.optString("paymentID"));
					goodinfo.setGoodsID(json.optString("goodsID"));
					goodinfo.setGoodName(json.optString("goodsName"));
					goodinfo.setShopName(json.optString("shopName"));
					goodinfo.setShopAvatar(json.optString("shopAvatar"));

					temparrList.add(goodinfo);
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
