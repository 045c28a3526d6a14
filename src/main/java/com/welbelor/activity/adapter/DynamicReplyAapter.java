package com.welbelor.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.welbelor.model.dynamic.DynamicReply;

import java.util.List;

/**
 * Adapter for DynamicReply rows, holding one class ID passed in as cID.
 */
public class DynamicReplyAapter  extends BaseAdapter {

    static {
        fixHelper.fixfunc(new int[]{9159, 9160, 9161, 9162, 9163});
    }

    Context mContext;
    /**
     * Static, so one flag is shared by every instance. It starts true when the class loads and
     * keeps any later value.
     */
    public static boolean mISText=true;
    private LayoutInflater inflater;
    private List<DynamicReply> mList;
    private Handler mHandler;
    private String classID;
    /**
     * The list and Handler are stored by reference. cID is kept as classID.
     */
    public DynamicReplyAapter(Context context,List<DynamicReply> list,Handler mHandler,String cID,int type) {
        mContext = context;
        mList = list;
        this.mHandler = mHandler;
        classID = cID;
    }

    @Override
    public native int getCount();

    @Override
    public native Object getItem(int position);

    @Override
    public native long getItemId(int position);

    @Override
    public native View getView(int position, View convertView, ViewGroup parent);

    /**
     * Caches row child views so recycled rows skip repeated lookups.
     */
    private final class ViewHolder {
        protected ImageView imgrep;
        protected TextView tv_repcomment;
    }
}
