/*
 * Shows public-account search results, each row with the account's avatar or a default icon, its
 * name, and a verified badge when getIsauth() is 1. Names of accounts whose id is in the supplied
 * set are drawn green and the rest black. A null set leaves every name that has an id black.
 */
package com.welbelor.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.model.pubnum.PublicNumberInfo;
import com.welbelor.utils.common.ImageLoading;

import java.util.ArrayList;
import java.util.HashSet;

public class PublicNumberQueryAdapter extends BaseAdapter {
	Context mContext;
	private LayoutInflater inflater;
	private ArrayList<PublicNumberInfo> mList;
	/**
	 * Account ids to highlight, held by reference and checked again on every bind.
	 */
	private HashSet<String> mSet;
	public PublicNumberQueryAdapter(Context context,
			ArrayList<PublicNumberInfo> list,HashSet<String> mSet) {
		mContext = context;
		mList = list;
		this.mSet=mSet;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View convertView,
			ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView=inflater.inflate(R.layout.publicnumber_queryitem, null);
			convertView.setId(R.layout.publicnumber_queryitem);

			holder=new ViewHolder();
			holder.publicnm_Name=(TextView) convertView.findViewById(R.id.tv_publicNumber_name);
			holder.publicnm_img=(ImageView) convertView.findViewById(R.id.iv_publicNumber_img);
			holder.publicnm_auth=(ImageView) convertView.findViewById(R.id.tv_publicNumber_auth);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PublicNumberInfo pnInfo=mList.get(position);
		String avatar = pnInfo.getAccountAvatar();
		// A null avatar, an empty one, or the text "null" counts as no avatar and gets the default
		// icon.
		if(avatar != null&&!TextUtils.isEmpty(avatar)&&!avatar.equals("")&&!avatar.equals("null")){
			ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar), holder.publicnm_img);
		}else {
			holder.publicnm_img.setImageResource(R.drawable.tab_public_defaulticontwo);
		}
		holder.publicnm_Name.setText(pnInfo.getAccountName());
		// The colour is set only when the account id is non-empty. With an empty id, the row keeps
		// whatever colour its recycled view had.
		if (!TextUtils.isEmpty(pnInfo.getAccountid())) {
			if (mSet!=null&&mSet.contains(pnInfo.getAccountid())) {
				holder.publicnm_Name.setTextColor(mContext.getResources().getColor(R.color.green));
			}
			else {
				holder.publicnm_Name.setTextColor(mContext.getResources().getColor(R.color.black));
			}
		}
		// Only the value 1 shows the badge, and it is hidden otherwise, so a recycled row does not
		// keep it.
		if(pnInfo.getIsauth()==1){
			holder.publicnm_auth.setVisibility(View.VISIBLE);
		} else {
			holder.publicnm_auth.setVisibility(View.GONE);
		}
		return convertView;
	}

	private final class ViewHolder {
		private TextView publicnm_Name;
		private ImageView publicnm_img,publicnm_auth;
	}
}
