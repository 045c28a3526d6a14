package com.welbelor.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.chat.ChatActivity;
import com.welbelor.activity.dynamic.TopicMainActivity;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.model.message.DialogMessage;
import com.welbelor.model.snsclass.Classes;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.expression.FaceConversionUtil;

import java.util.List;

/**
 * 最近会话列表 (messages tab): a row a conversation with its face, name, last text, time and
 * unread count, "…" while its last message is being sent and "!" when sending failed. A draft
 * (sendStatus 10) shows its text after "[草稿]", a group message that mentions me after
 * "[有人@我]". A tap opens the conversation: ChatActivity for singleChat, groupChat and headline
 * rows, the class's or circle's TopicMainActivity for classes rows.
 */
public class WelbelorAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<DialogMessage> mList;
	private final LayoutInflater mInflater;

	/** The list is kept, not copied: the caller refills it and calls notifyDataSetChanged. */
	public WelbelorAdapter(Context context, List<DialogMessage> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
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
			convertView = mInflater.inflate(R.layout.dialoguelist_item, parent, false);
			holder = new ViewHolder();
			holder.ivUserFace = (ImageView) convertView.findViewById(R.id.ivUserFace);
			holder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvSay = (TextView) convertView.findViewById(R.id.tvSay);
			holder.sendFail = (TextView) convertView.findViewById(R.id.tvSendFailed);
			holder.sending = (TextView) convertView.findViewById(R.id.tvsending);
			holder.tvMsgNum = (TextView) convertView.findViewById(R.id.tvMsgNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DialogMessage dm = mList.get(position);
		String subtype = dm.getSubtype();

		// 头像: a default first, so a recycled row never keeps another's face
		if ("singleChat".equals(subtype)) {
			holder.ivUserFace.setImageResource(R.drawable.touxiang);
			ImageLoading.display(ImageLoading.getSmallUserFaceUrl(dm.getAvatar()), holder.ivUserFace);
		} else if ("headline".equals(subtype)) {
			holder.ivUserFace.setImageResource(R.drawable.tab_public_defaulticontwo);
			ImageLoading.display(ImageLoading.getSmallUserFaceUrl(dm.getAvatar()), holder.ivUserFace);
		} else if ("groupChat".equals(subtype)) {
			if (dm.isFSGroup()) {
				holder.ivUserFace.setImageResource(R.drawable.creatclass_mark_def_big);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(dm.getAvatarGroup()), holder.ivUserFace);
			} else {
				holder.ivUserFace.setImageResource(R.drawable.groupavatar);
			}
		} else {
			holder.ivUserFace.setImageResource(R.drawable.creatclass_mark_def_big);
			ImageLoading.display(ImageLoading.getSmallUserFaceUrl(dm.getAvatar()), holder.ivUserFace);
		}

		holder.tvUserName.setText(getTitle(dm));

		// 最后一条消息
		SpannableStringBuilder say = new SpannableStringBuilder();
		if (dm.getSendStatus() == 10) {
			appendMark(say, "[草稿]");
		} else if ("groupChat".equals(subtype) && !TextUtils.isEmpty(dm.getNotice())
				&& dm.getNotice().contains(WelbelorUtils.getUid(mContext))) {
			appendMark(say, "[有人@我]");
		}
		String text = dm.getText() == null ? "" : dm.getText();
		say.append(text.contains("[") ? FaceConversionUtil.getExpressionString(mContext, text, 0, 0) : text);
		holder.tvSay.setText(say);

		// 时间: epoch milliseconds, or a text already formatted (holding "-")
		String time = dm.getTime();
		if (TextUtils.isEmpty(time)) {
			holder.tvTime.setText("");
		} else if (!time.contains("-") && TextUtils.isDigitsOnly(time)) {
			holder.tvTime.setText(WelbelorUtils.getSmsHomeTime(Long.valueOf(time)));
		} else {
			holder.tvTime.setText(time);
		}

		// 未读条数
		if (dm.getMsgNum() > 0) {
			holder.tvMsgNum.setVisibility(View.VISIBLE);
			holder.tvMsgNum.setText(dm.getMsgNum() > 99 ? "99+" : String.valueOf(dm.getMsgNum()));
		} else {
			holder.tvMsgNum.setVisibility(View.GONE);
		}

		// 发送状态: 1 发送中, 2 发送失败
		holder.sending.setVisibility(dm.getSendStatus() == 1 ? View.VISIBLE : View.GONE);
		holder.sendFail.setVisibility(dm.getSendStatus() == 2 ? View.VISIBLE : View.GONE);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDialog(dm);
			}
		});
		return convertView;
	}

	/** 会话名: a friend's remark first, then the name, then the id */
	private String getTitle(DialogMessage dm) {
		if ("singleChat".equals(dm.getSubtype()) && !TextUtils.isEmpty(dm.getRemark())) {
			return dm.getRemark();
		}
		if (!TextUtils.isEmpty(dm.getUsername())) {
			return dm.getUsername();
		}
		return dm.getUid() == null ? "" : dm.getUid().split("@")[0];
	}

	private void appendMark(SpannableStringBuilder builder, String mark) {
		builder.append(mark);
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#E53935")), 0, mark.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	private void openDialog(DialogMessage dm) {
		String subtype = dm.getSubtype();
		if ("singleChat".equals(subtype) || "groupChat".equals(subtype) || "headline".equals(subtype)) {
			Intent intent = new Intent(mContext, ChatActivity.class);
			intent.putExtra("mChatID", dm.getUid());
			intent.putExtra("name", getTitle(dm));
			intent.putExtra("mChatType", subtype);
			intent.putExtra("createDate", dm.getTime());
			mContext.startActivity(intent);
		} else if ("classes".equals(subtype)) {
			String classID = dm.getUid();
			if (TextUtils.isEmpty(classID) || !TextUtils.isDigitsOnly(classID)) {
				return;
			}
			Classes classes;
			int role;
			if (DBServiceSns.hasSNSGroupRelation(mContext, classID)) {
				classes = DBServiceSns.find_XS_Topic_Group(mContext, classID);
				role = DBServiceSns.getSNSGroupRoles(mContext, classID);
			} else {
				classes = DBServiceClass.find_XS_Classes(mContext, classID);
				role = DBServiceClass.findClassesRole(mContext, classID);
			}
			Intent intent = new Intent(mContext, TopicMainActivity.class);
			intent.putExtra("classID", Integer.valueOf(classID));
			intent.putExtra("classFullName", dm.getUsername());
			intent.putExtra("className", classes != null ? classes.getClassName() : dm.getUsername());
			intent.putExtra("role", role);
			intent.putExtra("avatar", classes != null ? classes.getAvatar() : dm.getAvatar());
			intent.putExtra("classSum", -1000);
			mContext.startActivity(intent);
		}
	}

	private static final class ViewHolder {
		ImageView ivUserFace;
		TextView tvUserName;
		TextView tvTime;
		TextView tvSay;
		TextView sendFail;
		TextView sending;
		TextView tvMsgNum;
	}
}
