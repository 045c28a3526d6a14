/*
 * Binds a list of topics to rows that show the author, the text, images or a link card, and under
 * them a praise line and a list of replies whose names are clickable spans. Row controls let the
 * user praise, reply, share, copy text and delete topics or replies. Praise and reply changes are
 * applied to the topic's own lists and saved to DBServiceTopic on worker threads, then uploaded by
 * TopicManager. Deletes go out as MD5-signed Volley requests. Worker threads ask mHandler to
 * refresh the list on its looper. Every reply action shares the host's one input panel
 * (ll_jx_panel, topicEdit, btSend) and replaces btSend's listener, so the last reply target chosen
 * decides what Send posts.
 */
package com.welbelor.activity.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.dynamic.TopicDetail;
import com.welbelor.activity.dynamic.TopicDynamicFinalAdapter;
import com.welbelor.activity.other.ShowImagesActivity;
import com.welbelor.activity.other.ZoomImageActivity;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.activity.web.WebHelp;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceTopic;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.manager.message.TopicManager;
import com.welbelor.model.snsclass.Topic;
import com.welbelor.model.snsclass.TopicPraise;
import com.welbelor.model.snsclass.TopicReply;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.IntentUtils;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.BASE64Encoder;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.expression.FaceConversionUtil;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.HHAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家校群主页讨论
 * 
 */
public final class TopicDetailAdapter extends TopicDynamicFinalAdapter {

	static final int FILTER_SEARCH_TAG = 0;

	/**
	 * Set to the topic's ID just before delPraise asks the server to remove a praise. Reset to 0
	 * when a praise that was never uploaded is only removed locally.
	 */
	int topicID_ = 0;

	// 1：刷新列表并收起输入框；2：仅刷新列表
	private final Handler mHandler = new Handler() {

		// The no-argument Handler is bound to the looper of the thread that builds the adapter.
		// Worker threads route list refreshes through it. Code 1 also empties the shared topicEdit
		// and hides the input panel, so it is sent after a reply or praise is added or a reply is
		// deleted. Code 2 only refreshes, and is used when a praise is removed.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				notifyDataSetChanged();
				topicEdit.setText("");
				ll_jx_panel.setVisibility(View.GONE);
				break;
			case 2:
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Activity used for dialogs, toasts, starting activities and reading the user ID. deleteTopic
	 * also calls finish() on it after a successful delete.
	 */
	Activity mContext;
	View mSoclialView;
	/**
	 * A role of 9 shows the delete control on every topic. Any other role shows it only on the
	 * current user's own topics.
	 */
	int mRole;
	/**
	 * When positive, getView stamps this ID on each topic it binds. It is also sent as snsID or
	 * classID in every signed request.
	 */
	int mClassID;
	LayoutInflater mInflater;
	/**
	 * The value "2" turns the praise button into a sign-in (签收/已签) label. In that mode praise()
	 * never removes an existing praise.
	 */
	String mTopicType;
	InputMethodManager imm;
	View mSmileView;
	LinearLayout ll_jx_panel;
	/**
	 * Chooses the sns or class variant of each endpoint, the first parameter name in signed
	 * requests, and the share channel ("SNS" or "SH").
	 */
	boolean isTopicGroup;
	/**
	 * topicEdit, btSend and ll_jx_panel belong to the host screen and are shared by every row.
	 * Each reply path clears topicEdit and installs a new btSend listener for its own target.
	 */
	EditText topicEdit;
	String mNick;
	Button btSend;
	RequestQueue mTopicQueue;
	String mClassFullName;
	/**
	 * One LayoutParams instance is created here and handed to every praise-name TextView that
	 * getView builds.
	 */
	FrameLayout.LayoutParams layoutParams;

	public TopicDetailAdapter(final List<Topic> list, final Activity context,
			final LayoutInflater inflater,
			View soclialView, int role, int classID,
			String mTopicType, View view, InputMethodManager imm,
			LinearLayout ll_jx_panel, boolean isTopicGroup, EditText topicEdit,
			String nick, String classFullName, Button btSend,
			RequestQueue topicQueue) {
		super(list, context, inflater);
		mContext = context;
		mSoclialView = soclialView;
		mRole = role;
		mClassID = classID;
		this.mInflater = inflater;

		this.mTopicType = mTopicType;
		this.imm = imm;
		mSmileView = view;
		this.ll_jx_panel = ll_jx_panel;
		this.isTopicGroup = isTopicGroup;
		this.topicEdit = topicEdit;
		this.mNick = nick;
		this.btSend = btSend;
		mTopicQueue = topicQueue;

		this.mClassFullName = classFullName;

		this.layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Leaves 3 px above and 1 px below each praise line.
		layoutParams.setMargins(0, 3, 0, 1);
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
		// Item IDs are just list positions, so they change when a topic is removed from mList.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		final Topic topic = mList.get(position);

		// Only a positive class ID overwrites the topic's own value. Zero or a negative ID leaves
		// the topic as it came.
		if (mClassID > 0) {
			topic.setClassID(mClassID);
		}

		// Standard holder reuse: views are looked up once per inflated row and cached in the tag.
		// Because rows are recycled, every block below must set both the shown and hidden state of
		// each view it touches.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.uesr_dynamic_listitemnews, null);
			holder.ivUserFace = (ImageView) convertView
					.findViewById(R.id.ivUserFace);
			holder.tvZan_Or_Cancle = (TextView) convertView
					.findViewById(R.id.tvZan_Or_Cancle);
			holder.tvZan_Or_qianshou = (ImageView) convertView
					.findViewById(R.id.tvZan_Or_qianshou);
			holder.tvUName = (TextView) convertView.findViewById(R.id.tvUName);
			holder.recNames = (TextView) convertView
					.findViewById(R.id.recNames);
			holder.tv_business_text_with_icon = (TextView) convertView
					.findViewById(R.id.tv_business_text_with_icon);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.ll_img_container_lineone = (LinearLayout) convertView
					.findViewById(R.id.ll_img_container_lineone);
			holder.ll_img_container_linetwo = (LinearLayout) convertView
					.findViewById(R.id.ll_img_container_linetwo);
			holder.ll_img_container_linethree = (LinearLayout) convertView
					.findViewById(R.id.ll_img_container_linethree);
			holder.llfenxiang = (LinearLayout) convertView
					.findViewById(R.id.llfenxiang);
			holder.replaylayout = (RelativeLayout) convertView
					.findViewById(R.id.replaylayout);
			holder.llContainerPinglun = (LinearLayout) convertView
					.findViewById(R.id.llContainerPinglun);
			holder.llContainerZan = (LinearLayout) convertView
					.findViewById(R.id.llContainerZan);
			holder.listline = (TextView) convertView
					.findViewById(R.id.listline);
			holder.ll_imgs_with_pop = (LinearLayout) convertView
					.findViewById(R.id.ll_imgs_with_pop);
			holder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			holder.llZan = (LinearLayout) convertView
					.findViewById(R.id.llZan);
			holder.tv_LeftImg = (TextView) convertView
					.findViewById(R.id.tv_LeftImg);
			holder.tv_punlunImg = (TextView) convertView
					.findViewById(R.id.tv_punlunImg);

			holder.llPinglun = (LinearLayout) convertView
					.findViewById(R.id.ll_Pinglun);

			// 分享
			holder.shareLayout = convertView.findViewById(R.id.shareLayout);
			holder.shareImg = (ImageView) holder.shareLayout
					.findViewById(R.id.imgLeft);
			holder.shareTv = (TextView) holder.shareLayout
					.findViewById(R.id.tvContext);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The placeholder is displayed before the real avatar, so a recycled row does not keep
		// showing the previous user's face while the new one loads.
		ImageLoading.display("drawable://2130838180",
				holder.ivUserFace);
		ImageLoading.display(ImageLoading.getSmallUserFaceUrl(topic
				.getAvatar()), holder.ivUserFace);
		if (topic.getCreateDate() != null) {
			String timeStr = WelbelorUtils.getSchoolHomeTime(topic
					.getCreateDate());
			holder.tvTime.setText(timeStr);
		}
		String createrID = topic.getCreaterID();
		// The receiver count appears only on topics the current user created. Area 2 hides it, and
		// so do a null, empty or literal "null" name string.
		if (createrID != null && createrID.equals(WelbelorUtils.getUid(mContext))) {

			String resName = topic.getRecNames();
			if (topic.getArea() == 2) {
				holder.recNames.setVisibility(View.GONE);

			}

			else {
				if (resName != null && !TextUtils.isEmpty(resName)
						&& !resName.equals("null")) {
					holder.recNames.setVisibility(View.VISIBLE);

					// The count is the number of comma-separated names. For example, "Ann,Bob,Cy"
					// splits into 3 parts and shows "3人接收".
					String[] strArray = resName.split(",");
					holder.recNames.setText(strArray.length + "人接收");
				} else {
					holder.recNames.setVisibility(View.GONE);
				}
			}

		} else {
			holder.recNames.setVisibility(View.GONE);
		}

		// The listener is set even while the label is hidden. It shows the raw receiver string, or
		// 全班成员 when the topic's area is 2.
		holder.recNames.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = "";
				if (topic.getArea() == 2) {
					text = "全班成员";
				} else {
					text = topic.getRecNames();
				}
				BaseDialog mSynchronousDialog = BaseDialog.getDialog(
						mContext, "提示", text, "确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				mSynchronousDialog.show();

			}
		});

		holder.ivUserFace.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				IntentUtils.startUserInfoAct(mContext, topic
						.getCreaterID(), topic.getCreaterName(), "");
			}
		});
		holder.tvUName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.startUserInfoAct(mContext, topic
						.getCreaterID(), topic.getCreaterName(), "");
			}
		});
		// Role 9 short-circuits the creator comparison. Otherwise getUid is compared with the
		// creator ID.
		if (mRole == 9 ? true : WelbelorUtils.getUid(mContext).equals(
				topic.getCreaterID())) {
			holder.tv_delete.setVisibility(View.VISIBLE);
		} else {
			holder.tv_delete.setVisibility(View.GONE);
		}
		holder.tv_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openDelTopicDialog(mList, topic);
			}
		});
		// Names over 10 characters are cut to their first 10 characters plus "...". A 12-character
		// name shows 10 characters followed by "...". An empty name leaves the recycled view's
		// previous text in place.
		if (!TextUtils.isEmpty(topic.getCreaterName())) {
			String createName = topic.getCreaterName().length() > 10 ? topic
					.getCreaterName().substring(0, 10) + "..." : topic
					.getCreaterName();
			holder.tvUName.setText(createName);
		}

		if (topic.getDescription() != null
				&& !TextUtils.isEmpty(topic.getDescription())) {

			if (topic.getMaxLineStatus() == 0) {
				holder.tv_business_text_with_icon
						.setMaxLines(Integer.MAX_VALUE);
			} else if (topic.getMaxLineStatus() == 1) {
				holder.tv_business_text_with_icon.setMaxLines(Integer.MAX_VALUE);
			} else if (topic.getMaxLineStatus() == -1) {
				holder.tv_business_text_with_icon.setMaxLines(Integer.MAX_VALUE);
			}
			// Text is passed through setTextWithIcon, which hands the view to WebHelp.initTextView
			// after setting it.
			holder.tv_business_text_with_icon.setVisibility(View.VISIBLE);
			setTextWithIcon(holder.tv_business_text_with_icon, topic
					.getDescription());
		} else {
			holder.tv_business_text_with_icon.setVisibility(View.GONE);

		}
		// A long press offers a single 复制 item that copies the full description to the clipboard.
		// Returning true consumes the press so no click follows it.
		holder.tv_business_text_with_icon
				.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// WebHelp.isLongClick stays true while the menu is open. The dismiss
						// listener below clears it again.
						WebHelp.isLongClick = true;
						String[] items = { "复制" };
						new AlertDialog.Builder(mContext)
								.setItems(
										items,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												switch (which) {
												case 0:
													// 复制。
													ClipboardManager clipboard = (ClipboardManager) mContext
															.getSystemService(Context.CLIPBOARD_SERVICE);
													if (null != clipboard) {
														clipboard.setText(topic
																.getDescription());
														BaseActivity.toastContext("内容已经复制到粘贴板",
																mContext);
													}
													break;

												default:
													break;
												}
											}
										})
								.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										WebHelp.isLongClick = false;
									}
								}).create().show();
						return true;
					}
				});

		// 分享
		if (topic.getModel() == 1) {
			holder.shareLayout.setVisibility(View.VISIBLE);
			// 图片不为空
			if (topic.getThuImageList() != null
					&& !topic.getThuImageList().isEmpty()) {
				ImageLoading.display(ImageLoading
						.getSmallUserFaceUrl(topic
								.getThuImageList().get(0)),
						holder.shareImg);
			} else {
				ImageLoading.display("drawable://2130838122", holder.shareImg);
			}
			holder.shareTv.setText(topic.getTitle());

			holder.shareLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String webUrl = topic.getUrl();
					PublicWebView.IntentWeb(mContext, webUrl);

				}
			});

		} else {
			holder.shareLayout.setVisibility(View.GONE);
		}

		// Shares the topic. Model 1 shares the title and link, other models share the description.
		// The first thumbnail, when present, is passed both as a small URL and raw as webPicURL.
		holder.llfenxiang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				MobclickAgent.onEvent(mContext, "TopicToShare");

				WelbelorUtils.hideSoftKeyBoard(mContext);
				// Both branches pass the same text and IDs. They differ only in the small picture
				// URL, which is empty when there are no thumbnails.
				if (topic.getThuImageList() != null && topic.getThuImageList().size() > 0) {

					if (TextUtils.isEmpty(topic.getDescription())) {
					}
					Soclial(
							topic.getModel() == 1 ? topic.getTitle() : topic
									.getDescription(),
							ImageLoading.getSmallUserFaceUrl(topic
									.getThuImageList().get(0)),
							mSoclialView, String.valueOf(topic.getTopicID()),
							topic.getModel(), topic.getUrl(), topic
									.getThuImageList().get(0));

				} else {
					Soclial(
							topic.getModel() == 1 ? topic.getTitle() : topic
									.getDescription(),
							"", mSoclialView, String.valueOf(topic.getTopicID()),
							topic.getModel(), topic.getUrl(), topic
									.getThuImageList() != null && topic.getThuImageList().size() > 0 ? topic
									.getThuImageList().get(0) : "");

				}

			}
		});

		// Set to true in the praise loop when the current user is among the praisers. It selects
		// the 赞/取消/签收/已签 labels further down. It stays false whenever the praise list is null or
		// empty.
		boolean isMe = false;

		List<TopicPraise> praiseList = new ArrayList<TopicPraise>();
		praiseList.clear();
		praiseList = topic.getPraiseList();
		// The container is cleared first because a recycled row may still hold the previous
		// topic's praise line. One multi-line TextView holds all praiser names.
		if (praiseList != null && praiseList.size() > 0) {
			holder.llContainerZan.removeAllViews();
			holder.replaylayout.setVisibility(View.VISIBLE);
			holder.llContainerZan.setVisibility(View.VISIBLE);
			holder.tv_LeftImg.setVisibility(View.VISIBLE);

			// 动态添加textview
			final TextView tv = new TextView(mContext);
			tv.setLayoutParams(layoutParams);

			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextSize(13);
			tv.setSingleLine(false);
			tv.setTextColor(mContext.getResources()
					.getColor(R.color.jxzan));
			tv.setMovementMethod(LinkMovementMethod.getInstance());

			// The text is the count prefix followed by the names joined with commas. For example,
			// two praisers Ann and Bob give "(2人)Ann,Bob".
			String praiseName = "";
			// 点赞人数标识
			String praiseNum = "(" + praiseList.size() + "人" + ")";
			try {
				for (final TopicPraise praise : praiseList) {
					String name = praise.getName();

					if (TextUtils.isEmpty(praiseName)) {
						praiseName = praiseNum + name;
					} else {
						praiseName = praiseName + "," + name;
					}
				}

				// The spannable is built from the finished text. praiseName is then reset so the
				// loop below can rebuild the same text piece by piece to find each name's offsets.
				final SpannableString ss = new SpannableString(praiseName);
				praiseName = "";
				/**
				 * 给所有点赞同设置点击
				 */
				for (int i = 0; i < praiseList.size(); i++) {

					final TopicPraise praise = praiseList.get(i);
					int ftreviewUserNameStart = praiseNum.length();
					String name = praise.getName();
					if (WelbelorUtils.getUid(mContext).equals(
							praise.getUsername())) {
						// Praisers are matched on the username field against the current user's
						// ID, not on the display name.
						isMe = true;
					}
					// Each span starts after the count prefix and the ",name" text built so far,
					// and ends after the name. For the first praiser, "(2人)"
					// followed by "Ann" gives a span of 0..7, so the count prefix is clickable
					// along with the first name.
					int srart = (i == 0 ? 0 : ftreviewUserNameStart + praiseName.length());
					int end = ftreviewUserNameStart + praiseName.length() + name.length();
					ss.setSpan(new ClickableSpan() {

						@Override
						public void updateDrawState(TextPaint ds) {
							ds.setColor(mContext.getResources()
									.getColor(R.color.jxzan));
						}

						@Override
						public void onClick(View widget) {

							IntentUtils.startUserInfoAct(mContext,
									praise.getUsername(), praise.getName(), "");
						}
					}, srart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The rebuilt text moves the next span past the comma. In "(2人)Ann,Bob", after
					// Ann praiseName is ",Ann", so Bob's span runs from 4+4=8 to 8+3=11.
					praiseName = praiseName + "," + name;

				}
				tv.setText(ss);
				holder.llContainerZan.addView(tv);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder.llContainerZan.removeAllViews();
			holder.llContainerZan.setVisibility(View.GONE);
			holder.tv_LeftImg.setVisibility(View.GONE);
		}

		// The reply list is read from the topic itself, and currentReplyList keeps that same list
		// object. Later deletes remove the reply from it and so change the topic's data directly.
		List<TopicReply> replyList = new ArrayList<TopicReply>();
		replyList.clear();
		replyList = topic.getReplyList();
		final List<TopicReply> currentReplyList = replyList;
		if (replyList != null && replyList.size() > 0) {

			// Cleared for the same reason as the praise container. Each reply then gets its own
			// inflated topic_detail_replay item.
			holder.llContainerPinglun.removeAllViews();
			holder.replaylayout.setVisibility(View.VISIBLE);

			holder.llContainerPinglun.setVisibility(View.VISIBLE);
			holder.tv_punlunImg.setVisibility(View.VISIBLE);
			try {

				for (int i = 0; i < replyList.size(); i++) {
					final TopicReply reply = replyList.get(i);
					// 评论列表数据动态添加
					holder.llContainerPinglun.setVisibility(View.VISIBLE);
					final View replyItem = mContext
							.getLayoutInflater()
							.inflate(R.layout.topic_detail_replay, null);
					TextView pinglunwho = (TextView) replyItem
							.findViewById(R.id.pinglunwho);
					final TextView pingluntext = (TextView) replyItem
							.findViewById(R.id.pingluntext);
					// 线
					TextView viewLine = (TextView) replyItem
							.findViewById(R.id.tv_line);

					ImageView imgview_avatar = (ImageView) replyItem
							.findViewById(R.id.touxiang);
					TextView pingluntime = (TextView) replyItem
							.findViewById(R.id.pingluntime);

					// A reply's avatar is looked up in the local user table by replier ID. A reply
					// with no replier ID keeps the recycled image.
					if (!TextUtils.isEmpty(reply.getReplierID())) {

						try {
							ImageLoading.display("drawable://2130838180",
									imgview_avatar);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// 用户头像加载。
						ImageLoading.display(ImageLoading
								.getSmallUserFaceUrl(DBServiceUser
										.getAvatarByUid(mContext,
												reply.getReplierID())),
								imgview_avatar);

					}
					if (i == 0) {
						// 第一条回复不显示分隔线
						viewLine.setVisibility(View.GONE);
					}
					// The reply date is a string of epoch milliseconds. A non-numeric value throws
					// here, and the outer catch then stops adding the remaining replies.
					if (!TextUtils.isEmpty(reply.getCreateDate())) {

						pingluntime.setText(WelbelorUtils.getSchoolHomeTime(Long
								.valueOf(reply.getCreateDate())));
					}

					pinglunwho.setText(reply.getReplierName());
					// A targeted reply (type 1) is shown as "回复" + target name + ":" before its
					// content. Other replies show only their content, and their name appears in
					// pinglunwho.
					final String tmpReplier = (reply.getType() == 1 ? "回复"
							+ reply.getTargetName() + ":" : reply
							.getReplierName());

					final int tid = reply.getTopicID();
					final int rid = reply.getReplyID();
					final String replierID = reply.getReplierID();

					// For type 1 this is the length of the whole prefix. For example, target "Bob"
					// gives "回复Bob:", which is 6 characters. Other types use 0, so the content
					// span starts at the beginning.
					final int replierNameLength = (reply.getType() == 1 ? tmpReplier
							.length() : 0);
					final String content = reply.getContent();
					final String contentWithReplier = reply.getType() == 1 ? tmpReplier
							+ content
							: content;

					pingluntext
							.setMovementMethod(LinkMovementMethod.getInstance());
					// 表情转换
					SpannableString spannableStringFrom = new SpannableString(
							contentWithReplier);

					// Emoji conversion runs only when the text contains '['. Otherwise the plain
					// SpannableString is used.
					if (contentWithReplier.contains("[")) {
						spannableStringFrom = FaceConversionUtil
								.getExpressionString(mContext,
										contentWithReplier, 0, 0);
					}

					// Long-press copies only the reply content, without the "回复…:" prefix.
					pingluntext
							.setOnLongClickListener(new OnLongClickListener() {

								@Override
								public boolean onLongClick(View v) {
									String[] items = { "复制" };
									new AlertDialog.Builder(mContext)
											.setItems(
													items,
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															switch (which) {
															case 0:
																// 复制。
																ClipboardManager clipboard = (ClipboardManager) mContext
																		.getSystemService(Context.CLIPBOARD_SERVICE);
																if (null != clipboard) {
																	clipboard
																			.setText(content);
																	BaseActivity.toastContext(
																			"内容已经复制到粘贴板",
																			mContext);
																}
																break;

															default:
																break;
															}
														}
													}).create().show();
									return true;
								}
							});

					pinglunwho.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							IntentUtils.startUserInfoAct(mContext,
									reply.getReplierID(),
									reply.getReplierName(), "");
						}
					});
					// For type 1 the first span covers offsets 0..2, the "回复" characters. Other
					// types never use these values.
					int sstart_ = 0;
					int estart_ = 0;
					if (reply.getType() == 1) {
						estart_ = 2;
					} else {
						sstart_ = 0;
					}

					if (reply.getType() == 1) {
						spannableStringFrom.setSpan(
								new ClickableSpan() {

									@Override
									public void updateDrawState(TextPaint ds) {
										ds.setColor(mContext.getResources()
												.getColor(R.color.scan_black));
									}

									@Override
									public void onClick(View widget) {

										// Tapping the user's own reply opens the delete menu.
										// Tapping anyone else's opens the shared input panel with
										// a "回复name: " hint.
										if (replierID != null
												&& replierID
														.equals(WelbelorUtils
																.getUid(mContext))) {
											openDelReplyDialog(tid, rid,
													currentReplyList, reply);
										} else {

											mSmileView.setVisibility(View.GONE);
											ll_jx_panel
													.setVisibility(View.VISIBLE);
											topicEdit.setText("");
											topicEdit.setHint("回复"
													+ reply.getReplierName()
													+ ": ");
											topicEdit.requestFocus();
											// Replaces whatever listener btSend had. Until another
											// reply target is chosen, Send posts a type-1 reply to
											// this reply's author on this topic.
											btSend.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													if (TextUtils
															.isEmpty(topicEdit
																	.getText()
																	.toString()
																	.trim())) {

														BaseActivity.toastContext(
																"内容不能为空",
																mContext);
													} else {

														WelbelorUtils
																.hideSoftKeyBoard(mContext);
														// The new reply records the tapped reply's author as
														// its target, which is why the prefix span can later
														// link to them.
														final TopicReply tmpReply = new TopicReply();
														tmpReply.setTopicID(topic
																.getTopicID());
														tmpReply.setContent(topicEdit
																.getText()
																.toString());
														tmpReply.setReplierID(WelbelorUtils
																.getUid(mContext));

														tmpReply.setReplierName(mNick);
														tmpReply.setTargetID(reply
																.getReplierID());
														tmpReply.setTargetName(reply
																.getReplierName());
														tmpReply.setType(1);

														new Thread(
																new Runnable() {

																	@Override
																	public void run() {
																		createReply(
																				topic,
																				tmpReply);
																	}
																})
																.start();
														ll_jx_panel
																.setVisibility(View.GONE);
													}
												}
											});

										}
									}
								}, sstart_, estart_, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						// Links the target's name inside the prefix. With "回复Bob:" (length 6), the
						// span runs from 2 to 6-1=5 and covers exactly "Bob", leaving out the
						// colon.
						spannableStringFrom.setSpan(new ClickableSpan() {

							@Override
							public void updateDrawState(TextPaint ds) {
								ds.setColor(mContext.getResources().getColor(
										R.color.jxzan));
							}

							@Override
							public void onClick(View widget) {
								IntentUtils.startUserInfoAct(mContext,
										reply.getTargetID(),
										reply.getTargetName(), "");
							}
						}, (reply.getType() == 1 ? 2 : 0),
								replierNameLength - 1,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					// 设置TextView中内容可以点
					spannableStringFrom.setSpan(new ClickableSpan() {

						@Override
						public void updateDrawState(TextPaint ds) {
							ds.setColor(mContext.getResources().getColor(
									R.color.scan_black));
						}

						@Override
						public void onClick(View widget) {

							// This span covers the content from the prefix end to the text end.
							// For "回复Bob:hi" that is offsets 6..8. It uses the same own-reply or
							// reply-to logic as the prefix span.
							if (replierID != null
									&& replierID.equals(WelbelorUtils
											.getUid(mContext))) {
								openDelReplyDialog(tid, rid, currentReplyList, reply);
							} else {
								mSmileView.setVisibility(View.GONE);
								ll_jx_panel.setVisibility(View.VISIBLE);
								topicEdit.setText("");
								topicEdit.setHint("回复" + reply.getReplierName()
										+ ": ");
								topicEdit.requestFocus();
								// This path also toggles the soft keyboard, while the prefix span
								// above only requests focus.
								imm.toggleSoftInput(1,
										InputMethodManager.HIDE_NOT_ALWAYS);
								btSend.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										if (TextUtils.isEmpty(topicEdit
												.getText().toString().trim())) {

											BaseActivity.toastContext("内容不能为空", mContext);
										} else {

											WelbelorUtils
													.hideSoftKeyBoard(mContext);
											final TopicReply tmpReply = new TopicReply();
											tmpReply.setTopicID(topic
													.getTopicID());
											tmpReply.setContent(topicEdit
													.getText().toString());
											tmpReply.setReplierID(WelbelorUtils
													.getUid(mContext));

											tmpReply.setReplierName(mNick);
											tmpReply.setTargetID(reply
													.getReplierID());
											tmpReply.setTargetName(reply
													.getReplierName());
											tmpReply.setType(1);

											new Thread(new Runnable() {

												@Override
												public void run() {
													createReply(topic, tmpReply);
												}
											}).start();
											ll_jx_panel.setVisibility(View.GONE);
										}
									}
								});
							}
						}
					}, (reply.getType() == 1 ? replierNameLength : 0),
							contentWithReplier.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					// LinkMovementMethod is what lets the clickable spans receive taps. The text
					// is set after every span is attached.
					pingluntext
							.setMovementMethod(LinkMovementMethod.getInstance());
					pingluntext.setText(spannableStringFrom);

					holder.llContainerPinglun.addView(replyItem);

				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		} else {

			holder.llContainerPinglun.removeAllViews();
			holder.llContainerPinglun.setVisibility(View.GONE);
			holder.tv_punlunImg.setVisibility(View.GONE);

		}

		// This reconciles the earlier blocks. The divider (listline) shows only when both praises
		// and replies exist. Otherwise the shared area stays visible for whichever list is
		// non-empty and is hidden when both are empty.
		if (replyList != null && praiseList != null && !replyList.isEmpty()
				&& !praiseList.isEmpty()) {

			holder.replaylayout.setVisibility(View.VISIBLE);
			holder.listline.setVisibility(View.VISIBLE);
			holder.tv_LeftImg.setVisibility(View.VISIBLE);// 赞图标
			holder.tv_punlunImg.setVisibility(View.VISIBLE);// 评论图标
		} else {
			holder.replaylayout.setVisibility(View.GONE);
			holder.listline.setVisibility(View.GONE);
			holder.tv_LeftImg.setVisibility(View.GONE);
			holder.tv_punlunImg.setVisibility(View.GONE);
			if (praiseList != null && !praiseList.isEmpty()) {
				holder.replaylayout.setVisibility(View.VISIBLE);
				holder.llContainerZan.setVisibility(View.VISIBLE);
				holder.tv_LeftImg.setVisibility(View.VISIBLE);// 赞图标
			}
			if (replyList != null && !replyList.isEmpty()) {
				holder.replaylayout.setVisibility(View.VISIBLE);
				holder.llContainerPinglun.setVisibility(View.VISIBLE);
				holder.tv_punlunImg.setVisibility(View.VISIBLE);// 评论图标

			}

		}

		// Image rows appear only for model 0 topics that have thumbnails or local images. Local
		// images cover topics whose images have not been uploaded yet. Link-card topics (model 1)
		// always hide the three rows.
		if (topic.getModel() == 0
				&& ((!(topic.getThuImageList() == null) && !topic
						.getThuImageList().isEmpty()) || (!(topic
						.getLocalImageList() == null) && !topic
						.getLocalImageList().isEmpty()))) {
			LoadImgView(0, holder.ll_img_container_lineone,
					holder.ll_img_container_linetwo,
					holder.ll_img_container_linethree, position);
		} else {
			holder.ll_img_container_lineone.setVisibility(View.GONE);
			holder.ll_img_container_linetwo.setVisibility(View.GONE);
			holder.ll_img_container_linethree.setVisibility(View.GONE);
		}

		// A topic ID of -1 disables both the praise and reply buttons for that row.
		if (topic.getTopicID() == -1) {

			holder.llZan.setEnabled(false);
			holder.llPinglun.setEnabled(false);
		} else {
			holder.llZan.setEnabled(true);
			holder.llPinglun.setEnabled(true);
		}

		// Three cases are handled here. In type "2", 签收 is shown when the user has not praised and
		// 已签 when they have. Outside type "2", 取消 is shown when the user has praised. The else
		// branch shows plain 赞.
		if (isMe || "2".equals(mTopicType)) {
			if (!isMe && "2".equals(mTopicType)) {
				holder.tvZan_Or_Cancle.setText("签收");
				holder.tvZan_Or_qianshou
						.setBackgroundResource(R.drawable.com_icon_good_signin);// 赞字体变签收
				holder.tv_LeftImg
						.setBackgroundResource(R.drawable.com_icon_signindark);// 列表是否已点赞，左边小按钮。

			} else if (isMe && "2".equals(mTopicType)) {
				holder.tvZan_Or_Cancle.setText("已签");
				holder.tvZan_Or_qianshou
						.setBackgroundResource(R.drawable.com_icon_good_signindark);// 赞字体变
				holder.tv_LeftImg
						.setBackgroundResource(R.drawable.com_icon_signindark);// 列表是否已点赞，左边小按钮。

			} else {

				holder.tv_LeftImg
						.setBackgroundResource(R.drawable.jyq_like_smal);// 列表是否已点赞，左边小按钮。
				holder.tvZan_Or_Cancle.setText("取消");
				holder.tvZan_Or_qianshou
						.setBackgroundResource(R.drawable.jyq_like_pressed);// 赞字体变
			}

		} else {

			holder.tvZan_Or_Cancle.setText("赞");// 列表状态
			holder.tvZan_Or_qianshou.setBackgroundResource(R.drawable.jyq_like);
			holder.tv_LeftImg.setBackgroundResource(R.drawable.jyq_like_smal);// 列表是否已点赞，左边小按钮。
		}

		// praise() makes its decision on a new thread, so finding the user's existing praise never
		// runs on the UI thread.
		holder.llZan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 点赞点击触发事件
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {

							praise(topic, position);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();

			}
		});

		// Opens the shared input panel for a plain reply to the topic itself.
		holder.llPinglun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mSmileView.setVisibility(View.GONE);

				showReplyForm(topic);
			}
		});

		return convertView;
	}

	/**
	 * The index argument is not passed on. The three rows and the position go to the inherited
	 * setImages.
	 */
	private void LoadImgView(int i, LinearLayout ll_img_container_lineone,
			LinearLayout ll_img_container_linetwo,
			LinearLayout ll_img_container_linethree, int position) {
		setImages(ll_img_container_lineone, ll_img_container_linetwo,
				ll_img_container_linethree, position);
	}

	/**
	 * Empty or null text clears the view and skips WebHelp.initTextView.
	 */
	private void setTextWithIcon(TextView tv, String text) {
		if (TextUtils.isEmpty(text)) {
			tv.setText(null);
			return;
		}
		tv.setText(text);
		WebHelp.initTextView(tv, mContext);
	}

	/**
	 * 评论
	 * 
	 * @param topic
	 */
	private void showReplyForm(final Topic topic) {
		// Clears both text and hint, so no "回复name:" hint from an earlier reply target carries
		// over. The new Send listener posts an untargeted reply.
		mSmileView.setVisibility(View.GONE);
		ll_jx_panel.setVisibility(View.VISIBLE);
		topicEdit.setText("");
		topicEdit.setHint("");
		topicEdit.requestFocus();
		imm.toggleSoftInput(1, InputMethodManager.HIDE_NOT_ALWAYS);
		// After the reply thread starts, the chat draft stored under this topic's ID in
		// DBServiceChat is cleared. An exception while building the reply is only logged, and the
		// draft is still cleared.
		btSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(topicEdit.getText().toString().trim())) {

					BaseActivity.toastContext("内容不能为空", mContext);
				} else {
					try {

						WelbelorUtils.hideSoftKeyBoard(mContext);

						final TopicReply reply = new TopicReply();
						reply.setTopicID(topic.getTopicID());
						reply.setContent(topicEdit.getText().toString());
						reply.setReplierID(WelbelorUtils.getUid(mContext));
						reply.setReplierName(mNick);
						new Thread(new Runnable() {

							@Override
							public void run() {
								createReply(topic, reply);

							}
						}).start();

					} catch (Exception e) {

						e.printStackTrace();
					}
					// 清空原先没有发送的底部软键盘输入框对话信息。
					DBServiceChat.clearDBData(mContext,
							String.valueOf(topic.getTopicID()));

				}
			}
		});
	}

	/**
	 * 点赞
	 * 
	 * @param topic
	 */
	private void praise(final Topic topic, final int pos) {
		// Runs on a worker thread. It finds the current user's praise by username. If several
		// match, the last one wins.
		TopicPraise praise = null;

		if (topic.getPraiseList() != null) {
			for (TopicPraise tmpPraise : topic.getPraiseList()) {
				if (tmpPraise.getUsername().equals(
						WelbelorUtils.getUid(mContext))) {
					praise = tmpPraise;

				}
			}
		}

		// With no existing praise, a new one is created on another thread. This is skipped
		// whenever UtilTimeContral.islineMsgTimeDouble() returns true.
		if (praise == null) {
			if (!UtilTimeContral.islineMsgTimeDouble()) {
				// 还未点赞，点赞。
				try {
					new Thread(new Runnable() {

						@Override
						public void run() {
							createPraise(topic);

						}
					}).start();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else {
			// An existing praise is removed only when the topic type is not "2".
			if (mTopicType == null || !mTopicType.equals("2")) {
				try {
					// A negative praise ID marks a praise made locally (see createPraise), so it
					// is only deleted from the database and the list. A non-negative ID goes to
					// the server through delPraise.
					if (praise.getPraiseID() < 0) {
						DBServiceTopic.deletePraiseByLocalID(mContext,
								praise.getLocalTopicID());
						topic.getPraiseList().remove(praise);
						topicID_ = 0;
						TopicDetail.isRes = true;
						Message msg = new Message();
						msg.what = 2;
						mHandler.sendMessage(msg);
					} else {
						final TopicPraise praise_ = praise;
						new Thread(new Runnable() {

							@Override
							public void run() {
								topicID_ = topic.getTopicID();

								delPraise(topicID_, praise_, // 删除赞
										topic.getPraiseList());
							}
						}).start();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Runs on a worker thread. It gives the reply a temporary negative ID, adds or replaces it in
	 * the topic's reply list, saves it locally, refreshes through code 1, and then uploads it with
	 * TopicManager.
	 */
	private void createReply(Topic topic, final TopicReply reply) {
		String ID = String.valueOf(System.currentTimeMillis());
		reply.setLocalTopicID(topic.getID());
		// The temporary ID is the negated last six digits of the current time. For example, a time
		// ending in "123456" gives -123456. A negative ID tells openDelReplyDialog to delete only
		// locally.
		reply.setReplyID(-Integer.valueOf(ID.substring(ID.length() - 6,
				ID.length())));
		reply.setUploaded(false);
		reply.setCreateDate(String.valueOf(System.currentTimeMillis()));

		List<TopicReply> replyList = topic.getReplyList();
		if (replyList != null) {
			boolean isExsit = false;
			// A reply with the same ID replaces the old entry instead of adding a duplicate.
			for (int i = 0; i < replyList.size(); i++) {
				if (reply.getReplyID() == replyList.get(i).getReplyID()) {
					replyList.set(i, reply);
					isExsit = true;
				}
			}
			if (!isExsit) {
				replyList.add(reply);
				topic.setReplyList(replyList);
			}
		} else {
			replyList = new ArrayList<TopicReply>();
			replyList.add(reply);
			topic.setReplyList(replyList);
		}

		// The reply is saved and the list refreshed before the upload starts, so it appears at
		// once even if the upload fails.
		DBServiceTopic.saveReply(mContext, reply);
		Message msg = new Message();
		msg.what = 1;
		mHandler.sendMessage(msg);
		TopicManager tm = new TopicManager(mContext);
		tm.upLoadReply(topic, reply, isTopicGroup, 0);
	}

	/**
	 * Handles taps on topic images. The first tag holds the image index as a string and the second
	 * holds the row position. Local image paths are preferred over thumbnails, and the tapped
	 * view's window location is passed to ShowImagesActivity.
	 */
	@Override
	public void onClick(View v) {

		int[] location = new int[2];
		v.getLocationInWindow(location);
		String tag = (String) v.getTag(R.id.iv_tag_first);
		if (!TextUtils.isEmpty(tag)) {
			final int position = (Integer) v.getTag(R.id.iv_tag_second);
			Intent i = new Intent(mContext, ShowImagesActivity.class);
			i.putExtra("position", Integer.valueOf(tag));

			// The list is cast to ArrayList for the intent extra, so the topic must store an
			// ArrayList.
			List<String> localImages = mList.get(position).getLocalImageList();
			if (localImages != null && !localImages.isEmpty()) {
				i.putStringArrayListExtra("thuImagesList",
						((ArrayList<String>) localImages));
			} else {
				i.putStringArrayListExtra("thuImagesList",
						((ArrayList<String>) mList.get(position)
								.getThuImageList()));
			}
			i.putExtra("location", location);
			mContext.startActivity(i);
		}
	}

	/**
	 * 取消点赞
	 * 
	 * @param topicID
	 * @param praise
	 * @param list
	 */
	private void delPraise(final int topicID, final TopicPraise praise,
			final List<TopicPraise> list) {
		// Asks the server to remove a praise. It picks the sns or class endpoint and parameter
		// name from isTopicGroup.
		String url;
		if (isTopicGroup) {
			url = HttpRequestUrl.DisTopicSnsZan;
		} else {
			url = HttpRequestUrl.DisClassZan;
		}
		Map<String, String> map = new HashMap<String, String>();
		if (isTopicGroup) {
			// The sign is the MD5 of the query string in this fixed order with CommonData.keywords
			// appended. The order must match the request's parameters for the sign to agree.
			String sign = Md5.getMD5Str("snsID=" + mClassID + "&topicID="
					+ topicID + "&praiseID=" + praise.getPraiseID()
					+ "&xuexinid=" + WelbelorUtils.getUid(mContext) + "&platform="
					+ WelbelorUtils.getPlatForm(mContext) + "&version="
					+ WelbelorUtils.getVer(mContext) + CommonData.keywords);
			map.put("snsID", String.valueOf(mClassID));
			map.put("topicID", String.valueOf(topicID));
			map.put("xuexinid", WelbelorUtils.getUid(mContext));
			map.put("praiseID", String.valueOf(praise.getPraiseID()));
			map.put("platform", WelbelorUtils.getPlatForm(mContext));
			map.put("version", WelbelorUtils.getVer(mContext));
			map.put("sign", sign);
		} else {
			String sign = Md5.getMD5Str("classID=" + mClassID + "&topicID="
					+ topicID + "&praiseID=" + praise.getPraiseID()
					+ "&xuexinid=" + WelbelorUtils.getUid(mContext) + "&platform="
					+ WelbelorUtils.getPlatForm(mContext) + "&version="
					+ WelbelorUtils.getVer(mContext) + CommonData.keywords);
			map.put("classID", String.valueOf(mClassID));
			map.put("topicID", String.valueOf(topicID));
			map.put("xuexinid", WelbelorUtils.getUid(mContext));
			map.put("praiseID", String.valueOf(praise.getPraiseID()));
			map.put("platform", WelbelorUtils.getPlatForm(mContext));
			map.put("version", WelbelorUtils.getVer(mContext));
			map.put("sign", sign);
		}

		// Volley delivers the response, and the JSON is parsed on a new thread. A network error
		// only shows 提交失败.
		HttpReqStringManager.getReqStriInfo(mTopicQueue, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(final String arg0) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									JSONObject jsObject = new JSONObject(arg0);
									String success = jsObject
											.optString("success");
									// On success the praise is removed from the topic's list and
									// the local database, TopicDetail.isRes is set, and code 2
									// refreshes the list. Error code XXBS-40003 shows 帖子被删除, and
									// any other failure shows 提交失败.
									if ("true".equals(success)) {
										list.remove(praise);
										DBServiceTopic
												.deletePraiseByLocalID(
														mContext,
														praise.getLocalTopicID());
										TopicDetail.isRes = true;
										Message msg = new Message();
										msg.what = 2;
										mHandler.sendMessage(msg);
									} else {
										String errorCode = jsObject
												.optString("errorCode");
										if ("XXBS-40003".equals(errorCode)) {
											BaseActivity.toastContext("帖子被删除", mContext);
										} else {
											BaseActivity.toastContext("提交失败", mContext);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}).start();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						BaseActivity.toastContext("提交失败", mContext);
					}
				}, map);
	}

	/**
	 * Runs on a worker thread. The praise is shown (put in the topic's list on the handler's thread)
	 * and stored locally before TopicManager uploads it.
	 */
	private void createPraise(final Topic topic) {

		final TopicPraise praise = new TopicPraise();
		praise.setLocalTopicID(topic.getID());
		praise.setName(mNick);
		praise.setTopicID(topic.getTopicID());
		praise.setUsername(WelbelorUtils.getUid(mContext));
		// The praise ID is the negated local topic ID. praise() later uses the negative value to
		// tell a praise that was not uploaded from one that was.
		praise.setPraiseID(-topic.getID());
		praise.setUploaded(false);
		praise.setCreateDate(String.valueOf(System.currentTimeMillis()));
		// The list change runs on mHandler's looper. A praise with the same ID replaces the old
		// entry, so tapping twice does not add two. Code 1 then refreshes the list.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
		List<TopicPraise> praiseList = topic.getPraiseList();
		if (praiseList != null) {
			boolean isExsit = false;
			for (int i = 0; i < praiseList.size(); i++) {
				if (praise.getPraiseID() == praiseList.get(i).getPraiseID()) {
					praiseList.set(i, praise);
					isExsit = true;
				}
			}
			if (!isExsit) {
				praiseList.add(praise);
				topic.setPraiseList(praiseList);
			}
		} else {
			praiseList = new ArrayList<TopicPraise>();
			praiseList.add(praise);
			topic.setPraiseList(praiseList);
		}

		Message msg = new Message();
		msg.what = 1;
		mHandler.sendMessage(msg);
			}
		});

		// Saving, setting TopicDetail.isRes and uploading continue on the worker thread, without
		// waiting for the posted list update.
		DBServiceTopic.savePraise(mContext, praise);
		TopicDetail.isRes = true;
		TopicManager tm = new TopicManager(mContext);
		tm.upLoadPaise(topic, mNick, isTopicGroup, 0);
	}

	/**
	 * 家校群删除帖子
	 * 
	 * @param topic
	 * @param list
	 */
	private void deleteTopic(final Topic topic, final List<Topic> list) {
		// Deletes the topic on the server with the same signing scheme as delPraise, but without a
		// praiseID.
		String url;
		if (isTopicGroup) {
			url = HttpRequestUrl.DeleteSnsTopic;
		} else {
			url = HttpRequestUrl.DeleteClassTopic;
		}
		Map<String, String> map = new HashMap<String, String>();
		if (isTopicGroup) {
			String sign = Md5.getMD5Str("snsID=" + mClassID + "&topicID="
					+ topic.getTopicID() + "&xuexinid="
					+ WelbelorUtils.getUid(mContext) + "&platform="
					+ WelbelorUtils.getPlatForm(mContext) + "&version="
					+ WelbelorUtils.getVer(mContext) + CommonData.keywords);
			map.put("snsID", String.valueOf(mClassID));
			map.put("topicID", String.valueOf(topic.getTopicID()));
			map.put("xuexinid", WelbelorUtils.getUid(mContext));
			map.put("platform", WelbelorUtils.getPlatForm(mContext));
			map.put("version", WelbelorUtils.getVer(mContext));
			map.put("sign", sign);
		} else {
			String sign = Md5.getMD5Str("classID=" + mClassID + "&topicID="
					+ topic.getTopicID() + "&xuexinid="
					+ WelbelorUtils.getUid(mContext) + "&platform="
					+ WelbelorUtils.getPlatForm(mContext) + "&version="
					+ WelbelorUtils.getVer(mContext) + CommonData.keywords);
			map.put("classID", String.valueOf(mClassID));
			map.put("topicID", String.valueOf(topic.getTopicID()));
			map.put("xuexinid", WelbelorUtils.getUid(mContext));
			map.put("platform", WelbelorUtils.getPlatForm(mContext));
			map.put("version", WelbelorUtils.getVer(mContext));
			map.put("sign", sign);
		}
		HttpReqStringManager.getReqStriInfo(mTopicQueue, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(final String arg0) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									JSONObject jsObject = new JSONObject(arg0);
									String success = jsObject
											.optString("success");
									// On success the topic is removed from the list and the local
									// database, and a "topic_detail_warn" broadcast is sent. The
									// hosting activity is then finished, so nothing is refreshed
									// here.
									if ("true".equals(success)) {
										list.remove(topic);
										DBServiceTopic.delTopic(mContext,
												topic.getID());
										// 删除帖子后发送通知刷新数据
										Intent intent = new Intent(
												"topic_detail_warn");

										mContext.sendBroadcast(intent);
										mContext.finish();

									} else {
										BaseActivity.toastContext("提交失败", mContext);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}).start();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						BaseActivity.toastContext("提交失败", mContext);
					}
				}, map);
	}

	/**
	 * 删除帖子确认框
	 * 
	 * @param list
	 * @param topic
	 */
	private void openDelTopicDialog(final List<Topic> list, final Topic topic) {
		// The request starts only after the user confirms. 取消 just closes the dialog.
		BaseDialog mSynchronousDialog = BaseDialog.getDialog(mContext, "提示",
				"确定删除吗？", "确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								deleteTopic(topic, list);
							}
						}).start();
						dialog.dismiss();
					}
				}, "取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		mSynchronousDialog.show();
	}

	/**
	 * 删除评论选择框，未上传的评论只在本地删除
	 * 
	 * @param topicID
	 * @param replyID
	 * @param list
	 * @param reply
	 */
	private void openDelReplyDialog(final int topicID, final int replyID,
			final List<TopicReply> list, final TopicReply reply) {
		// Only the first entry of R.array.pinglun_item deletes. Any other choice does nothing.
		HHAlert.showAlert(mContext, "删除我的评论", mContext.getResources()
				.getStringArray(R.array.pinglun_item), null,
				new HHAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							new Thread(new Runnable() {

								@Override
								public void run() {
									// A negative reply ID was made by createReply and never
									// uploaded, so it is removed from the list and database
									// locally. A non-negative ID goes to deleteReply.
									if (replyID < 0) {
										list.remove(reply);
										DBServiceTopic.delReply(mContext,
												replyID);
										Message msg = new Message();
										msg.what = 1;
										mHandler.sendMessage(msg);
									} else {
										deleteReply(topicID, replyID, list,
												reply);
									}
								}
							}).start();
							break;

						default:
							break;
						}
					}
				});
	}

	/**
	 * 删除评论
	 * 
	 * @param topicID
	 * @param replyID
	 * @param list
	 * @param reply
	 */
	private void deleteReply(final int topicID, final int replyID,
			final List<TopicReply> list, final TopicReply reply) {
		// Deletes a reply on the server, signing topicID and replyID the same way as the other
		// requests.
		String url;
		if (isTopicGroup) {
			url = HttpRequestUrl.SnsRemoveReply;
		} else {
			url = HttpRequestUrl.ClassRemoveReply;
		}
		Map<String, String> map = new HashMap<String, String>();
		if (isTopicGroup) {
			String sign = Md5.getMD5Str("snsID=" + mClassID + "&topicID="
					+ topicID + "&replyID=" + replyID + "&xuexinid="
					+ WelbelorUtils.getUid(mContext) + "&platform="
					+ WelbelorUtils.getPlatForm(mContext) + "&version="
					+ WelbelorUtils.getVer(mContext) + CommonData.keywords);
			map.put("snsID", String.valueOf(mClassID));
			map.put("topicID", String.valueOf(topicID));
			map.put("replyID", String.valueOf(replyID));
			map.put("xuexinid", WelbelorUtils.getUid(mContext));
			map.put("platform", WelbelorUtils.getPlatForm(mContext));
			map.put("version", WelbelorUtils.getVer(mContext));
			map.put("sign", sign);
		} else {
			String sign = Md5.getMD5Str("classID=" + mClassID + "&topicID="
					+ topicID + "&replyID=" + replyID + "&xuexinid="
					+ WelbelorUtils.getUid(mContext) + "&platform="
					+ WelbelorUtils.getPlatForm(mContext) + "&version="
					+ WelbelorUtils.getVer(mContext) + CommonData.keywords);
			map.put("classID", String.valueOf(mClassID));
			map.put("topicID", String.valueOf(topicID));
			map.put("replyID", String.valueOf(replyID));
			map.put("xuexinid", WelbelorUtils.getUid(mContext));
			map.put("platform", WelbelorUtils.getPlatForm(mContext));
			map.put("version", WelbelorUtils.getVer(mContext));
			map.put("sign", sign);
		}
		HttpReqStringManager.getReqStriInfo(mTopicQueue, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(final String arg0) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									JSONObject jsObject = new JSONObject(arg0);
									String success = jsObject
											.optString("success");
									// On success the reply is removed from the list and database,
									// and code 1 refreshes the list. Error code XXBS-40003 shows
									// 帖子已经被删除, and any other failure shows 提交失败.
									if ("true".equals(success)) {
										list.remove(reply);
										DBServiceTopic.delReply(mContext,
												replyID);
										Message msg = new Message();
										msg.what = 1;
										mHandler.sendMessage(msg);
									} else if (jsObject.optString("errorCode")
											.equals("XXBS-40003")) {
										BaseActivity.toastContext("帖子已经被删除",
												mContext);
									} else {
										BaseActivity.toastContext("提交失败", mContext);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}).start();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						BaseActivity.toastContext("提交失败", mContext);
					}
				}, map);
	}

	/**
	 * Opens ZoomImageActivity with the full picture URL, or the small URL when the full one is
	 * empty. The small URL is always passed as well.
	 */
	protected void lookBigPic(String pic, String signSmallPicUrl) {
		Intent i = new Intent(mContext, ZoomImageActivity.class);
		i.putExtra("picurl", TextUtils.isEmpty(pic) ? signSmallPicUrl : pic);
		i.putExtra("smallUrl", signSmallPicUrl);
		i.putExtra("typeUrl", "schoolFace");
		mContext.startActivity(i);
	}

	/**
	 * 分享，文字超过100字时截断
	 */
	protected void Soclial(String text, String picUrl, View view,
			String TopicID, int model, String linkUrl, String webPicURL) {
		// The topic ID is Base64-encoded from its UTF-8 bytes to form the shared path for non-link
		// topics. Group topics add "&type=sns". Link topics (model 1) share linkUrl instead.
		WelbelorUtils.hideSoftKeyBoard(mContext);
		try {
			BASE64Encoder base64Encoder = new BASE64Encoder();
			byte[] tbyte = TopicID.getBytes("UTF8");
			String movingUrl = base64Encoder.encode(tbyte);
			// Text of 100 characters or more is cut to its first 100. A 150-character description
			// is shared as 100 characters, and a 99-character one is unchanged.
			if (!TextUtils.isEmpty(text) && text.length() >= 100) {
				text = text.substring(0, 100);
			}
			// An empty picUrl falls back to a fixed default image URL. The two calls differ only
			// in the type suffix on the path and in the channel argument ("SNS" or "SH").
			if (isTopicGroup) {
				BaseActivity.showSocliaPopWindow(view, mClassFullName,
						"familyschool",
						TextUtils.isEmpty(picUrl)
								? "http://images.example/image/20150814/2468860533753856_120X120.jpg"
								: picUrl,
						mContext,
						model == 1 ? linkUrl : movingUrl + "&type=sns", text,
						"SNS", TopicID, String.valueOf(mClassID), model,
						webPicURL, 0);
			} else {
				BaseActivity.showSocliaPopWindow(view, mClassFullName,
						"familyschool",
						TextUtils.isEmpty(picUrl)
								? "http://images.example/image/20150814/2468860533753856_120X120.jpg"
								: picUrl,
						mContext, model == 1 ? linkUrl : movingUrl, text, "SH",
						TopicID, String.valueOf(mClassID), model, webPicURL, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caches the row's views so recycled rows avoid repeated findViewById calls. getView fills
	 * only some of these fields.
	 */
	final class ViewHolder {
		ImageView ivUserFace;
		TextView tvZan_Or_Cancle;// 赞取消状态
		TextView tvTime;
		TextView tvUName;
		TextView recNames;
		TextView tv_delete;
		TextView tv_business_text_with_icon;
		TextView tv_business_text_with_icon_origin;
		TextView tv_forward_text;
		LinearLayout ll_img_container_lineone, ll_img_container_linetwo,
				ll_img_container_linethree;
		LinearLayout llfenxiang;// 推送，分享
		LinearLayout llZan;// 点赞按钮
		LinearLayout llPinglun;// 评论按钮
		LinearLayout llContainerPinglun;// 评论部分
		LinearLayout llContainerZan;// 点赞
		TextView listline;
		RelativeLayout replaylayout;
		LinearLayout ll_imgs_with_pop;
		// 图标
		ImageView tvZan_Or_qianshou;

		TextView tv_LeftImg;// 列表是否已点赞，左边小按钮。
		TextView tv_punlunImg;// 列表评论下方，左边小按钮。

		LinearLayout ll_acr;
		LinearLayout item_view;

		// 分享
		View shareLayout;
		ImageView shareImg;
		TextView shareTv;
	}
}
