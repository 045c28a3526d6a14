/*
 * Shows a student's recharge records in a list that loads more rows when the user scrolls to the
 * end. The first load (getData) and each later page (threadgetdata) call getinfo on a worker
 * thread. getinfo posts a signed form request, parses the JSON result into arrListTemp and sends a
 * message to handler_topup. The handler runs on the main thread, appends the rows to arrList,
 * refreshes the adapter and sets isadd. onScroll tracks whether the last row is visible, and
 * onScrollStateChanged uses that and isadd to start the next page.
 */
package com.welbelor.activity.me.myApp.schoolCard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.SchoolCardVoucherRecordAdapter;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.model.schoolcard.TopUP;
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

@SuppressLint("HandlerLeak")
public class SchoolCardSetingMoneyVoucherRecord extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener
{
	private ListView mListView;
	private LayoutInflater inflater;
	private View footView;
	private TextView tv_addMore;
	private ProgressBar pb_addMore;
	private SchoolCardVoucherRecordAdapter topupAdapter;
	/**
	 * arrList backs the adapter and is changed only on the main thread; arrListTemp is filled by
	 * getinfo on a worker thread and emptied by the handler after it merges one page.
	 */
	private ArrayList<TopUP> arrList = new ArrayList<TopUP>(); 
	private ArrayList<TopUP> arrListTemp = new ArrayList<TopUP>(); 
	int page = 1;
	
	/**
	 * Gates the next page: the handler sets it after a page of exactly 20 rows, or after a failed
	 * request while rows are already shown; the scroll handler and initclear reset it.
	 */
	private boolean isadd = false;
	/**
	 * Kept up to date by onScroll and read by onScrollStateChanged, so a page loads only when
	 * scrolling stops with the footer row in view.
	 */
	boolean isLastRow = false;
	public static String username;
	private Context mContext;
	private Dialog prgdialog;
	TextView contactNumText;
	private TextView tv_publicNumber_back;
	private TextView tv_publicNumber_back_title;
	int visibleLastIndex; // 最后的可视项索引   
	int visibleItemCount; // 当前窗口可见项总数  
	private String xxID ;
	private String version;
	
	private String platform;
	LinearLayout menu;
	
	int lastItem;
	int postettentionState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postmain_children);
		initView();
		initData();
	}

	private void initView()
	{
		mContext = this;
		mListView = (ListView) findViewById(R.id.lv_listview);
		inflater = LayoutInflater.from(mContext);
		footView = inflater.inflate(R.layout.footer, null);
		tv_addMore = (TextView) footView.findViewById(R.id.tvMoredata);
		pb_addMore = (ProgressBar) footView.findViewById(R.id.pbLoadMore);
		tv_addMore.setText("加载更多数据");
		tv_addMore.setVisibility(View.GONE);
		mListView.addFooterView(footView);
		mListView.setOnScrollListener(this);
		tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber_back.setOnClickListener(this);
		tv_publicNumber_back_title.setText("充值记录");
		tv_publicNumber_back_title.setOnClickListener(this);
	}
	
	
	
	private void initData()
	{
		xxID = getIntent().getStringExtra("xuexinid");
		platform = WelbelorUtils.getPlatForm(mContext);
		version = WelbelorUtils.getVer(mContext);
        
        topupAdapter = new SchoolCardVoucherRecordAdapter(mContext , arrList);
        mListView.setAdapter(topupAdapter);
        getData(0);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// 使listview 滚动到最顶端
		mListView.scrollTo(0, 0);
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
	 * minimum size first, or the arrow would not show.
	 */
	private void setpublic_titledrawable(boolean comeOrback)
	{
		if(comeOrback)		
		{ // 向下箭头
			Drawable titleDrawable = getResources().getDrawable(R.drawable.login_icon_belowtriangle);
			titleDrawable.setBounds(0, 0, titleDrawable.getMinimumWidth(),
					titleDrawable.getMinimumHeight());
			tv_publicNumber_back_title.setCompoundDrawables(null, null, null, titleDrawable);
		}
		else
		{ // 向上箭头
			Drawable titleDrawable = getResources().getDrawable(R.drawable.login_icon_uptriangle);
			titleDrawable.setBounds(0, 0, titleDrawable.getMinimumWidth(),
					titleDrawable.getMinimumHeight());
			tv_publicNumber_back_title.setCompoundDrawables(null, null, null, titleDrawable);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_publicNumber_back: //返回
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Clears both lists first, so a repeat call starts again from an empty list, and always
	 * requests with lastTime 0.
	 */
	private void getData(int type)
	{
		prgdialog = DialogTools.createLoadingDialog(this, "数据加载中...");
		prgdialog.show();
		initclear();
		//发送网络请求
		new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
				getinfo(0);
			}
		}).start();
	}
	
	private void initclear()
	{
		arrList.clear();
		arrListTemp.clear();
		isadd = false;
	}
	
	/**
	 * Message 1 is sent after a page parsed successfully and message 2 after a failure; both hide
	 * the footer and dismiss the loading dialog.
	 */
	private Handler handler_topup = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1 :
				//刷新数据
				tv_addMore.setVisibility(View.GONE);
				pb_addMore.setVisibility(View.GONE);
				if(arrListTemp.size() > 0)
				{
					// A page of exactly 20 rows is treated as full, so more may follow: 20 rows
					// sets isadd, while 7 rows leaves it false and stops further loading.
					if(arrListTemp.size() == 20)
					{
						page++;
						isadd = true;
					}
					arrList.addAll(arrListTemp);
					arrListTemp.clear();
				}
				topupAdapter.notifyDataSetChanged();
				if(prgdialog != null)
				{
					prgdialog.dismiss();
				}
				break;
				
			case 2:
				tv_addMore.setVisibility(View.GONE);
				pb_addMore.setVisibility(View.GONE);
				// After a failure, isadd is true only when rows are already shown, so the user can
				// retry by scrolling to the end again; an empty list stays without a footer.
				isadd = !arrList.isEmpty();
				if(prgdialog != null)
				{
					prgdialog.dismiss();
				}
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * 发送网络请求
	 * 
	 * @param time
	 *            lastTime 参数
	 */
	private void getinfo(long time)
	{
		// Runs on a worker thread. It writes the form body to the connection, reads the whole
		// reply and reports the outcome only through handler_topup, so it never touches views
		// directly.
		OutputStreamWriter out = null;
		BufferedReader l_reader = null;
		try 
		{
			URL url = new URL(HttpRequestUrl.RechargeLog);
			URLConnection rulConnection = url.openConnection();
			rulConnection.setConnectTimeout(10000);
			rulConnection.setDoOutput(true);

			out = new OutputStreamWriter(
					rulConnection.getOutputStream(), "utf-8");
			// The signature is the MD5 of the same parameters, with CommonData.keywords appended
			// straight after version with no separator. For example, xxID "a", time 0, platform
			// "p" and version "v" hash "xuexinid=a&lastTime=0&platform=p&version=v" followed by
			// the keywords.
			String sign = Md5.getMD5Str("xuexinid=" + xxID
					+ "&lastTime=" + time
					+ "&platform=" + platform
					+ "&version=" + version
					+ CommonData.keywords);
			String parm = "xuexinid=" + xxID
					+ "&lastTime=" + time
					+ "&platform=" + platform
					+ "&version=" + version
					+ "&sign=" + sign;
			out.write(parm);
			out.flush();
			out.close();

			String sTotalString = "";
			String sCurrentLine = "";
			InputStream l_urlStream;

			l_urlStream = rulConnection.getInputStream();

			l_reader = new BufferedReader(
					new InputStreamReader(l_urlStream));

			// Each line is joined with CRLF. JSONObject skips this whitespace, so the line breaks
			// do not affect parsing.
			while ((sCurrentLine = l_reader.readLine()) != null) 
			{
				sTotalString += sCurrentLine + "\r\n";
			}

			JSONObject jsObject = new JSONObject(sTotalString);
			// getString throws when "success" is missing; the catch below turns that into message
			// 2.
			String Success = jsObject.getString("success");
			if (Success.equals("true")) 
			{

				JSONArray jsonAll = new JSONArray(jsObject
						.optString("result"));
				
				
				for (int i = 0; i < jsonAll.length(); i++) 
				{
					JSONObject json = jsonAll.getJSONObject(i);
	
					TopUP topup = new TopUP();
					topup.setAvatar(json.optString("avatar"));
					topup.setOperateAmount(json.optDouble("operateAmount"));
					topup.setOperator(json.optString("operator"));
					topup.setOperatorDate(json.optString("operatorDate"));
					topup.setUsername(json.optString("username"));
					// The rows go into arrListTemp here, and the message is sent only after the
					// loop, so the handler never sees a half-filled page. optDouble yields NaN
					// when operateAmount is absent.
					arrListTemp.add(topup);
				}
				Message msg = Message.obtain();
				msg.what = 1;
				handler_topup.sendMessage(msg);
			}
			else 
			{
				Message msg = Message.obtain();
				msg.what = 2;
				handler_topup.sendMessage(msg);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			// Any network, I/O or JSON failure ends here, so the loading dialog is always
			// dismissed.
			Message msg = Message.obtain();
			msg.what = 2;
			handler_topup.sendMessage(msg);
		}
		finally
		{
			try
			{
				if (l_reader != null)
				{
					l_reader.close();
				}
				if (out != null)
				{
					out.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	private void AttentionAction(final String stickBarID , final boolean isStatic)
	{
		if(prgdialog != null)
		{
			prgdialog.show();
		}
		else
		{
			prgdialog = DialogTools.createLoadingDialog(this, "数据加载中...");
			prgdialog.show();
		}
		new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
			}
		}).start();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Both flags are cleared before the request starts, so another idle event cannot start a
		// second load until the handler sets isadd again.
		if(isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isadd)
		{
			isadd = false;
			isLastRow = false;
			pb_addMore.setVisibility(View.VISIBLE);
			tv_addMore.setVisibility(View.VISIBLE);
			tv_addMore.setText("数据加载中");
			// The last shown record's operatorDate is the lastTime cursor for the next page, so it
			// must be a numeric string; Long.valueOf throws otherwise.
			threadgetdata(Long.valueOf(arrList.get(arrList.size() - 1).getOperatorDate()));
		}
	}

	private void threadgetdata(final long time)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				getinfo(time);
			}
		}).start();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// totalItemCount includes the footer view. The flag follows whether the last row is visible.
		if(firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0)
		{
			// totalItemCount includes the footer. For example, with 20 rows plus the footer the
			// total is 21, and first 12 plus 9 visible gives 21, so the flag is set.
			isLastRow = true;
		}
		else
		{
			isLastRow = false;
		}
	}
}
