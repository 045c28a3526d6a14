/*
 * Binds a list of SearchClassesList entries to rows of group_row_list_item, one row per entry in
 * list order. getView reuses rows through a ViewHolder kept in the row's tag, then fills in the
 * entry's name, class name, badge, avatar, introduction and name color. It also attaches a click
 * listener that opens ClassSnsDetailActivity for that entry. The list is stored as passed, not
 * copied, so callers that change it must call notifyDataSetChanged themselves.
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
import com.welbelor.activity.info.snsgroup.ClassSnsDetailActivity;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.model.search.SearchClassesList;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.StringUtils;

import java.util.List;

public class ClassGroupAdapter extends BaseAdapter {

	Context context;
	/**
	 * Backing entries shared with the caller; getCount, getItem and getView all index straight
	 * into this list.
	 */
	List<SearchClassesList> List;
	LayoutInflater inflater;

	public ClassGroupAdapter(Context context, List<SearchClassesList> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		List = list;

	}

	@Override
	public int getCount() {
		return List.size();
	}


	@Override
	public Object getItem(int position) {
		return List.get(position);
	}


	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow an entry if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a fresh row; a recycled row brings its holder
		// back through the tag, so findViewById runs once per row object.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.group_row_list_item, null);
			holder.conName = (TextView) convertView.findViewById(R.id.tvUserName);
			holder.tvUserNick = (TextView) convertView.findViewById(R.id.tvUserNick);

			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);

			holder.ivUserFace = (ImageView) convertView.findViewById(R.id.ivUserFace);

			holder.ivUserFace_ = (ImageView) convertView.findViewById(R.id.ivUserFace_);
			holder.tvSign = (TextView) convertView.findViewById(R.id.tvsign);

			holder.buttom_hr = convertView.findViewById(R.id.buttom_hr);
			// The separator is made visible only at inflation; the binding code below never
			// touches it, so it stays visible on reused rows.
			holder.buttom_hr.setVisibility(View.VISIBLE);

			holder.img_addv = (ImageView) convertView.findViewById(R.id.img_addv);
			holder.img_addvline = (ImageView) convertView.findViewById(R.id.img_addvline);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SearchClassesList cb = List.get(position);
		// An empty or missing name falls back to showing the JID.
		if (null != cb && !TextUtils.isEmpty(cb.getName())) {
			holder.conName.setText(cb.getName());
		} else {
			holder.conName.setText(cb.getJID());
		}

		// Every branch sets the visibility of the nick, badge and badge line explicitly, because a
		// recycled row still carries the visibility left by its previous entry. With a class name,
		// the line is shown and the badge appears only for identification 1; without one, the nick
		// and line are hidden.
		if (cb != null && StringUtils.isNotNull(cb.getClassName())) {
			holder.tvUserNick.setVisibility(View.VISIBLE);
			if (cb.getIdentification() == 1) {
				holder.img_addv.setVisibility(View.VISIBLE);
				holder.img_addvline.setVisibility(View.VISIBLE);
			} else {
				holder.img_addv.setVisibility(View.GONE);
				holder.img_addvline.setVisibility(View.VISIBLE);
			}
			holder.tvUserNick.setText(cb.getClassName());
		} else {
			holder.tvUserNick.setVisibility(View.GONE);
			holder.img_addvline.setVisibility(View.GONE);
			if (cb.getIdentification() == 1) {
				holder.img_addv.setVisibility(View.VISIBLE);
			} else {
				holder.img_addv.setVisibility(View.GONE);
			}
		}

		String avatar = cb.getInfoHeadUrl();
		// The literal text "null" is treated like an empty avatar URL, so it shows the fallback
		// image view instead of loading a remote picture.
		if (!TextUtils.isEmpty(avatar) && !avatar.equals("null")) {
			holder.ivUserFace.setVisibility(View.VISIBLE);
			holder.ivUserFace_.setVisibility(View.GONE);
			ImageLoading.display(
					ImageLoading.getSmallUserFaceUrl(avatar),
					holder.ivUserFace);
		} else {
			holder.ivUserFace.setVisibility(View.GONE);
			holder.ivUserFace_.setVisibility(View.VISIBLE);
			try {
				ImageLoading.display("drawable://2130837747", holder.ivUserFace_);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The name color comes from a database lookup on the JID, done synchronously every time a
		// row is bound.
		boolean hasInfo = DBServiceClass.hasClassRelation(context, cb.getJID());
		if (hasInfo) {
			holder.conName.setTextColor(context.getResources().getColor(
					R.color.class_exist));

		} else {
			holder.conName.setTextColor(context.getResources().getColor(
					R.color.black));
		}

		String sign = cb.getIntroduction();
		if (StringUtils.isNotNull(sign)) {
			holder.tvSign.setVisibility(View.VISIBLE);
			// Long introductions are cut to 12 characters: a 15-character text shows its first 12
			// plus "...", while a text of exactly 12 is shown whole.
			holder.tvSign.setText(sign.length() > 12 ? sign.substring(0,
					12) + "..." : sign);
		} else {
			// INVISIBLE rather than GONE keeps the text's space, so rows without an introduction
			// keep the same layout.
			holder.tvSign.setVisibility(View.INVISIBLE);
		}

		// A new listener is set on every bind, and it captures cb, so a recycled row always opens
		// the entry it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context,
						ClassSnsDetailActivity.class);
				intent.putExtra("classID", cb.getJID());
				intent.putExtra("type_input", "class");
				intent.putExtra("identification", cb.getIdentification());
				context.startActivity(intent);
			}
		});

		return convertView;
	}


	static final class ViewHolder {
		TextView conName, tvUserNick;
		TextView alpha;
		private View buttom_hr;
		ImageView ivUserFace;
		ImageView ivUserFace_;
		TextView tvSign;
		ImageView img_addv;
		ImageView img_addvline;
	}
}
