/*
 * Activity whose lifecycle methods, onClick, init methods, getlist and ContacterReceiver.onReceive
 * are all native. The Java side holds the widgets, adapter, list view and string lists those
 * methods share. It also holds a static flag set to true when the class loads, and a static bridge
 * that lets code outside an instance run the private initData. getlist takes a LinkedHashMap of
 * strings and returns an ArrayList of strings.
 */
package com.welbelor.activity.me.myApp.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.ScanOverAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 扫描漫海的结果
 *
 */
public class ScanOverActivityHanHai extends BaseActivity implements View.OnClickListener {
	private TextView tvone,back,tvtwo,tvthree,tvfour,num,err,success;;
	ScanOverAdapter scanAdapter;
	private LinearLayout layout;   //显示底部布局
	TextView tv_publicNumber_back_title;
	private LayoutInflater inflater;
	private ListView listview;
	private ArrayList<String> req_temp;
	ArrayList<String> arrtemp;
	/**
	 * Static, so one value is shared by every instance; the class initializer sets it to true
	 * before any instance exists.
	 */
	public static boolean type;
	private ContacterReceiver receiver;

	// Registers the natively implemented methods of this class.
	static {
		fixHelper.fixfunc(new int[]{10619, 10620, 10621, 10622, 10623, 10624, 10625, 10626, 10627, 10628});
		type = true;
	}

	/**
	 * Package-visible static bridge to the private native initData, with the instance passed
	 * explicitly.
	 */
	static void initData(ScanOverActivityHanHai hai) {
		hai.initData();
	}

	protected native void onCreate(Bundle savedInstanceState);
	private native void initView();
	private native void initerrbutton();
	private native void initData();
	private native void initRigister();
	private class ContacterReceiver extends BroadcastReceiver {
		static {
			fixHelper.fixfunc(new int[]{955, 956, 957});
		}

		@Override
		public native void onReceive(Context context, Intent intent);
	}
	@Override
	protected native void onResume();
	@Override
	protected native void onDestroy();
	@Override
	public native void onClick(View v);
	private native ArrayList<String> getlist(LinkedHashMap<String, String> map);
}
