/*
 * Declares a file-list screen activity whose behavior methods (lifecycle, scrolling, paged loads
 * and broadcast handling) are all native, and whose every class passes an id list to
 * fixHelper.fixfunc from a static block. Paging state (page, orderby, classid), the list and grid
 * views, their adapters and two handlers live in instance fields. Package-level static accessors
 * let the static nested handlers, tasks and listeners, each holding the activity in this$0, read
 * and write that state through a passed-in reference. The nested helpers are Handlers, Runnables,
 * click and page listeners and a BroadcastReceiver.
 */
package com.welbelor.activity.info.snsgroup;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
	 * Static, so one value is shared by every instance of this activity and outlives any single
	 * instance for as long as the process runs.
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
		// A static initializer runs once, when the class is first initialized, so this call comes
		// before any instance is created or any native method of the activity is called.
		fixHelper.fixfunc(new int[] { 11877, 11878, 11879, 11880, 11881,
				11882, 11883, 11884, 11885, 11886, 11887, 11888 });
	}

	// 供同包的辅助类访问私有成员
	static GridView getGridView(ClassesFilesManager manager) {
		// Each accessor takes the activity as an argument instead of using this, so passing a null
		// manager throws NullPointerException on the field access.
		return manager.gridView;
	}

	static GridViewAdapter getAdapter(ClassesFilesManager manager) {
		return manager.adapter;
	}

	static ArrayList<FileInfo> getTempList(ClassesFilesManager manager) {
		return manager.tempList;
	}

	static ArrayList<FileInfo> getArrList(ClassesFilesManager manager) {
		return manager.arrList;
	}

	/**
	 * setPage and setOrderby store page and orderby with no range check, so any int, negative
	 * included, is kept as is.
	 */
	static void setPage(ClassesFilesManager manager, int page) {
		manager.page = page;
	}

	static void setOrderby(ClassesFilesManager manager, int orderby) {
		manager.orderby = orderby;
	}

	static int getOrderby(ClassesFilesManager manager) {
		return manager.orderby;
	}

	static int getPage(ClassesFilesManager manager) {
		return manager.page;
	}

	static void getData(ClassesFilesManager manager, int page, int orderby,
			String classid) {
		// Forwards exactly the arguments given, not the stored page, orderby and classid fields; a
		// caller that wants the current state must pass the results of getPage(manager) and
		// getOrderby(manager) itself.
		manager.getData(page, orderby, classid);
	}

	static TextView getTvAddMore(ClassesFilesManager manager) {
		return manager.tv_addMore;
	}

	static ProgressBar getPbAddMore(ClassesFilesManager manager) {
		return manager.pb_addMore;
	}

	static void setIsAdd(ClassesFilesManager manager, boolean isadd) {
		manager.isadd = isadd;
	}

	static FileAdapter getFileAdapter(ClassesFilesManager manager) {
		return manager.fileAdapter;
	}

	static Dialog getPrgDialog(ClassesFilesManager manager) {
		return manager.prgdialog;
	}

	static void initData(ClassesFilesManager manager) {
		manager.initData();
	}

	static LayoutInflater getInflater(ClassesFilesManager manager) {
		return manager.inflater;
	}

	static Handler getHandlerMyVoucher(ClassesFilesManager manager) {
		return manager.handler_myVoucher;
	}

	/**
	 * Same as getData but calls getFileInfo, also ignoring the stored fields.
	 */
	static void getFileInfo(ClassesFilesManager manager, int page, int orderby,
			String classid) {
		manager.getFileInfo(page, orderby, classid);
	}

	@Override
	public native void onCreate(Bundle savedInstanceState);

	private native void initView();

	private native void initData();

	private native void initRigister();

	private native void getData(int page2, int orderby2, String classid2);

	/**
	 * The list framework supplies scrollState as one of SCROLL_STATE_IDLE,
	 * SCROLL_STATE_TOUCH_SCROLL or SCROLL_STATE_FLING, and calls this only once this activity is
	 * set as a list's scroll listener.
	 */
	@Override
	public native void onScrollStateChanged(AbsListView view, int scrollState);

	/**
	 * With firstVisibleItem 10, visibleItemCount 5 and totalItemCount 15, rows 10 to 14 are on
	 * screen, so the last of the 15 rows is visible.
	 */
	@Override
	public native void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount);

	private native void getFileInfo(int page2, int orderby2,
			String classid2);

	/**
	 * The framework calls onReceive on the main thread, so work done there holds up the UI; an
	 * instance only receives broadcasts it has been registered for.
	 */
	private class ContactReceiver extends BroadcastReceiver {

		static {
			// A nested class is initialized on its own, at its first use, so this block runs
			// independently of the outer class's static block.
			fixHelper.fixfunc(new int[] { 8568, 8569, 8570 });
		}

		private ContactReceiver() {
		}

		@Override
		public native void onReceive(Context context, Intent intent);
	}

	private native void newthreadGetData(int page, int orderby, String classid);

	@Override
	protected native void onResume();

	/**
	 * A non-static inner class, so each instance keeps a reference to the activity that created
	 * it; onPageSelected receives a zero-based page index.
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
			// Keeps the caller's list itself rather than a copy, so later changes to that list
			// reach this adapter, though a grid already on screen only redraws after
			// notifyDataSetChanged.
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

		static class TabClickListener
			implements View.OnClickListener
		{
			ClassesFilesManager.GridViewAdapter this$1;
			private int val$position;

			static
			{
				fixHelper.fixfunc(new int[] { 7927, 7928 });
			}

			/**
			 * The position is fixed at construction, so if the view is later bound to another
			 * position this listener still carries the old one.
			 */
			TabClickListener(ClassesFilesManager.GridViewAdapter adapter, int position)
			{
				this$1 = adapter;
				val$position = position;
			}

			@Override
			public native void onClick(View view);
		}
	}

	static class TabHandler extends Handler
	{
		ClassesFilesManager this$0;

		static
		{
			fixHelper.fixfunc(new int[] { 11818, 11819 });
		}

		static ClassesFilesManager getActivity(TabHandler handler)
		{
			return handler.this$0;
		}

		/**
		 * The implicit Handler() super constructor binds to the calling thread's Looper and throws
		 * a RuntimeException if that thread has none, so it must be constructed on the main thread
		 * or another thread with a Looper.
		 */
		TabHandler(ClassesFilesManager manager)
		{
			this$0 = manager;
		}

		@Override
		public native void handleMessage(Message msg);

		static class TabScrollTask
			implements Runnable
		{
			TabHandler this$1;

			static
			{
				fixHelper.fixfunc(new int[] { 10473, 10474 });
			}

			/**
			 * Bound to one TabHandler, which reaches the activity through its getActivity.
			 */
			TabScrollTask(TabHandler handler)
			{
				this$1 = handler;
			}

			@Override
			public native void run();
		}
	}

	static class FileListHandler extends Handler
	{
		ClassesFilesManager this$0;

		static
		{
			fixHelper.fixfunc(new int[] { 11715, 11716 });
		}

		/**
		 * Like TabHandler, binds to the constructing thread's Looper, so its messages run on
		 * that thread.
		 */
		FileListHandler(ClassesFilesManager manager)
		{
			this$0 = manager;
		}

		@Override
		public native void handleMessage(Message msg);
	}

	/**
	 * Carries one load request as a Runnable; run executes on whichever thread it is posted or
	 * passed to.
	 */
	static class FileLoadTask
		implements Runnable
	{
		ClassesFilesManager this$0;
		private String val$classid;
		private int val$orderby;
		private int val$page;

		static
		{
			fixHelper.fixfunc(new int[] { 11765, 11766 });
		}

		/**
		 * Arguments are copied at construction. Built with page 2, a later setPage setting page 3 still
		 * runs with 2.
		 */
		FileLoadTask(ClassesFilesManager manager, int page, int orderby, String classid)
		{
			this$0 = manager;
			val$page = page;
			val$orderby = orderby;
			val$classid = classid;
		}

		@Override
		public native void run();
	}

	static class BackClickListener
		implements View.OnClickListener
	{
		ClassesFilesManager this$0;

		static
		{
			fixHelper.fixfunc(new int[] { 11700, 11701 });
		}

		/**
		 * Keeps the activity it was built for in this$0, so the listener holds that activity alive
		 * as long as a view references it.
		 */
		BackClickListener(ClassesFilesManager manager)
		{
			this$0 = manager;
		}

		@Override
		public native void onClick(View view);
	}

}
