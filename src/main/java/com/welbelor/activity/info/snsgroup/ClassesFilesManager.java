package com.welbelor.activity.info.snsgroup;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ali.fixHelper;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.FileAdapter;
import com.welbelor.model.school.FileInfo;

import java.util.ArrayList;

/**
 * 群文件;
 */
public class ClassesFilesManager extends BaseActivity implements
		AbsListView.OnScrollListener {
	/**
	 * Static, so its value outlives a single activity instance and is shared by every
	 * ClassesFilesManager in the process.
	 */
	public static int index = 0;
	HorizontalScrollView hScrollView;
	ArrayList<String> titleList;
	ArrayList<Fragment> fragmentList;

	/**
	 * 列表;
	 */
	private ListView listview;
	private boolean isLastRow;
	private boolean isadd;
	/**
	 * 进度;
	 */
	private Dialog prgdialog;
	/**
	 * 排序;
	 */
	private int orderby;
	/**
	 * 身份;
	 */
	private int role;
	/**
	 * 第几页;
	 */
	private int page;
	/**
	 * 请求条数;
	 */
	private int pageSize;
	/**
	 * 布局;
	 */
	private LayoutInflater inflater;
	/**
	 * 底部;
	 */
	private View footView;
	/**
	 * 加载提示语;
	 */
	private TextView tv_addMore;
	/**
	 * 进度条;
	 */
	private ProgressBar pb_addMore;
	/**
	 * 标题;
	 */
	private TextView tv_publicNumber_back_title;
	/**
	 * 返回;
	 */
	private TextView tv_publicNumber_back;
	/**
	 * 适配器;
	 */
	private FileAdapter fileAdapter;
	/**
	 * 数据源;
	 */
	private ArrayList<FileInfo> tempList;
	private ArrayList<FileInfo> arrList;
	String xuexinid;
	String xxid;

	private GridViewAdapter adapter;
	private GridView gridView;

	/**
	 * 班级id;
	 */
	String classid;
	/**
	 * 启动方式;
	 */
	private String from;
	private Handler handler_file;
	private Handler handler_myVoucher;
	private ArrayList<String> dataList;
	private ContactReceiver receiver_del;

	// 本地方法的实现由 fixHelper 在运行时注册
	static {
		// Runs once when the class loads, before any native method below can be called. Each
		// nested class repeats the call because static initialization happens per class.
		fixHelper.fixfunc(new int[] { 11877, 11878, 11879, 11880, 11881,
				11882, 11883, 11884, 11885, 11886, 11887, 11888 });
	}

	// 供同包的辅助类访问私有成员
	static GridView access$0(ClassesFilesManager manager) {
		return manager.gridView;
	}

	static GridViewAdapter access$1(ClassesFilesManager manager) {
		return manager.adapter;
	}

	static ArrayList<FileInfo> access$2(ClassesFilesManager manager) {
		return manager.tempList;
	}

	static ArrayList<FileInfo> access$3(ClassesFilesManager manager) {
		return manager.arrList;
	}

	/**
	 * access$4 and access$5 store page and orderby with no range check, so any int, negative
	 * included, is kept as is.
	 */
	static void access$4(ClassesFilesManager manager, int page) {
		manager.page = page;
	}

	static void access$5(ClassesFilesManager manager, int orderby) {
		manager.orderby = orderby;
	}

	static int access$6(ClassesFilesManager manager) {
		return manager.orderby;
	}

	static int access$7(ClassesFilesManager manager) {
		return manager.page;
	}

	/**
	 * Passes the given arguments straight to getData instead of the stored page and orderby
	 * fields.
	 */
	static void access$8(ClassesFilesManager manager, int page, int orderby,
			String classid) {
		manager.getData(page, orderby, classid);
	}

	static TextView access$9(ClassesFilesManager manager) {
		return manager.tv_addMore;
	}

	static ProgressBar access$10(ClassesFilesManager manager) {
		return manager.pb_addMore;
	}

	static void access$11(ClassesFilesManager manager, boolean isadd) {
		manager.isadd = isadd;
	}

	static FileAdapter access$12(ClassesFilesManager manager) {
		return manager.fileAdapter;
	}

	static Dialog access$13(ClassesFilesManager manager) {
		return manager.prgdialog;
	}

	static void access$14(ClassesFilesManager manager) {
		manager.initData();
	}

	static LayoutInflater access$15(ClassesFilesManager manager) {
		return manager.inflater;
	}

	static Handler access$16(ClassesFilesManager manager) {
		return manager.handler_myVoucher;
	}

	/**
	 * Same as access$8 but calls getFileInfo, also ignoring the stored fields.
	 */
	static void access$17(ClassesFilesManager manager, int page, int orderby,
			String classid) {
		manager.getFileInfo(page, orderby, classid);
	}

	/**
	 * These methods have no Java body. Calling one before its implementation is registered throws
	 * UnsatisfiedLinkError.
	 */
	@Override
	public native void onCreate(Bundle savedInstanceState);

	private native void initView();

	private native void initData();

	private native void initRigister();

	private native void getData(int page2, int orderby2, String classid2);

	@Override
	public native void onScrollStateChanged(AbsListView view, int scrollState);

	@Override
	public native void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount);

	private native void getFileInfo(int page2, int orderby2,
			String classid2);

	private class ContactReceiver extends BroadcastReceiver {

		static {
			fixHelper.fixfunc(new int[] { 8568, 8569, 8570 });
		}

		/**
		 * Private constructor, so only code inside ClassesFilesManager can create a receiver.
		 */
		private ContactReceiver() {
		}

		@Override
		public native void onReceive(Context context, Intent intent);
	}

	private native void newthreadGetData(int page, int orderby, String classid);

	@Override
	protected native void onResume();

	/**
	 * Public but not static, so each instance needs an enclosing ClassesFilesManager.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		static {
			fixHelper.fixfunc(new int[] { 3831, 3832, 3833, 3834 });
		}

		public MyOnPageChangeListener() {
		}

		@Override
		public native void onPageScrollStateChanged(int state);

		@Override
		public native void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels);

		@Override
		public native void onPageSelected(int position);
	}

	@Override
	protected native void onDestroy();

	class GridViewAdapter extends BaseAdapter {

		private ArrayList<String> mysarr;

		static {
			fixHelper.fixfunc(new int[] { 454, 455, 456, 457, 458 });
		}

		public GridViewAdapter(ArrayList<String> mysarr) {
			// Keeps the caller's list itself, not a copy, so later edits to that list are seen by
			// the adapter.
			this.mysarr = mysarr;
		}

		@Override
		public native int getCount();

		@Override
		public native Object getItem(int position);

		@Override
		public native long getItemId(int position);

		@Override
		public native View getView(int position, View convertView, ViewGroup parent);
	}

}
