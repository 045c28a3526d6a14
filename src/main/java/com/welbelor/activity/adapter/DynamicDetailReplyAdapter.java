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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welbelor.model.dynamic.DynamicReply;

import java.util.ArrayList;

/**
 * Adapter for DynamicReply rows. It keeps the Handler supplied by its creator for as long as the
 * adapter lives.
 */
public class DynamicDetailReplyAdapter extends BaseAdapter {

    static {
        // Runs once at class initialisation, before any adapter method is reachable.
        fixHelper.fixfunc(new int[]{8771, 8772, 8773, 8774, 8775});
    }

    Context mContext;
    DisplayImageOptions options;
    private boolean mISText;
    private LayoutInflater inflater;
    private ArrayList<DynamicReply> mList;
    private Handler mHandler;

    /**
     * The list and Handler are kept by reference. List changes show only after
     * notifyDataSetChanged.
     */
    public DynamicDetailReplyAdapter(Context context, ArrayList<DynamicReply> list, Handler mHandler) {
        mContext = context;
        mList = list;
        this.mHandler = mHandler;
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
     * Non-static inner class, so every holder also holds a reference to its adapter.
     */
    private final class ViewHolder {
        private TextView username;
        private TextView time;
        private TextView text;
        private ImageView iv_line,iv_line2;

        private ImageView userImg;
    }
}
