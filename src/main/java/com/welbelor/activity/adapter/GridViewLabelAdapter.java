/*
 * Shows selectable labels in a grid and tracks which label IDs are chosen. The selection lives in
 * the static mysets, which the constructor replaces with the caller's set. Clicks therefore change
 * that same set, and any code reading GridViewLabelAdapter.mysets sees the latest choices. getView
 * paints chosen labels with the pressed background, and each label's click listener toggles its ID
 * and swaps the background at once.
 */
package com.welbelor.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.model.me.Labels;

import java.util.ArrayList;
import java.util.HashSet;

public class GridViewLabelAdapter extends BaseAdapter {

    private ArrayList<Labels> mArr = new ArrayList<Labels>();
    private Context context;
    private LayoutInflater m_inflater;
    /**
     * Static, so the set given to the most recently built adapter is the one every instance reads
     * and changes.
     */
    public static HashSet<Integer> mysets=new HashSet<Integer>();
    public GridViewLabelAdapter(Context context, ArrayList<Labels> arrayMapList, HashSet<Integer> sets) {
        this.mArr = arrayMapList;
        this.m_inflater = LayoutInflater.from(context);
        this.context = context;
        mysets = sets;
    }

    @Override
    public int getCount() {
        return mArr.size();
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // Rows are inflated fresh, so a label not in mysets keeps the layout's default background
        // without an explicit reset.
        convertView = m_inflater.inflate(R.layout.label_item, null);
        holder.label = (TextView) convertView.findViewById(R.id.tv_label);
        convertView.setTag(holder);
        holder.label.setText(mArr.get(position).getLabelName());
        holder.label.setOnClickListener(new addListens(holder.label,position));
        if (mysets.contains(mArr.get(position).getLabelID())) {
            holder.label.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.me_htbq_pressed));
        }
        return convertView;
    }

    @SuppressLint("NewApi")
    private class addListens implements View.OnClickListener {
        private TextView tv;
        private int position;
        public addListens(TextView tv,int position) {
            this.tv = tv;
            this.position=position;
        }
        @Override
        public void onClick(View v) {
            if (mysets.contains(mArr.get(position).getLabelID())) {
                mysets.remove(mArr.get(position).getLabelID());
                tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.me_htbq_normal));
            }else{
                mysets.add(mArr.get(position).getLabelID());
                tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.me_htbq_pressed));
            }
           
        }
    }

    private class ViewHolder {
        public TextView label;
    }

}
