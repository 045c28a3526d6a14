package com.welbelor.activity.other;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.android.volley.RequestQueue;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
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

/**
 * The lint suppression covers the whole class, including the handler it holds in mHandler.
 */
@SuppressLint("HandlerLeak")
            public class BroadCastListActivity extends BaseActivity implements View.OnClickListener,CustomListView.OnRefreshListener{
	CustomListView mBroadcastListview;
	private ArrayList<BroadcastListItem> mBroadcastList;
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
	int mPage;
	boolean mLoadFlag;
	String search_input;

	// Registers the natively implemented methods of this class.
	static {
		fixHelper.fixfunc(new int[]{15753, 15754, 15755, 15756, 15757, 15758, 15759, 15760, 15761, 15762, 15763, 15764,
				15765});
	}

	/**
	 * Static bridges taking the activity explicitly, so the listener, handler and adapter classes
	 * can reach its private members.
	 */
	static void access$4(BroadCastListActivity activity, String s) {
		activity.toast(s);
	}

	/**
	 * Returns the live list, not a copy; callers that change it change the activity's own state.
	 */
	static ArrayList access$3(BroadCastListActivity activity) {
		return activity.mBroadcastList;
	}

	static ArrayList access$2(BroadCastListActivity activity) {
		return activity.mTemp_arrList;
	}

	static Dialog access$0(BroadCastListActivity activity) {
		return activity.mDialog;
	}

	static void access$6(BroadCastListActivity activity, int i) {
		activity.searchBroadCast(i);
	}

	static Handler access$5(BroadCastListActivity activity) {
		return activity.mHandler;
	}

	static void access$1(BroadCastListActivity activity) {
		activity.initBroadCast();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.broadcastlist);
		mHandler = new BroadCastListActivity$1(this);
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
		mBroadcastListview.setOnScrollListener(new BroadCastListActivity$4(this));
	}

	private void initData() {
		mBroadQueue = mQueue;
		mBroadcastList = new ArrayList<BroadcastListItem>();
		mTemp_arrList = new ArrayList<BroadcastListItem>();
		mAdapter = new MyAdapter(this, mBroadcastList);
		mBroadcastListview.setAdapter(mAdapter);
		mDialog = DialogTools.createLoadingDialog(this, "正在加载...");
		mDialog.show();
		initBroadCast();
	}

	/** The list from its first page again. */
	private void initBroadCast() {
		mPage = 1;
		searchBroadCast(mPage);
	}

	/** One page (of ten) of the school's broadcasts, newest first. */
	private void searchBroadCast(int pagenum) {
		mLoadFlag = false;
		String xuexinid = WelbelorUtils.getUid(this);
		String platform = WelbelorUtils.getPlatForm(this);
		String version = WelbelorUtils.getVer(this);
		String fields = "xuexinid=" + xuexinid + "&page=" + pagenum + "&platform=" + platform + "&version=" + version;
		Map<String, String> map = new HashMap<String, String>();
		map.put("xuexinid", xuexinid);
		map.put("page", String.valueOf(pagenum));
		map.put("platform", platform);
		map.put("version", version);
		map.put("sign", Md5.getMD5Str(fields + CommonData.keywords));
		HttpHelper.getInstance(this).CommonHttpRequestPost(mBroadQueue, HttpRequestUrl.BroadcastList,
				new BroadCastListActivity$2(this), new BroadCastListActivity$3(this), map);
	}
                /**
                 * Non-static, so each adapter holds its enclosing activity; the list passed in is
                 * kept by reference, and the inflater is not set here.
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
			boolean first = position == 0 || key == null || !key.equals(broadcastlist.get(position - 1).getSortKey());
			holder.alpha.setVisibility(first ? View.VISIBLE : View.GONE);
			holder.alpha.setText(key);
			holder.tv_broadcastdescp.setText(cb.getBroadcastTitle());
			holder.tv_day_time.setText(cb.getClasscreateDate());
			holder.broadcast_total_num.setText(cb.getCountBcInfo() + "条");
			holder.havaed.setVisibility(cb.getStatus() == 1 ? View.VISIBLE : View.INVISIBLE);
			convertView.setOnClickListener(new BroadCastListActivity$MyAdapter$1(this, cb));
			return convertView;
		}
	}
            /**
             * Static nested class, so a holder references only its own views and never the
             * activity.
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
		if (v.getId() == R.id.tv_publicNumber_back) {
			finish();
		}
	}

	/** Pulled down: the first page again. */
	@Override
	public void onRefresh() {
		initBroadCast();
	}
}
