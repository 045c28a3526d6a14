/*
 * Shows one grid cell per short-answer question and lets the user correct its mark in place. Each
 * cell draws on two aligned sources. The list passed in holds the mark for each position: "T",
 * "F", "H" or a score string. The static ScanAnswerShow.shortStr holds a comma string whose first
 * field is the question label. Choosing a new mark in a dialog updates both sources. It also drops
 * the label from the static ScanAnswerShow.set, which drives the pressed highlight, and calls
 * notifyDataSetChanged so getView redraws the cell.
 */
package com.welbelor.activity.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.me.myApp.scan.ScanAnswerShow;

import java.util.ArrayList;

public class  GridViewAdapter_ShortAnswer extends BaseAdapter{
	 
	    /**
	     * Marks indexed by grid position. It is the caller's own list reference, so edits made
	     * here are seen by the caller. Positions must line up with ScanAnswerShow.shortStr entry
	     * for entry.
	     */
	    private ArrayList<String> m_mapListInfo = new ArrayList<String>(); 	  
	    private LayoutInflater m_inflater; 
	    Context context;  
	    public GridViewAdapter_ShortAnswer(Context context, ArrayList<String> arrayMapList, int number, String[] shortStr) {   
	            this.m_mapListInfo = arrayMapList;  
	            this.m_inflater = LayoutInflater.from(context); 
	            this.context=context;
	    }  
	    @Override  
	    public int getCount() { 
	            return m_mapListInfo.size();  
	    }
	    /**
		 * item本身不可点击，点击由其中的控件处理
	 */
		@Override
		public boolean isEnabled(int position) {
		return false;
		} 
	    @Override  
	    public Object getItem(int position) {  
	            return position;  
	    }  
	    @Override  
	    public long getItemId(int position) { 
	            return position;  
	    }
	    /**
	     * Picks one of four layouts from the mark: "T" shows the right icon, "F" the wrong icon,
	     * "H" the wrong view with another drawable, and any other value is shown as a score in
	     * tv_point. A new row is inflated on every call, so no visibility state carries over from
	     * a recycled view.
	     */
	    @Override  
	    public View getView(final int position, View convertView, ViewGroup parent) { 
	        ViewHolder holder = new ViewHolder();
	        convertView = m_inflater.inflate(R.layout.item_shortanswer, null);  
	        holder.tv_point=(TextView) convertView.findViewById(R.id.tv_point);
	        
	        holder.tv_index=(TextView) convertView.findViewById(R.id.tv_index);
	        holder.text_score=(TextView) convertView.findViewById(R.id.text_score);
	        holder.tv_true=(TextView) convertView.findViewById(R.id.tv_true);
	        holder.tv_false=(TextView) convertView.findViewById(R.id.tv_false);  
	        convertView.setTag(holder);
	        // The cell label is the first comma field, so an entry like "3,T" shows "3".
	        holder.tv_index.setText(ScanAnswerShow.shortStr[position].split(",")[0]);
	        if (m_mapListInfo.get(position).equals("T")) {
	        	holder.tv_true.setVisibility(View.VISIBLE);
				holder.tv_true.setBackgroundResource(R.drawable.com_scanright_nor);
				holder.tv_false.setVisibility(View.GONE);
				holder.tv_point.setVisibility(View.GONE);
				holder.text_score.setVisibility(View.GONE);
				// A question still in ScanAnswerShow.set gets the pressed icon. Any dialog choice
				// removes it from the set, so the next redraw shows the normal icon.
				if (ScanAnswerShow.set.contains(ScanAnswerShow.shortStr[position].split(",")[0])) {
		        		holder.tv_true.setBackgroundResource(R.drawable.com_scanright_press);
		        	
				}
				holder.tv_true.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Items of scan_torf are turned into marks by getindexa, so their order
						// must stay as it expects: index 0 becomes "T", 1 "H" and 2 "F".
						AlertDialog.Builder dialog = new AlertDialog.Builder(context).setItems 
				 				(context.getResources().getStringArray(R.array.scan_torf), new android.content.DialogInterface.OnClickListener() {
				             
				 					@Override
				 					public void onClick(DialogInterface dialog, int which) {
				 					ScanAnswerShow.set.remove(ScanAnswerShow.shortStr[position].split(",")[0]);
				 					// Removing and then adding at the same index replaces the mark
				 					// without shifting later positions.
				 					m_mapListInfo.remove(position);
			 						String torf=getindexa(which);
			 						m_mapListInfo.add(position, torf);
			 						if (ScanAnswerShow.shortStr!=null) {
			 							if (ScanAnswerShow.from==1) {//保留第三个字段
			 								// When from is 1 the third field is carried over, so
			 								// "3,F,x" with the first item chosen becomes "3,T,x".
			 								// Such entries need three fields or the split index
			 								// fails.
			 								ScanAnswerShow.shortStr[position]=ScanAnswerShow.shortStr[position].split(",")[0]+","+torf+","+ScanAnswerShow.shortStr[position].split(",")[2]; 
										}else {
											ScanAnswerShow.shortStr[position]=ScanAnswerShow.shortStr[position].split(",")[0]+","+torf;
										}
			 						}
			 						// Redraws every cell so this one picks up its new layout and
			 						// loses the pressed icon.
			 						notifyDataSetChanged();//刷新
			 					}
				 				});

						// The dialog title is the question label followed by a fixed suffix.
						dialog.setTitle(ScanAnswerShow.shortStr[position].split(",")[0]+"题");
				 				dialog.show();
					}
						});
				
			} else if (m_mapListInfo.get(position).equals("F")) {
				holder.tv_false.setVisibility(View.VISIBLE);
				holder.tv_false.setBackgroundResource(R.drawable.com_scanwrong_nor);
				holder.tv_true.setVisibility(View.GONE);
				holder.tv_point.setVisibility(View.GONE);
				holder.text_score.setVisibility(View.GONE);
				if (ScanAnswerShow.set.contains(ScanAnswerShow.shortStr[position].split(",")[0])) {
		        		holder.tv_false.setBackgroundResource(R.drawable.com_scanwrong_press);
		        	
				}
				holder.tv_false.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(context).setItems 
				 				(context.getResources().getStringArray(R.array.scan_torf), new android.content.DialogInterface.OnClickListener() {
				             
				 					@Override
				 					public void onClick(DialogInterface dialog, int which) {
				 						ScanAnswerShow.set.remove(ScanAnswerShow.shortStr[position].split(",")[0]);
					 					m_mapListInfo.remove(position);
				 						String torf=getindexa(which);
				 						m_mapListInfo.add(position, torf);
				 						if (ScanAnswerShow.shortStr!=null) {
				 							if (ScanAnswerShow.from==1) {//保留第三个字段
				 								ScanAnswerShow.shortStr[position]=ScanAnswerShow.shortStr[position].split(",")[0]+","+torf+","+ScanAnswerShow.shortStr[position].split(",")[2]; 
											}else {
												ScanAnswerShow.shortStr[position]=ScanAnswerShow.shortStr[position].split(",")[0]+","+torf;
											}
				 						}
				 						notifyDataSetChanged();//刷新
				 					}
				 				});

						dialog.setTitle(ScanAnswerShow.shortStr[position].split(",")[0]+"题");
				 				dialog.show();
					}
				});
				
			
			} else if (m_mapListInfo.get(position).equals("H")) {
				// An "H" mark reuses tv_false with its own drawable. Unlike "T" and "F", it gets
				// no pressed variant from ScanAnswerShow.set.
				holder.tv_false.setVisibility(View.VISIBLE);
				holder.tv_false.setBackgroundResource(R.drawable.bandui);
				holder.tv_true.setVisibility(View.GONE);
				holder.tv_point.setVisibility(View.GONE);
				holder.text_score.setVisibility(View.GONE);
			
				// Same correction flow as the "T" cell, so an "H" can be changed back to any of
				// the three marks.
				holder.tv_false.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(context).setItems 
				 				(context.getResources().getStringArray(R.array.scan_torf), new android.content.DialogInterface.OnClickListener() {
				             
				 					@Override
				 					public void onClick(DialogInterface dialog, int which) {
				 						ScanAnswerShow.set.remove(ScanAnswerShow.shortStr[position].split(",")[0]);
					 					m_mapListInfo.remove(position);
				 						String torf=getindexa(which);
				 						m_mapListInfo.add(position, torf);
				 						if (ScanAnswerShow.shortStr!=null) {
				 							if (ScanAnswerShow.from==1) {//保留第三个字段
				 								ScanAnswerShow.shortStr[position]=ScanAnswerShow.shortStr[position].split(",")[0]+","+torf+","+ScanAnswerShow.shortStr[position].split(",")[2]; 
											}else {
												ScanAnswerShow.shortStr[position]=ScanAnswerShow.shortStr[position].split(",")[0]+","+torf;
											}
				 						}
				 						notifyDataSetChanged();//刷新
				 					}
				 				});

						dialog.setTitle(ScanAnswerShow.shortStr[position].split(",")[0]+"题");
				 				dialog.show();
					}
				});
				
			}else {
				 holder.tv_false.setVisibility(View.GONE);
				 holder.tv_true.setVisibility(View.GONE);
				 // Any other mark is taken as a score and shown as text in tv_point.
				 holder.tv_point.setVisibility(View.VISIBLE);
				 holder.text_score.setVisibility(View.VISIBLE);
				 holder.tv_point.setText(m_mapListInfo.get(position));
				 if (ScanAnswerShow.set.contains(ScanAnswerShow.shortStr[position].split(",")[0])) {
		        		// Highlighted questions get the branch colour as background rather than a
		        		// pressed icon.
		        		holder.tv_point.setBackgroundResource(R.color.branch);
		        	
				 }
				 holder.tv_point.setOnClickListener(new View.OnClickListener() {
					 
					

					@Override
					public void onClick(View v) {
						// If the mark is "T" or "F", a click here does nothing; only score cells
						// open the grade dialog.
						if (m_mapListInfo.get(position).equals("T")||m_mapListInfo.get(position).equals("F")) {
							
						}else {

		        					AlertDialog.Builder dialog = new AlertDialog.Builder(context).setItems 
				 				(context.getResources().getStringArray(R.array.scan_grade), new android.content.DialogInterface.OnClickListener() {
				             
				 					@Override
				 					public void onClick(DialogInterface dialog, int which) {
				 						ScanAnswerShow.set.remove(ScanAnswerShow.shortStr[position].split(",")[0]);
				 						m_mapListInfo.remove(position);
				 						// The chosen item's index is stored as the score. Picking
				 						// the third entry of scan_grade stores "2" both in the
				 						// list and in the second field of shortStr.
				 						m_mapListInfo.add(position, String.valueOf(which));
				 						if (ScanAnswerShow.shortStr!=null) {
				 							if (ScanAnswerShow.from==1) {//保留第三个字段
				 								ScanAnswerShow.shortStr[position]=ScanAnswerShow.shortStr[position].split(",")[0]+","+which+","+ScanAnswerShow.shortStr[position].split(",")[2]; 
											}else {
												ScanAnswerShow.shortStr[position]=ScanAnswerShow.shortStr[position].split(",")[0]+","+which;
											}
				 							
										}
				 						System.out.println("数据："+ScanAnswerShow.shortStr[position]);
				 						notifyDataSetChanged();//刷新
				 					}
				 				});

						dialog.setTitle(ScanAnswerShow.shortStr[position].split(",")[0]+"题");
				 				dialog.show();
		    			}
				}});
				 
			}	

	        return convertView;  
	    }  
	    /**
	     * Holds the five views of one cell and is attached to the row as its tag.
	     */
	    private final class ViewHolder { 
	    		public TextView tv_point; 
	    		public TextView tv_index; 
	    		public TextView text_score; 
	    		public TextView tv_true; 
	    		public TextView tv_false; 
	    } 

	    /**
	     * Maps a scan_torf item index to a mark: 0 gives "T", 1 "H", 2 "F", and any other index
	     * also falls back to "F".
	     */
	    private String getindexa(int which) {
	    	String index;
	    	index="F";
	    	if (which==0) {
	    		index="T";
			}else if (which==1) {
				index="H";
			}else if (which==2) {
				index="F";
			}
			return index;
		}
	    
	    
	}
