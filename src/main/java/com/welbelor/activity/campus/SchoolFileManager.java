/*
 * Shows a class's file list in pages of ten, in one of three sort orders picked from a horizontal
 * tab strip. onCreate reads the caller's extras, builds the views and starts the first load.
 * getData shows a loading dialog, and a worker thread runs getFileInfo, which POSTs a signed form,
 * parses the JSON and posts the result to handler_file on the main thread. handler_file appends
 * rows and moves the page forward. Tab clicks, scrolling to the list end and a
 * "com.welbelor.deletFile" broadcast all restart or extend loading through the shared fields
 * index, mOrderby, mPage and isadd.
 */
package com.welbelor.activity.campus;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.FileAdapter;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.model.school.FileInfo;
import com.welbelor.utils.common.ToolsHelper;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.DialogTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文件柜
 * 
 */
public class SchoolFileManager extends BaseActivity implements AbsListView.OnScrollListener {
	/**
	 * Selected tab position. GridViewAdapter reads it to mark a tab and handler_myVoucher reads it
	 * to pick the order. Tab clicks, MyOnPageChangeListener and onResume write it.
	 */
	public static int index = 0;
	String xxid;
	String xuexinid;
	private TextView tv_publicNumber_back;
	private GridView gridView;
	private GridViewAdapter adapter;
	private TextView tv_publicNumber_back_title;
	private LayoutInflater inflater;
	ArrayList<Fragment> fragmentList;
	HorizontalScrollView hScrollView;
	private ListView listview;
	private ArrayList<String> dataList = new ArrayList<String>();
	ArrayList<String> mTitleList = new ArrayList<String>();
	private View footView;
	private ProgressBar pb_addMore;
	private TextView tv_addMore;
	/**
	 * Starts false, so no load-more can begin until a full first page has arrived. It is true only
	 * while another page may exist and no load-more is running.
	 */
	private boolean isadd = false;
	private int role;
	private boolean isLastRow = false;
	private FileAdapter fileAdapter;
	private int mPageSize = 10;
	/**
	 * Next page to request. It starts at 1 and moves forward only after a reply that filled a
	 * whole page.
	 */
	private int mPage = 1;
	/**
	 * Sort order sent to the server: 1, 2 or 3, matching tabs 0, 1 and 2.
	 */
	private int mOrderby = 1;
	private ArrayList<FileInfo> mArrList = new ArrayList<FileInfo>();
	private ArrayList<FileInfo> mTempList = new ArrayList<FileInfo>();
	private Dialog prgdialog;
	private ContacterReceiver mReceiver_del;
	private String from;
	/**
	 * Runs on the main thread. Message 1 scrolls the tab strip to the selected tab, and message 2
	 * restarts the list for the newly chosen order.
	 */
	private Handler handler_myVoucher = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (index > 5) {
					hScrollView.post(new Runnable() {
						@Override
						public void run() {
							// For index 7 the strip scrolls to dip2px(420), which places tabs 60
							// dp apart.
							hScrollView.scrollTo(ToolsHelper.dip2px(SchoolFileManager.this, index * 60), 0);
						}
					});
				} else {
					hScrollView.scrollTo(0, 0);
				}
				gridView.setSelection(index);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				// Clearing the rows and setting mPage to 1 restarts paging. Any reply still
				// running for the old order fails handler_file's order and page check.
				mTempList.clear();
				mArrList.clear();
				mPage = 1;
				// Any index other than 0, 1 or 2 leaves mOrderby as it was, so the current order
				// is reloaded.
				if (index == 0) {
					mOrderby = 1;
				} else if (index == 1) {
					mOrderby = 2;
				} else if (index == 2) {
					mOrderby = 3;
				}
				getData(mOrderby, mPage, classid);
				break;
			}
		};
	};
	private Handler handler_file = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A reply for an order or page that is no longer current is dropped.
				if (msg.arg1 != mOrderby || msg.arg2 != mPage) {
					break;
				}
				ArrayList<FileInfo> list = (ArrayList<FileInfo>) msg.obj;
				tv_addMore.setVisibility(View.GONE);
				pb_addMore.setVisibility(View.GONE);
				// A reply of 10 rows for page 1 sets mPage to 2 and re-arms isadd. A reply of 7
				// rows leaves both alone, so no further page is requested. An empty reply adds
				// nothing.
				if (list.size() > 0) {
					if (list.size() == 10) {
						mPage++;
						isadd = true;
					}
					mArrList.addAll(list);
					mTempList.clear();
				}
				// This runs even on an empty reply, so a list cleared by a tab switch or a delete
				// broadcast is redrawn empty.
				fileAdapter.notifyDataSetChanged();
				try {
					if (prgdialog != null) {
						prgdialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// On failure the loading dialog is dismissed. A failed load-more for the current order
			// and page also hides its footer and re-arms isadd. mPage stays as it was.
			case 2:
				if (msg.arg1 == mOrderby && msg.arg2 == mPage && pb_addMore.getVisibility() == View.VISIBLE) {
					tv_addMore.setVisibility(View.GONE);
					pb_addMore.setVisibility(View.GONE);
					isadd = true;
				}
				try {
					if (prgdialog != null) {
						prgdialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	String classid ;
	/**
	 * The extras must be read before initView, because FileAdapter receives role, classid and from
	 * there, and initData sends classid.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filemanager);
		// 由外部传入身份、班级及来源
		role = getIntent().getIntExtra("role", 0);
		classid = getIntent().getStringExtra("classid");
		from = getIntent().getStringExtra("from");
		initView();
		initData();
		initRigister() ;
	}

	/**
	 * The receiver stays registered for the activity's life and is removed in onDestroy.
	 */
	private void initRigister() {
		mReceiver_del = new ContacterReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welbelor.deletFile");
		registerReceiver(mReceiver_del, filter);
	}

	private void initData() {
		getData(mOrderby, mPage, classid);
	}

	/** 获取文件列表 */
	private void getData(int mOrderby, int page, String classid) {
		prgdialog = DialogTools.createLoadingDialog(this, "数据加载中...");
		prgdialog.show();
		newthreadGetData(mOrderby, page, classid);
	}

	/** 获取文件列表 */
	private void newthreadGetData(final int mOrderby, final int page, final String classid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getFileInfo(mOrderby, page, classid);
			}
		}).start();
	}

	protected void onResume() {
		super.onResume();
		// index is static and shared with the tab adapter and the page listener, so it is set
		// back to the tab of the order shown (order 1, 2, 3 is tab 0, 1, 2).
		index = mOrderby - 1;
	}

	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver_del != null) {
			unregisterReceiver(mReceiver_del);
		}
	}

	private void initView() {
		xxid = getIntent().getStringExtra("xxid");
		hScrollView = (HorizontalScrollView) findViewById(R.id.hzsc);
		tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_publicNumber_back_title.setText("文件柜");

		fragmentList = new ArrayList<Fragment>();

		gridView = (GridView) findViewById(R.id.gridview);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mTitleList.clear();
		mTitleList.add("按时间");
		mTitleList.add("按类型");
		mTitleList.add("按上传者");
		this.dataList.add("按时间");
		this.dataList.add("按类型");
		this.dataList.add("按上传者");
		adapter = new GridViewAdapter(this.dataList);
		gridView.setAdapter(adapter);
		int size = this.dataList.size();
		// 计算列宽
		int itemWidth = BaseActivity.mWindowWidth / 3;
		// 计算总宽
		int allWidth = itemWidth * (size);
		// 设置总宽
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.FILL_PARENT);
		gridView.setLayoutParams(params);
		// 每列的宽度
		gridView.setColumnWidth(itemWidth);
		// 间隔距离
		gridView.setHorizontalSpacing(0);
		gridView.setStretchMode(GridView.NO_STRETCH);
		// 有几列 
		gridView.setNumColumns(size);

		listview = (ListView) findViewById(R.id.file_listview);

		// 加载更多
		footView = inflater.inflate(R.layout.footer, null);
		tv_addMore = (TextView) footView.findViewById(R.id.tvMoredata);
		pb_addMore = (ProgressBar) footView.findViewById(R.id.pbLoadMore);
		tv_addMore.setText("数据加载中...");
		tv_addMore.setVisibility(View.GONE);
		// 添加一个footview
		listview.addFooterView(footView);

		// The adapter is given mArrList itself, so handler_file's addAll followed by
		// notifyDataSetChanged is what updates the list.
		fileAdapter = new FileAdapter(this, mArrList,role,classid,from);
		listview.setAdapter(fileAdapter);
		listview.setOnScrollListener(this);

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// isadd is cleared before the request, so further idle scrolls cannot start a duplicate
		// load. Only a full page, or a failed load-more, sets it again.
		if (isLastRow && scrollState == SCROLL_STATE_IDLE && isadd) {
			isadd = false;
			isLastRow = false;
			// 显示加载更多提示信息
			footView.setVisibility(View.VISIBLE);
			tv_addMore.setVisibility(View.VISIBLE);
			tv_addMore.setText("数据加载中...");
			pb_addMore.setVisibility(View.VISIBLE);
			newthreadGetData(mOrderby, mPage, classid);
		}
	}

	/**
	 * With 10 files plus the footer, firstVisibleItem 5 and visibleItemCount 6 give 11, which
	 * equals the total. isLastRow is only set here and is cleared in onScrollStateChanged.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount > 0)) {
			isLastRow = true;
		}
	}

	/**
	 * 获取文件列表
	 * 
	 * @param mOrderby
	 * @param page
	 * @param classid
	 */
	private void getFileInfo(int mOrderby, int page, String classid) {
		OutputStreamWriter out = null;
		BufferedReader l_reader = null;
		try {
			URL url = new URL(HttpRequestUrl.fileListUrl);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setDoOutput(true);
			out = new OutputStreamWriter(connection.getOutputStream(), "utf-8");

			// Only classid, platform and version go into the signed string. The order, page, size
			// and from are appended after it unsigned.
			String sign_str = "classid=" + classid + "&platform=" + WelbelorUtils.getPlatForm(this) + "&version="
					+ WelbelorUtils.getVer(this);
			String sign = Md5.getMD5Str(sign_str + CommonData.keywords);
			out.write(sign_str + "&mOrderby=" + mOrderby + "&page=" + page + "&size=" + mPageSize + "&from="+from+"&sign=" + sign);

			out.flush();
			out.close();
		
			String sTotalString = "";
			InputStream l_urlStream;
			l_urlStream = connection.getInputStream();
			l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
			// The whole body is read and its lines joined with "\r\n" before JSON parsing.
			while (true) {
				String sCurrentLine = "";
				if ((sCurrentLine = l_reader.readLine()) == null)
					break;
				sTotalString += sCurrentLine + "\r\n";
			}
			// 解析json
			JSONObject jsObject = new JSONObject(sTotalString);
			String Success = jsObject.getString("success");
			ArrayList<FileInfo> list = new ArrayList<FileInfo>();
			// If success is anything other than "true", an empty list is sent as message 1, which
			// the handler treats as having no more rows.
			if (Success.equals("true")) {
				JSONObject jsonAll = new JSONObject(jsObject.optString("result"));
				// 解析文件列表
				JSONArray json = jsonAll.getJSONArray("fcFiles");

				for (int i = 0; i < json.length(); i++) {
					JSONObject js = json.getJSONObject(i);
					FileInfo fileinfo = new FileInfo();
					fileinfo.setFileid(js.optInt("fileId"));
					fileinfo.setStatus(js.optInt("status"));
					fileinfo.setFileName(js.optString("fileName"));
					fileinfo.setUsername(js.optString("username"));
					fileinfo.setFileSize(js.optString("strFileSize"));
					fileinfo.setFileSuffix(js.optString("fileSuffix"));
					fileinfo.setFilePath(js.optString("filePath"));
					fileinfo.setUploadTime(js.optString("uploadTime"));
					fileinfo.setShareTime(js.optString("shareTime"));
					fileinfo.setName(js.optString("name"));
					// list is filled here on the worker thread and handed to the main thread
					// through message 1.
					list.add(fileinfo);
				}
			}
			Message msg = Message.obtain();
			msg.what = 1;
			msg.arg1 = mOrderby;
			msg.arg2 = page;
			msg.obj = list;
			handler_file.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 2;
			msg.arg1 = mOrderby;
			msg.arg2 = page;
			handler_file.sendMessage(msg);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (l_reader != null) {
					l_reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Receives on the main thread. A delete broadcast resets to page 1 and reloads the current
	 * order from the start.
	 */
	private class ContacterReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.welbelor.deletFile".equals(intent.getAction())) {
				mPage = 1;
				mArrList.clear();
				mTempList.clear();
				initData();
			}
		}
	}

	// gridview 顶头adapter
	class GridViewAdapter extends BaseAdapter {

		private ArrayList<String> mysarr;

		public GridViewAdapter(ArrayList<String> sarr) {
			mysarr = sarr;
		}

		@Override
		public int getCount() {
			return mysarr.size();
		}

		@Override
		public Object getItem(int position) {
			return this.mysarr.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call, with no convertView reuse. The click
			// listener captures this position.
			View view = inflater.inflate(R.layout.fileitemmanager, null);
			TextView textView = (TextView) view.findViewById(R.id.tv_nameone);
			ImageView img = (ImageView) view.findViewById(R.id.imgone);
			String title = this.mysarr.get(position);
			textView.setText(title);
			// Only the tab whose position equals index shows the marker image.
			if (index == position) {
				img.setVisibility(View.VISIBLE);
				textView.setTextColor(getResources().getColor(R.color.green_bew));

			} else {
				img.setVisibility(View.INVISIBLE);
				textView.setTextColor(getResources().getColor(R.color.green_bew));
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click stores the tab, redraws the strip to move the marker, and asks
					// handler_myVoucher to reload in that tab's order.
					index = position;
					GridViewAdapter.this.notifyDataSetChanged();
					handler_myVoucher.sendEmptyMessage(2);
				}
			});
			return view;
		}
	}

	/**
	 * Page selection only updates index and scrolls the tab strip through message 1. It does not
	 * reload the list.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			index = position;
			handler_myVoucher.sendEmptyMessage(1);
		}
	}

}
