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
import com.welbelor.activity.BaseActivity;
import com.welbelor.model.common.BroadcastListItem;
import com.welbelor.utils.widget.CustomListView;

import java.util.ArrayList;
import java.util.List;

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

	protected native void onCreate(Bundle savedInstanceState);
	private native void initView();
	private native void initData();
	private native void initBroadCast();
	private native void searchBroadCast(int pagenum);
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
		public native int getCount();
		public native Object getItem(int position);
		public native long getItemId(int position);
		public native View getView(int position, View convertView, ViewGroup parent);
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
	public native void onClick(View v);
	@Override
	public native void onRefresh();
	public native void onStart();
	public native void onResume();
	protected native void onPause();
	public native void onStop();
	protected native void onRestart();
}
