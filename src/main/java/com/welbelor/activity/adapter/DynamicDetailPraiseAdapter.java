/*
 * Adapts a list of DynamicPraise entries to list rows through BaseAdapter, with one listener for
 * taps on a row's avatar and one for taps on its user name. The constructor keeps the caller's
 * Context and list. The BaseAdapter callbacks and both listeners' onClick are declared native.
 * Each listener holds the adapter and the DynamicPraise it was built with, so a tap stays tied to
 * that entry.
 */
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
import com.welbelor.model.dynamic.DynamicPraise;

import java.util.ArrayList;

public class DynamicDetailPraiseAdapter extends BaseAdapter {

    static {
        // Runs once, when the class is initialized and before any instance exists, passing a fixed
        // int array to fixHelper.fixfunc; each listener class here repeats the pattern with its
        // own array.
        fixHelper.fixfunc(new int[]{9622, 9623, 9624, 9625, 9626});
    }

    Context mContext;
    DisplayImageOptions options;
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied, so later changes the caller makes to this list are what the
     * adapter reports; after such a change the owner must call notifyDataSetChanged so the list
     * view re-reads the rows.
     */
    private ArrayList<DynamicPraise> mList;

    public DynamicDetailPraiseAdapter(Context context, ArrayList<DynamicPraise> list) {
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
     * Non-static inner class, so every holder also references the adapter; its fields cache one
     * row's child views so they need not be looked up again.
     */
    private final class ViewHolder {
        private TextView username;
        private ImageView iv_line,iv_line2;

        private ImageView userImg;
        private TextView effect;
    }

    /**
     * Static nested class, so it reaches the adapter only through the outer reference passed to
     * its constructor.
     */
    static class AvatarClickListener implements View.OnClickListener {

        static {
            fixHelper.fixfunc(new int[]{5384, 5385});
        }

        private DynamicPraise praise;
        DynamicDetailPraiseAdapter outer;

        AvatarClickListener(DynamicDetailPraiseAdapter outer, DynamicPraise praise) {
            this.outer = outer;
            this.praise = praise;
        }

        @Override
        public native void onClick(View view);
    }

    static class UserNameClickListener implements View.OnClickListener {

        static {
            fixHelper.fixfunc(new int[]{5397, 5398});
        }

        private DynamicPraise praise;
        DynamicDetailPraiseAdapter outer;

        UserNameClickListener(DynamicDetailPraiseAdapter outer, DynamicPraise praise) {
            this.outer = outer;
            this.praise = praise;
        }

        @Override
        public native void onClick(View view);
    }
}
