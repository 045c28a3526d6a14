/*
 * Lists card entry and exit records (PunshCard) with avatar, name, a colored status and time. Rows
 * reuse the layout R.layout.temp through a tag-stored holder. The status comes from the numeric io
 * code. Rows have no click handling, and the tvAttention header view is looked up but never set.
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
import com.welbelor.model.schoolcard.PunshCard;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.WelbelorUtils;

import java.util.ArrayList;

public class SchoolCardPunshcardRecordAdapter extends BaseAdapter {
	Context mContext;
	private LayoutInflater inflater;
	private ArrayList<PunshCard> mList;

	public SchoolCardPunshcardRecordAdapter(Context contex,
			ArrayList<PunshCard> list) {
		this.mContext = contex;
		this.mList = list;
		inflater = LayoutInflater.from(contex);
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
			// Views are looked up only when a row is inflated; recycled rows read the holder back
			// from the tag.
			convertView = inflater.inflate(R.layout.temp, null);
			convertView.setId(R.layout.temp);
			holder = new ViewHolder();
			holder.voucher_name = (TextView) convertView
					.findViewById(R.id.voucher_name);
			holder.createtime = (TextView) convertView
					.findViewById(R.id.createtime);
			// The status text goes into the view whose id is textxuexinid in this layout.
			holder.state = (TextView) convertView
					.findViewById(R.id.textxuexinid);
			holder.voucher_img = (ImageView) convertView
					.findViewById(R.id.voucher_img);

			holder.title = (TextView) convertView.findViewById(R.id.tvAttention);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PunshCard topup = mList.get(position);

		String avatar = topup.getAvatar();
		
		// Any avatar that is null, empty or the literal "null" gets the default face drawable,
		// which also clears an image left on a recycled row.
		if (avatar != null && !TextUtils.isEmpty(avatar)
				&& (!avatar.equals("") && !avatar.equals("null"))) {

			ImageLoading.display(
					ImageLoading.getSmallUserFaceUrl(avatar),
					holder.voucher_img);
		} else {
			
			holder.voucher_img.setImageResource(R.drawable.touxiang);
			
		}
		holder.voucher_name.setText(topup.getName());
		// The io code picks both the label and the color: 1 gives the entering label in cole_into,
		// 2 gives the leaving label in cole_goout, and any other value (0, 3, negatives) falls to
		// the leave label in cole_nothere.
		if(topup.getIo()== 1){
			holder.state.setText("进门");
			holder.state.setTextColor(mContext.getResources().getColor(R.color.cole_into));
		}else if(topup.getIo()== 2){
			holder.state.setText("出门");
			holder.state.setTextColor(mContext.getResources().getColor(R.color.cole_goout));
		}else{
			holder.state.setText("请假");
			holder.state.setTextColor(mContext.getResources().getColor(R.color.cole_nothere));
		}
		// An empty createTime clears the time field. A non-empty one must be epoch digits, because
		// Long.valueOf throws NumberFormatException on anything else.
		if(topup.getCreateTime().length()>0){
			
			Long dbTime = Long.valueOf(topup.getCreateTime());
			holder.createtime.setText(WelbelorUtils.getSchoolHomeTime(dbTime));
		}else{
			holder.createtime.setText("");
		}

		return convertView;
	}

	private final class ViewHolder {
		private TextView voucher_name;
		private TextView createtime;
		private TextView state;
		private ImageView voucher_img;
		private TextView  title;
	}
}
