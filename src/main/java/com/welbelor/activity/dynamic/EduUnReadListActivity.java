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
import com.welbelor.commonConfig.BroadcastConfig;
import com.welbelor.db.sql.DBServiceEdu;
import com.welbelor.model.edu.EduWarn;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.IntentUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.widget.HHAlert;
import com.welbelor.utils.widget.Public_dialogDel;

import java.util.ArrayList;

/**
 * 教育圈未读消息: the replies (warnType 1) and likes (warnType 2) of EduCircle_Warn. The unread
 * ones show first and are marked read; the footer pages back through the read ones, 10 at a
 * time. A tap opens the topic, the avatar opens the user, a long press deletes one, the title's
 * right button deletes all read ones.
 */
public class EduUnReadListActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private ListView mListView;
	private TextView tv_empty;
	private View mFooter;
	private TextView tvMoredata;
	private ArrayList<EduWarn> mList = new ArrayList<EduWarn>();
	private EduUnReadAdapter mAdapter;
	private Public_dialogDel mPublicDialogdel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_unread_list);
		mContext = this;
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
		tvMoredata = (TextView) mFooter.findViewById(R.id.tvMoredata);
		tvMoredata.setText("查看更早的消息");
		mFooter.setOnClickListener(this);
		mListView.addFooterView(mFooter);
		mAdapter = new EduUnReadAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= mList.size()) {
					return;
				}
				Intent intent = new Intent(mContext, EduTopicChildrenInfo.class);
				intent.putExtra("topicid", mList.get(position).getTopicID());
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
								DBServiceEdu.clearMsgByUid(mContext, mList.get(position).getCreateDate());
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

	/** 未读的先显示，随后全部标为已读，教育圈的未读数随之更新 */
	private void initData() {
		mList.addAll(DBServiceEdu.getReadNoticeList(mContext, "0"));
		DBServiceEdu.updateMsgNoticeView(mContext, "0");
		sendBroadcast(new Intent(BroadcastConfig.TOPIC_NOTREADINFO));
		if (mList.isEmpty()) {
			loadMore();
		} else {
			mAdapter.notifyDataSetChanged();
			showEmpty();
		}
	}

	/** 加载更早的（已读的）消息 */
	private void loadMore() {
		String lastDate = mList.isEmpty() ? String.valueOf(Long.MAX_VALUE)
				: mList.get(mList.size() - 1).getCreateDate();
		ArrayList<EduWarn> more = DBServiceEdu.getMsgNotice_addMore(mContext, lastDate);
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
								DBServiceEdu.deleteNoreadEduInfo(mContext);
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

	/** 时间: a time in ms as getSchoolHomeTime shows it, anything else as it is */
	static String showTime(String createDate) {
		try {
			return WelbelorUtils.getSchoolHomeTime(Long.valueOf(createDate));
		} catch (Exception e) {
			return createDate == null ? "" : createDate;
		}
	}

	/** 话题的第一张图: the first of the comma-joined pictures, "" when there is none */
	static String firstImage(String images) {
		if (TextUtils.isEmpty(images)) {
			return "";
		}
		for (String image : images.split(",")) {
			if (!TextUtils.isEmpty(image.trim())) {
				return image.trim();
			}
		}
		return "";
	}

	/** EduWarn rows (layout topic_unread_warn) */
	private static class EduUnReadAdapter extends BaseAdapter {
		private ArrayList<EduWarn> mList;
		private LayoutInflater mInflater;
		private Context mContext;

		EduUnReadAdapter(Context context, ArrayList<EduWarn> list) {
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
			final EduWarn warn = mList.get(position);
			ImageLoading.display("drawable://2130838180", holder.familyNews_img);
			if (!TextUtils.isEmpty(warn.getCreatorAvatar())) {
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(warn.getCreatorAvatar()),
						holder.familyNews_img);
			}
			holder.familyNews_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentUtils.startUserInfoAct(mContext, warn.getCreator(), warn.getCreatorName(), "");
				}
			});
			holder.familyNews_Name.setText(warn.getCreatorName());
			// 1 评论, 2 赞
			if (warn.getWarnType() == 2) {
				holder.familyNews_Context.setText("赞了你的话题");
			} else {
				holder.familyNews_Context.setText(warn.getReplyContent());
			}
			holder.familyNews_Time.setText(showTime(warn.getCreateDate()));
			String image = firstImage(warn.getTopicImage());
			if (!TextUtils.isEmpty(image)) {
				holder.tv_onlyImg.setVisibility(View.GONE);
				holder.familyNews_firstImg.setVisibility(View.VISIBLE);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(image),
						holder.familyNews_firstImg);
			} else {
				holder.familyNews_firstImg.setVisibility(View.GONE);
				holder.tv_onlyImg.setVisibility(View.VISIBLE);
				holder.tv_onlyImg.setText(warn.getTopicContent());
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
