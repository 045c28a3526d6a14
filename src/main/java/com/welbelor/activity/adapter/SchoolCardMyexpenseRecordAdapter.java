/*
 * Lists a cardholder's purchase records (Goodinfo), one row each, showing item name, amount as a
 * debit, purchase time and goods image. Rows are recycled through a tag-stored holder. Tapping a
 * row opens SchoolCardMain_BillInfo with that bill's number, raw time, item name, amount and shop
 * details. It also passes the xuexinid given to the constructor, which is the same for every row.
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
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.me.myApp.schoolCard.SchoolCardMain_BillInfo;
import com.welbelor.model.schoolcard.Goodinfo;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.ToolsHelper;
import com.welbelor.utils.common.WelbelorUtils;

import java.util.ArrayList;

public class SchoolCardMyexpenseRecordAdapter extends BaseAdapter {
	Context mContext;
	private LayoutInflater inflater;
	private ArrayList<Goodinfo> mList;
	private String myxxid;

	/**
	 * The xuexinid is stored once and forwarded unchanged as "billxxid" with every bill a user
	 * opens.
	 */
	public SchoolCardMyexpenseRecordAdapter(Context contex,
			ArrayList<Goodinfo> list, String xuexinid) {
		this.mContext = contex;
		this.mList = list;
		this.myxxid = xuexinid;

		inflater = LayoutInflater.from(mContext);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The view lookups run only for newly inflated rows; recycled rows get their holder
			// back from the tag.
			convertView = inflater.inflate(
					R.layout.school_cardmyexpenserecord_item, null);
			convertView.setId(R.layout.school_cardmyexpenserecord_item);
			holder = new ViewHolder();
			holder.goodname = (TextView) convertView
					.findViewById(R.id.textcard_name);
			holder.goodmoney = (TextView) convertView
					.findViewById(R.id.money);
			holder.tardtime = (TextView) convertView
					.findViewById(R.id.tardtime);
			holder.goodimg = (ImageView) convertView
					.findViewById(R.id.goodimg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Goodinfo goodinfo = mList.get(position);
		
		holder.goodname.setText(goodinfo.getGoodName());
		// Every amount is shown as a debit: the value is parsed with Double.valueOf, formatted by
		// ToolsHelper.doulbetwo and given a leading minus sign.
		holder.goodmoney.setText("-"+ToolsHelper.doulbetwo(Double.valueOf(goodinfo.getAmount())));
		// createTime must be epoch digits when non-empty; Long.valueOf throws on anything else. An
		// empty time clears the field.
		if(goodinfo.getCreateTime().length()>0){
			
			Long dbTime = Long.valueOf(goodinfo.getCreateTime());
			holder.tardtime.setText(WelbelorUtils.getSchoolHomeTime(dbTime));
		} else {
			// The time is reset here so that a recycled row never shows the previous purchase's
			// time.
			holder.tardtime.setText("");
		}
	// The goods image uses the same rule as avatars elsewhere: null, empty or "null" falls back to
	// the shopping icon.
	String avatar = goodinfo.getGoodsImg();
		
		if (avatar != null && !TextUtils.isEmpty(avatar)
				&& (!avatar.equals("") && !avatar.equals("null"))) {

			ImageLoading.display(
					ImageLoading.getSmallUserFaceUrl_forGoodinfo(avatar),
					holder.goodimg);
		} else {
			
			holder.goodimg.setImageResource(R.drawable.wallet_icon_shopping);
			
		}
		
		
	// The listener is replaced on each bind so that it captures this row's goodinfo and position.
	convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext,SchoolCardMain_BillInfo.class);
				mIntent.putExtra("billnum",goodinfo.getPaymentID());
				// The raw createTime string is passed on, not the formatted text shown in the row.
				mIntent.putExtra("billtime",goodinfo.getCreateTime());
				mIntent.putExtra("billgoodname",goodinfo.getGoodName());
				// The amount becomes a String through concatenation, so the bill screen receives
				// it without the minus sign or doulbetwo formatting.
				mIntent.putExtra("billmoney",mList.get(position).getAmount()+"");
				mIntent.putExtra("billxxid", myxxid);
				//店铺名称
				mIntent.putExtra("shopName", mList.get(position).getShopName());
				//店铺头像
				mIntent.putExtra("shopAvatar", mList.get(position).getShopAvatar());
				mContext.startActivity(mIntent);
				
				
			}
		}); 
		return convertView;
		
	}

	private final class ViewHolder {
		private TextView goodname;
		private TextView goodmoney;
		private TextView tardtime;
		private ImageView goodimg;

	}

}
