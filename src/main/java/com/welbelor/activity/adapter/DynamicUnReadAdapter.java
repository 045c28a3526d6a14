package com.welbelor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welbelor.model.dynamic.DynamicWarn;
import com.welbelor.utils.widget.Public_dialogDel;

import java.util.ArrayList;

/**
 * List adapter over DynamicWarn items. Row count, items, ids and views come from native methods,
 * so the Java side only holds their state.
 */
public class DynamicUnReadAdapter extends BaseAdapter {
	private ArrayList<DynamicWarn> mList;
	private LayoutInflater mInflater;
	DisplayImageOptions options;
	private Context mContext;

	static {
		// Runs once when the class is initialized, before any constructor or native method of this
		// class can run.
		fixHelper.fixfunc(new int[]{2992, 2993, 2994, 2995, 2996});
	}

	/**
	 * Package-level accessors let the nested listener classes reach the private list,
	 * context and dialog.
	 */
	static ArrayList getList(DynamicUnReadAdapter adapter) {
		return adapter.mList;
	}

	static Context getContext(DynamicUnReadAdapter adapter) {
		return adapter.mContext;
	}

	static Public_dialogDel getPublicDialogdel(DynamicUnReadAdapter adapter) {
		return adapter.mPublicDialogdel;
	}

	/**
	 * One dialog field per adapter, so setting a new dialog replaces the earlier reference.
	 */
	static void setPublicDialogdel(DynamicUnReadAdapter adapter, Public_dialogDel mPublicDialogdel) {
		adapter.mPublicDialogdel = mPublicDialogdel;
	}
	
	public DynamicUnReadAdapter(Context context, ArrayList<DynamicWarn> list){
		
	}
	
	private Public_dialogDel mPublicDialogdel;

	/**
	 * Native methods have no Java body; BaseAdapter calls reach them only after the static block
	 * above has run.
	 */
	public native int getCount() ;

	public native Object getItem(int position);

	public native long getItemId(int position);

	public native View getView(final int position, View convertView,
			ViewGroup parent) ;

	private final class ViewHolder {
		private ImageView familyNews_img, familyNews_firstImg;
		private TextView familyNews_Name, familyNews_Context,
				familyNews_Time;
		private TextView tv_onlyImg;
		private TextView familyNews_right;	// 回复数

		static {
			fixHelper.fixfunc(new int[]{10251, 10252});
		}
	}

	/**
	 * Click listener tied to one DynamicWarn through val$warn and to its adapter through this$0.
	 */
	static class WarnClickListener
		implements View.OnClickListener
	{
		DynamicUnReadAdapter this$0;

		private DynamicWarn val$warn;

		static {
			fixHelper.fixfunc(new int[]{11022, 11023});
		}

		WarnClickListener(DynamicUnReadAdapter outer, DynamicWarn warn)
		{

		}

		public native void onClick(View v);

	}

	/**
	 * Second click listener, also tied to one DynamicWarn and to its adapter through this$0.
	 */
	static class SecondWarnClickListener
		implements View.OnClickListener
	{
		DynamicUnReadAdapter this$0;

		private DynamicWarn val$warn;

		static {
			fixHelper.fixfunc(new int[]{11054, 11055});
		}

		SecondWarnClickListener(DynamicUnReadAdapter outer, DynamicWarn warn)
		{

		}

		public native void onClick(View v);
	}

	/**
	 * Long-click listener holding a row's item and its position. getAdapter below lets the nested
	 * dialog callback reach the outer adapter.
	 */
	static class WarnLongClickListener
		implements View.OnLongClickListener
	{
		DynamicUnReadAdapter this$0;

		private DynamicWarn val$itemData;

		private int val$position;

		static {
			fixHelper.fixfunc(new int[]{11125, 11126});
		}

		static DynamicUnReadAdapter getAdapter(WarnLongClickListener o) {
			return o.this$0;
		}

		WarnLongClickListener(DynamicUnReadAdapter outer, DynamicWarn itemData, int position)
		{
		}

		public native boolean onLongClick(View v);

		/**
		 * Dialog callback that carries the item and position of one row and reaches the adapter only
		 * through this$1.
		 */
		static class DeleteWarnDialogListener
			implements Public_dialogDel.LeaveMeetingDialogListenerdel{

			WarnLongClickListener this$1;

			private DynamicWarn val$itemData;

			private int val$position;

			static {
				fixHelper.fixfunc(new int[]{9064, 9065});
			}

			DeleteWarnDialogListener(WarnLongClickListener outer, DynamicWarn itemData, int position)
			{
			}

			@Override
			public native void onClick(View v);

		}

	}
}
