/*
 * Turns a list of SharedGridItem into icon-and-label grid cells and hooks each cell's click to
 * sendMenuDo. A null list is treated as empty, so the grid shows no cells and getView is never
 * called. Cell views are inflated once and then reused through a Holder stored in the view's tag.
 */
package com.welbelor.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.model.common.SharedGridItem;

import java.util.List;

/**
 * Grid of share-menu cells; clicking a cell broadcasts the action named by its label, then the
 * "com.welbelor.sharewindow" broadcast.
 */
public class SharedGridAdapter extends BaseAdapter{

	Context mContext;
	List<SharedGridItem> mDataList;
	
	public SharedGridAdapter(Context c,List<SharedGridItem> list){
		mContext = c;
		mDataList = list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero cells, so getView never indexes into it.
		int count = 0;
		if(mDataList!=null){
			count = mDataList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// No item object is handed out here; getView reads mDataList directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The first bind inflates the cell and caches its two child views in a Holder tag, and
		// later binds reuse that recycled view.
		if(convertView == null){
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_shared_grid, null);
			holder.iv = (ImageView)convertView.findViewById(R.id.image);
			holder.text = (TextView)convertView.findViewById(R.id.item_image_grid_text);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		final SharedGridItem item = mDataList.get(position);
		final String menuName = item.getText();
		int imageIcon = item.getImage();
		// An empty label or a non-positive icon id leaves the field untouched, so a recycled cell
		// keeps what it showed for its last item.
		if(!TextUtils.isEmpty(menuName)){
			holder.text.setText(menuName);
		}
		if(imageIcon>0){
			holder.iv.setBackgroundResource(imageIcon);
		}
		
		// The listener is set on every bind so that it captures this cell's label and not the one
		// from the cell's previous use.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//发送广播，对加精，取消加精，置顶，取消置顶，浏览器打开，复制链接，刷新做出响应的动作
				if(!TextUtils.isEmpty(menuName)){
					sendMenuDo(mContext, menuName);
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Labels are matched by exact string equality against seven fixed labels, each with its own
	 * action string, and a label that matches none of them sends only the final broadcast.
	 */
	private void sendMenuDo(Context context,String menuName){
		if("加精".equals(menuName)){
			Intent intent = new Intent("com.welbelor.essence");
			context.sendBroadcast(intent);
		}else if("取消加精".equals(menuName)){
			Intent intent = new Intent("com.welbelor.unessence");
			context.sendBroadcast(intent);
		}else if("置顶".equals(menuName)){
			Intent intent = new Intent("com.welbelor.classtop");
			context.sendBroadcast(intent);
		}else if("取消置顶".equals(menuName)){
			Intent intent = new Intent("com.welbelor.classuntop");
			context.sendBroadcast(intent);
		}else if("浏览器打开".equals(menuName)){
			Intent intent = new Intent("com.welbelor.browse");
			context.sendBroadcast(intent);
		}else if("复制链接".equals(menuName)){
			Intent intent = new Intent("com.welbelor.copyurl");
			context.sendBroadcast(intent);
			
		}else if("刷新".equals(menuName)){
			Intent intent = new Intent("com.welbelor.rebreak");
			context.sendBroadcast(intent);
		}
		
		// Sent on every call, whether or not one of the branches above matched.
		Intent intent = new Intent("com.welbelor.sharewindow");
		context.sendBroadcast(intent);
	}
	
	
	class Holder {
		private ImageView iv;
		private TextView text;
	}
}
