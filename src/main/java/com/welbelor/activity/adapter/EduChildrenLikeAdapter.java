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
import com.welbelor.model.edu.EduLikeList;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.IntentUtils;
import com.welbelor.utils.common.WelbelorUtils;

import java.util.ArrayList;

/**
 * 教育圈话题的点赞列表: a row a like with the liker's face, name and time. A tap on the row opens
 * the liker's card.
 */
public class EduChildrenLikeAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<EduLikeList> mList;
	private final LayoutInflater inflater;

	/** The list is kept, not copied: the caller changes it and calls notifyDataSetChanged. */
	public EduChildrenLikeAdapter(Context context, ArrayList<EduLikeList> list) {
		mContext = context;
		mList = list;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.edu_lvchildrenitem, parent, false);
			holder = new ViewHolder();
			holder.userImg = (ImageView) convertView.findViewById(R.id.imgUser);
			holder.username = (TextView) convertView.findViewById(R.id.tv_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.findViewById(R.id.tv_context).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final EduLikeList like = mList.get(position);
		holder.userImg.setImageResource(R.drawable.touxiang);
		ImageLoading.display(ImageLoading.getSmallUserFaceUrl(like.getCreatorAvatar()), holder.userImg);
		holder.username.setText(like.getCreatorName());
		String date = like.getCreateDate();
		if (!TextUtils.isEmpty(date) && TextUtils.isDigitsOnly(date)) {
			holder.time.setText(WelbelorUtils.getSchoolHomeTime(Long.valueOf(date)));
		} else {
			holder.time.setText("");
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.startUserInfoAct(mContext, like.getCreator(), like.getCreatorName(), "");
			}
		});
		return convertView;
	}

	private static final class ViewHolder {
		ImageView userImg;
		TextView username;
		TextView time;
	}
}
