/*
 * Shows a class's files in a list that can be ordered by time, type or uploader, loaded ten at a
 * time from a signed HTTP POST. Tapping a tab in the top grid sets the shared index, which
 * handler_myVoucher turns into an ordering and a reload from page one. Scrolling to the bottom of
 * the list fetches the next page with the same ordering. Each request runs on its own thread and
 * posts its parsed files to handler_file, tagged with the load generation read when it began. A
 * delete broadcast also reloads from page one.
 */
package com.welbelor.activity.info.snsgroup;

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
import com.welbelor.commonConfig.IConfig;
import com.welbelor.model.school.FileInfo;
import com.welbelor.utils.common.ToolsHelper;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.DialogTools;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassesJiaxiaoFileManager extends BaseActivity implements AbsListView.OnScrollListener {
	private TextView tv_publicNumber_back, tv_publicNumber_back_title;
	private GridView gridView;
	private LayoutInflater inflater;
	private ArrayList<String> dataList = new ArrayList<String>();
	private GridViewAdapter adapter;
	/**
	 * Position of the highlighted tab, read by GridViewAdapter and mapped to orderby (0 to 1, 1 to
	 * 2, 2 to 3).
	 */
	public static int index = 0;
	ArrayList<Fragment> fragmentList;
	
	ArrayList<String> titleList = new ArrayList<String>();

	private View footView;
	private ListView listview;
	private FileAdapter fileAdapter;
	private TextView tv_addMore;
	private ProgressBar pb_addMore;
	/**
	 * True only after a full page arrived or a request failed, so one more page may be asked for;
	 * cleared as soon as that request starts.
	 */
	private boolean isadd = false;
	/**
	 * Set by onScroll when the list's last row is on screen, consumed by onScrollStateChanged.
	 */
	private boolean isLastRow = false;
	private int pageSize = 10;
	/**
	 * Next page to request; it grows only when a reply fills a whole page.
	 */
	private int page = 1;
	private int orderby = 1;
	private Dialog prgdialog;
	/**
	 * Bumped by every reload on the UI thread and read by worker threads, so replies can be
	 * matched to the reload that is current.
	 */
	private volatile int loadGeneration = 0;
	private ContactReceiver receiver_del; 

	private ArrayList<FileInfo> arrList = new ArrayList<FileInfo>();
	/**
	 * Staging list for one reply before it is appended to arrList, the list FileAdapter shows.
	 */
	private ArrayList<FileInfo> tempList = new ArrayList<FileInfo>();

	String xuexinid;
	String classid;
	String xxid;

	HorizontalScrollView hScrollView;
	private int role;
	private String from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filemanager);
		role = getIntent().getIntExtra("role", 0);
		classid = getIntent().getStringExtra("classid");
		from = getIntent().getStringExtra("from");
		// initView must run first: the request's reply handler and onResume use the adapters and
		// footer views it creates.
		initView();
		initData();
		initRigister();
	}

	/**
	 * 添加广播信息
	 */
	private void initRigister() {
		receiver_del = new ContactReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(IConfig.DELEFILE);
		registerReceiver(receiver_del, filter);
	}

	private void initData() {
		getData(orderby, page, classid);

	}

	private void getData(int orderby, int page, String classid) {
		// A new generation makes any reply still in flight from an earlier ordering or page count
		// get dropped in handler_file.
		loadGeneration++;
		prgdialog = DialogTools.createLoadingDialog(this, "数据加载中...");
		prgdialog.show();
		// Only a full reload shows the blocking dialog; next-page loads from scrolling call
		// newthreadGetData directly and show the footer instead.
		newthreadGetData(orderby, page, classid);
	}

	/**
	 * 开启线程(加载网络数据)
	 *
	 * @param orderby
	 * @param page
	 * @param classid
	 */
	private void newthreadGetData(final int orderby, final int page, final String classid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getFileInfo(orderby, page, classid);
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// index is static and shared by every instance, so it is set back from this screen's
		// ordering whenever this screen resumes.
		index = orderby - 1;
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver_del != null) {
			unregisterReceiver(receiver_del);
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
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		titleList.clear();
		titleList.add("按时间");
		titleList.add("按类型");
		titleList.add("按上传者");

		dataList.add("按时间");
		dataList.add("按类型");
		dataList.add("按上传者");



		adapter = new GridViewAdapter(dataList);
		gridView.setAdapter(adapter);
		int size = dataList.size();

		// Each tab takes a third of the window, so with three tabs and a 1080 px window each
		// column is 360 px and the grid is 1080 px wide in a single row.
		int itemWidth = mWindowWidth / 3;
		int allWidth = itemWidth * size;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				allWidth, LinearLayout.LayoutParams.FILL_PARENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(itemWidth);
		gridView.setHorizontalSpacing(0);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(size);

		listview = (ListView) findViewById(R.id.file_listview);

		// The footer holds the loading text and spinner for next-page loads and stays hidden until
		// one starts.
		footView = inflater.inflate(R.layout.footer, null);
		tv_addMore = (TextView) footView.findViewById(R.id.tvMoredata);
		pb_addMore = (ProgressBar) footView.findViewById(R.id.pbLoadMore);
		tv_addMore.setText("数据加载中...");
		tv_addMore.setVisibility(View.GONE);
		listview.addFooterView(footView);
		fileAdapter = new FileAdapter(this, arrList, role, classid, from);
		listview.setAdapter(fileAdapter);
		listview.setOnScrollListener(this);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A scroll state of 0 is the idle state. The flags are cleared before the request so a
		// later idle event can't start a second load of the same page. The generation is not
		// bumped, so this page's reply is accepted and appended.
		if (isLastRow && scrollState == 0 && isadd) {
			isadd = false;
			isLastRow = false;
			footView.setVisibility(View.VISIBLE);
			tv_addMore.setVisibility(View.VISIBLE);
			tv_addMore.setText("数据加载中...");
			pb_addMore.setVisibility(View.VISIBLE);
			newthreadGetData(orderby, page, classid);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: with 8 rows visible from row 12 in a list of 20 (footer included), 12 + 8 = 20
		// marks the bottom as reached; an empty list never does.
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
			isLastRow = true;
		}

	}

	class GridViewAdapter extends BaseAdapter {
		private ArrayList<String> mysarr;

		public GridViewAdapter(ArrayList<String> sarr) {
			this.mysarr = sarr;
		}

		@Override
		public int getCount() {
			return mysarr.size();
		}

		@Override
		public Object getItem(int position) {
			return mysarr.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call; only the marker image differs between the
			// selected tab and the others.
			View view = inflater.inflate(R.layout.fileitemmanager, null);
			TextView textView = (TextView) view.findViewById(R.id.tv_nameone);
			ImageView img = (ImageView) view.findViewById(R.id.imgone);
			String str = mysarr.get(position);
			textView.setText(str);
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
					// The tap updates the highlight at once, then message 2 resets the list and
					// reloads with the new ordering.
					index = position;
					notifyDataSetChanged();
					handler_myVoucher.sendEmptyMessage(2);
				}
			});
			return view;
		}
	}

	private Handler handler_myVoucher = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Past the sixth tab the strip is scrolled so the selected tab, about 60 dp per
				// tab, comes into view; the scroll is posted so it runs after layout.
				if (index > 5) {
					hScrollView.post(new Runnable() {
						public void run() {
							hScrollView.scrollTo(ToolsHelper.dip2px(ClassesJiaxiaoFileManager.this, index * 60), 0);
						}
					});

				} else {
					hScrollView.scrollTo(0, 0);
				}
				gridView.setSelection(index);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				tempList.clear();
				arrList.clear();
				page = 1;
				// An index outside 0 to 2 leaves orderby as it was.
				if (index == 0) {
					orderby = 1;
				} else if (index == 1) {
					orderby = 2;
				} else if (index == 2) { 
					orderby = 3; 
				}
				getData(orderby, page, classid);

				break;
			default:
				break;
			}
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// 改变上面导航条的位置
			index = arg0;
			// Message 1 only moves and redraws the tab strip; it does not reload data.
			handler_myVoucher.sendEmptyMessage(1);
		}
	}

	private Handler handler_file = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A reply to a request made before the latest reload is dropped.
				if (msg.arg1 != loadGeneration) {
					break;
				}
				// The reply's list is staged before the footer is hidden.
				tempList.addAll((ArrayList<FileInfo>) msg.obj);
				tv_addMore.setVisibility(View.GONE);
				pb_addMore.setVisibility(View.GONE);
				if (tempList.size() > 0) {
					// A reply of exactly pageSize (10) files means another page may exist, so page
					// advances, say from 1 to 2, and scrolling can load it; 7 files leave page at
					// 1 and isadd false, ending paging.
					if (tempList.size() == 10) {
						page++;
						isadd = true;
					}
					arrList.addAll(tempList);
					tempList.clear();
				}
				// The adapter is refreshed even for an empty reply, so a reload that returns
				// nothing shows an empty list.
				fileAdapter.notifyDataSetChanged();

				try {
					if (prgdialog != null) {
						prgdialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				if (msg.arg1 != loadGeneration) {
					break;
				}
				// On failure the footer stops loading and more loading is re-armed, so scrolling
				// to the bottom again retries the same page.
				tv_addMore.setVisibility(View.GONE);
				pb_addMore.setVisibility(View.GONE);
				isadd = true;
				try {
					if (prgdialog != null) {
						prgdialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 网络请求
	 *
	 * @param orderby
	 * @param page
	 * @param classid
	 */
	private void getFileInfo(int orderby, int page, String classid) {
		// The generation is captured when the worker starts and sent back in arg1 for the
		// stale-reply check.
		int generation = loadGeneration;
		ArrayList<FileInfo> result = new ArrayList<FileInfo>();
		URLConnection connection = null;
		OutputStreamWriter out = null;
		BufferedReader l_reader = null;
		try {
			URL url = new URL(HttpRequestUrl.fileListUrl);
			connection = url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setDoOutput(true);
			out = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
			// Only classid, platform and version are signed: the MD5 covers that string plus
			// CommonData.keywords, while orderby, page, size and from are appended unsigned after
			// it.
			String sign_str = "classid=" + classid + "&platform=" + WelbelorUtils.getPlatForm(this) + "&version="
					+ WelbelorUtils.getVer(this);
			String sign = Md5.getMD5Str(sign_str + CommonData.keywords);
			out.write(sign_str + "&orderby=" + orderby + "&page=" + page + "&size=" + pageSize + "&from=" + from + "&sign=" + sign);
			out.flush();
			// The request body is finished before the response is read.
			out.close();
			String sTotalString = "";
			String sCurrentLine = "";
			InputStream l_urlStream = connection.getInputStream();
			l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
			// The lines are joined with CRLF; the separators don't affect the JSON parse.
			while ((sCurrentLine = l_reader.readLine()) != null) {
				sTotalString += sCurrentLine + "\r\n";
			}
			JSONObject jsObject = new JSONObject(sTotalString);
			String Success = jsObject.getString("success");
			
			if (Success.equals("true")) {
				// "result" is read as text and parsed again, and its "fcFiles" array holds one
				// object per file; absent fields fall back to optInt and optString defaults.
				JSONObject jsonAll = new JSONObject(jsObject.optString("result"));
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
					result.add(fileinfo);
				}
			}
			// Message 1 is sent even when success is not "true", so the footer hides and the
			// dialog closes with whatever was parsed. Any exception, including a missing
			// "success" key, sends 2, which dismisses the dialog and stops the footer loading.
			Message msg = Message.obtain();
			msg.what = 1;
			msg.arg1 = generation;
			msg.obj = result;
			handler_file.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 2;
			msg.arg1 = generation;
			handler_file.sendMessage(msg);
		} finally {
			// The writer and reader are closed on every path, and the connection is released when
			// it is an HttpURLConnection.
			closeQuietly(out);
			closeQuietly(l_reader);
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
		}
	}

	/**
	 * Closes c when not null; an IOException from close is printed and not passed on.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private class ContactReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A delete broadcast reloads from page one in the current ordering, and the generation
			// bump in getData makes any page still loading get dropped.
			if (IConfig.DELEFILE.equals(intent.getAction())) {
				page = 1;
				arrList.clear();
				tempList.clear();
				initData();
			}
		}
	}

}
