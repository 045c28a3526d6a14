/*
 * Loads the classes of the school saved in preferences, ten per page, and shows them in a list
 * whose footer reports loading. getData runs searchAction on a new thread, which sends a signed
 * Volley request; the success and failed listeners parse the reply and post message 1 (nothing new
 * or failure) or message 2 (new rows) to mHandler, which updates the view. Each page's rows are
 * added to temp_arrList, and message 2 copies that whole list into arrList, the list the adapter
 * shows. The scroll listener asks for the next page and the parent tab screen calls
 * invisibleOnScreen to start again from page 1.
 */
package com.welbelor.activity.search;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.ClassGroupAdapter;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.model.search.SearchClassesList;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.DialogTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索 班级群组_班级列表
 * 
 * 
 */
public class MainGroupTabAcitivty_tabone extends BaseActivity {
	private ListView p_listview;

	private ClassGroupAdapter mClassAdapter;//班级适配器
	private LayoutInflater mInflater;
	View mFooter;
	private Dialog mProgress;//正在加载的弹出框

	SharedPreferences sp;
	String unitid, schoolName;//分别代表学校id和学校名字
	TextView tv_group_size;
	/**
	 * Grows across pages and is cleared only by invisibleOnScreen; arrList is replaced with its
	 * full contents on every message 2.
	 */
	private ArrayList<SearchClassesList> temp_arrList = new ArrayList<SearchClassesList>();//临时存放请求结果的班级列表
	private ArrayList<SearchClassesList> arrList = new ArrayList<SearchClassesList>();//搜索到的可创建的班级列表
	int PAGE_SIZE = 10;
	int nextRmPage = 1;//默认为第一页
	/**
	 * False while a next-page request is running, so reaching the bottom again does not ask for a
	 * second page at the same time.
	 */
	boolean loadFlag = true;
	/**
	 * Taken from the reply's hasNext; it starts false, so no scroll paging happens before the
	 * first reply.
	 */
	private boolean hasNext = false;//判断是否有下一页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_listview);

		sp = getSharedPreferences("member", Context.MODE_PRIVATE);
		initView();
		initListens();
		getData();
	}

	@SuppressLint("InflateParams")
	private void initView() {

		p_listview = (ListView) findViewById(R.id.p_listview);

		mInflater = LayoutInflater.from(MainGroupTabAcitivty_tabone.this);
		mFooter = mInflater.inflate(R.layout.chat_footer, null);
		tv_group_size = (TextView) mFooter.findViewById(R.id.tv_group_size);
	
		p_listview.addFooterView(mFooter);

		mClassAdapter = new ClassGroupAdapter(this, arrList);
		p_listview.setAdapter(mClassAdapter);

		unitid = sp.getString("unitid", "");
		schoolName = sp.getString("schoolName", "");

		// The title view belongs to the parent tab screen. Names shorter than 7 characters are
		// shown whole; "ABCDEFGH" becomes "ABCDEF...".
		TextView temptv = (TextView) getParent().findViewById(
				R.id.tv_publicNumber_back_title);
		temptv.setText(schoolName.length() < 7 ? schoolName : schoolName
				.subSequence(0, 6) + "...");

		mProgress = DialogTools.createLoadingDialog(this, "数据正在加载中...");
		mProgress.show();

		p_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// getCount includes the footer, so this is true only when the footer row
					// itself is visible.
					if (p_listview.getLastVisiblePosition() == p_listview
							.getCount() - 1) {
						if (hasNext && loadFlag) {
							// Page goes up before the request; pageFailed takes it back down if
							// that page fails.
							nextRmPage = nextRmPage + 1;
							loadFlag = false;
							mFooter.setVisibility(View.VISIBLE);
							tv_group_size.setVisibility(View.VISIBLE);
							tv_group_size.setText("正在加载数据...");
							getData(); // 调用加载数据的方法
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

	private void initListens() {

	}

	// 主Activity显示后执行
	public void invisibleOnScreen() {
		// Resets paging so the next reply replaces the whole list; the old rows stay on screen
		// until message 2 arrives.
		nextRmPage = 1;
		temp_arrList.clear();
		getData();
	}

	// 在子线程中加载搜索到的可创建的班级
	private void getData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				searchAction();
			}
		}).start();
	}

	@Override
	protected void onResume() {
		// Re-arms paging on every resume, so a request whose reply never came does not block
		// further pages.
		loadFlag = true;
		super.onResume();
		// 友盟统计功能
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计功能
		MobclickAgent.onPause(this);
	}

	//创建一个handle用于发送应答到界面上
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is created with the activity on the main thread, so these cases run
			// there and may touch views.
			switch (msg.what) {
			case 1:
				
				// Message 1 means an empty page or a failed request; both hide the footer and
				// re-enable paging.
				mFooter.setVisibility(View.GONE);
				loadFlag = true;
				toast("数据加载完成");
				if (mProgress != null) {
					mProgress.cancel();
				}
				break;
			case 2:
				
				mFooter.setVisibility(View.GONE);
				if (mProgress != null) {
					mProgress.cancel();
				}
				// Only message 2 refreshes the adapter, so an empty or failed page leaves the
				// shown rows unchanged.
				if (temp_arrList.size() > 0) {
					loadFlag = true;
					tv_group_size.setVisibility(View.GONE);
					arrList.clear();
					arrList.addAll(temp_arrList);
					mClassAdapter.notifyDataSetChanged();
				}

				break;
			}
		}
	};

	/**
	 * 通过HTTP请求响应成功后解析数据并刷新数据显示
	 */
	private Response.Listener<String> success = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			try {
				JSONObject jsObject = new JSONObject(response);
				JSONObject result = jsObject.getJSONObject("result");
				String success = jsObject.optString("success");
				// A reply without a "result" object throws above and takes the catch path to
				// pageFailed.
				if ("true".equals(success)) {
					JSONArray classes = result.optJSONArray("classes");
					hasNext = result.optBoolean("hasNext");
					// If "classes" is missing, optJSONArray returns null and this line throws,
					// which also ends in pageFailed.
					int recordCount = classes.length();
					if (recordCount > 0) {
						for (int i = 0; i < recordCount; i++) {
							JSONObject item = (JSONObject) classes.get(i);
							String classuID = item.optString("classID");
							String avatar = item.optString("avatar");
							String className = item.optString("className");
							String phase = item.optString("phase");
                            String classNum = item.optString("classNum").toString();
							String grade = item.optString("grade").toString();
							String introduction =item.optString("introduction");
							int identification =item.optInt("identification");

							SearchClassesList classlist = new SearchClassesList();
							// The display name joins the phase text from getPhase, the grade, "级",
							// the class number and "班"; phase "2", grade "2015" and classNum "3"
							// give getPhase(2) + "2015级3班". A non-numeric phase throws in
							// Integer.valueOf.
							classlist.setName(WelbelorUtils
									.getPhase(Integer.valueOf(phase).intValue()) + grade + "级"
									+ classNum + "班");
							classlist.setJID(classuID);
							classlist.setInfoHeadUrl(avatar);
							classlist.setClassNum(classNum);
							classlist.setClassName(className);
							classlist.setIntroduction(introduction);
							classlist.setIdentification(identification);
							temp_arrList.add(classlist);
						}
						Message msg = Message.obtain();
						msg.what = 2;
						mHandler.sendMessage(msg);
					} else {
						Message msg = Message.obtain();
						msg.what = 1;
						mHandler.sendMessage(msg);
					}
				} else {
					pageFailed();
				}
			} catch (Exception e) {
				pageFailed();
				e.printStackTrace();
			}
		}
	};
	/**
	 * 通过HTTP请求响应失败后的处理方法
	 */
	private Response.ErrorListener failed = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			pageFailed();
		}
	};

	/**
	 * A page that failed is asked for again at the next scroll; message 1 hides the footer.
	 */
	private void pageFailed() {
		// Page 1 is never lowered, so it stays the lowest page; a failed page 3 becomes 2, and the
		// next scroll asks for 3 again.
		if (nextRmPage > 1) {
			nextRmPage = nextRmPage - 1;
		}
		Message msg = Message.obtain();
		msg.what = 1;
		mHandler.sendMessage(msg);
	}



	// 查询方法
	private void searchAction() {
		// The queue is made on the first call and reused; onDestroy stops it.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(this);
		}
		Map<String, String> map = new HashMap<String, String>();
		//规则：unitid(学校id)+platform(所属平台)+version(版本号)+CommonData.keywords
		String md5 = Md5.getMD5Str("unitid=" + unitid + "&platform="
				+ WelbelorUtils.getPlatForm(this) + "&version="
				+ WelbelorUtils.getVer(this) + CommonData.keywords);
		
		// 按页加载，每页PAGE_SIZE条
		map.put("unitid", unitid);
		// Only unitid, platform and version go into the signature; page and size are sent but not
		// signed.
		map.put("page", String.valueOf(nextRmPage));
		map.put("size", String.valueOf(PAGE_SIZE));
		map.put("sign", md5);
		map.put("platform", WelbelorUtils.getPlatForm(this));
		map.put("version", WelbelorUtils.getVer(this));
		HttpReqStringManager.getReqStriInfo(mQueue,
				HttpRequestUrl.FindClasses, success, failed, map);
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue ends its dispatcher threads when the activity is destroyed.
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}

}
