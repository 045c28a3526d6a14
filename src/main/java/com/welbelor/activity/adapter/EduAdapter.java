/*
 * Binds one list row per topic. mList fixes the order and count of rows, and mMap supplies the
 * EduTopicList for each key. getView reuses or inflates a row through ViewHolder, then fills it in
 * this order: fold state, share card, counters, clickable like and share name lines, images, a
 * nested comment adapter and the action buttons. Taps never edit topic data here. pinglunOnclick
 * posts Messages to the handler, onclickIntent stores the fold flag and broadcasts, and the other
 * listeners start activities. Two static flags tie the click paths together: mIslink lets a link
 * tap cancel the body tap, and WebHelp.isLongClick lets a long press cancel the link tap.
 */
package com.welbelor.activity.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.dynamic.EduTopicChildrenInfo;
import com.welbelor.activity.other.ShowImagesActivity;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.activity.web.WebHelp;
import com.welbelor.commonConfig.BroadcastConfig;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceEdu;
import com.welbelor.db.sql.DictDBService;
import com.welbelor.model.edu.EduLikeList;
import com.welbelor.model.edu.EduShareList;
import com.welbelor.model.edu.EduTopicList;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.IntentUtils;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.widget.CommentListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Passes the same map, list and handler to the superclass and also keeps them here. No copies are
 * made, so both levels read the caller's live collections.
 */
public class EduAdapter extends EduDynamicFinalAdapter {
	Context mContext;
	private LayoutInflater inflater;
	/**
	 * Each key in mList resolves to its topic here. If a key has no entry, getItem returns null
	 * and getView skips all binding for that row.
	 */
	private LinkedHashMap<String, EduTopicList> mMap;
	private List<String> mList;
	/**
	 * Receives action Messages from pinglunOnclick and is also handed to every row's comment
	 * adapter.
	 */
	private Handler eduHandler;
	/**
	 * Used only to build each row's EduACommonitemAapter.
	 */
	private RequestQueue mEduQueue;

	public EduAdapter(LinkedHashMap<String, EduTopicList> map, List<String> list, Context context,
			Handler handler, RequestQueue mQueue) {
		super(map, list, context, handler);
		mContext = context;
		mMap = map;
		mList = list;
		eduHandler = handler;
		mEduQueue = mQueue;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count comes from the key list, so mList alone sets how many rows appear.
		return this.mList.size();
	}


	@Override
	public Object getItem(int position) {
		return this.mMap.get(mList.get(position));
	}

	@Override
	public long getItemId(int position) {
		// Returns the position as the id, so ids shift whenever the list order changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates only for a fresh row. The view lookups are cached in a ViewHolder stored as the
		// tag, so a recycled row skips findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.edu_main, null);
			holder = new ViewHolder();
			holder.ll_replaylayout = (LinearLayout) convertView
					.findViewById(R.id.replaylayout);
			holder.tv_starnum = (TextView) convertView
					.findViewById(R.id.tv_starnum);
			holder.tv_sharenum = (TextView) convertView
					.findViewById(R.id.tv_sharenum);
			holder.tv_repcomNum = (TextView) convertView
					.findViewById(R.id.tv_repcom);
			holder.tvZan_Or_qianshou = (ImageView) convertView
					.findViewById(R.id.tvZan_Or_qianshou);
			holder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tvAddress);
			holder.tv_context = (TextView) convertView
					.findViewById(R.id.tv_context);
			holder.ll_shareonclick = (LinearLayout) convertView
					.findViewById(R.id.ll_shareonclick);
			holder.ll_reponclick = (LinearLayout) convertView
					.findViewById(R.id.ll_reponclick);
			holder.ll_staronclick = (LinearLayout) convertView
					.findViewById(R.id.ll_staronclick);
			holder.tv_showmoretext = (TextView) convertView
					.findViewById(R.id.tv_showmoretext);
			holder.imageAvatar = (ImageView) convertView
					.findViewById(R.id.imgFace);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.ll_imgs_with_pop = (LinearLayout) convertView
					.findViewById(R.id.ll_imgs_with_pop);
			holder.ll_img_container_lineone = (LinearLayout) convertView
					.findViewById(R.id.ll_img_container_lineone);
			holder.ll_img_container_linetwo = (LinearLayout) convertView
					.findViewById(R.id.ll_img_container_linetwo);
			holder.ll_img_container_linethree = (LinearLayout) convertView
					.findViewById(R.id.ll_img_container_linethree);
			holder.tv_like = (TextView) convertView.findViewById(R.id.tv_like);
			// LinkMovementMethod is required for the ClickableSpans added later to tv_like to
			// react to taps.
			holder.tv_like.setMovementMethod(LinkMovementMethod.getInstance());
			holder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
			holder.tv_share.setMovementMethod(LinkMovementMethod.getInstance());
			holder.lv_item_listView = (CommentListView) convertView
					.findViewById(R.id.lv_item_listView);
			holder.tv_seeAll = convertView.findViewById(R.id.tv_checkAll);
			holder.tv_setAllTxt = (TextView)convertView.findViewById(R.id.tvnum);
			holder.shareLayout = convertView.findViewById(R.id.shareLayout);
			// Looks these up inside shareLayout rather than the row, so the ids resolve within
			// that sub-layout.
			holder.shareImg = (ImageView)holder.shareLayout.findViewById(R.id.imgLeft);
			holder.shareTv = (TextView)holder.shareLayout.findViewById(R.id.tvContext);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final EduTopicList edutopic = mMap.get(mList.get(position));
		if (edutopic != null) {
			// 0 shows the plain like icon; any other value shows the pressed icon.
			if (edutopic.getIsLike() == 0) {
				holder.tvZan_Or_qianshou
						.setBackgroundResource(R.drawable.jyq_like);
			} else {
				holder.tvZan_Or_qianshou
						.setBackgroundResource(R.drawable.jyq_like_pressed);
			}
			// 判断长文是否 展开--设置不同的点击事件
			if (edutopic.getTopicContent().length() > 300) {
				holder.tv_showmoretext.setVisibility(View.VISIBLE);
				if(edutopic.getTopicContent().length() > 800){//超过最大文本
					holder.tv_showmoretext.setOnClickListener(new SeeAllonclickIntent(edutopic, 0));
				}else{
					holder.tv_showmoretext.setOnClickListener(new onclickIntent(edutopic, position));
				}

				// 0 caps the body at 6 lines and labels the toggle 全文. Any other value removes the
				// cap and shows 收起.
				if (edutopic.getUnfold() == 0) {// 0为折叠
					holder.tv_context.setMaxLines(6);
					holder.tv_showmoretext.setText("全文");
				} else {
					holder.tv_context.setMaxLines(Integer.MAX_VALUE);
					holder.tv_showmoretext.setText("收起");
				}

			} else {
				holder.tv_showmoretext.setVisibility(View.GONE);
			}
			// Topic types in IConfig.set get a share card with title, image and link. The image
			// grid below is skipped for them.
			if(IConfig.set.contains(edutopic.getTopicType())){
				holder.shareLayout.setVisibility(View.VISIBLE);
				holder.shareTv.setText(edutopic.getTopicTitle());
				// The third argument is stored as the URL. Only type 1, used here, opens it.
				holder.shareLayout.setOnClickListener(new ShareOnclick(edutopic.getTopicID(),1,edutopic.getTopicURL(),""));
				if(!TextUtils.isEmpty(edutopic.getEduimgs())){
					String url = edutopic.getEduimgs();
					try {
						// The placeholder drawable replaces whatever a recycled row showed. Then
						// the small version of the URL is requested into the same ImageView.
						ImageLoading.display("drawable://2130838122", holder.shareImg);
					} catch (Exception e) {
						e.printStackTrace();
					}
					ImageLoading.display(
							ImageLoading.getSmallUserFaceUrl(url), holder.shareImg);
				}else{
					try {
						ImageLoading.display("drawable://2130838122", holder.shareImg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}else{
				holder.shareLayout.setVisibility(View.GONE);
			}
			// The counts are turned into strings because TextView.setText(int) would read an int
			// as a resource id.
			String starnum = "" + edutopic.getCountLike();
			String sharenum = "" + edutopic.getCountShare();
			String repcom = "" + edutopic.getCountReply();


			holder.tv_starnum.setText(starnum);
			holder.tv_sharenum.setText(sharenum);
			holder.tv_repcomNum.setText(repcom);
			// Converts the province code to a name through DictDBService. An empty code clears the
			// text so a recycled row drops its old address.
			if (!TextUtils.isEmpty(edutopic.getProvice())) {
				 holder.tv_address.setText(DictDBService.getProvince(mContext, edutopic.getProvice()));
			} else {
				holder.tv_address.setText("");
			}


			// The interaction block hides only when all three are zero. Likes and shares use list
			// sizes but replies use the count, so 0 likes, 0 shares and 2 replies keeps it
			// visible.
			if (edutopic.getEduLike().size() + edutopic.getEduShare().size()+edutopic.getCountReply() == 0) {
				holder.ll_replaylayout.setVisibility(View.GONE);
			} else {
				holder.ll_replaylayout.setVisibility(View.VISIBLE);
			}
			// More than 3 replies shows a see-all link opening the detail screen with type 1. For
			// example, 5 replies gives "查看全部5条评论".
			if(edutopic.getCountReply() > 3){
				holder.tv_seeAll.setVisibility(View.VISIBLE);
				holder.tv_setAllTxt.setText("查看全部"+edutopic.getCountReply()+"条评论");
				holder.tv_seeAll.setOnClickListener(new SeeAllonclickIntent(edutopic,1));
			}else{
				holder.tv_seeAll.setVisibility(View.GONE);
			}


			holder.tv_username.setText(edutopic.getCreatorName());

			if (TextUtils.isEmpty(edutopic.getTopicContent())) {
				holder.tv_context.setVisibility(View.GONE);
			} else {
				holder.tv_context.setVisibility(View.VISIBLE);
				holder.tv_context.setText(edutopic.getTopicContent());
				final TextView tv = holder.tv_context;
				final TextView tv_showmore = holder.tv_showmoretext;
				// Text under 300 chars can still wrap or break past 6 lines, and the line count is
				// only known after layout. So the check is posted to run once the TextView is laid
				// out. Exactly 300 chars fits neither branch: the toggle stays hidden and no check
				// is posted.
				if (edutopic.getTopicContent().length() < 300) {
					tv.post(new Runnable() {

						@Override
						public void run() {// 文字高度 大于6行
							if (tv.getLineCount() > 6) {

								if (edutopic.getUnfold() == 0 && tv.getText().length() < 800) {// 文字折叠，且长度小于允许展开的最大长度

									tv.setMaxLines(6);
									tv_showmore.setVisibility(View.VISIBLE);
									tv_showmore.setText("全文");
									tv_showmore
											.setOnClickListener(new onclickIntent(
													edutopic, position));
								} else if (edutopic.getUnfold() == 1 && tv.getText().length() < 800) {//文字展开
									tv_showmore.setVisibility(View.VISIBLE);
									tv_showmore.setText("收起");
									tv.setMaxLines(Integer.MAX_VALUE);
									tv_showmore
											.setOnClickListener(new onclickIntent(
													edutopic, position));
								}

							} else {
								tv_showmore.setVisibility(View.GONE);
							}
						}
					});
				}
				// Only has an effect when the text just set comes back as a Spannable with
				// URLSpans. Those spans are then swapped for MyURLSpan.
				initTextView(holder.tv_context, mContext);// 添加点击超链接事件

				System.out.println("data-line"+holder.tv_context.getLineCount());
				// A body tap opens the detail screen, unless a link span inside the text set
				// mIslink on this same tap.
				holder.tv_context.setOnClickListener(new SeeAllonclickIntent(edutopic,0));
				//复制相应的内容
				holder.tv_context.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// The flag makes a MyURLSpan click from this press do nothing. The dismiss
						// listener below clears it whether the user copies or cancels.
						WebHelp.isLongClick = true;
						String[] items =  {
								"复制"
						};
						AlertDialog copyDialog = new AlertDialog.Builder(mContext).setItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(which == 0){
									// Copies the full topic content, not just the lines shown
									// while folded.
									ClipboardManager cmb = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
									if(cmb != null && edutopic != null) {
										cmb.setText(edutopic.getTopicContent());
										BaseActivity.toastContext("内容已经复制到粘贴板", mContext);
									}
								}
							}
						}).create();
						copyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface d) {
								WebHelp.isLongClick = false;
							}
						});
						copyDialog.show();
						return true;
					}
				});
			}
			// 时间
			holder.tv_time.setText(WelbelorUtils
					.getSchoolHomeTime(edutopic.getCreateDate()));

			// 设置头像
			String url = edutopic.getCreatorAvatar();
			// Same placeholder-then-load order as the share image, using the avatar URL.
			if (!TextUtils.isEmpty(url)) {
				try {
					ImageLoading.display("drawable://2130838180",
							holder.imageAvatar);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ImageLoading.display(
						ImageLoading.getSmallUserFaceUrl(url),
						holder.imageAvatar);
			} else {
				try {
					ImageLoading.display("drawable://2130838180",
							holder.imageAvatar);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The avatar and the name open the creator's profile the same way. A uid equal to
			// "-100000" goes to showisLogin instead.
			holder.imageAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("-100000".equals(WelbelorUtils.getUid(mContext))) {
						BaseActivity.showisLogin(mContext);
					} else {
						IntentUtils.startUserInfoAct(mContext,
								edutopic.getCreator(),
								edutopic.getCreatorName(), "");
					}
				}
			});
			holder.tv_username.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if ("-100000".equals(WelbelorUtils.getUid(mContext))) {
						BaseActivity.showisLogin(mContext);
					} else {
						IntentUtils.startUserInfoAct(mContext,
								edutopic.getCreator(),
								edutopic.getCreatorName(), "");
					}
				}
			});
			// 照片
			String getImages = mMap.get(mList.get(position)).getEduimgs();
			// Images come as one comma-separated string and are drawn only for types outside
			// IConfig.set.
			if(!TextUtils.isEmpty(getImages) && !IConfig.set.contains(mMap.get(mList.get(position)).getTopicType())){
				// split drops trailing empty strings, so a value made only of commas gives an
				// empty array and hides the block.
				String[] images = getImages.split(",");
				if (images.length > 0) {
					holder.ll_imgs_with_pop.setVisibility(View.VISIBLE);
					// Drawing is delegated to setImages with this row's position, which reads the
					// images back from the topic itself.
					LoadImgView(0,
							holder.ll_img_container_lineone,
							holder.ll_img_container_linetwo,
							holder.ll_img_container_linethree, position);
				} else {
					holder.ll_imgs_with_pop.setVisibility(View.GONE);
				}
			}else{
				holder.ll_imgs_with_pop.setVisibility(View.GONE);
			}

			// 点赞列表
			final List<EduLikeList> praiseList = edutopic.getEduLike();
			// A null or empty like list hides the line entirely, which also keeps getStr from
			// running on an empty list.
			if (praiseList != null && praiseList.size() > 0) {
				holder.tv_like.setVisibility(View.VISIBLE);
				try {
					// The text is the comma-joined names, plus 等N人 when the count is over 4. Four
					// names with a count of 7 gives "n1,n2,n3,n4等7人".
					String zan = getStr(edutopic.getEduLike(),edutopic.getCountLike());

					// Grows in step with the names part of zan, so its length before each name is
					// that name's start offset.
					String roadNameStr = "";
					SpannableString spannableString = new SpannableString(
							zan);
					for (int i = 0; i <praiseList.size(); i++) {
						final EduLikeList praise = praiseList.get(i);
						final String name = praise.getCreatorName();
						// Trace with names "ab" and "cde" in "ab,cde". For i=0 the span is 0..2
						// and roadNameStr becomes ",ab" (length 3). For i=1 the span is 3..6 and
						// roadNameStr becomes ",ab,cde" (length 6). The leading comma stands in
						// for the separator, so offsets match zan.
						int startIndex = roadNameStr.length();// 开始的位置
						int endIndex = startIndex + name.length();
						spannableString.setSpan(
								new ClickableSpan() {// 初始化事件
									@Override
									public void updateDrawState(TextPaint ds) {
										ds.setColor(mContext.getResources().getColor(R.color.eduzan));
									}

									@Override
									public void onClick(View widget) {
										IntentUtils
												.startUserInfoAct(
														mContext,
														praise.getCreator(),
														praise.getCreatorName(),
														"");
									}
								}, startIndex, endIndex,
								SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
						if(praiseList.size() == 1){
							roadNameStr += name;
						}else{
							if((i+1) == praiseList.size()){
								roadNameStr += name;
							}else{
								roadNameStr += "," + name;
							}
						}
					}
					// Above 4 likes, the 等N人 tail, from the end of the names to the end of zan,
					// becomes a black span. It opens the detail screen.
					if(edutopic.getCountLike() > 4){
						spannableString.setSpan(new ClickableSpan() {
							@Override
							public void updateDrawState(TextPaint ds) {
								ds.setColor(mContext.getResources().getColor(R.color.black));
							}

							@Override
							public void onClick(View widget) {
								if ("-100000".equals(WelbelorUtils.getUid(mContext))) {
									BaseActivity.showisLogin(mContext);
								} else {
									Intent intent = new Intent(mContext, EduTopicChildrenInfo.class);
									intent.putExtra("topicid", edutopic.getTopicID());
									mContext.startActivity(intent);
								}

							}
						}, roadNameStr.length(), zan.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
					}

					holder.tv_like.setText(spannableString);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				holder.tv_like.setVisibility(View.GONE);
			}
			// 转发列表
			final List<EduShareList> shareList = edutopic.getEduShare();
			// Built the same way as the like line, using getShareStr and the share count. Offsets
			// again come from the running roadNameStr.
			if (shareList != null && shareList.size() > 0) {
				holder.tv_share.setVisibility(View.VISIBLE);
				try {
					String share = getShareStr(edutopic.getEduShare(),edutopic.getCountShare());

					String roadNameStr = "";
					SpannableString spannableString = new SpannableString(
							share);
					for (int i = 0; i < shareList.size(); i++) {
						final EduShareList edulike = shareList.get(i);
						final String name = edulike.getCreatorName();
						int startIndex = roadNameStr.length();// 开始的位置
						int endIndex = startIndex + name.length();
						spannableString.setSpan(
								new ClickableSpan() {// 初始化事件
									@Override
									public void updateDrawState(TextPaint ds) {
										ds.setColor(mContext.getResources().getColor(R.color.eduzan));
									}

									@Override
									public void onClick(View widget) {
										IntentUtils
												.startUserInfoAct(
														mContext,
														edulike.getCreator(),
														edulike.getCreatorName(),
														"");
									}
								}, startIndex, endIndex,
								SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
						if(shareList.size() == 1){
							roadNameStr += name;
						}else{
							if((i+1) == shareList.size()){
								roadNameStr += name;
							}else{
								roadNameStr += "," + name;
							}
						}

					}
					// Same tail rule as likes: more than 4 shares makes 等N人 open the detail
					// screen.
					if(edutopic.getCountShare() > 4){
						spannableString.setSpan(new ClickableSpan() {
							@Override
							public void updateDrawState(TextPaint ds) {
								ds.setColor(mContext.getResources().getColor(R.color.black));
							}

							@Override
							public void onClick(View widget) {
								if ("-100000".equals(WelbelorUtils.getUid(mContext))) {
									BaseActivity.showisLogin(mContext);
								} else {
									Intent intent = new Intent(mContext, EduTopicChildrenInfo.class);
									intent.putExtra("topicid", edutopic.getTopicID());
									mContext.startActivity(intent);
								}

							}
						}, roadNameStr.length(), share.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
					}

					holder.tv_share.setText(spannableString);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				holder.tv_share.setVisibility(View.GONE);
			}
			// item里评论列表
			EduACommonitemAapter educom = new EduACommonitemAapter(
					mContext, edutopic.getEduRep(), eduHandler, mEduQueue,position);

			// A new comment adapter is created on every bind. It gets the row position so its own
			// actions can refer back to this row.
			holder.lv_item_listView.setAdapter(educom);// 评论列表适配器
			// 第一行的点击事件
			holder.ll_reponclick.setOnClickListener(new pinglunOnclick(
					String.valueOf(edutopic.getTopicID()), 1, position,
					edutopic.getAllowReply(), edutopic.getUploaded()));
			// The reply (1, set just above), share (3) and like (2) areas share one listener
			// class. The type picks which handler message is sent.
			holder.ll_shareonclick.setOnClickListener(new pinglunOnclick(
					edutopic.getTopicID(), 3, position,
					edutopic.getAllowReply(), edutopic.getUploaded()));
			holder.ll_staronclick.setOnClickListener(new pinglunOnclick(
					edutopic.getTopicID(), 2, position,
					edutopic.getAllowReply(), edutopic.getUploaded()));
			// Delete appears only when the current uid equals the creator and uploaded is 1.
			// getCreator() must be non-null.
			if (edutopic.getCreator().equals(
					WelbelorUtils.getUid(mContext)) && edutopic.getUploaded() == 1) {
				holder.tv_delete.setVisibility(View.VISIBLE);
				holder.tv_delete.setOnClickListener(new pinglunOnclick(edutopic.getTopicID(), 4, position,edutopic.getAllowReply(), edutopic.getUploaded()));
			}else{
				holder.tv_delete.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Forwards the three image row containers and the position to setImages.
	 */
	private void LoadImgView(int type, LinearLayout ll_img_container_lineone,
			LinearLayout ll_img_container_linetwo,
			LinearLayout ll_img_container_linethree, int position) {
		setImages(ll_img_container_lineone, ll_img_container_linetwo,
				ll_img_container_linethree, position);
	}

	/**
	 * Holds each row's looked-up views so recycled rows can be rebound without searching the
	 * layout again.
	 */
	private final class ViewHolder {
		private TextView tv_starnum;// 赞次数
		private TextView tv_sharenum;// 转发次数

		private TextView tv_repcomNum;// 留言条数
		private TextView tv_username;// 姓名
		private TextView tv_address;// 地址
		private TextView tv_context;// 内容
		private TextView tv_time;// 时间
		private TextView tv_showmoretext;
		private TextView tv_delete;// 删除

		private ImageView imageAvatar;// 头像
		ImageView tvZan_Or_qianshou;

		LinearLayout ll_shareonclick, ll_reponclick, ll_staronclick;// 回复转发点赞
		LinearLayout ll_replaylayout, ll_imgs_with_pop, ll_img_container_lineone,
				ll_img_container_linetwo, ll_img_container_linethree;

		private View tv_seeAll;
		private TextView tv_setAllTxt;
		View shareLayout;
		ImageView shareImg;
		TextView shareTv;

		protected TextView tv_like,tv_share;
		protected GridView gv_imgs;
		protected CommentListView lv_item_listView;

	}

	/**
	 * Turns an action type into a handler message. 1 (reply) sends what=2 with obj=topic id and
	 * arg1=position, then sets the IConfig reply-box globals. 2 sends what=3, 3 sends what=4 with
	 * no position, and 4 sends what=5.
	 */
	private class pinglunOnclick implements View.OnClickListener {
		private int type;
		private String topicid;
		private int allowRep;
		private int position;
		private int uploaded;

		public pinglunOnclick(String topid, int type, int position,
				int allowRep, int uploaded) {
			this.topicid = topid;
			this.type = type;
			this.position = position;
			this.allowRep = allowRep;
			this.uploaded = uploaded;
		}

		@Override
		public void onClick(View v) {

			// When uploaded is 0, every action on the row is ignored.
			if(uploaded != 0){
				// isLastTimeDouble filters a second tap that comes too quickly, so the message is
				// not sent twice.
				if (!UtilTimeContral.isLastTimeDouble()) { //防止两次 弹出软键盘
					Message msg = new Message();
					if (type == 1) {// 回复
						// A topic that disallows replies shows the allowrep string as a toast and
						// sends nothing.
						if (allowRep == 0) {// 不允许回复的
							Toast.makeText(context,
									mContext.getResources().getString(R.string.allowrep), 0)
									.show();
						} else {
							msg.what = 2;
							msg.obj = topicid;
							msg.arg1 = position;
							eduHandler.sendMessage(msg);

							IConfig.respbox_type = 4;
							IConfig.respbox_who = topicid;
						}
					} else if (type == 2) {// 点赞
						msg.what = 3;
						msg.obj = topicid;
						msg.arg1 = position;
						eduHandler.sendMessage(msg);
					} else if (type == 3) {// 转发
						msg.what = 4;
						msg.obj = topicid;
						eduHandler.sendMessage(msg);
					} else if (type == 4) {// 删除
						msg.what = 5;
						msg.obj = topicid;
						msg.arg1 = position;
						eduHandler.sendMessage(msg);
					}
				}
			}


		}
	}

	/**
	 * Appends each creator name plus a comma, then cuts the final comma. The list must not be
	 * empty: an empty list makes substring(0, -1) throw. getView calls this only with at least one
	 * entry.
	 */
	private String getStr(ArrayList<EduLikeList> arr,int size) {
		String str = "";
		for (EduLikeList el : arr) {
			str += el.getCreatorName() + ",";
		}
		String laststr = "";
		if(size>4){
			laststr = "等"+size+"人";
		}
		return str.substring(0, str.length() - 1) + laststr;
	}
	/**
	 * Same as getStr for share entries: comma-joined names, plus 等N人 when size is over 4.
	 */
	private String getShareStr(ArrayList<EduShareList> arr,int size) {
		String str = "";
		for (EduShareList el : arr) {
			str += el.getCreatorName() + ",";
		}
		String laststr = "";
		if(size>4){
			laststr = "等"+size+"人";
		}
		return str.substring(0, str.length() - 1) + laststr;
	}

	/**
	 * Handles taps on image views tagged with iv_tag_first (the image index as text) and
	 * iv_tag_second (the row position). It opens ShowImagesActivity with the index, the full image
	 * list and the view's window location.
	 */
	@Override
	public void onClick(View v) {

		if ("-100000".equals(WelbelorUtils.getUid(mContext))) {
			BaseActivity.showisLogin(mContext);
		} else {
			int location[] = new int[2];
			// Records the tapped view's window coordinates and passes them as "location" to the
			// image viewer.
			v.getLocationInWindow(location);

			String path = (String) v.getTag(R.id.iv_tag_first);
			// A view with no path tag does nothing, even for a logged-in user.
			if (!TextUtils.isEmpty(path)) {
				int position = (Integer) v.getTag(R.id.iv_tag_second);// item的position
				Intent i = new Intent(context, ShowImagesActivity.class);
				// The index arrives as text and is parsed here. A non-numeric tag would throw
				// NumberFormatException.
				i.putExtra("position", Integer.valueOf(path));// 在照片中的位置
				if (mMap.get(mList.get(position)) != null
						&& !TextUtils.isEmpty(mMap.get(mList.get(position)).getEduimgs())) {
					List<String> thumList = new ArrayList<String>();
					// Uses the same comma split as getView, so the indexes line up with the images
					// drawn in the row.
					String ss[] = mMap.get(mList.get(position)).getEduimgs().split(",");


					for(String str:ss){
						thumList.add(str);
					}


					if (thumList != null && !thumList.isEmpty()) {
						i.putStringArrayListExtra("thuImagesList",
								(ArrayList<String>) thumList);// 图片集合
					}
				}
				i.putExtra("location", location);// 图片在屏幕上的位置
				context.startActivity(i);
			}
		}


	}

	/**
	 * Checks the line count just before drawing, when layout is final. It removes itself after the
	 * first pass so it runs only once. Its threshold is 5 lines, while getView uses 6.
	 */
	class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
		private TextView tv_business_text_with_icon;
		private TextView tv_showmoretext;
		private int position;
		private EduTopicList edutopic;

		public PreDrawListener(TextView tv_business_text_with_icon,
				TextView tv_showmoretext, EduTopicList edutopic, int position) {
			super();
			this.tv_business_text_with_icon = tv_business_text_with_icon;
			this.tv_showmoretext = tv_showmoretext;
			this.edutopic = edutopic;
			this.position = position;
		}

		@Override
		public boolean onPreDraw() {
			if (tv_business_text_with_icon.getLineCount() > 5) {
				tv_showmoretext.setVisibility(View.VISIBLE);
				tv_business_text_with_icon.setMaxLines(5);
				if(edutopic.getTopicContent().length() > 800){
					tv_showmoretext.setOnClickListener(new SeeAllonclickIntent(edutopic,0));
				}else{
					tv_showmoretext.setOnClickListener(new onclickIntent(edutopic,position));
				}

				if (edutopic.getUnfold() == 0) {
					tv_business_text_with_icon.setMaxLines(5);
					tv_showmoretext.setText("全文");
				} else {
					tv_business_text_with_icon
							.setMaxLines(mContext.getWallpaperDesiredMinimumHeight());
					tv_showmoretext.setText("收起");
				}
			} else {
				tv_showmoretext.setVisibility(View.GONE);
			}

			tv_business_text_with_icon.getViewTreeObserver()
					.removeOnPreDrawListener(this);
			return true;
		}

	}
	/**
	 * 全文的点击事件，切换折叠状态后通过广播通知更新
	 */
	private class onclickIntent implements View.OnClickListener {

		EduTopicList topic;
		int index;

		public onclickIntent(EduTopicList topic, int index) {
			super();
			this.topic = topic;
			this.index = index;
		}

		/**
		 * Flips unfold (0 becomes 1, anything else becomes 0) and stores it through DBServiceEdu.
		 * It then broadcasts EDU_ALLTEXTUPDATA with the topic id and position. The topic object
		 * itself is left unchanged, so the row only updates through whatever handles the
		 * broadcast.
		 */
		public void onClick(View v) {
			if ("-100000".equals(WelbelorUtils.getUid(mContext))) {
				BaseActivity.showisLogin(mContext);
			} else {
				int item = topic.getUnfold() == 0 ? 1 : 0;
				DBServiceEdu.selectTheStatic(mContext, topic.getTopicID(),item);
				// 使用广播通知展开闭合
				Intent intent = new Intent(BroadcastConfig.EDU_ALLTEXTUPDATA);
				intent.putExtra("topicid", topic.getTopicID());// 展开禁止的话题id
				intent.putExtra("position", index);
				mContext.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Opens the topic detail screen. Type 0 opens it plain; any other type adds extra "type"=1,
	 * which the see-all comments link uses.
	 */
	private class SeeAllonclickIntent implements View.OnClickListener {

		EduTopicList topic;
		int type;

		public SeeAllonclickIntent(EduTopicList topic, int type) {
			this.topic = topic;
			this.type = type;
		}

		public void onClick(View v) {
			if ("-100000".equals(WelbelorUtils.getUid(mContext))) {
				BaseActivity.showisLogin(mContext);
			} else {
				// A link span tap on the same text just set mIslink. This tap only clears the
				// flag, so one tap never opens both the web page and the detail screen.
				if(mIslink){
					mIslink = false;
				}else{
					if(type == 0){
						Intent intent = new Intent(mContext, EduTopicChildrenInfo.class);
						intent.putExtra("topicid", topic.getTopicID());
						mContext.startActivity(intent);
					}else{
						Intent intent = new Intent(mContext, EduTopicChildrenInfo.class);
						intent.putExtra("topicid", topic.getTopicID());
						intent.putExtra("type", 1);
						mContext.startActivity(intent);
					}

				}


			}
		}
	}
	/**
	 * Copies the text into a builder and removes every span. Each original URLSpan range is then
	 * given a MyURLSpan, so link taps go through PublicWebView. Any other span types are dropped.
	 */
	private void initTextView(TextView tv, Context context) {

		tv.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = tv.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) tv.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();// should clear old spans
			for (URLSpan url : urls) {
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), context);
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv.setText(style);
		}
	}

	/**
	 * Static, so it holds no reference to the adapter. It keeps its own Context to open the link.
	 */
	private static class MyURLSpan extends ClickableSpan {

		private String mUrl;
		private Context mContext;

		MyURLSpan(String url, Context context) {
			mUrl = url;
			mContext = context;
		}

		@Override
		public void onClick(View widget) {
			// If this click ends a long press that opened the copy dialog, it only clears the flag
			// and opens nothing.
			if(!WebHelp.isLongClick){
				// Set before opening the page so the TextView's own click listener skips the
				// detail screen for this tap.
				mIslink = true;
				PublicWebView.IntentWeb(mContext, mUrl);
			}else{
				WebHelp.isLongClick = false;
			}

		}
	}

	/**
	 * Static, so the flag is shared by every adapter instance and every row, not just one.
	 */
	public static boolean mIslink = false;
	private class ShareOnclick implements View.OnClickListener {

		private String topicid;
		private String url;
		private String extra;
		private int type;
		@Override
		public void onClick(View v) {
			if ("-100000".equals(WelbelorUtils.getUid(mContext))) {
				BaseActivity.showisLogin(mContext);
			} else {
				// Only type 1 does anything: it opens the stored URL in PublicWebView.
				if(type == 1){
					PublicWebView.IntentWeb(mContext, url);
				}
			}
		}

		public ShareOnclick(String topicid, int type,String topicid2,String extra) {
			super();
			this.topicid = topicid;
			this.type = type;
			this.url = topicid2;
			this.extra = extra;
		}

	}

}
