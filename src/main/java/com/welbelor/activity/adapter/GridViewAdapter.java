/*
 * Lays out a grid of scan-answer cells from strings of the form "index,key,text". Each entry is
 * drawn only when its index field matches its position. Every sixth cell is a label, and the
 * others show their text or a state background that depends on whether their key is in
 * ScanAnswerShow.set. Tapping a cell opens a Public_checkbox dialog; its result replaces that
 * entry, removes the key from the shared set and redraws the grid.
 */
package com.welbelor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.me.myApp.scan.ScanAnswerShow;
import com.welbelor.utils.widget.Public_checkbox;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
	private LayoutInflater m_inflater;	
	private ArrayList<String> m_mapListInfo = new ArrayList<String>();
	private Context context;
	private Public_checkbox public_c;
	public GridViewAdapter(Context context,ArrayList<String> arrayMapList) {
		this.m_mapListInfo = arrayMapList;
		this.m_inflater = LayoutInflater.from(context);
		this.context=context;
	}

	@Override
	public int getCount() {
		return m_mapListInfo.size();
	}

	/**
	 * Disabling every item stops the grid's own selection handling; taps reach only the click
	 * listeners set in getView.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	
	/**
	 * Returns the position rather than the entry string.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();   
		convertView = m_inflater.inflate(R.layout.item, null);  	
		holder.answer=(TextView)convertView.findViewById(R.id.tv); 
		convertView.setTag(holder); 	
		
		// An entry whose index field differs from its position is left as an empty, unstyled cell.
		if(Integer.valueOf(m_mapListInfo.get(position).split(",")[0])==position){
			// Label cells: position 0 shows "1", and any other multiple of six shows the key of
			// the next entry. For example, at position 6 with entry 7 "7,3,B", the label is "3".
			if(position%6==0){
				holder.answer.setText(position==0?"1":m_mapListInfo.get(position+1).split(",")[1]);	
				holder.answer.setTextColor(context.getResources().getColor(R.color.scan_black));
				holder.answer.setPadding(18, 0, 0, 0);
			}
			else if(m_mapListInfo.get(position).split(",")[1].equals("temp")){
				convertView.setOnClickListener(new itemOnclick(position));
			}
			else{				
				// A text of "!" stands for no answer, so the modify background is used and no text
				// is shown.
				if(m_mapListInfo.get(position).split(",")[2].equals("!")){
					if(ScanAnswerShow.set.contains(m_mapListInfo.get(position).split(",")[1]))
						holder.answer.setBackgroundResource(R.drawable.school_scan_selectmodifypress);	
					else
						holder.answer.setBackgroundResource(R.drawable.school_scan_selectmodify);	
				}
				else{
					if(ScanAnswerShow.set.contains(m_mapListInfo.get(position).split(",")[1]))
						holder.answer.setBackgroundResource(R.drawable.school_scan_selectmodifypress);	
					else{
						holder.answer.setBackgroundResource(R.drawable.school_scan_select);						
						holder.answer.setText(m_mapListInfo.get(position).split(",")[2]);	
						holder.answer.setTextColor(context.getResources().getColor(R.color.scan_white));
					}
				}
				
				if(ScanAnswerShow.set.contains(m_mapListInfo.get(position).split(",")[1]))
					holder.answer.setBackgroundResource(R.drawable.school_scan_selectmodifypress);			
				convertView.setOnClickListener(new itemOnclick(position));
			}			
			
		}
		return convertView;
	}

	private final class ViewHolder { 
		public TextView answer;//答案
	}
	public class itemOnclick implements View.OnClickListener{
		private int index=0;
		public itemOnclick(int in){
			this.index=in;
		}
		public void onClick(View v) {
			public_c = new Public_checkbox(context, R.style.loading_dialog,new Public_checkbox.checkbox_listen(){
				@Override
				public void onClick(View v,String text) {
					ScanAnswerShow.set.remove(m_mapListInfo.get(index).split(",")[1]);
					String temp=m_mapListInfo.get(index).split(",")[1];
					// Removing and then re-adding at the same index keeps every other entry's
					// position, and with it its index field.
					m_mapListInfo.remove(index);
					// An empty answer is stored as "!" because String.split drops trailing empty
					// fields: "4,k," would split into only two parts, and the reads of part [2]
					// would then fail.
					if(text.equals("")||text.length()==0)
						text="!";
					m_mapListInfo.add(index, index+","+temp+","+text);
					GridViewAdapter.this.notifyDataSetChanged();	
					public_c.dismiss();
				}
			},m_mapListInfo.get(index).split(",")[2]);
			public_c.setCanceledOnTouchOutside(true);
			public_c.show();
		}
		
	}
}
