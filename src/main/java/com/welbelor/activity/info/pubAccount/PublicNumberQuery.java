/*
 * Searches public accounts on a server by keyword, one page at a time, and lists the results
 * against the set of locally followed account IDs. The query button clears the results, resets
 * page to 1 and starts a thread that calls getPublicNumberList. Scrolling to the bottom while
 * nothing is loading requests the next page for the same stored keyword. The worker fills
 * temparrlist and posts message 2, or message 3 on failure, to pnq_handler. The handler appends
 * the page to arrlist, advances page when rows came back, shows the load-more footer according to
 * isNext and dismisses the loading dialog. isLoading is set before each request and cleared by the
 * handler, which keeps a second scroll-triggered request from starting while one is pending.
 */
package com.welbelor.activity.info.pubAccount;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.PublicNumberQueryAdapter;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.db.sql.DBServicePublicNumber;
import com.welbelor.model.pubnum.PublicNumberInfo;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.DialogTools;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicNumberQuery extends BaseActivity implements
		AbsListView.OnScrollListener, View.OnTouchListener, android.view.View.OnClickListener
{
	private ListView lv_publicNumber_query;
	private EditText et_search;
	private Button bt_clear;
	private View footView;//加载更多的footer
	private TextView tv_addMore;
	private ProgressBar pb_addMore;
	private TextView tv_publicNumber_back, tv_publicNumber_back_title,tv_publicNumber_Right;
	
	private ArrayList<PublicNumberInfo> arrlist = new ArrayList<PublicNumberInfo>();
	private ArrayList<PublicNumberInfo> temparrlist = new ArrayList<PublicNumberInfo>();
	
	private PublicNumberQueryAdapter pnqa;
	private LayoutInflater inflater;
	int coun = 10;
	/**
	 * Holds the number of the next page to request. Being static, it is shared by every instance
	 * of this screen. It is reset to 1 on each new query and incremented only in handler case 2.
	 */
	private static int page = 1;
	
	/**
	 * Set by the worker thread from the response's nextPage field and read by the handler to
	 * decide whether to show the footer.
	 */
	private boolean isNext = false;
	// 是否有请求正在进行（仅在主线程读写）
	private boolean isLoading = false;
	private Context mContext;
	/**
	 * Keyword of the last submitted query. Paging on scroll reuses it rather than the current text
	 * in the box.
	 */
	private String tempstr;


	/**
	 * 进度条
	 */
	private Dialog prgdialog;
	private MyWatcher textChangeWatcher;
	// 记录已关注公众号的ID
	private HashSet mSet = new HashSet();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.publicnumber_query);
		initView();
		setListens();
		initData();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

	}


	/**
	 * 初始化试图
	 */
	private void initView()
	{
		mContext = this;
		inflater = LayoutInflater.from(this);

		tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		
		lv_publicNumber_query = (ListView) findViewById(R.id.lv_publicNumber_query);
		bt_clear = (Button) findViewById(R.id.ivClear);
		et_search = (EditText) findViewById(R.id.etSearch);
		et_search.setHint("请输入您要查询的公众号");
		textChangeWatcher = new MyWatcher();
		et_search.addTextChangedListener(textChangeWatcher);
		
		// The footer holds a load-more text and a progress bar. Its text starts hidden and only
		// the handler toggles it.
		footView = inflater.inflate(R.layout.footer, null);
		tv_addMore = (TextView) footView.findViewById(R.id.tvMoredata);
		tv_addMore.setVisibility(View.GONE);
		pb_addMore = (ProgressBar) footView.findViewById(R.id.pbLoadMore);
		
		tv_publicNumber_Right = (TextView) findViewById(R.id.tv_publicNumber_Right);
		tv_publicNumber_Right.setVisibility(View.VISIBLE);
		tv_publicNumber_Right.setBackgroundResource(R.drawable.public_character_margindarkonclick);

	}

	private void  setListens()
	{
		tv_publicNumber_back.setOnClickListener(this);
		bt_clear.setOnClickListener(this);
		lv_publicNumber_query.setOnScrollListener(this);
		lv_publicNumber_query.setOnTouchListener(this);
		// The footer is added here, and setListens runs before initData, so it is in place before
		// the adapter is set.
		lv_publicNumber_query.addFooterView(footView);
		lv_publicNumber_query.setOnItemClickListener(new ItemListen());
		tv_publicNumber_Right.setOnClickListener(this);
	}
	
	private void initData()
	{
		tv_publicNumber_Right.setText("查询");
		tv_publicNumber_back_title.setText("查找公众号");
		tv_addMore.setText("加载更多数据");
		
		
		try
		{
			// Reads the local accounts on the main thread. If the read fails, the exception is
			// logged and the adapter is still created with whatever mSet holds.
			List<PublicNumberInfo> mPublicArr = DBServicePublicNumber
					.selectPublicNumber(mContext);
			mSet.clear();
			// 收集本地已关注公众号的ID
			for (PublicNumberInfo m : mPublicArr)
			{
				mSet.add(m.getAccountid());
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		pnqa = new PublicNumberQueryAdapter(this, arrlist,mSet);
		lv_publicNumber_query.setAdapter(pnqa);
	}

	@Override
	public void onClick(View V)
	{
		switch (V.getId())
		{
			case R.id.ivClear:
				et_search.setText("");
				bt_clear.setVisibility(View.GONE);
				break;

			
			case R.id.tv_publicNumber_back://返回键
				WelbelorUtils.hideSoftKeyBoard(this);
				finish();
				break;	
			case R.id.tv_publicNumber_Right://查询
				// The dialog is shown before the input is checked. The empty branch dismisses it,
				// and otherwise the handler does.
				prgdialog = DialogTools.createLoadingDialog(PublicNumberQuery.this, "数据加载中...");
				prgdialog.show();
				tempstr = et_search.getText().toString();
				// Input that is empty or only whitespace is rejected, so no request starts.
				if (tempstr.trim().length() > 0)
				{					
					// Results are cleared before the request, and the adapter is told at once.
					arrlist.clear();
					pnqa.notifyDataSetChanged();
					page = 1;
					isLoading = true;
					
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{

							// The thread reads the static page field when it runs, which is 1 here
							// because it was just reset.
							getPublicNumberList(tempstr,page);
						}
					}).start();

				} else
				{
					toast("提示您输入的内容不能为空！");
					if(prgdialog!=null)
					{
						prgdialog.dismiss();
					}
				}
				
				break;
		
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1)
	{
		return false;
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3)
	{
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch (scrollState)
		{
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 滑动
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 停止
			// getCount includes the footer, so this fires when the footer row becomes the last
			// visible row. The isLoading check stops repeated idle events from starting
			// overlapping requests.
			if (view.getLastVisiblePosition() == view.getCount() - 1 && !isLoading)// 底部
			{
				isLoading = true;
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						getPublicNumberList(tempstr, page);
					}
				}).start();
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 触摸
			break;
		}
	}

	private Handler pnq_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				
				case 1:
					tv_addMore.setVisibility(View.GONE);
					pb_addMore.setVisibility(View.GONE);
					break;
				case 2:
					// Clears the flag before anything else so that the next bottom scroll can
					// fetch again.
					isLoading = false;
					arrlist.addAll(temparrlist);
					// An empty page leaves page unchanged. A later bottom scroll therefore asks
					// for the same page again and shows the toast again if it is still empty.
					if(temparrlist.size()>0)
					{
						page++;
					}
					else
					{
						toast("没有更多数据");
					}
					pnqa.notifyDataSetChanged();
					if(isNext == true)
					{
						tv_addMore.setVisibility(View.VISIBLE);
						pb_addMore.setVisibility(View.VISIBLE);
					}
					else
					{
						tv_addMore.setVisibility(View.GONE);
						pb_addMore.setVisibility(View.GONE);
					}
					if(prgdialog!=null)
					{
						prgdialog.dismiss();
					}
					break;
				
				// Failure also clears isLoading, so scrolling to the bottom retries the same page.
				case 3:
					isLoading = false;
					if(prgdialog!=null)
					{
						prgdialog.dismiss();
					}
					toast("加载数据失败");
					break;
					default:break;
				}
	
		}
	
	};


	/**
	 * Posts a form to searchGz and reports back through message 2 on success or message 3 on any
	 * exception or when success is not "true".
	 */
	public void getPublicNumberList(String keyword,int page)
	{
		InputStream urlStream;
		String sCurrentLine;
		String sTotalString;

		JSONObject jsObject;
		String Success;
		String zipResult;
		sTotalString = "";
		OutputStreamWriter out = null;
		BufferedReader reader = null;

		try
		{
			// Posts a form to the searchGz address over a URLConnection. Only a 10-second connect
			// timeout is set here.
			java.net.URL orderRequest = new java.net.URL(
					HttpRequestUrl.searchGz);

			URLConnection conn = orderRequest.openConnection();
			conn.setConnectTimeout(10000);
			conn.setDoOutput(true);

			out = new OutputStreamWriter(conn
					.getOutputStream(), "utf-8");

			String platform = WelbelorUtils.getPlatForm(mContext);// 客户端类型
			String version = WelbelorUtils.getVer(mContext);// 版本号

			// The MD5 covers the raw keyword, platform and version followed by
			// CommonData.keywords, and leaves out page. For keyword ab, platform p and version v
			// it hashes "keyword=ab&platform=p&version=v" with that constant appended.
			String sign = Md5.getMD5Str((new StringBuilder("keyword=")).append(
					keyword).append("&platform=").append(platform).append(
					"&version=").append(version).append(CommonData.keywords)
					.toString());
			// 关键字需编码，避免其中的&、+等字符破坏参数
			String orderParam = new StringBuilder().append("keyword=").append(
					keyword == null ? null : URLEncoder.encode(keyword, "utf-8")).append("&page=").append(page).append("&platform=")
					.append(platform).append("&version=").append(version)
					.append("&sign=").append(sign).toString();

			out.write(orderParam);
			out.flush();
			out.close();
			urlStream = conn.getInputStream();
			// InputStreamReader without a charset uses the platform default, which is UTF-8 on
			// Android.
			reader = new BufferedReader(new InputStreamReader(
					urlStream));

			while ((sCurrentLine = reader.readLine()) != null)
			{
				// Each line is appended with CRLF. The JSON parser treats these as whitespace.
				sTotalString += sCurrentLine + "\r\n";
			}

			// getString throws when success or result is missing. The catch below turns that into
			// message 3.
			jsObject = new JSONObject(sTotalString);
			Success = jsObject.getString("success");
			zipResult = jsObject.getString("result");

			if (Success.equals("true"))
			{
				// The result field is itself JSON text, so it is parsed a second time.
				JSONObject josnResult = new JSONObject(zipResult);
				isNext = josnResult.getBoolean("nextPage");
				JSONArray zipResultArray = josnResult
						.getJSONArray("gzPublicUserList");// 列表的数组

				// temparrlist is filled completely on this thread before message 2 is sent. The
				// handler then copies it into arrlist.
				temparrlist.clear();
				if(zipResultArray.length()>0)
				{					
					for (int i = 0; i < zipResultArray.length(); i++)
					{
						JSONObject resultObj = (JSONObject) zipResultArray.get(i);
						PublicNumberInfo publicnminfo = new PublicNumberInfo();
						
						publicnminfo.setAccountAdmin(resultObj.optString("managerID"));
						publicnminfo.setAccountAvatar(resultObj.optString("avatar"));
						publicnminfo.setAccountGroup(resultObj.optString("teamID"));
						publicnminfo.setAccountid(resultObj.optString("publicID"));
						publicnminfo.setAccountName(resultObj.optString("publicName"));
						publicnminfo.setAccountType(resultObj.optString("type"));
						// Unlike the optString fields, which default to an empty string, a missing
						// idenFlag throws. That sends the whole page to message 3.
						publicnminfo.setIsauth(resultObj.getInt("idenFlag"));
						
						temparrlist.add(publicnminfo);
					}
				}

				Message msg =Message.obtain();
				msg.what =2;
				pnq_handler.sendMessage(msg);

			}
			else
			{
				Message msg =Message.obtain();
				msg.what =3;
				pnq_handler.sendMessage(msg);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			Message msg =Message.obtain();
			msg.what =3;
			pnq_handler.sendMessage(msg);
		} finally
		{
			closeQuietly(out);
			closeQuietly(reader);
		}

	}

	/**
	 * Accepts null and only logs an IOException from close, so cleanup in finally cannot throw.
	 */
	private static void closeQuietly(Closeable c)
	{
		if (c != null)
		{
			try
			{
				c.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	class MyWatcher implements TextWatcher
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Shows the clear button only while the box holds non-whitespace text.
			if (s != null)
			{
				String fliter = s.toString();
				if (fliter.trim().length() > 0)
				{
					bt_clear.setVisibility(View.VISIBLE);
				} else
				{
					bt_clear.setVisibility(View.GONE);
				}
			}

		}

	}

	private class ItemListen implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                long arg3)
		{
			try
			{
				// The footer's position equals arrlist.size(). A tap on it throws
				// IndexOutOfBoundsException, which is caught, so nothing opens.
				PublicNumberInfo tempinfo = arrlist.get(arg2);
				Intent intent = new Intent(PublicNumberQuery.this,
						PublicNumber_detailInfo.class);
				intent.putExtra("pnID", tempinfo.getAccountid());
				intent.putExtra("pnName", tempinfo.getAccountName());
				// Sends intotype 0 to the detail screen along with the account's id and name.
				intent.putExtra("intotype", 0);
				startActivity(intent);
			} catch (IndexOutOfBoundsException e)
			{
				e.printStackTrace();
			}

		}

	}
}
