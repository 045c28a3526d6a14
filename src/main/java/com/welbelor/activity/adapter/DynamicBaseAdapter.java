/*
 * Binds a list of Topic posts into feed rows and handles each row's actions: praise or sign-off,
 * reply, delete, share, copy text and image viewing. getView fills a recycled ViewHolder and sets
 * click listeners that capture that row's Topic and position. Those listeners start worker threads
 * or Volley requests, and the results come back to mHandler as Message codes: 1 refreshes and
 * closes the reply panel, 4 shows a failure toast, and 5 reports a deleted topic. The reply panel,
 * edit box and send button are shared by every row and supplied by the caller. Praises and replies
 * not yet uploaded get negated IDs and are saved locally before TopicManager uploads them.
 */
package com.welbelor.activity.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.welbelor.activity.dynamic.TopicDynamicFinalAdapter;
import com.welbelor.activity.other.ShowImagesActivity;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.activity.web.WebHelp;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceTopic;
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
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.CommentListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final  class DynamicBaseAdapter extends TopicDynamicFinalAdapter{
	
	
	/**
	 * Static, so every instance of this adapter shares the Activity passed to the most recent
	 * constructor call; the static createReply takes its own context instead.
	 */
	static Activity mContext;
	LayoutInflater mInflater;
	View mSoclialView;
	/**
	 * A role of 9 shows the delete button on every topic, not only the user's own.
	 */
	int mRole;
	/**
	 * Sent to the server as snsID or classID, depending on isTopicGroup.
	 */
	int mClassID;
	/**
	 * The value "2" switches praising into sign-off mode: other icons and labels, and an existing
	 * sign-off cannot be withdrawn.
	 */
	String mTopicType;
	View  mSmileView;
	InputMethodManager imm ;
	LinearLayout ll_jx_panel;
	 /**
	  * Chooses the group endpoints and the snsID key over the class endpoints and the classID key,
	  * and is passed on to uploads and the reply adapter.
	  */
	 boolean isTopicGroup;
	/**
	 * Static like mContext; it is used as the share title in Soclial.
	 */
	static String mClassFullName;
	 EditText mTopicEdit;
	 String mNick;
	 Button btSend;
	 RequestQueue mTopicQueue;
	 ImageButton btn_addsoming;// 表情控制键

	public DynamicBaseAdapter(List<Topic> mList, 
			Activity context,
			LayoutInflater mInflater,
			View mSoclialView,
			int mRole,
			int mClassID,
			String mTopicType,
			View mSmileView,InputMethodManager imm,
			LinearLayout ll_jx_panel,
			boolean isTopicGroup,
			EditText mTopicEdit,
			String mNick,String mClassFullName_,Button btSend,RequestQueue mTopicQueue,ImageButton btn_addsoming) {
		// mList, used throughout, is the list held by TopicDynamicFinalAdapter; this class reads
		// it and removes deleted topics from it but does not replace it.
		super(mList,context,mInflater);
		mContext = context;
		this.mInflater = mInflater;
		this.mSoclialView = mSoclialView;
		this.mRole     = mRole;
		this.mClassID  = mClassID;
		this.mTopicType= mTopicType;
		this.mSmileView = mSmileView;
		this.imm = imm;
		this.ll_jx_panel = ll_jx_panel;	
		this.isTopicGroup = isTopicGroup;	
		this.mTopicEdit = mTopicEdit;
		this.mNick = mNick;
		mClassFullName = mClassFullName_;
		this.btSend = btSend;
		this.mTopicQueue = mTopicQueue;
		this.btn_addsoming = btn_addsoming;
		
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
		// The item ID is the position, so IDs shift when topics are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView =  mInflater.inflate(R.layout.uesr_dynamic_listitem, null);
			viewHolder.ivUserFace =(ImageView) convertView.findViewById(R.id.jxUserFace);
			viewHolder.tvZan_Or_Cancle = (TextView) convertView.findViewById(R.id.tvZan_Or_Cancle);
			viewHolder.tvZan_Or_qianshou = (ImageView) convertView.findViewById(R.id.tvZan_Or_qianshou);
			viewHolder.tvUName = (TextView)convertView.findViewById(R.id.tvUName);
			viewHolder.recNames= (TextView)convertView.findViewById(R.id.recNames);
			viewHolder.tv_business_text_with_icon = (TextView) convertView.findViewById(R.id.tv_business_text_with_icon);
			viewHolder.tvTime   = (TextView)convertView.findViewById(R.id.tvTime);
			viewHolder.ll_img_container_lineone = (LinearLayout)convertView.findViewById(R.id.ll_img_container_lineone);
			viewHolder.ll_img_container_linetwo = (LinearLayout)convertView.findViewById(R.id.ll_img_container_linetwo);
			viewHolder.ll_img_container_linethree = (LinearLayout)convertView.findViewById(R.id.ll_img_container_linethree);
			viewHolder.llfenxiang = (LinearLayout) convertView.findViewById(R.id.llfenxiang);
			viewHolder.replaylayout  = (RelativeLayout) convertView.findViewById(R.id.replaylayout);
			viewHolder.mReplyListView = (CommentListView) convertView.findViewById(R.id.lv_item_listView);
			viewHolder.tvContainerZan   = (TextView) convertView.findViewById(R.id.tvContainerZan); 
			viewHolder.tv_LeftImg = (TextView) convertView.findViewById(R.id.tv_LeftImg); 
			viewHolder.tv_punlunImg= (TextView) convertView.findViewById(R.id.tv_punlunImg);
			viewHolder.userdynamic_listitem = (LinearLayout) convertView.findViewById(R.id.userdynamic_listitem);
			viewHolder.ll_imgs_with_pop = (LinearLayout) convertView.findViewById(R.id.ll_imgs_with_pop);
			viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			viewHolder.tv_showmoretext = (TextView) convertView.findViewById(R.id.tv_showmoretext);
			viewHolder.llZan = (LinearLayout) convertView.findViewById(R.id.llZan);
			viewHolder.llPinglun = (LinearLayout) convertView.findViewById(R.id.ll_Pinglun);
			viewHolder.llreplay = (LinearLayout) convertView.findViewById(R.id.llreplay);
			viewHolder.shareLayout = convertView.findViewById(R.id.shareLayout);
			viewHolder.listline = (TextView) convertView.findViewById(R.id.listline);
			viewHolder.shareImg = (ImageView) viewHolder.shareLayout.findViewById(R.id.imgLeft);
			viewHolder.llfenxiang_img = (ImageView) convertView.findViewById(R.id.llfenxiang_img);
			viewHolder.shareTv = (TextView) viewHolder.shareLayout.findViewById(R.id.tvContext);
			// The holder is kept in the view's tag so that recycled rows skip the findViewById
			// lookups above.
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
	
		final Topic topic = mList.get(position);		
		// Both calls target the same ImageView: the fixed drawable is set first and the avatar URL
		// replaces it.
		ImageLoading.display("drawable://2130838180",viewHolder.ivUserFace);
		ImageLoading.display(ImageLoading.getSmallUserFaceUrl(topic.getAvatar()),viewHolder.ivUserFace);
		String timeStr = WelbelorUtils.getSchoolHomeTime(topic.getCreateDate());
		viewHolder.tvTime.setText(timeStr);
		
		// Only the topic's creator sees the recipient line. Area 2 sets the whole-class label but
		// keeps it hidden. Otherwise the comma list is counted; for example, "a,b,c" shows "3人接收".
		if(WelbelorUtils.getUid(mContext).equals(topic.getCreaterID())){
			String resName = topic.getRecNames();
			if(topic.getArea() == 2){
				
				viewHolder.recNames.setVisibility(View.GONE);
				viewHolder.recNames.setText("全班接收");
				
			}else{
				if(!TextUtils.isEmpty(resName)){
					viewHolder.recNames.setVisibility(View.VISIBLE);
					String[] strArray = resName.split(",");
					viewHolder.recNames.setText((strArray.length) +"人接收");
				}else{
					viewHolder.recNames.setVisibility(View.GONE);
				}
				
			}					
		}else{
			viewHolder.recNames.setVisibility(View.GONE);
		}
		// The listener is set even when the label is hidden. The dialog shows "全班成员" for area 2
		// and the raw comma-separated names otherwise.
		viewHolder.recNames.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String text = "";
				if(topic.getArea() == 2){
					text = "全班成员";
				}else{
					text = topic.getRecNames(); 
				}
				final BaseDialog mDialog = BaseDialog.getDialog(mContext, "提示", text, "确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				});
				mDialog.show();
			}
		});
		viewHolder.ivUserFace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WelbelorUtils.hideSoftKeyBoard(mContext);
				IntentUtils.startUserInfoAct(mContext, topic.getCreaterID(), topic.getCreaterName(), "");
			}
		});
		viewHolder.tvUName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WelbelorUtils.hideSoftKeyBoard(mContext);
				IntentUtils.startUserInfoAct(mContext, topic.getCreaterID(), topic.getCreaterName(), "");
			}
		});
		
		
		// Delete is offered to role 9 or to the topic's creator; the upload check below can hide
		// it again.
		if(mRole == 9 || WelbelorUtils.getUid(mContext).equals(topic.getCreaterID())){
			viewHolder.tv_delete.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tv_delete.setVisibility(View.GONE);
		}
		
		// A topic that has not finished uploading hides delete and disables praise, reply and
		// share. This prevents server requests that would need a topic ID not yet assigned.
		if(!topic.isUploaded()){
			viewHolder.tv_delete.setVisibility(View.GONE);
			viewHolder.llZan.setEnabled(false);
			viewHolder.llPinglun.setEnabled(false);
			viewHolder.llfenxiang.setEnabled(false);
		}else{
			viewHolder.llZan.setEnabled(true);
			viewHolder.llPinglun.setEnabled(true);
			viewHolder.llfenxiang.setEnabled(true);
		}
		viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDelTopicDialog(mList, topic);
			}
		});
        viewHolder.tvUName.setText(topic.getCreaterName());
		
		
		// maxLineStatus is -1 before the text has been measured, 0 when collapsed to 5 lines with
		// "全文", and 1 when expanded with "收起". For -1 neither branch runs, and PreDrawListener
		// decides.
		if (!TextUtils.isEmpty(topic.getDescription())) {
			viewHolder.tv_business_text_with_icon.setVisibility(View.VISIBLE);
			viewHolder.tv_business_text_with_icon.setText(topic.getDescription());
			WebHelp.initTextView(viewHolder.tv_business_text_with_icon,mContext);
			if (topic.getMaxLineStatus() == 0) {
				viewHolder.tv_showmoretext.setVisibility(View.VISIBLE);
				viewHolder.tv_business_text_with_icon.setMaxLines(5);
				viewHolder.tv_showmoretext.setText("全文");
				
			} else if (topic.getMaxLineStatus() == 1) {
				viewHolder.tv_showmoretext.setVisibility(View.VISIBLE);
				viewHolder.tv_business_text_with_icon.setMaxLines(Integer.MAX_VALUE);
				viewHolder.tv_showmoretext.setText("收起");
			}
		} else {
			// With no description, the toggle text is cleared so a recycled row shows no old
			// label.
			viewHolder.tv_showmoretext.setText("");
			viewHolder.tv_showmoretext.setVisibility(View.GONE);
			viewHolder.tv_business_text_with_icon.setVisibility(View.GONE);
		}

		// A new listener is added on each bind. It removes itself after the first pre-draw, so the
		// line count is checked once per bind, after layout.
		viewHolder.tv_business_text_with_icon.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(viewHolder.tv_business_text_with_icon, viewHolder.tv_showmoretext,topic));
		
		
		// 0图文，1分享
		if (topic.getModel() == 1) {
			// A share topic shows its first thumbnail, or a fixed drawable when there is none, and
			// its title. Tapping it opens the topic's URL in PublicWebView.
			viewHolder.shareLayout.setVisibility(View.VISIBLE);
			if (topic.getThuImageList() != null && !topic.getThuImageList().isEmpty()) {
				String thuImageUrl = topic.getThuImageList().get(0);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(thuImageUrl), viewHolder.shareImg);
			} else {
				ImageLoading.display("drawable://2130838122", viewHolder.shareImg);
			}

			viewHolder.shareTv.setText(topic.getTitle());
			viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PublicWebView.IntentWeb(mContext, topic.getUrl());

				}
			});
		} else {
			viewHolder.shareLayout.setVisibility(View.GONE);
		}
		
		// WebHelp.isLongClick stays true from the long press until the copy dialog is dismissed,
		// whichever way it closes. Returning true consumes the press so that no click follows it.
		viewHolder.tv_business_text_with_icon.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				WebHelp.isLongClick=true;
				String[] items = new String[] {"复制"};
				AlertDialog.Builder mAlertDialog= new AlertDialog.Builder(mContext);
				DialogInterface.OnClickListener listener =  new DialogInterface.OnClickListener() {
					@Override
							public void onClick(DialogInterface dialog, int which) {
							// The dialog has one item, "复制", so index 0 is the copy action; it
							// copies the description, not the displayed title.
							if(which==0){
								ClipboardManager clipboardManager = (ClipboardManager)mContext.getSystemService(Activity.CLIPBOARD_SERVICE);
								if(clipboardManager != null && topic != null){
									clipboardManager.setText(topic.getDescription());
									BaseActivity.toastContext("内容已经复制到粘贴板", mContext);
								}
							}
						}
					};
				AlertDialog copyDialog = mAlertDialog.setItems(items,listener).create();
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
		
		
		// Toggles the row: -1 or 0 becomes 1 (expanded), and 1 becomes 0 (collapsed). It then
		// redraws and broadcasts this row's position under the IConfig.Top_topic_list action.
		viewHolder.tv_showmoretext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (topic.getMaxLineStatus() == -1) {
					topic.setMaxLineStatus(1);
				} else if (topic.getMaxLineStatus() == 0) {
					topic.setMaxLineStatus(1);
				} else {
					topic.setMaxLineStatus(0);
				}
				notifyDataSetChanged();
				Intent sendTop = new Intent(IConfig.Top_topic_list);
				sendTop.putExtra("position", position);
				mContext.sendBroadcast(sendTop);
			}
		});
		viewHolder.llfenxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeated taps within the UtilTimeContral window are ignored, so only one share
				// window opens.
				if(UtilTimeContral.isFastDoubleClick()){
					return ;
				}
				WelbelorUtils.hideSoftKeyBoard(mContext);
				MobclickAgent.onEvent(mContext, "TopicToShare");
				// The preview image is the first local image if any, then the small URL of the
				// first thumbnail, then empty, which Soclial replaces with its default. Model 1
				// shares the title, and other models share the description.
				if (topic != null && topic.getLocalImageList() != null && !topic.getLocalImageList().isEmpty()) {
					Soclial(topic.getModel() == 1 ? topic.getTitle() : topic.getDescription(), topic.getLocalImageList().get(0), mSoclialView,
							String.valueOf(topic.getTopicID()),topic.getModel(),topic.getUrl(),(topic.getThuImageList() != null && !topic.getThuImageList().isEmpty()) ? topic.getThuImageList().get(0) : "http://static.example/image/default_120X120.jpg");
				} else if (topic != null && topic.getThuImageList() != null && !topic.getThuImageList().isEmpty()) {
					String thuimageUrl = ImageLoading.getSmallUserFaceUrl(topic.getThuImageList().get(0));
					Soclial(topic.getModel() == 1 ? topic.getTitle() : topic.getDescription(), thuimageUrl, mSoclialView,
							String.valueOf(topic.getTopicID()),topic.getModel(),topic.getUrl(),topic.getThuImageList().get(0));

				} else {
					Soclial(topic.getModel() == 1 ? topic.getTitle() : topic.getDescription(), "", mSoclialView,
							String.valueOf(topic.getTopicID()),topic.getModel(),topic.getUrl(),"");
				}
			}
		});
		// Set while building the praise spans when a praise's username equals the current uid; it
		// then selects the button label further down.
		boolean isMe = false;
		if (topic.getPraiseList() != null && !topic.getPraiseList().isEmpty()) {

			viewHolder.replaylayout.setVisibility(View.VISIBLE);
			viewHolder.tvContainerZan.setVisibility(View.VISIBLE);
			viewHolder.listline.setVisibility(View.GONE);
			viewHolder.tvContainerZan.setText("");
			viewHolder.tv_LeftImg.setVisibility(View.VISIBLE);
			// LinkMovementMethod is required for the ClickableSpans below to receive taps.
			viewHolder.tvContainerZan.setMovementMethod(LinkMovementMethod.getInstance());
			StringBuilder num = new StringBuilder();
			// The count prefix; for example, three praises give "(3人)".
			num.append("(").append(topic.getPraiseList().size()).append("人)");

			StringBuilder builder = new StringBuilder();
			// First pass builds the display text, for example "(3人)Ann,Bob,Cid"; the second pass
			// attaches a span to each name in that string.
			for (TopicPraise praise : topic.getPraiseList()) {
				String name = praise.getName();
				if (TextUtils.isEmpty(builder.toString())) {
					builder.append(num).append(name);
				} else {
					builder.append(",").append(name);
				}
			}
			SpannableString spanString = new SpannableString(builder.toString());
			// Sign-off topics (type "2") use the sign-in icon beside the names, and others use the
			// like icon.
			if ("2".equals(mTopicType)) {
				viewHolder.tv_LeftImg.setBackgroundResource(R.drawable.com_icon_signindark);
			}else{
				viewHolder.tv_LeftImg.setBackgroundResource(R.drawable.jyq_like_smal);
			}
			
			 // Reused to hold the ",name" pieces added so far, so its length plus the prefix
			 // length gives each later name's offset.
			 builder = new StringBuilder();
			int startTempLength = num.length();
			for (int i = 0; i < topic.getPraiseList().size(); i++) {
				final TopicPraise praise = topic.getPraiseList().get(i);
				if(WelbelorUtils.getUid(mContext).equals(praise.getUsername())){
					isMe = true;
				}
				final String name = praise.getName();
				int start = 0;
				if (i == 0) {
					start = 0;
				} else {
					// For the second name in "(2人)Ann,Bob", builder holds ",Ann" (4 chars) and the
					// prefix is 4 chars, so start is 8 and end is 11: exactly "Bob", with the
					// comma at 7 left unlinked.
					start = builder.length() + startTempLength;
				}
				// The first span starts at 0 and so also covers the count prefix. For example, in
				// "(2人)Ann,Bob" it spans "(2人)Ann", 0 to 7. For later names, start is the prefix
				// length plus builder, which grows by "," plus the name for each entry.
				int end = start + name.length() + (i == 0 ? startTempLength : 0);
				spanString.setSpan(new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {
						// Overrides the default link paint, so the name is drawn in R.color.jxzan
						// without the usual underline.
						ds.setColor(mContext.getResources().getColor(R.color.jxzan));
					}
					@Override
					public void onClick(View widget) {
						IntentUtils.startUserInfoAct(mContext, praise.getUsername(), praise.getName(),"");
					}
				}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(",").append(name);
			}
			
			viewHolder.tvContainerZan.setText(spanString);
		} else {
			viewHolder.tvContainerZan.setText("");
			viewHolder.listline.setVisibility(View.GONE);
			viewHolder.tv_LeftImg.setVisibility(View.GONE);
			viewHolder.tvContainerZan.setVisibility(View.GONE);
		}

		// When replies exist, the divider between praises and replies shows only if praises exist
		// too. A new CommentListViewAdapter is built on every bind and given the same shared panel
		// views, so replying to a comment uses the same edit box and send button.
		if (topic.getReplyList() != null && !topic.getReplyList().isEmpty()) {
			viewHolder.replaylayout.setVisibility(View.VISIBLE);
			viewHolder.tv_punlunImg.setVisibility(View.VISIBLE);
			viewHolder.llreplay.setVisibility(View.VISIBLE);
			viewHolder.mReplyListView.setVisibility(View.VISIBLE);
			if (topic.getPraiseList() != null && !topic.getPraiseList().isEmpty()) {
				viewHolder.listline.setVisibility(View.VISIBLE);
				viewHolder.tvContainerZan.setVisibility(View.VISIBLE);
			}else{
				viewHolder.tvContainerZan.setVisibility(View.GONE);
				viewHolder.listline.setVisibility(View.GONE);
			}
			try {
				viewHolder.mReplyListView.setAdapter(new CommentListViewAdapter(mContext, topic.getReplyList(), topic, mInflater,
						mRole, mClassID, mTopicType, mSmileView, imm, ll_jx_panel,isTopicGroup,mTopicEdit,mNick,btSend,mTopicQueue,btn_addsoming));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			viewHolder.llreplay.setVisibility(View.GONE);
			viewHolder.tv_punlunImg.setVisibility(View.GONE);
			viewHolder.mReplyListView.setVisibility(View.GONE);
			viewHolder.listline.setVisibility(View.GONE);
			// The whole praise-and-reply block is hidden only when both lists are empty.
			if(topic.getPraiseList() == null || topic.getPraiseList().isEmpty()){
				viewHolder.tvContainerZan.setText("");
				viewHolder.replaylayout.setVisibility(View.GONE);
			}
		}

		// Image rows appear only for model 0 with at least one thumbnail or local image; share
		// topics use shareLayout instead.
		if (topic.getModel() == 0) {
			if (topic.getThuImageList() != null && !topic.getThuImageList().isEmpty()
					|| topic.getLocalImageList() != null && !topic.getLocalImageList().isEmpty()) {
				viewHolder.ll_imgs_with_pop.setVisibility(View.VISIBLE);
				LoadImgView(0,viewHolder.ll_img_container_lineone,viewHolder.ll_img_container_linetwo,viewHolder.ll_img_container_linethree,position);
			} else {
				viewHolder.ll_imgs_with_pop.setVisibility(View.GONE);
			}
		} else {
			viewHolder.ll_imgs_with_pop.setVisibility(View.GONE);
		}
	
		
		// Labels: type "2" without the user's praise shows "签收", type "2" with it shows "已签",
		// another type with it shows "取消", and otherwise "赞".
		if(isMe || "2".equals(mTopicType)){
			if(!isMe && "2".equals(mTopicType)){
				viewHolder.tvZan_Or_Cancle.setText("签收");
				viewHolder.tvZan_Or_qianshou.setBackgroundResource(R.drawable.com_icon_good_signin);
			}else if(isMe && "2".equals(mTopicType)){
				viewHolder.tvZan_Or_Cancle.setText("已签");
				viewHolder.tvZan_Or_qianshou.setBackgroundResource(R.drawable.com_icon_good_signindark);
			}else{
				viewHolder.tvZan_Or_Cancle.setText("取消");
				viewHolder.tvZan_Or_qianshou.setBackgroundResource(R.drawable.jyq_like_pressed);
			}
		}else{
			viewHolder.tvZan_Or_Cancle.setText("赞");
			viewHolder.tvZan_Or_qianshou.setBackgroundResource(R.drawable.jyq_like);
		}
		
		viewHolder.llZan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
				// Exceptions thrown by praise on this thread are caught and logged, so a failed
				// tap does not crash the list.
				praise(topic,position);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		
		viewHolder.llPinglun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The form opens first. The static IConfig fields then record reply-box type 4 and
				// this topic's ID.
				showReplyForm(topic);
				IConfig.respbox_type  = 4;
				IConfig.respbox_who   = String.valueOf(topic.getTopicID());
			}
		});
		
		return convertView;
	}

	
	
	
	/**
	 * 显示图片处理
	 */
	private void LoadImgView(int itemoftype,LinearLayout ll_img_container_lineone,LinearLayout ll_img_container_linetwo,LinearLayout ll_img_container_linethree,int position) {

		// onClick below reads a row index back from the R.id.iv_tag_second tag of a tapped image
		// view.
		setImages(ll_img_container_lineone, ll_img_container_linetwo, ll_img_container_linethree,position);

	}
	
	/**
	 * Measures the description once it has been laid out and shows or hides the "more" toggle; it
	 * can also change the topic's maxLineStatus.
	 */
	class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
		private TextView tv_business_text_with_icon;
		private TextView tv_showmoretext;
		private Topic topic;

		public PreDrawListener(TextView tv_business_text_with_icon, TextView tv_showmoretext, Topic type) {
			this.tv_business_text_with_icon = tv_business_text_with_icon;
			this.tv_showmoretext = tv_showmoretext;
			this.topic = type;
		}

		@Override
		public boolean onPreDraw() {
			// Unmeasured text longer than 5 lines is cut to 5 lines, and the status becomes 0 so
			// later binds take the collapsed branch in getView. For example, 7 lines at status -1
			// give 5 shown lines and status 0. Text of 5 lines or fewer only hides the toggle.
			if (topic.getMaxLineStatus() == -1) {
				if (tv_business_text_with_icon.getLineCount() > 5) {
					tv_showmoretext.setVisibility(View.VISIBLE);
					tv_business_text_with_icon.setMaxLines(5);
					topic.setMaxLineStatus(0);
				} else {
					tv_showmoretext.setVisibility(View.GONE);
				}

			} else {
				// In states 0 and 1, a line count of 5 or more shows the toggle.
				if (tv_business_text_with_icon.getLineCount() >= 5) {
					tv_showmoretext.setVisibility(View.VISIBLE);
				} else {
					tv_showmoretext.setVisibility(View.GONE);
				}
			}
			tv_business_text_with_icon.getViewTreeObserver().removeOnPreDrawListener(this);
			// Returning true lets the current frame draw.
			return true;
		}

	}
	/***
	 * 根据资源ID生成图片Span
	 */
	DynamicDrawableSpan getDynamicDrawableSpan( final int resId){
	  // The span uses the drawable at its minimum width and height, aligned to the bottom of the
	  // line.
	  DynamicDrawableSpan   mImageSpan = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BOTTOM){
	      @Override
	      public Drawable getDrawable() {
	        Drawable d = null;
			try {
				d = mContext.getResources().getDrawable(resId);
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			} catch (OutOfMemoryError e) {
                // On OutOfMemoryError the resource is loaded again and returned without setBounds
                // being applied.
                if (null != mContext)
                    d = mContext.getResources().getDrawable(resId);
                e.printStackTrace();
            }
			return d;
	      }
	    };
	    return mImageSpan;
	}
	
	
	private void showReplyForm(final Topic topic) {
		// Resets the emoji button and hides the smiley panel, so the keyboard is the active input
		// when the panel opens.
		btn_addsoming.setBackgroundResource(R.drawable.emoji);
		mSmileView.setVisibility(View.GONE);
		ll_jx_panel.setVisibility(View.VISIBLE);
		mTopicEdit.setText("");
		mTopicEdit.setHint("");
		mTopicEdit.requestFocus();
	
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		// A saved draft for this topic ID is restored, and the cursor is placed after its last
		// character.
		String respText = DBServiceChat.getIntoXS_Draft(mContext,String.valueOf(topic.getTopicID()));
		if (!TextUtils.isEmpty(respText)) {
			mTopicEdit.setText(respText);
			mTopicEdit.setSelection(respText.length());
		}

		// The send button is shared, so this replaces the listener from any earlier tap; sending
		// goes to the topic opened most recently.
		btSend.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Input that is empty or only whitespace shows "内容不能为空" and sends nothing;
				// otherwise the untrimmed text is used.
				if(TextUtils.isEmpty(mTopicEdit.getText().toString().trim())){
					BaseActivity.toastContext("内容不能为空", mContext);
				}else{
					try {
						final TopicReply reply = new TopicReply();
						reply.setTopicID(topic.getTopicID());
						reply.setContent(mTopicEdit.getText().toString());
						reply.setReplierID(WelbelorUtils.getUid(mContext));
						reply.setReplierName(mNick);
						// createReply does local DB work and starts the upload, so it runs off the
						// UI thread. Message 1 then clears the box, hides the panel and refreshes.
						new Thread(new Runnable() {
							@Override
							public void run() {
								createReply(mContext, topic,reply,isTopicGroup);
								Message msg = new Message();
								msg.what = 1;
								mHandler.sendMessage(msg);
								
							}
						}).start();
					} catch (Exception e) {
						e.printStackTrace();
					} 
		  
				 // The draft is cleared right after the thread starts, without waiting for the
				 // reply to be saved.
				 DBServiceChat.clearDBData(mContext, String.valueOf(topic.getTopicID()));
				}
			
				
				
			}
		});
		
	}
	
	/**
	 * The topic ID of a withdraw request in progress, or 0 when there is none. It blocks a second
	 * withdraw of the same topic until a result arrives, and each outcome of delPraise resets it
	 * to 0.
	 */
	int topicIDdisZAN = 0;
	
	private void praise(final Topic topic, final int pos) {
			// Taps within the UtilTimeContral window are dropped.
			if(UtilTimeContral.islineMsgTimeDouble()){
				return ;
			}
			// Looks for the current user's praise; if several match, the last one wins.
			TopicPraise praise_ = null;
			if (topic.getPraiseList() != null) {
				for (TopicPraise tmpPraise : topic.getPraiseList()) {
					if (tmpPraise.getUsername().equals(WelbelorUtils.getUid(mContext))) {
						praise_ = tmpPraise;
					}
				}
			}
			if(praise_ == null){
				// The key -topic.getID() matches the praise ID that createPraise assigns, so a
				// local praise still waiting in the DB is not created twice.
				if(!DBServiceTopic.hasZanExist(mContext, String.valueOf(-topic.getID()))){
					try {
						new Thread(new Runnable() {
							public void run() {
								createPraise(topic);
								
							}
						}).start();
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
			}else{
				// A sign-off (type "2") cannot be withdrawn, so a second tap does nothing.
				if (mTopicType != null && mTopicType.equals("2")) {
					return;
				} else {
					try {
						// A negative ID means the praise was never uploaded, so it is removed only
						// locally, with no request.
						if (praise_.getPraiseID() < 0) {
							DBServiceTopic.deletePraise(mContext, praise_.getPraiseID());
							topic.getPraiseList().remove(praise_);
							topicIDdisZAN = 0;
							Message msg = new Message();
							msg.what = 1;
							mHandler.sendMessage(msg);
						}else {
							final TopicPraise praise = praise_;
							new Thread(new Runnable() {
								@Override
								public void run() {
									// The check and the assignment run on the worker thread, so
									// the request starts only if no withdraw of this topic is in
									// progress.
									if(topicIDdisZAN != topic.getTopicID()){
										topicIDdisZAN = topic.getTopicID();
										delPraise(topicIDdisZAN,praise,topic.getPraiseList());
									}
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
	 * 点击图片进入查看图片
	 */
	@Override
	public void onClick(View v) {
		// The tapped view's window position is passed to ShowImagesActivity as "location".
		int[] location = new int[2];
		v.getLocationInWindow(location);
		// Only views tagged with an image index react. The index string becomes "position", and
		// the R.id.iv_tag_second tag gives the row.
		String tag = (String) v.getTag(R.id.iv_tag_first);
		if (!TextUtils.isEmpty(tag)) {
			int position  = (Integer) v.getTag(R.id.iv_tag_second);
			Intent i = new Intent(mContext, ShowImagesActivity.class);
			i.putExtra("position", Integer.valueOf(tag));
			// Local images are preferred over server thumbnails. The casts require the lists to be
			// ArrayList instances.
			if(mList != null&&mList.get(position).getLocalImageList() != null&&!mList.get(position).getLocalImageList().isEmpty()){
				i.putStringArrayListExtra("thuImagesList", (ArrayList<String>) mList.get(position).getLocalImageList());
			}else{
				i.putStringArrayListExtra("thuImagesList", (ArrayList<String>) mList.get(position).getThuImageList());
	
			}
			i.putExtra("location", location);
			mContext.startActivity(i);
		}
	}

	/**
	 * Created without a Looper argument, so it handles messages on the thread that built the
	 * adapter. That thread must have a Looper.
	 */
	private final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int num = msg.what;
			switch (num) {
			case 1:
				notifyDataSetChanged();
				// Code 1 is used after replies, praise changes and deletes alike, so each one also
				// clears the edit box and closes the panel.
				mTopicEdit.setText("");
				ll_jx_panel.setVisibility(View.GONE);
				WelbelorUtils.hideSoftKeyBoard(mContext);
				break;
				
			case 4:
				BaseActivity.toastContext("提交失败",mContext);
				notifyDataSetChanged();
				break;
			case 5:
				BaseActivity.toastContext("发帖人已将此帖子删除",mContext);
				break;
			}
		};
		
	};
	private void delPraise(final int topicID, final TopicPraise praise, final List<TopicPraise> list) {
		// Without a network the request is skipped: the in-progress marker is reset and code 4
		// shows "提交失败".
		if (!WelbelorUtils.isNetworkAvailable(mContext)) {
			topicIDdisZAN = 0;
			Message msg = new Message();
			msg.what =4;
			mHandler.sendMessage(msg);
			return;
		}
		String url;
		if(isTopicGroup){
			url = HttpRequestUrl.DisTopicSnsZan;
		}else{
			url = HttpRequestUrl.DisClassZan;
		}
		
		Map<String, String> map = new HashMap<String, String>();
		if(isTopicGroup){
			// sign is the MD5 of these same values in a query-style string, in this fixed order,
			// followed by CommonData.keywords; the map carries the values and the sign.
			String content = "snsID=" + mClassID + "&topicID=" + topicID + "&praiseID=" + praise.getPraiseID() + "&xuexinid="
					+ WelbelorUtils.getUid(mContext) + "&platform=" + WelbelorUtils.getPlatForm(mContext) + "&version=" + WelbelorUtils.getVer(mContext) + CommonData.keywords;
			String sign = Md5.getMD5Str(content);
			map.put("snsID", String.valueOf(mClassID));
			map.put("topicID", String.valueOf(topicID));
			map.put("xuexinid", WelbelorUtils.getUid(mContext));
			map.put("praiseID", String.valueOf(praise.getPraiseID()));
			map.put("platform", WelbelorUtils.getPlatForm(mContext));
			map.put("version", WelbelorUtils.getVer(mContext));
			map.put("sign", sign);
		}else{
			String content = "classID=" + mClassID + "&topicID=" + topicID + "&praiseID=" + praise.getPraiseID() + "&xuexinid="
					+ WelbelorUtils.getUid(mContext) + "&platform=" + WelbelorUtils.getPlatForm(mContext) + "&version=" + WelbelorUtils.getVer(mContext) + CommonData.keywords;
			String sign = Md5.getMD5Str(content);
			map.put("classID", String.valueOf(mClassID));
			map.put("topicID", String.valueOf(topicID));
			map.put("xuexinid", WelbelorUtils.getUid(mContext));
			map.put("praiseID", String.valueOf(praise.getPraiseID()));
			map.put("platform", WelbelorUtils.getPlatForm(mContext));
			map.put("version", WelbelorUtils.getVer(mContext));
			map.put("sign", sign);
		}
		
		HttpReqStringManager.getReqStriInfo(mTopicQueue,url, new Response.Listener<String>() {
			@Override
			public void onResponse(final String arg0) {
				// The response is parsed on a new thread, and results reach the UI only through
				// mHandler messages.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject jsObject = new JSONObject(arg0);
							String success = jsObject.optString("success");
							// On success the praise is removed from the topic's list and from the
							// DB before the refresh.
							if ("true".equals(success)) {
								list.remove(praise);
								DBServiceTopic.deletePraise(mContext, praise.getPraiseID());
								topicIDdisZAN = 0;
								Message msg = new Message();
								msg.what =1;
								mHandler.sendMessage(msg);
								
							}else{
								String errorCode = jsObject.optString("errorCode");
								topicIDdisZAN = 0;
								// Error code "XXBS-40003" maps to code 5, "发帖人已将此帖子删除"; any other
								// error maps to the generic code 4.
								if(errorCode.equals("XXBS-40003")){
									Message msg = new Message();
									msg.what =5;
									mHandler.sendMessage(msg);
								}else{
									Message msg = new Message();
									msg.what =4;
									mHandler.sendMessage(msg);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							topicIDdisZAN = 0;
							Message msg = new Message();
							msg.what =4;
							mHandler.sendMessage(msg);
						}

					}
				}).start();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				topicIDdisZAN = 0;
				Message msg = new Message();
				msg.what =4;
				mHandler.sendMessage(msg);
			}
		}, map);
	}
	
	/**
	 * Runs on a worker thread. It saves the praise locally first with uploaded set to false, then,
	 * on the handler's thread, puts it in the topic's list, replacing any entry with the same ID.
	 * It then refreshes and hands the praise to TopicManager for upload.
	 */
	private void createPraise( final Topic topic) {
		// The praise ID is the negated local topic ID, so a topic has at most one pending local
		// praise with that ID. Both praise and delPraise rely on that.
		final TopicPraise praise = new TopicPraise();
		praise.setLocalTopicID(topic.getID());
		praise.setName(mNick);
		praise.setTopicID(topic.getTopicID());
		praise.setUsername(WelbelorUtils.getUid(mContext));
		praise.setPraiseID(-topic.getID());
		praise.setUploaded(false);
		praise.setCreateDate(String.valueOf(System.currentTimeMillis()));
		DBServiceTopic.savePraise(mContext, praise);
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
		msg.what =1;
		mHandler.sendMessage(msg);
		TopicManager tm = new TopicManager(mContext);
		tm.upLoadPaise(topic,mNick,isTopicGroup,0);
			}
		});
		
	}
	
	/**
	 * Called from a worker thread in openDelTopicDialog. It only builds the signed map and queues
	 * the Volley request.
	 */
	private void deleteTopic( final Topic topic,final List<Topic> topicList) {
		String url;
		if(isTopicGroup){
			url = HttpRequestUrl.DeleteSnsTopic;
		}else{
			url = HttpRequestUrl.DeleteClassTopic;
		}
		
		Map<String, String> map = new HashMap<String, String>();
		if(isTopicGroup){
			// Signed like delPraise but without praiseID, using the group or class key according
			// to isTopicGroup.
			String content = "snsID=" + mClassID + "&topicID=" + topic.getTopicID() + "&xuexinid="
					+ WelbelorUtils.getUid(mContext) + "&platform=" + WelbelorUtils.getPlatForm(mContext) + "&version=" + WelbelorUtils.getVer(mContext) + CommonData.keywords;
			String sign = Md5.getMD5Str(content);
			map.put("snsID", String.valueOf(mClassID));
			map.put("topicID", String.valueOf(topic.getTopicID()));
			map.put("xuexinid", WelbelorUtils.getUid(mContext));
			map.put("platform", WelbelorUtils.getPlatForm(mContext));
			map.put("version", WelbelorUtils.getVer(mContext));
			map.put("sign", sign);
		}else{
			String content = "classID=" + mClassID + "&topicID=" + topic.getTopicID() + "&xuexinid="
					+ WelbelorUtils.getUid(mContext) + "&platform=" + WelbelorUtils.getPlatForm(mContext) + "&version=" + WelbelorUtils.getVer(mContext) + CommonData.keywords;
			String sign = Md5.getMD5Str(content);
			map.put("classID", String.valueOf(mClassID));
			map.put("topicID", String.valueOf(topic.getTopicID()));
			map.put("xuexinid", WelbelorUtils.getUid(mContext));
			map.put("platform", WelbelorUtils.getPlatForm(mContext));
			map.put("version", WelbelorUtils.getVer(mContext));
			map.put("sign", sign);
		}
		
		HttpReqStringManager.getReqStriInfo(mTopicQueue,url, new Response.Listener<String>() {
			@Override
			public void onResponse(final String arg0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject jsObject = new JSONObject(arg0);
							String success = jsObject.optString("success");
							if ("true".equals(success)) {
								// The removal is posted to mHandler before message 1 is sent. Both
								// go through the same queue in order, so the list shrinks before
								// notifyDataSetChanged runs.
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										topicList.remove(topic);
									}
								});
								Message msg = new Message();
								msg.what =1;
								mHandler.sendMessage(msg);
								// The local DB row is deleted by the local ID after the refresh
								// has been queued.
								DBServiceTopic.delTopic(mContext,topic.getID());
								
							}else{
								Message msg = new Message();
								msg.what =4;
								mHandler.sendMessage(msg);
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
				Message msg = new Message();
				msg.what =4;
				mHandler.sendMessage(msg);
			}
		}, map);
	}
	/**
	 * 分享动态
	 */
	protected void Soclial(String text, String picUrl, View parent, String TopicID,int model,String linkUrl,String webPicURL) {
		
		// For model 0, the shared link is the Base64 of the topic ID's UTF-8 bytes; group topics
		// add "&type=sns". Model 1 shares linkUrl instead.
		WelbelorUtils.hideSoftKeyBoard(mContext);
		try {
			BASE64Encoder base64Encoder = new BASE64Encoder();
			byte[] tbyte = TopicID.getBytes("UTF8");
			String movingUrl = base64Encoder.encode(tbyte);
			if(isTopicGroup){
				// Text longer than 100 characters is cut to its first 100; for example, 150
				// characters give 100. Empty text is replaced by the app slogan. Group topics are
				// tagged "SNS" and class topics "SH". With no webPicURL,
				// DBServiceTopic.findImageOne looks up an image for the topic.
				BaseActivity.showSocliaPopWindow(parent, mClassFullName, "familyschool",
						TextUtils.isEmpty(picUrl) ? "http://static.example/image/default_120X120.jpg" : picUrl,
						mContext, model  == 1 ? linkUrl :movingUrl + "&type=sns", TextUtils.isEmpty(text) ? "学信 -让学习信息触手可及" : (text.length() >= 100 ? (text.substring(0, 100)) : text), "SNS",
						TopicID, String.valueOf(mClassID),model,TextUtils.isEmpty(webPicURL) ? DBServiceTopic.findImageOne(mContext, TopicID) : webPicURL,0);
			}else{
				BaseActivity.showSocliaPopWindow(parent, mClassFullName, "familyschool",
						TextUtils.isEmpty(picUrl) ? "http://static.example/image/default_120X120.jpg" : picUrl,
						mContext,model  == 1 ? linkUrl : movingUrl,TextUtils.isEmpty(text) ? "学信 -让学习信息触手可及" : (text.length() >= 100 ? (text.substring(0, 100)) : text), "SH",
						TopicID, String.valueOf(mClassID),model,TextUtils.isEmpty(webPicURL) ? DBServiceTopic.findImageOne(mContext, TopicID) : webPicURL,0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void openDelTopicDialog(final List<Topic> list, final  Topic topic){
		final BaseDialog mSynchronousDialog = BaseDialog.getDialog(mContext, "提示", "确认删除该信息？", "确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog,
							int which) {
						// Dismissing the dialog does not wait for the delete; the result arrives
						// later through mHandler.
						new Thread(new Runnable() {
							@Override
							public void run() {
								deleteTopic(topic, list);
							}
						}).start();
						dialog.dismiss();
					}
				}, "取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		mSynchronousDialog.show();
	}
	/**
	 * Static and given its own context, so it can run on the worker thread from showReplyForm. It
	 * adds the reply to the topic, saves it to the DB, then starts the upload.
	 */
	public static void createReply(Context context, Topic topic,
			TopicReply reply,boolean isTopicGroup) {
		String ID = String.valueOf(System.currentTimeMillis());
		reply.setLocalTopicID(topic.getID());
		// The local ID is the negated last six digits of the current milliseconds; for example, a
		// time ending in 123456 gives -123456. Values range from -999999 to 0.
		reply.setReplyID(-Integer.valueOf(ID.substring(ID.length() - 6, ID.length())));
		reply.setUploaded(false);
		reply.setCreateDate(String.valueOf(System.currentTimeMillis()));
		List<TopicReply> replyList = topic.getReplyList();
		if (replyList != null) {
			boolean isExsit = false;
			for (int i = 0; i < replyList.size(); i++) {
				// A reply with the same ID replaces the existing entry; otherwise it is appended,
				// and a null list is replaced by a new one.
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
		DBServiceTopic.saveReply(context, reply);
		TopicManager tm = new TopicManager(context);
		tm.upLoadReply(topic,reply,isTopicGroup,0);
		
	}

	
	/**
	 * Caches a row's child views between binds. getView fills every field it uses on each bind,
	 * because recycled rows keep the previous topic's state.
	 */
	static class ViewHolder{
		ImageView  llfenxiang_img;
		LinearLayout  item_view;
		ImageView ivUserFace;
		TextView tvZan_Or_Cancle;
		ImageView tvZan_Or_qianshou;
		TextView tvUName;
		TextView recNames;
		TextView tv_business_text_with_icon;
		TextView tvTime;
		LinearLayout ll_img_container_lineone;
		LinearLayout ll_img_container_linetwo;
		LinearLayout ll_img_container_linethree;
		CommentListView mReplyListView;
		LinearLayout     llfenxiang;
		RelativeLayout  replaylayout;
		TextView   tv_punlunImg;
		TextView  tv_LeftImg;
		LinearLayout  llreplay,llZan,llPinglun;
		TextView tvContainerZan;
		LinearLayout  userdynamic_listitem;
		LinearLayout  ll_imgs_with_pop;
		TextView tv_delete;
		TextView tv_showmoretext;
		TextView tv_forward_text, tv_business_text_with_icon_origin;
		LinearLayout ll_acr;
		TextView listline;
		View shareLayout;
		TextView shareTv;
		ImageView shareImg;
	}
	
	
	

}
