/*
 * Lists family members (UserInfo) as rows showing name, uid, card balance and avatar. The balance
 * comes from the map passed in, keyed by uid. The avatar comes from a local database lookup by
 * uid. Rows are recycled through a tag-stored holder. Tapping a row sends the member's uid to the
 * supplied Handler as a message with what = 3, so the owning screen decides what a selection does.
 */
package com.welbelor.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.model.info.UserInfo;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.ToolsHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class SchoolCardMyFamilyAdapter extends BaseAdapter {
	Context mContext;
	private LayoutInflater inflater;
	private ArrayList<UserInfo> myuserinfo;
	private Handler Myhandler;
	private HashMap<String, String> mymap;

	/**
	 * The list, handler and balance map are kept by reference, so later changes to the list or map
	 * show up the next time rows are bound.
	 */
	public SchoolCardMyFamilyAdapter(Context context,
			ArrayList<UserInfo> userinfo, Handler handler,
			HashMap<String, String> map) {
		this.mContext = context;

		this.myuserinfo = userinfo;

		this.Myhandler = handler;

		this.mymap = map;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return myuserinfo.size();
	}

	@Override
	public Object getItem(int position) {
		return myuserinfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Views are looked up only when a row is first inflated; the holder saved as the tag
			// spares recycled rows from repeating findViewById.
			convertView = inflater.inflate(R.layout.school_cardtopitem, null);
			convertView.setId(R.layout.school_cardtopitem);
			holder = new ViewHolder();
			holder.tvname = (TextView) convertView
					.findViewById(R.id.textcard_name);
			holder.tv_xuexinid = (TextView) convertView
					.findViewById(R.id.textxuexinid);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.balance);
			holder.img_avager = (ImageView) convertView
					.findViewById(R.id.schoolcard_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserInfo userinfo = myuserinfo.get(position);
		holder.tvname.setText(userinfo.getName());
		holder.tv_xuexinid.setText("学信号："+myuserinfo.get(position).getUid());
		// A balance is shown only when the map holds a non-empty value for the uid that is not the
		// literal text "null". A missing uid gives null, which isEmpty treats as empty. A value
		// such as "12.5" is parsed, passed through ToolsHelper.doulbetwo and prefixed with the
		// yuan sign. Non-numeric text makes Double.valueOf throw NumberFormatException, which
		// nothing here catches.
		if(!TextUtils.isEmpty(mymap.get(myuserinfo.get(position).getUid()))&& !mymap.get(myuserinfo.get(position).getUid()).equals("null")){
		holder.tv_money.setText("￥"+ToolsHelper.doulbetwo(Double.valueOf(mymap.get(myuserinfo.get(position).getUid()))));
		} else {
			// Clearing is required because a recycled row would otherwise keep the previous
			// member's balance.
			holder.tv_money.setText("");
		}
		
		 // The avatar is queried from the local database on every bind, not cached in the adapter.
		 String avatar = DBServiceUser.getAvatarByUid(mContext,
				 myuserinfo.get(position).getUid());
	    	// A null, empty or "null" avatar falls back to the default face drawable, which also
	    	// overwrites any image left on a recycled row.
	    	if (avatar != null && !TextUtils.isEmpty(avatar)
					&& (!avatar.equals("") && !avatar.equals("null"))) {

	    		ImageLoading.display(
						ImageLoading.getSmallUserFaceUrl(avatar),
						holder.img_avager);
			} else{
				holder.img_avager.setImageResource(R.drawable.touxiang);
			}

		// A new listener is set on each bind so that it captures the current position rather than
		// the one the recycled row first showed.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Message msg = new Message();
				// The receiving handler must treat what = 3 as a member selection and expect the
				// uid String in obj.
				msg.what = 3;
				msg.obj = myuserinfo.get(position).getUid();
				Myhandler.sendMessage(msg);
			}
		});
		return convertView;
	}

	private final class ViewHolder {
		private TextView tvname;
		private ImageView img_avager;

		private TextView tv_sex;
		private TextView tv_xuexinid;
		private TextView tv_money;

	}

}
