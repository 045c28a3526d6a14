/*
 * Renders a row of page buttons labelled with page numbers and reports the chosen page to a
 * Handler. The selected page is kept in the static mIndex as a zero-based position and highlighted
 * in getView. A click updates mIndex, redraws the strip and posts a message with what 8 and the
 * one-based page number to the handler passed in.
 */
package com.welbelor.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbelor.R;

public class PagersAdapter extends BaseAdapter  {

    Context mContext;
    private LayoutInflater mInflater;
    /**
     * Zero-based and static, so it is shared by all instances.
     */
    public static int mIndex;
    private Handler mHandler;
    private int mPageCount;

    public PagersAdapter(Context c, int nPageCount, int index, Handler handler) {

        mContext = c;
        mPageCount = nPageCount;

        mInflater = LayoutInflater.from(c);
        // The constructor takes a one-based page, so index 3 selects position 2.
        mIndex = index-1;
        
        mHandler = handler;
    }

    @Override
	public int getCount() {
        return mPageCount;
    }

    @Override
	public Object getItem(int position) {
        return position;
    }

    private final class ViewHolder{
        private TextView pageItem;
    }
    
    @Override 
	public long getItemId(int position) {
          return position;
     }
    
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {  

        ViewHolder holder = null;

        // Recycled rows reuse their holder, so the background is set in both branches to clear a
        // stale highlight.
        if(null == convertView) {
        	
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.footpage, null);
            convertView.setId(R.layout.footpage);
            holder.pageItem = (TextView) convertView.findViewById(R.id.pageitem);
    
            convertView.setTag(holder);
            
        } else {

            holder = (ViewHolder)convertView.getTag();
        }
        
        if(mIndex == position) {
        	
        	holder.pageItem.setBackgroundResource(R.drawable.bg_tab_title);	
        	
        } else {

        	holder.pageItem.setBackgroundResource(R.drawable.transparent);
        }
        
        holder.pageItem.setText("第"+(position+1)+"页");

        convertView.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				
				mIndex = position;
				notifyDataSetChanged();

				Message msg = new Message();
				msg.what = 8;
				// The page is sent one-based, matching the number shown on the button.
				msg.obj = position+1;
				mHandler.sendMessage(msg);
			}
        });

        return convertView;  
       
    }
    
}
