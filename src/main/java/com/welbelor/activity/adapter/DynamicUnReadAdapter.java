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
	 * Package-level accessors let the listener classes in this package reach the private list,
	 * context and dialog.
	 */
	static ArrayList access$2(DynamicUnReadAdapter adapter) {
		return adapter.mList;
	}

	static Context access$0(DynamicUnReadAdapter adapter) {
		return adapter.mContext;
	}

	static Public_dialogDel access$1(DynamicUnReadAdapter adapter) {
		return adapter.mPublicDialogdel;
	}

	/**
	 * One dialog field per adapter, so setting a new dialog replaces the earlier reference.
	 */
	static void access$3(DynamicUnReadAdapter adapter, Public_dialogDel mPublicDialogdel) {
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
}
