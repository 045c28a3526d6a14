/*
 * Shows the school's broadcast list page by page. onCreate builds the PageHandler and wires the
 * views, then initData shows a loading dialog and requests page 1. Each request is a signed Volley
 * POST. PageResponseListener parses the reply on a new thread in PageParseTask and hands the
 * finished page to the main thread through mTemp_arrList and message 1, for PageHandler to merge
 * into mBroadcastList. Server and parse failures arrive as message 2, network failures in
 * PageErrorListener. mPage and mLoadFlag are shared by the handler, pull-to-refresh and
 * NextPageScrollListener, which together decide the next page requested.
 */
package com.welbelor.activity.other;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.manager.http.HttpHelper;
import com.welbelor.model.common.BroadcastListItem;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.CustomListView;
import com.welbelor.utils.widget.DialogTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
            public class BroadCastListActivity extends BaseActivity implements View.OnClickListener,CustomListView.OnRefreshListener{
	CustomListView mBroadcastListview;
	/**
	 * Rows shown by MyAdapter, which holds this same list object, so changes here appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<BroadcastListItem> mBroadcastList;
	/**
	 * Staging list for the latest parsed page; it is filled on the handler's thread just before
	 * message 1 and read by PageHandler.
	 */
	private ArrayList<BroadcastListItem> mTemp_arrList;
	BroadcastListItem mBroadcastlist;
	private RelativeLayout errRlayout;
	MyAdapter mAdapter;
	RequestQueue mBroadQueue;
	Intent data;
	TextView backBtn,tv_publicNumber_back_title;
	private Dialog mDialog;
	String schoolName;
	private Handler mHandler;
	/**
	 * Page number of the latest request, starting at 1; PageHandler reads it to decide whether the
	 * arriving page replaces or extends the list.
	 */
	int mPage;
	/**
	 * True only when the last page arrived full (10 rows) and no request has been sent since;
	 * NextPageScrollListener loads more only while it is set.
	 */
	boolean mLoadFlag;
	String search_input;

	// Registers the natively implemented methods of this class.
	static {
		fixHelper.fixfunc(new int[]{15753, 15754, 15755, 15756, 15757, 15758, 15759, 15760, 15761, 15762, 15763, 15764,
				15765});
	}

	/**
	 * Static bridges that let the static nested handler and listener classes, which hold the
	 * activity in a field, reach its private members.
	 */
	static void toast(BroadCastListActivity activity, String s) {
		activity.toast(s);
	}

	static ArrayList getBroadcastList(BroadCastListActivity activity) {
		return activity.mBroadcastList;
	}

	static ArrayList getTemp_arrList(BroadCastListActivity activity) {
		return activity.mTemp_arrList;
	}

	static Dialog getDialog(BroadCastListActivity activity) {
		return activity.mDialog;
	}

	static void searchBroadCast(BroadCastListActivity activity, int i) {
		activity.searchBroadCast(i);
	}

	static Handler getHandler(BroadCastListActivity activity) {
		return activity.mHandler;
	}

	static void initBroadCast(BroadCastListActivity activity) {
		activity.initBroadCast();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.broadcastlist);
		// Created before initData so that it exists before any reply can arrive; it is built on
		// the main thread, so its messages and posts run there.
		mHandler = new PageHandler(this);
		initView();
		initData();
	}

	private void initView() {
		backBtn = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber_back_title.setText("广播站");
		mBroadcastListview = (CustomListView) findViewById(R.id.lv_broadcast);
		errRlayout = (RelativeLayout) findViewById(R.id.rl_broadcast_err);
		backBtn.setOnClickListener(this);
		mBroadcastListview.setOnRefreshListener(this);
		mBroadcastListview.setOnScrollListener(new NextPageScrollListener(this));
	}

	private void initData() {
		// Requests go through the queue inherited as mQueue.
		mBroadQueue = mQueue;
		mBroadcastList = new ArrayList<BroadcastListItem>();
		mTemp_arrList = new ArrayList<BroadcastListItem>();
		// The adapter gets the live list, not a copy, before any data arrives.
		mAdapter = new MyAdapter(this, mBroadcastList);
		mBroadcastListview.setAdapter(mAdapter);
		// Shown before the first request; PageHandler or PageErrorListener dismisses it, whichever
		// answers.
		mDialog = DialogTools.createLoadingDialog(this, "正在加载...");
		mDialog.show();
		initBroadCast();
	}

	/** The list from its first page again. */
	private void initBroadCast() {
		// Resets paging, so PageHandler sees mPage 1 and clears the list before adding; a refresh
		// therefore replaces rows rather than appending them.
		mPage = 1;
		searchBroadCast(mPage);
	}

	/** One page (of ten) of the school's broadcasts, newest first. */
	private void searchBroadCast(int pagenum) {
		// Cleared at once so that repeated onScroll calls while this request is in flight do not
		// ask for another page; PageHandler sets it again after a full page.
		mLoadFlag = false;
		String xuexinid = WelbelorUtils.getUid(this);
		String platform = WelbelorUtils.getPlatForm(this);
		String version = WelbelorUtils.getVer(this);
		// sign is the MD5 of these four parameters joined in this fixed order plus
		// CommonData.keywords, so this string and the map must carry the same values; for page 2
		// the string reads xuexinid=<uid>&page=2&platform=<platform>&version=<version>.
		String fields = "xuexinid=" + xuexinid + "&page=" + pagenum + "&platform=" + platform + "&version=" + version;
		Map<String, String> map = new HashMap<String, String>();
		map.put("xuexinid", xuexinid);
		map.put("page", String.valueOf(pagenum));
		map.put("platform", platform);
		map.put("version", version);
		map.put("sign", Md5.getMD5Str(fields + CommonData.keywords));
		// Replies come back through PageResponseListener and transport failures through
		// PageErrorListener.
		HttpHelper.getInstance(this).CommonHttpRequestPost(mBroadQueue, HttpRequestUrl.BroadcastList,
				new PageResponseListener(this), new PageErrorListener(this), map);
	}
                /**
                 * Binds BroadcastListItem rows from the list passed in, reusing row views through
                 * ViewHolder tags; an item's id is simply its position.
                 */
                class MyAdapter extends BaseAdapter {
		private List<BroadcastListItem> broadcastlist;
		private LayoutInflater inflater;
		private Context ctx;

		static {
			fixHelper.fixfunc(new int[]{7659, 7660, 7661, 7662, 7663});
		}

		public MyAdapter(Context ctx, List<BroadcastListItem> broadcastlist) {
			super();
			this.ctx = ctx;
			this.broadcastlist = broadcastlist;
		}
		public int getCount() {
			return broadcastlist.size();
		}

		public Object getItem(int position) {
			return broadcastlist.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/** A row: its group (sortKey) above the first of the group, title, date, count, and a mark while new (status 1). */
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when no recycled view is given; otherwise the cached holder spares
			// repeated findViewById lookups.
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(R.layout.broadcast_list_item, parent, false);
				holder = new ViewHolder();
				holder.line = convertView.findViewById(R.id.line);
				holder.tv_broadcastdescp = (TextView) convertView.findViewById(R.id.tv_broadcastdescp);
				holder.tv_day_time = (TextView) convertView.findViewById(R.id.tv_day_time);
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.broadcast_total_num = (TextView) convertView.findViewById(R.id.broadcast_total_num);
				holder.havaed = (ImageView) convertView.findViewById(R.id.havaed);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BroadcastListItem cb = broadcastlist.get(position);
			String key = cb.getSortKey();
			// A group header shows at position 0, for a null key, or where the key differs from
			// the previous row; sort keys A, A, B show it at positions 0 and 2 only.
			boolean first = position == 0 || key == null || !key.equals(broadcastlist.get(position - 1).getSortKey());
			holder.alpha.setVisibility(first ? View.VISIBLE : View.GONE);
			holder.alpha.setText(key);
			holder.tv_broadcastdescp.setText(cb.getBroadcastTitle());
			holder.tv_day_time.setText(cb.getClasscreateDate());
			holder.broadcast_total_num.setText(cb.getCountBcInfo() + "条");
			// INVISIBLE keeps the mark's space so rows stay aligned; a missing status parses as 0
			// and hides the mark.
			holder.havaed.setVisibility(cb.getStatus() == 1 ? View.VISIBLE : View.INVISIBLE);
			// A fresh listener on every bind, so a recycled view opens the item it now shows.
			convertView.setOnClickListener(new RowClickListener(this, cb));
			return convertView;
		}

		static class RowClickListener implements View.OnClickListener {
			private BroadcastListItem val$cb;
			BroadCastListActivity.MyAdapter this$1;

			static {
				fixHelper.fixfunc(new int[]{11956, 11957});
			}

			RowClickListener(BroadCastListActivity.MyAdapter myAdapter, BroadcastListItem broadcastListItem) {
				this.this$1 = myAdapter;
				this.val$cb = broadcastListItem;
			}

			/** The broadcast's page. */
			public void onClick(View view) {
				// The address is urlBcID with the broadcast id appended.
				PublicWebView.IntentWeb(view.getContext(), HttpRequestUrl.urlBcID + val$cb.getBroadcastID());
			}
		}
	}
            /**
             * Row views looked up once per inflated row and kept in that row's tag.
             */
            static class ViewHolder {
	             View line; 
	             TextView tv_broadcastdescp; 
	              TextView tv_day_time;
	              TextView alpha;
	              TextView broadcast_total_num;
	              ImageView havaed;

	              static {
	                  fixHelper.fixfunc(new int[]{12264, 1});
	              }
            }
	public void onClick(View v) {
		// Only the back button is handled; other clicks do nothing.
		if (v.getId() == R.id.tv_publicNumber_back) {
			finish();
		}
	}

	/** Pulled down: the first page again. */
	@Override
	public void onRefresh() {
		// Goes through initBroadCast, so mLoadFlag stays false until the new page 1 arrives.
		initBroadCast();
	}

	/**
	 * Static handler holding the activity in this$0; it is created on the main thread, so every
	 * message is handled there.
	 */
	static class PageHandler extends Handler {
		BroadCastListActivity this$0;

		static {
			fixHelper.fixfunc(new int[]{12941, 12942});
		}

		PageHandler(BroadCastListActivity broadCastListActivity) {
			this.this$0 = broadCastListActivity;
		}

		/**
		 * 1: a page came (in the temporary list): the first replaces the list, a later one is added;
		 * a full page lets the list load the next. 2: the server's error code (obj).
		 */
		public void handleMessage(Message message) {
			// Either outcome ends loading: the dialog is closed if still open, and the
			// pull-to-refresh indicator is reset.
			Dialog dialog = BroadCastListActivity.getDialog(this$0);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			this$0.mBroadcastListview.setRefreshComplete();
			if (message.what == 1) {
				ArrayList list = BroadCastListActivity.getBroadcastList(this$0);
				ArrayList page = BroadCastListActivity.getTemp_arrList(this$0);
				// Page 1 replaces the list. For example, 10 rows of page 1 and then 4 of page 2
				// give 14 rows with mLoadFlag false, so scrolling stops asking; a refresh clears
				// those 14 first.
				if (this$0.mPage == 1) {
					list.clear();
				}
				list.addAll(page);
				this$0.mLoadFlag = page.size() == 10;
				this$0.mAdapter.notifyDataSetChanged();
				// The error layout appears only when nothing is listed after a page arrives, for
				// example an empty page 1.
				this$0.findViewById(R.id.rl_broadcast_err).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
			} else if (message.what == 2) {
				// A failure keeps the list and leaves mLoadFlag false, so scrolling loads nothing
				// more until a refresh brings a full page.
				BroadCastListActivity.toast(this$0, "加载失败 " + message.obj);
			}
		}
	}

	/**
	 * Volley delivers replies on the main thread; this listener only starts a parsing thread so
	 * the JSON work runs elsewhere.
	 */
	static class PageResponseListener implements Response.Listener<String> {
		BroadCastListActivity this$0;

		static {
			fixHelper.fixfunc(new int[]{12926, 12927, 12928});
		}

		/**
		 * Static bridge returning the owning activity, since PageParseTask holds only this
		 * listener and not the activity.
		 */
		static BroadCastListActivity getActivity(PageResponseListener listener) {
			return listener.this$0;
		}

		PageResponseListener(BroadCastListActivity broadCastListActivity) {
			this.this$0 = broadCastListActivity;
		}

		public void onResponse(String str) {
			// Each reply gets its own thread running PageParseTask.
			new Thread(new PageParseTask(this, str)).start();
		}

		/**
		 * Runnable holding one response string in val$str; it reaches the activity only through this$1 and
		 * that listener's getActivity.
		 */
		static class PageParseTask implements Runnable {
			private String val$str;
			PageResponseListener this$1;

			static {
				fixHelper.fixfunc(new int[]{17941, 17942});
			}

			PageParseTask(PageResponseListener pageResponseListener, String str) {
				this.this$1 = pageResponseListener;
				this.val$str = str;
			}

			/** Reads the page into the temporary list, off the main thread, and tells the handler. */
			public void run() {
				// Looked up once before parsing; the same handler later carries the result back to
				// the main thread.
				BroadCastListActivity activity = PageResponseListener.getActivity(this$1);
				Handler handler = BroadCastListActivity.getHandler(activity);
				try {
					JSONObject js = new JSONObject(val$str);
					// optString turns a boolean true into "true", so both a JSON boolean and the
					// string pass; anything else, including a missing field, sends message 2 with
					// errorCode.
					if (!"true".equals(js.optString("success"))) {
						handler.sendMessage(handler.obtainMessage(2, js.optString("errorCode")));
						return;
					}
					// A missing or non-array result throws JSONException, which ends as message 2
					// with the exception's text.
					JSONArray result = js.getJSONArray("result");
					ArrayList<BroadcastListItem> page = new ArrayList<BroadcastListItem>();
					for (int i = 0; i < result.length(); i++) {
						JSONObject o = result.getJSONObject(i);
						BroadcastListItem item = new BroadcastListItem();
						item.setBroadcastID(o.optString("broadcastID"));
						item.setBroadcastTitle(o.optString("broadcastTitle"));
						// The opt getters give defaults for missing fields, so only a missing
						// result array or a non-object entry aborts the page.
						item.setStatus(o.optInt("status"));
						item.setClasscreateDate(o.optString("createDate"));
						item.setCountBcInfo(o.optString("countBcInfo"));
						item.setSortKey(o.optString("sortKey"));
						page.add(item);
					}
					// The page is built locally and copied into mTemp_arrList on the handler's
					// thread, so the shared staging list is touched only there; message 1 is
					// queued after the copy.
					handler.post(() -> {
						ArrayList temp = BroadCastListActivity.getTemp_arrList(activity);
						temp.clear();
						temp.addAll(page);
						handler.sendEmptyMessage(1);
					});
				} catch (JSONException e) {
					handler.sendMessage(handler.obtainMessage(2, e.getMessage()));
				}
			}
		}
	}

	static class PageErrorListener implements Response.ErrorListener {
		BroadCastListActivity this$0;

		static {
			fixHelper.fixfunc(new int[]{12911, 12912});
		}

		PageErrorListener(BroadCastListActivity broadCastListActivity) {
			this.this$0 = broadCastListActivity;
		}

		public void onErrorResponse(VolleyError volleyError) {
			// Same cleanup as PageHandler, but the list stays as it was and mLoadFlag stays false.
			Dialog dialog = BroadCastListActivity.getDialog(this$0);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			this$0.mBroadcastListview.setRefreshComplete();
			BroadCastListActivity.toast(this$0, "网络异常，请稍后再试");
		}
	}

	static class NextPageScrollListener implements AbsListView.OnScrollListener {
		BroadCastListActivity this$0;

		static {
			fixHelper.fixfunc(new int[]{12896, 12897, 12898});
		}

		NextPageScrollListener(BroadCastListActivity broadCastListActivity) {
			this.this$0 = broadCastListActivity;
		}

		/** At the last row of a full page, the next page. */
		public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// onScroll fires often, and mLoadFlag guards it because searchBroadCast clears the
			// flag at once. With 10 rows, first visible 3 and 7 visible, 3 + 7 >= 10 asks for the
			// next page; an empty list never triggers.
			if (this$0.mLoadFlag && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
				// mPage is raised before the call, so PageHandler sees a page above 1 and appends.
				BroadCastListActivity.searchBroadCast(this$0, ++this$0.mPage);
			}
		}

		/**
		 * Nothing happens on state changes; loading is driven by onScroll alone.
		 */
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		}
	}
}
