/*
 * BaseAdapter over a caller-supplied list of DynamicTopic items that also acts as the
 * View.OnClickListener for views it is attached to. It keeps the list by reference and the
 * Context. The adapter callbacks and the image helpers are native: making an ImageView, showing a
 * URL in one, and laying images out over three LinearLayout columns at a width.
 */
package com.welbelor.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ali.fixHelper;
import com.welbelor.model.dynamic.DynamicTopic;

import java.util.List;

public class DynamicFinalAdapter extends BaseAdapter implements View.OnClickListener {

    static {
        fixHelper.fixfunc(new int[]{11306, 11307, 11308, 11309, 11310, 11311, 11312, 11313, 11314, 11315, 11316});
    }

    /**
     * Public and shared with the caller, so it can be changed from outside; after any change
     * notifyDataSetChanged must run so rows are re-read.
     */
    public List<DynamicTopic> mList;

    protected Context context;

    public DynamicFinalAdapter(List<DynamicTopic> mList, Context context,Handler handler){
this.mList = mList;
        this.context = context;
    }

    @Override
    public native int getCount();

    @Override
    public native Object getItem(int position);

    @Override
    public native long getItemId(int position);

    @Override
    public native View getView(int position, View convertView, ViewGroup parent);

    @Override
    public native void onClick(View v);

    public native void onLongClick(View v);

    private native ImageView createImage();

    private native void showImage(String url, ImageView iv);

    protected native void setImages(LinearLayout linearLayout_left, LinearLayout linearLayout_centre, LinearLayout linearLayout_right, int WIDTH);

    native boolean containsAny(String text, String keyword);
}
