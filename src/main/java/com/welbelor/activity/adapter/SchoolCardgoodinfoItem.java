/*
 * Lists goods items (Goodinfoitem) with a name and an image, reusing the school_cardtopitem row
 * layout through a tag-stored holder. The image goes into the view whose id is sex in that layout.
 * Rows have no click handling.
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
import com.welbelor.model.schoolcard.Goodinfoitem;
import com.welbelor.utils.common.ImageLoading;

import java.util.ArrayList;

public class SchoolCardgoodinfoItem extends BaseAdapter {



	Context mContext;
	private LayoutInflater inflater;
	private ArrayList<Goodinfoitem> gooditem;


	/**
	 * The list is kept by reference, so changes made to it later appear only after the list view
	 * rebinds its rows.
	 */
	public SchoolCardgoodinfoItem(Context context,
			ArrayList<Goodinfoitem> gooditem) {
		this.mContext = context;

		this.gooditem = gooditem;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return gooditem.size();
	}

	@Override
	public Object getItem(int position) {
		return gooditem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Lookups happen once per inflated row; recycled rows read the holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.school_cardtopitem, null);
			convertView.setId(R.layout.school_cardtopitem);
			holder = new ViewHolder();
			holder.goodname = (TextView) convertView
					.findViewById(R.id.textcard_name);
			holder.goodimg = (ImageView) convertView.findViewById(R.id.sex);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each bind reads the item at this position fresh, so a recycled row always shows the
		// current item's name.
		final Goodinfoitem goodinfoitme = gooditem.get(position);
		
		holder.goodname.setText(goodinfoitme.getGoodname());
		String avatar = goodinfoitme.getGoodimgurl();
		
		// A null, empty or "null" image URL falls back to the default face drawable, which also
		// replaces an image left on a recycled row. Otherwise the URL goes through
		// ImageLoading.getSmallUserFaceUrl before display.
		if (avatar != null && !TextUtils.isEmpty(avatar)
				&& (!avatar.equals("") && !avatar.equals("null"))) {

			ImageLoading.display(
					ImageLoading.getSmallUserFaceUrl(avatar),
					holder.goodimg);
		} else {
			
			holder.goodimg.setImageResource(R.drawable.touxiang);
			
		}
		return convertView;
	}

	private final class ViewHolder {
		private TextView goodname;
		private ImageView goodimg;

	}
}
