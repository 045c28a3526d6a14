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
import com.welbelor.model.schoolcard.TopUP;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.ToolsHelper;
import com.welbelor.utils.common.WelbelorUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Lists card top-up records (TopUP) grouped under month headers. Each row shows operator name,
 * signed amount, time and avatar. The header on a row is shown only when the row is first in the
 * list or its month differs from the previous item's month. For that reason the list must already
 * be ordered by operatorDate for each month to get a single header. Rows are recycled through a
 * tag-stored holder.
 */
public class SchoolCardVoucherRecordAdapter extends BaseAdapter {

	Context mContext;
	private LayoutInflater inflater;
	private ArrayList<TopUP> mList;
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");

	public SchoolCardVoucherRecordAdapter(Context context,
			ArrayList<TopUP> list) {
		this.mContext = context;
		this.mList = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The lookups run only for new rows; the holder stored as the tag serves recycled
			// rows.
			convertView = inflater.inflate(R.layout.school_cardvoucheritem,
					null);
			convertView.setId(R.layout.school_cardvoucheritem);
			holder = new ViewHolder();
			holder.voucher_name = (TextView) convertView
					.findViewById(R.id.voucher_name);
			holder.topup_time = (TextView) convertView
					.findViewById(R.id.topup_time);
			holder.textxuexinid = (TextView) convertView
					.findViewById(R.id.textxuexinid);
			holder.voucher_img = (ImageView) convertView
					.findViewById(R.id.voucher_img);

			holder.title = (TextView) convertView
					.findViewById(R.id.tvAttention);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TopUP topup = mList.get(position);
		TopUP postbartopup = null;
		String time = "";
		// Position 0 has no predecessor, so it always shows its header. For three items where the
		// first two share a month and the third is in the next month, headers appear on rows 0 and
		// 2 only. Since visibility is set in both branches, a recycled row cannot keep a stale
		// header state.
		if (position > 0) {
			postbartopup = mList.get(position - 1);
			// Both operatorDate values are parsed here; an empty date gives an empty month.
			time = getMonth(postbartopup.getOperatorDate());
		}

		// Show the month header only when the month differs from the previous item
		if (postbartopup != null
				&& getMonth(topup.getOperatorDate()).equals(time)) {

			holder.title.setVisibility(View.GONE);

		} else {

			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(getMonth(topup.getOperatorDate()));
		}

		// A null, empty or "null" avatar falls back to the default face drawable.
		String avatar = topup.getAvatar();
		
		if (avatar != null && !TextUtils.isEmpty(avatar)
				&& (!avatar.equals("") && !avatar.equals("null"))) {

			ImageLoading.display(
					ImageLoading.getSmallUserFaceUrl(avatar),
					holder.voucher_img);
		} else {
			
			holder.voucher_img.setImageResource(R.drawable.touxiang);
			
		}
		holder.voucher_name.setText(topup.getOperator());
		// Only a strictly positive amount gets a "+". For 50 the text is "+" followed by
		// doulbetwo(50.0). For 0 or a negative amount no sign is added here.
		holder.textxuexinid.setText((topup.getOperateAmount()>0?"+":"")+ToolsHelper.doulbetwo(Double.valueOf(topup.getOperateAmount())));
		// An empty date clears the time. A non-empty one is parsed as epoch digits and formatted
		// by WelbelorUtils.getSchoolHomeTime.
		if(topup.getOperatorDate().length()>0){
			Long dbTime = Long.valueOf(topup.getOperatorDate());
			holder.topup_time.setText(WelbelorUtils.getSchoolHomeTime(dbTime));
		}else{
			holder.topup_time.setText("");
		}

		return convertView;
	}

	/**
	 * Returns "" for a null or empty date, so adjacent undated items compare equal and share one
	 * blank header. Other values are parsed as epoch digits and formatted by
	 * WelbelorUtils.getYMTime, and non-digit text throws NumberFormatException.
	 */
	private String getMonth(String operatorDate) {
		if (TextUtils.isEmpty(operatorDate)) {
			return "";
		}
		return WelbelorUtils.getYMTime(Long.valueOf(operatorDate));
	}

	private final class ViewHolder {
		private TextView voucher_name;
		private TextView topup_time;
		private TextView textxuexinid;
		private ImageView voucher_img;
		private TextView title;
	}
}
