/*
 * Binds an ArrayList of SnsDiscoverGroup to list rows showing the group's name, introduction,
 * member count, avatar and badges. Clicking a row starts ClassSnsDetailActivity with the group's
 * id, a "sns" type and its identification value. Rows are recycled through a ViewHolder kept in
 * the view's tag, so every bind sets each badge's visibility both ways. It also resets the avatar
 * slot, so no state from the row's previous group stays visible. The list must be non-null, since
 * getCount and getView use it without a check.
 */
package com.welbelor.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.info.snsgroup.ClassSnsDetailActivity;
import com.welbelor.model.snsclass.SnsDiscoverGroup;
import com.welbelor.utils.common.ImageLoading;

import java.util.ArrayList;

public class SnsGroupAdapter extends BaseAdapter{
	
	private Context				mContext;
	private ArrayList<SnsDiscoverGroup> mList;
	
	private LayoutInflater		inflater;
	
	public SnsGroupAdapter(Context context,ArrayList<SnsDiscoverGroup> list){
		mContext = context;
		mList	 = list;
		inflater = LayoutInflater.from(context);
		
	}

	@Override
	public int getCount() {
		// mList must not be null here, or the call throws.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its child views, and recycled rows take them from
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.discover_row_list_item, null);
			holder      = new ViewHolder();
			
			holder.rl_view    		= (RelativeLayout)	convertView.findViewById(R.id.alpha_father);
			
			holder.conName 			= (TextView) 		convertView.findViewById(R.id.tvUserName);
			holder.ivUserFace 		= (ImageView) 		convertView.findViewById(R.id.ivUserFace);
			holder.ivUserFace0 		= (ImageView) 		convertView.findViewById(R.id.ivUserFace0);
			holder.groupNum 		= (TextView) 		convertView.findViewById(R.id.groupnum);
			holder.tv_induction 	= (TextView) 		convertView.findViewById(R.id.tvsign);
			holder.groupFire 		= (ImageView) 		convertView.findViewById(R.id.groupHot);
			holder.groupStraw 		= (ImageView) 		convertView.findViewById(R.id.groupStraw);
			holder.groupFull 		= (ImageView) 		convertView.findViewById(R.id.groupFull);
			holder.img_addv  		= (ImageView) 		convertView.findViewById(R.id.img_addv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The outer layout found under alpha_father is hidden on every bind, and nothing in this
		// adapter makes it visible again.
		holder.rl_view.setVisibility(View.GONE);
		  
		SnsDiscoverGroup tempClass = mList.get(position);
		
		// Only the value 1 shows img_addv, and any other value hides it, so a recycled row keeps
		// no badge from its previous group.
		if(tempClass.identification == 1){
			holder.img_addv.setVisibility(View.VISIBLE);
		}else{
			holder.img_addv.setVisibility(View.GONE);
		}
		holder.conName.setText(tempClass.getSnsName());
		
		holder.tv_induction.setText(tempClass.getIntroduction());
		// The count reads member count then maximum, for example 12 members of 50 gives "12/50".
		StringBuilder sb = new StringBuilder();
		sb.append(tempClass.getMemberCount());
		sb.append("/"+tempClass.getMaxUsers());
		holder.groupNum.setText(sb.toString());
		
		// An avatar is loaded only when the string is non-empty and not the literal text "null",
		// and otherwise the second image view is shown in its place.
		if(tempClass != null && !TextUtils.isEmpty(tempClass.getAvatar())
				&& !"null".equals(tempClass.getAvatar())){
			holder.ivUserFace0.setVisibility(View.GONE);
			holder.ivUserFace.setVisibility(View.VISIBLE);
			
			ImageLoading.display(ImageLoading.getSmallUserFaceUrl(tempClass.getAvatar()), holder.ivUserFace);
		 }else{
			  holder.ivUserFace.setVisibility(View.GONE);
			  holder.ivUserFace0.setVisibility(View.VISIBLE);
		 }
		
		String userNumStr = String.valueOf(tempClass.getMemberCount());
		String maxStr = String.valueOf(tempClass.getMaxUsers());
		if(tempClass.getMaxUsers() != 0 && tempClass.getMemberCount() != 0){
			holder.groupNum.setText(userNumStr+"/"+maxStr);
		}
		
		// The full badge needs the two counts to be exactly equal, so 50/50 shows it and so does
		// 0/0.
		if (tempClass.getMemberCount() == tempClass.getMaxUsers()) {
			holder.groupFull.setVisibility(View.VISIBLE);
		} else {
			holder.groupFull.setVisibility(View.GONE);
		}

		if (tempClass.isHot()) {
			holder.groupFire.setVisibility(View.VISIBLE);
		} else {
			holder.groupFire.setVisibility(View.GONE);
		}

		if (tempClass.isRecomment()) {
			holder.groupStraw.setVisibility(View.VISIBLE);
		} else {
			holder.groupStraw.setVisibility(View.GONE);
		}
		// At click time the group is read again from mList by position and not taken from
		// tempClass, so the row opens whatever group sits at that index when it is tapped.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,ClassSnsDetailActivity.class);
				
				// The numeric id is passed as a string under the key "classID".
				intent.putExtra("classID", String.valueOf(mList.get(position).getSnsID()));
				intent.putExtra("type_input","sns" );
				
				intent.putExtra("identification",mList.get(position).getIdentification());
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}
	/**
	 * Holds one row's child views so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		
		TextView conName;// 名称
		ImageView ivUserFace0;// 头像
		ImageView ivUserFace;// 头像
		TextView groupNum;// 群人数
		TextView tv_induction;// 群个性签名
		ImageView groupFire;// 群火热标记
		ImageView groupStraw; //群推荐标记
		ImageView groupFull;
		ImageView img_addv;// 官方标识
		RelativeLayout rl_view; //最外层布局
		
	}
	
}
