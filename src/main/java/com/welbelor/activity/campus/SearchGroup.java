/*
 * Searches groups by keyword as the user types and pages through the results in a list. Each
 * accepted edit goes through getData, which empties the list, resets Page to 1 and runs snsSearch
 * on a new thread. snsSearch posts the query to the server and hands either the parsed groups or a
 * failure to snsHandler. The handler runs on the UI thread, drops replies for a query that is no
 * longer editextStr, appends the rest and advances Page. editextStr, Page and hasNext are shared
 * by the watcher, the scroll listener, the worker threads and the handler, and hasNext gates each
 * further page load.
 */
package com.welbelor.activity.campus;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.SnsGroupAdapter;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.model.snsclass.SnsDiscoverGroup;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.QuickAlphabeticBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索群
 */

public class SearchGroup extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener{
	TextView tv_publicNumber_back, tv_publicNumber_back_title,iv_imgicon,
			tv_publicNumber_Right;
	private EditText searchInputBox;
	private LayoutInflater inflater;
	private Button seachCleanFriend_btn;
	private ListView Listview;
	private TextView tv_addMore;
	private ProgressBar pb_addMore;
	private View footView;
	private SnsGroupAdapter snsAdapter;
	private MyWatcher textChangeWatcher;
	/**
	 * Filled in snsHandler from the reply's groups and merged into arrList there on the UI thread,
	 * so the adapter's list is never changed off the UI thread.
	 */
	private ArrayList<SnsDiscoverGroup> arrTemp = new ArrayList<SnsDiscoverGroup>();
	/**
	 * Backing list of the adapter: cleared by getData and by an empty search box, and grown one
	 * page at a time in snsHandler.
	 */
	private ArrayList<SnsDiscoverGroup> arrList = new ArrayList<SnsDiscoverGroup>();
	/**
	 * Next page number to request; getData resets it to 1, and snsHandler raises it by one after
	 * each current reply that holds at least one group.
	 */
	private int Page = 1;
    /**
     * The query whose results are shown; snsHandler checks each reply's query against it, and a
     * scroll load sends it again.
     */
    private String editextStr;
    int PageNum;
    /**
     * True only while another page may be requested: cleared when a new query starts and when a
     * scroll load begins, and set again by snsHandler when a reply for the current query, or any
     * failure, arrives.
     */
    private boolean hasNext = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchgroup);
		initView();
		initListens();
		initData();
	}

	/**
	 * Looks up the views, hides the alphabet bar and its position label, and attaches the
	 * load-more footer, whose text stays hidden until a full page arrives.
	 */
	private void initView() {
		inflater = LayoutInflater.from(this);
		searchInputBox = (EditText) findViewById(R.id.etSearch);
		seachCleanFriend_btn = (Button) findViewById(R.id.ivClear);
		Listview= (ListView) findViewById(R.id.p_listview);
		tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber_back_title.setText(getResources().getString(R.string.search_name));
		footView =inflater.inflate(R.layout.footer,null );
		tv_addMore = (TextView) footView.findViewById(R.id.tvMoredata);
		tv_addMore.setVisibility(View.GONE);
		pb_addMore = (ProgressBar) footView.findViewById(R.id.pbLoadMore);
		// The footer counts in the ListView's item count, so the last-position check in
		// onScrollStateChanged is met once the footer is in view.
		Listview.addFooterView(footView);
		tv_addMore.setText("加载更多数据");
		iv_imgicon=(TextView) findViewById(R.id.ivsearch);
		QuickAlphabeticBar alpha = (QuickAlphabeticBar) findViewById(R.id.fastbar);
		alpha.setVisibility(View.GONE);
		TextView fast_position_contact=(TextView) findViewById(R.id.fast_position_contact);
		fast_position_contact.setVisibility(View.GONE);
	}

	/**
	 * 初始化监听器
	 */
	private void initListens() {
		textChangeWatcher = new MyWatcher();
		searchInputBox.addTextChangedListener(textChangeWatcher);
		seachCleanFriend_btn.setOnClickListener(this);
		tv_publicNumber_back.setOnClickListener(this);
		Listview.setOnScrollListener(this);
	}
    /**
     * 数据适配器
     */
	private void initData() {
		snsAdapter = new SnsGroupAdapter(this, arrList);
		Listview.setAdapter(snsAdapter);
	}
	/**
	 * 获取搜索数据
	 * @param filter
	 */
	private void getData(final String filter){
		// Clears the shown results and restarts at page 1 before searching, so the first reply for
		// the new query fills an empty list.
		arrList.clear();
		if (null != snsAdapter) {
			snsAdapter.notifyDataSetChanged();
		}
		Page=1;
		// Text made only of spaces clears the list but sends no request; hasNext stays false, so
		// scrolling loads nothing either.
		if(filter.trim().length()!=0){
			new Thread(new Runnable() {
				@Override
				public void run() {
			
		              snsSearch(filter);
					
				}
			}).start();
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
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Called by the watcher when it gets a null Editable; it only hides the clear button.
	 */
	public void recoverData() {
		seachCleanFriend_btn.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivClear:
			// Emptying the box fires MyWatcher.afterTextChanged, which clears the results.
			searchInputBox.setText("");
			break;
		case R.id.tv_publicNumber_back:
			finish();
			break;
		}

	}
	class MyWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if (s != null) {
				String fliter = s.toString();
				// Empty box: the results, clear button, search icon and footer are reset and no
				// request is made.
				if (fliter.equals("") || fliter.length() == 0) {
					arrList.clear();
					seachCleanFriend_btn.setVisibility(View.INVISIBLE);
					iv_imgicon.setVisibility(View.VISIBLE);
					tv_addMore.setVisibility(View.GONE);
					pb_addMore.setVisibility(View.GONE);
					if (null != snsAdapter) {
						snsAdapter.notifyDataSetChanged();
					}
				} else {
					if(!TextUtils.isEmpty(fliter)){
						seachCleanFriend_btn.setVisibility(View.VISIBLE);
						iv_imgicon.setVisibility(View.GONE);
					}else{
						seachCleanFriend_btn.setVisibility(View.INVISIBLE);
						iv_imgicon.setVisibility(View.VISIBLE);
					}
					if (UtilTimeContral.isFastDoubleClick()) {// 快速连续输入时不检索: the box's text then is searched once the interval is over
						// The re-run only happens if the box still holds this same text after 500
						// ms. For example, a delayed check for "a" that finds "ab" in the box does
						// nothing, and the search is left to the call made for "ab".
						searchInputBox.postDelayed(() -> {
							if (fliter.equals(searchInputBox.getText().toString())) {
								afterTextChanged(searchInputBox.getText());
							}
						}, 500);
					}else{
					// hasNext is cleared so scrolling cannot load a page of the old query while
					// the new first page is pending.
					editextStr = fliter;
					hasNext=false;
					getData(editextStr);
					}
				}
			} else {
				recoverData();
				
			}
		}

	}

	/**
	 * 搜索群数据
	 */
	private void snsSearch(String strEdit) {
		// Runs on a worker thread and touches no views. It reports through snsHandler with what 1
		// and {query, groups}, or with what 2 on any failure, including a success value other than
		// "true", a parse error or a network error.
		OutputStreamWriter out = null;
		BufferedReader l_reader = null;
		try {
			URL url = new URL(HttpRequestUrl.snsSearchUrl);
			URLConnection UrlConnection = url.openConnection();
			// Waits up to 10 s to connect and 30 s for each read; a timeout throws and ends in a
			// what 2 message.
			UrlConnection.setConnectTimeout(10000);
			UrlConnection.setReadTimeout(30000);
			// Enabling output makes the connection send the form below as a POST body.
			UrlConnection.setDoOutput(true);
			out = new OutputStreamWriter(UrlConnection
					.getOutputStream(), "utf-8");
			String platform = WelbelorUtils.getPlatForm(this);
			String version = WelbelorUtils.getVer(this);
			// The signature is the MD5 of the raw key, platform and version, followed by
			// CommonData.keywords. The page number is not part of it, while the body carries the
			// URL-encoded key and the page.
			String sign = Md5.getMD5Str("key=" + strEdit + "&platform="
					+ platform + "&version=" + version + CommonData.keywords);
			String parms = "key=" + URLEncoder.encode(strEdit, "utf-8") + "&page=" + Page + "&platform="
					+ platform + "&version=" + version + "&sign=" + sign;
			out.write(parms);
			out.flush();
			out.close();
			InputStream l_urlStream;
			l_urlStream = UrlConnection.getInputStream();
			// No charset is given, so the reply is decoded with the platform default, which on
			// Android is UTF-8.
			l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));
			String sCurrentLine = "";
			String sTotalString = "";
			while ((sCurrentLine = l_reader.readLine()) != null) {
				sTotalString += sCurrentLine + "\r\n";
			}
			JSONObject jsObject = new JSONObject(sTotalString);
			// Android's getString turns a JSON boolean into its text, so both true and "true" pass
			// this check.
			String success = jsObject.getString("success").toString();
			if (success.equals("true")) {
				String getresult = jsObject.getString("result");
				JSONArray jsonArr = new JSONArray(getresult);
				System.out.println(getresult);
				ArrayList<SnsDiscoverGroup> groups = new ArrayList<SnsDiscoverGroup>();
				// Fields read with opt* fall back to defaults when absent. unitID, snsID and
				// identification use get*, so one group missing any of them throws, and the whole
				// page is reported as a failure.
				for (int i = 0; i < jsonArr.length(); i++) {
					SnsDiscoverGroup group = new SnsDiscoverGroup();
					JSONObject tempObj = jsonArr.getJSONObject(i);
					group.setOwner(tempObj.optString("ownerID"));
					group.setType(tempObj.optInt("type"));
					group.setAvatar(tempObj.optString("avatar"));
					group.setOwner(tempObj.optString("owner"));
					group.setRecomment(tempObj.optBoolean("recommend"));
					group.setHot(tempObj.optBoolean("hot"));
					group.setMemberCount(tempObj.optInt("memberCount"));
					group.setOwnerAvatar(tempObj.optString("ownerAvatar"));
					group.setMaxUsers(tempObj.optInt("maxUsers"));
					group.setSnsName(tempObj.optString("snsName"));
					group.setIntroduction(tempObj.optString("introduction"));
					group.setUnitID(tempObj.getInt("unitID"));
					group.setSnsID(tempObj.getInt("snsID"));
					// The boolean identification flag is stored as 1 or 0.
					group.setIdentification(tempObj.getBoolean("identification")?1:0);
					groups.add(group);
				}
				// The query travels with the groups so snsHandler can discard replies that belong
				// to an older search.
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = new Object[] { strEdit, groups };
				snsHandler.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 2;
				snsHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			Message msg = Message.obtain();
			msg.what = 2;
			snsHandler.sendMessage(msg);
			e.printStackTrace();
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
	private Handler snsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Object[] result = (Object[]) msg.obj;
				// A reply whose query differs from editextStr belongs to an earlier search and is
				// dropped, leaving hasNext unchanged.
				if (!result[0].equals(editextStr)) {
					break;
				}
				arrTemp.addAll((ArrayList<SnsDiscoverGroup>) result[1]);
				// A full page of 10 groups shows the load-more footer, and fewer hide it. For
				// example, replies of 10 and then 4 groups show the footer after page 1 and hide
				// it after page 2.
				if (arrTemp.size() ==10) {
					tv_addMore.setVisibility(View.VISIBLE);
					pb_addMore.setVisibility(View.VISIBLE);
				} else {
					tv_addMore.setVisibility(View.GONE);
					pb_addMore.setVisibility(View.GONE);
				}
				// Page rises only when the reply had groups, so after an empty reply the next
				// scroll load asks for the same page. For example, 10 groups on page 1 move Page
				// to 2.
				if (arrTemp != null && arrTemp.size() > 0) {
					Page++;
					arrList.addAll(arrTemp);
					arrTemp.clear();
				}
				snsAdapter.notifyDataSetChanged();
			    // Set after every current reply, so reaching the end of the list again sends
			    // another request for the current Page.
			    hasNext=true;
				break;
			case 2:
				// A failed request also allows another attempt on the next scroll to the end.
				hasNext=true;
				break;
			}

		}
	};

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// hasNext is cleared before the thread starts, so further idle events at the bottom
			// start no second request until snsHandler answers.
			if (view.getLastVisiblePosition() == view.getCount() - 1&&hasNext) {
				hasNext=false;
				new Thread(new Runnable() {
					
					@Override
					public void run() {
							snsSearch(editextStr);
					}
				}).start();
			}
			break;
		}}
		
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
