/*
 * Adapter over a String array with one ImageView per row or cell, cached through a ViewHolder. The
 * constructor keeps the Context and the array. The count, item, id and view callbacks are native.
 */
package com.welbelor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ali.fixHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DynamicGridViewImgAdapter extends BaseAdapter {

    static {
        fixHelper.fixfunc(new int[]{2904, 2905, 2906, 2907, 2908});
    }

    Context mContext;
    DisplayImageOptions options;
    private LayoutInflater inflater;
    /**
     * Array kept by reference: the caller can change its elements, shown after the next rebind,
     * but its length is fixed for the adapter's life.
     */
    private String[] mList;

    public DynamicGridViewImgAdapter(Context context, String[] list) {
        mContext = context;
        mList = list;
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
     * Inner class holding the single ImageView of one cell.
     */
    private final class ViewHolder {
        private ImageView imageView;
    }
}
