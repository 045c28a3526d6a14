package com.welbelor.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.db.sql.DBServiceTopic;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.model.snsclass.TopicUnReadList;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.IntentUtils;
import com.welbelor.utils.widget.HHAlert;
import com.welbelor.utils.widget.Public_dialogDel;

import java.util.ArrayList;

/**
 * 班级、群组话题的消息 (COF_Warn of one class and topic type): new topics (infoType 0), replies
 * (1) and praises (2). The unread ones show first and are marked read; the footer pages back
 * through the read ones. Opened from TopicListActivity's unread banner, or with intotype 1 from
 * its avatar, which shows the read history at once. A tap opens TopicDetail.
 */
public class TopicUnReadListActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private int mClassID;
	private String mTopicType;
	private int mRole;
	private String mClassFullName;
	private int mIntoType;

	private ListView mListView;
	private TextView tv_empty;
	private View mFooter;
	private ArrayList<TopicUnReadList> mList = new ArrayList<TopicUnReadList>();
	private TopicUnReadAdapter mAdapter;
	private Public_dialogDel mPublicDialogdel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_unread_list);
		mContext = this;
		Intent data = getIntent();
		mClassID = data.getIntExtra("classID", 0);
		mTopicType = data.getStringExtra("jxtype");
		mRole = data.getIntExtra("role", 0);
		mClassFullName = data.getStringExtra("classname");
		mIntoType = data.getIntExtra("intotype", 0);
		initView();
		initData();
	}

	private void initView() {
		TextView btn_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		btn_back.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_title.setText("消息");
		TextView tv_right = (TextView) findViewById(R.id.tv_publicNumber_Right);
		tv_right.setText("清空");
		tv_right.setOnClickListener(this);
		tv_empty = (TextView) findViewById(R.id.tv_emptytwo);

		mListView = (ListView) findViewById(R.id.mListView);
		mFooter = LayoutInflater.from(this).inflate(R.layout.footer, null);
		ProgressBar pbLoadMore = (ProgressBar) mFooter.findViewById(R.id.pbLoadMore);
		pbLoadMore.setVisibility(View.GONE);
		TextView tvMoredata = (TextView) mFooter.findViewById(R.id.tvMoredata);
		tvMoredata.setText("查看更早的消息");
		mFooter.setOnClickListener(this);
		mListView.addFooterView(mFooter);
		mAdapter = new TopicUnReadAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= mList.size()) {
					return;
				}
				Intent intent = new Intent(mContext, TopicDetail.class);
				intent.putExtra("classID", mClassID);
				intent.putExtra("classname", mClassFullName);
				intent.putExtra("jxtype", mTopicType);
				intent.putExtra("topicID", mList.get(position).getTopicid());
				intent.putExtra("role", mRole);
				startActivity(intent);
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
					long id) {
				if (position >= mList.size()) {
					return false;
				}
				mPublicDialogdel = new Public_dialogDel(mContext, R.style.loading_dialog,
						new Public_dialogDel.LeaveMeetingDialogListenerdel() {
							@Override
							public void onClick(View v) {
								DBServiceTopic.clearMsgByUid(mContext, mList.get(position).getIfnoID());
								mList.remove(position);
								mAdapter.notifyDataSetChanged();
								showEmpty();
								mPublicDialogdel.dismiss();
							}
						});
				mPublicDialogdel.show();
				return true;
			}
		});
	}

	/** 未读的先显示，随后标为已读 (TopicListActivity counts the unread ones again on resume) */
	private void initData() {
		String classID = String.valueOf(mClassID);
		mList.addAll(DBServiceTopic.getunReadNoticeList(mContext, classID, mTopicType));
		DBServiceTopic.updateMsgNoticeView(mContext, classID, mTopicType);
		if (mIntoType == 1 || mList.isEmpty()) {
			loadMore();
		} else {
			mAdapter.notifyDataSetChanged();
			showEmpty();
		}
	}

	/** 加载更早的（已读的）消息, 10 at a time */
	private void loadMore() {
		String lastDate = mList.isEmpty() ? String.valueOf(Long.MAX_VALUE)
				: mList.get(mList.size() - 1).getCreatedate();
		ArrayList<TopicUnReadList> more = DBServiceTopic.getMsgNotice_addMore(mContext,
				String.valueOf(mClassID), lastDate, mTopicType);
		mList.addAll(more);
		if (more.size() < 10) {
			mListView.removeFooterView(mFooter);
		}
		mAdapter.notifyDataSetChanged();
		showEmpty();
	}

	private void showEmpty() {
		tv_empty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == mFooter) {
			loadMore();
			return;
		}
		switch (v.getId()) {
		case R.id.tv_publicNumber_back:
			finish();
			break;
		case R.id.tv_publicNumber_Right:
			HHAlert.showAlert(this, "清空所有消息", new String[] { "清空" }, null,
					new HHAlert.OnAlertSelectId() {
						@Override
						public void onClick(int whichButton) {
							if (whichButton == 0) {
								DBServiceTopic.clearMsgNoticeView(mContext, mTopicType,
										String.valueOf(mClassID));
								mList.clear();
								mListView.removeFooterView(mFooter);
								mAdapter.notifyDataSetChanged();
								showEmpty();
							}
						}
					});
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** TopicUnReadList rows (layout topic_unread_warn) */
	private static class TopicUnReadAdapter extends BaseAdapter {
		private ArrayList<TopicUnReadList> mList;
		private LayoutInflater mInflater;
		private Context mContext;

		TopicUnReadAdapter(Context context, ArrayList<TopicUnReadList> list) {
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
				convertView = mInflater.inflate(R.layout.topic_unread_warn, parent, false);
				holder = new ViewHolder();
				holder.familyNews_img = (ImageView) convertView.findViewById(R.id.familyNews_img);
				holder.familyNews_firstImg = (ImageView) convertView.findViewById(R.id.familyNews_firstImg);
				holder.familyNews_Name = (TextView) convertView.findViewById(R.id.familyNews_Name);
				holder.familyNews_Context = (TextView) convertView.findViewById(R.id.familyNews_Context);
				holder.familyNews_Time = (TextView) convertView.findViewById(R.id.familyNews_Time);
				holder.tv_onlyImg = (TextView) convertView.findViewById(R.id.tv_onlyImg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final TopicUnReadList item = mList.get(position);
			// 头像: the notice's own, else the creator's stored one
			String avatar = item.getAvatar();
			if (TextUtils.isEmpty(avatar)) {
				avatar = DBServiceUser.getAvatarByUid(mContext, item.getInfoCreaterID());
			}
			ImageLoading.display("drawable://2130838180", holder.familyNews_img);
			if (!TextUtils.isEmpty(avatar)) {
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar), holder.familyNews_img);
			}
			holder.familyNews_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentUtils.startUserInfoAct(mContext, item.getInfoCreaterID(),
							item.getCreaterName(), "");
				}
			});
			holder.familyNews_Name.setText(item.getCreaterName());
			// infoType: 0 说说, 1 评论, 2 赞
			if ("2".equals(item.getStr_type())) {
				holder.familyNews_Context.setText("赞了你的话题");
			} else if ("1".equals(item.getStr_type())) {
				holder.familyNews_Context.setText(TextUtils.isEmpty(item.getReply()) ? "评论了你的话题"
						: item.getReply());
			} else {
				holder.familyNews_Context.setText("发表了新话题");
			}
			holder.familyNews_Time.setText(EduUnReadListActivity.showTime(item.getCreatedate()));
			String image = EduUnReadListActivity.firstImage(item.getImg_thumbnail());
			if (!TextUtils.isEmpty(image)) {
				holder.tv_onlyImg.setVisibility(View.GONE);
				holder.familyNews_firstImg.setVisibility(View.VISIBLE);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(image), holder.familyNews_firstImg);
			} else {
				holder.familyNews_firstImg.setVisibility(View.GONE);
				holder.tv_onlyImg.setVisibility(View.VISIBLE);
				holder.tv_onlyImg.setText(item.getDescription());
			}
			return convertView;
		}

		private static class ViewHolder {
			ImageView familyNews_img, familyNews_firstImg;
			TextView familyNews_Name, familyNews_Context, familyNews_Time;
			TextView tv_onlyImg;
		}
	}
}
