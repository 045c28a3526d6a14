/*
 * Lists a student's door punch records for one class over a chosen day range, inside a pager-style
 * fragment. The three-argument constructor stores type, student id and class id in the arguments,
 * and onCreate reads them back, so a fragment rebuilt through the empty constructor recovers them.
 * Each time the fragment becomes visible, setUserVisibleHint clears the shown list and getdata
 * picks a time window from the type. A worker thread then posts a form to AttendanceUrl, parses
 * the JSON into temparrList and sends message 1 to Handler_data. On the main thread, the handler
 * copies temparrList into arrlist, the list the adapter shows, and refreshes the view.
 */
package com.welbelor.activity.me.myApp.schoolCard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.adapter.SchoolCardPunshcardRecordAdapter;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.model.schoolcard.PunshCard;
import com.welbelor.utils.common.DataTools;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SchoolCardFragmentTheDoorSys extends Fragment{
    
    TextView tv;
    Button btn;
    private SchoolCardPunshcardRecordAdapter adapter;
    private ListView mListView;

    /**
     * 0 means from getdayStrart(0) up to now. n > 0 means from getdayStrart(n) to getdayStrart(n -
     * 1); type 1, for example, uses getdayStrart(1) as the start and getdayStrart(0) as the end.
     */
    private int mytype;
    private String myxxid, myclassid;
	/**
	 * Backing list of the adapter. It is changed only on the main thread, in setUserVisibleHint
	 * and the handler.
	 */
	private ArrayList<PunshCard> arrlist = new ArrayList<PunshCard>();
	/**
	 * Filled by the worker thread and read by the handler once message 1 arrives.
	 */
	private ArrayList<PunshCard> temparrList = new ArrayList<PunshCard>();

    View mMainView;
    
    /** The form the system recreates it in; onCreate takes the fields back from the arguments. */
    public SchoolCardFragmentTheDoorSys() {
    }

    public SchoolCardFragmentTheDoorSys(int type, String welbelor, String classid) {
    	this.mytype = type;
    	myxxid = welbelor;
    	myclassid = classid;
    	Bundle args = new Bundle();
    	args.putInt("type", type);
    	args.putString("xuexinid", welbelor);
    	args.putString("classid", classid);
    	setArguments(args);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by the three-argument constructor or by setArguments before the
        // fragment is created.
        mytype = getArguments().getInt("type");
        myxxid = getArguments().getString("xuexinid");
        myclassid = getArguments().getString("classid");
        Log.v("huahua", "fragment1-->onCreate()");
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.schoolcardguide, container, false);//关联布局
		TextView title = (TextView)view.findViewById(R.id.title);
		title.setVisibility(View.GONE);
		mListView = (ListView)view.findViewById(R.id.expenserecordlist);
		// The list is emptied before the adapter is made, so a recreated view starts blank until
		// the next load finishes.
		arrlist.clear();
		adapter = new SchoolCardPunshcardRecordAdapter(getActivity(), arrlist);
		mListView.setAdapter(adapter);
        return view;
	}
    
    private void getdata() {
    	Long startime, endtime;
		if(mytype == 0) {
			startime = DataTools.getdayStrart(0);
			endtime = System.currentTimeMillis();
		} else {
			endtime = DataTools.getdayStrart(mytype - 1);
			startime = DataTools.getdayStrart(mytype);
		}
		  AttentionAction(startime, endtime, Handler_data);
	}
    @SuppressLint("HandlerLeak")
    private Handler  Handler_data = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case 1:
				// Results that arrive after the user has left this page are dropped, so a late
				// response does not overwrite the list.
				if (getUserVisibleHint()) {
					arrlist.clear();
					if (temparrList.size() > 0) {
						arrlist.addAll(temparrList);
					}
					adapter.notifyDataSetChanged();
				}
				break;
			}
    	}
	};
	
    /**
     * 销毁Fragment
     * 
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
    	super.onResume();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	// Loading happens only when the fragment becomes visible. Hiding it keeps the last list.
    	if (isVisibleToUser) {
    		arrlist.clear();
    		getdata();
    	}
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    
	/**
	 * 获取考勤打卡记录
	 * 
	 */
	private void AttentionAction(final  long startTime, final long endTime,final Handler hander) {
		// The request runs on its own thread because Android forbids network calls on the main
		// thread. Each call starts a new thread, with no cancellation.
		new Thread(new Runnable() {
			@Override
			public void run() {
                gettopiclsInfo(startTime, endTime, hander);
			}
		}).start();
	}
    
	@SuppressLint("SimpleDateFormat")
	private void gettopiclsInfo(long starttiem, long endtiem, final Handler handler) {
		try {
			URL url = new URL(HttpRequestUrl.AttendanceUrl);
			URLConnection conn = url.openConnection();
			// The connect timeout is 10 s. No read timeout is set, so a stalled response blocks
			// only this worker thread.
			conn.setConnectTimeout(10000);
			conn.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "utf-8");
			String platform = WelbelorUtils.getPlatForm(getActivity());
			String version = WelbelorUtils.getVer(getActivity());
			// The signature is the MD5 of xuexinid, platform and version with CommonData.keywords
			// appended. classid and the time bounds are not part of it.
			String sign = "xuexinid=" + myxxid + "&platform=" + platform + "&version=" + version + CommonData.keywords;
			sign = Md5.getMD5Str(sign);
			String data = "xuexinid=" + myxxid + "&classid=" + myclassid + "&startTime=" + starttiem + "&endTime=" + endtiem + "&version=" + version + "&platform=" + platform + "&sign=" + sign;
			out.write(data);
			out.flush();
			out.close();
			String sCurrentLine = "";
			String sTotalString = "";
			InputStream l_urlStream = conn.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));
			while ((sCurrentLine = l_reader.readLine()) != null) {
				// Lines are joined with CRLF, which the JSON parser treats as whitespace.
				sTotalString += sCurrentLine + "\r\n";
			}

			JSONObject jsObject = new JSONObject(sTotalString);
			// A missing "success" key throws and is caught below. A boolean true is read as the
			// text "true".
			String Success = jsObject.getString("success");
			if (Success.equals("true")) {
				JSONArray jsonAll = new JSONArray(
						jsObject.optString("result"));
			    // temparrList is replaced only on success. Otherwise no message is sent, and the
			    // list stays as setUserVisibleHint cleared it.
			    temparrList.clear();
				for (int i = 0; i < jsonAll.length(); i++) {
				    PunshCard punshCard = new PunshCard();
					JSONObject json = jsonAll.getJSONObject(i);
					punshCard.setAvatar(json.optString("avatar"));
					punshCard.setCreateTime(json.optString("time"));
					// optInt yields 0 when "io" is missing or not numeric.
					punshCard.setIo(json.optInt("io"));
					punshCard.setName(json.optString("name"));
					temparrList.add(punshCard);
				}
				handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    } 
}
