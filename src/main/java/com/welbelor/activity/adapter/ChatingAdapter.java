/*
 * Binds a list of XmppMessageModel chat messages to row views for a chat screen. It picks a layout
 * per row from each message's getMessageLayout code and fills a ViewHolder once per inflated view.
 * getView also wires taps and long presses: taps open profiles, pictures, web pages or share
 * targets, while long presses open menus built by copy, Soclial, deleteVoice and deleteShareAm
 * from the chat type, the chat ID prefix, ChatActivity.mRole and the send status. Voice rows share
 * the static mDownloadMap and mPlayingAudioMap with playingAudio, downloadAudio and
 * stopAllPlaying, so starting one clip stops the others. Resends go through resendMessage to the
 * upload methods or ChatManager, and results reach the host screen as what codes on the Handler
 * given to the constructor.
 */
package com.welbelor.activity.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galranex.recorder.SpeexPlayer;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.chat.ChatActivity;
import com.welbelor.activity.info.friend.ContactActivity;
import com.welbelor.activity.info.pubAccount.PublicNumber_detailInfo;
import com.welbelor.activity.info.snsgroup.ClassSnsDetailActivity;
import com.welbelor.activity.main.MainActivity;
import com.welbelor.activity.me.myApp.schoolCard.SchoolCardMainVoucher;
import com.welbelor.activity.other.ShowImagesActivity;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.activity.web.WebHelp;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.application.WelbelorApplication;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceFriends;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.IntentUtils;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.ToolsHelper;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.expression.FaceConversionUtil;
import com.welbelor.utils.file.ChatUploader;
import com.welbelor.utils.file.DownLoader;
import com.welbelor.utils.file.FileDownloadListener;
import com.welbelor.utils.file.FileUtils;
import com.welbelor.utils.widget.BaseDialog;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.Presence;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatingAdapter extends BaseAdapter {
	/**
	 * Revoke notice waiting for an outcome. The revoke menu actions set it together with msgid,
	 * and the 10-second timer clears it after posting what 3 to mSendHandler if it is still set.
	 */
	public static XmppMessageModel mTempXmppModel;
	/**
	 * Id of the message targeted by the latest revoke action. It is written just before what 2 is
	 * sent to mSendHandler.
	 */
	public static String msgid;
	/* 正在播放的语音及其播放器 */
	private static Map<XmppMessageModel, SpeexPlayer> mPlayingAudioMap = new HashMap<XmppMessageModel, SpeexPlayer>();
	Context mContext;
	LayoutInflater mInflater;
	View mView;
	/* 播放对象 */
	SpeexPlayer player;
	/**
	 * Obtained in the constructor. setVoiceMode switches it between earpiece and speaker before
	 * playback, and releaseVoice returns it to normal mode with the speaker on.
	 */
	AudioManager mAudioManager;

	static {
		// Registers one download listener when the class loads, so every DownLoader completion or
		// failure is recorded in the static mDownloadMap by URL: 1 for done, 2 for error.
		// downloadAudio writes 0 when a download starts, and playingAudio reads these states to
		// decide whether to play, wait or retry.
		DownLoader.addListeners(new FileDownloadListener() {

			@Override
			public void onComplete(String url) {
				mDownloadMap.put(url, 1);
			}

			@Override
			public void onError(String url, Exception e) {
				mDownloadMap.put(url, 2);
			}
		});
	}

	/**
	 * Returned by getViewTypeCount, so the list keeps recycle pools per view type; getItemViewType
	 * hands back the model's layout code directly.
	 */
	static final int MAX_VIEWTYPECOUNT = 12;
	/**
	 * The caller's list itself is stored and read by position, so the caller's changes appear
	 * after notifyDataSetChanged.
	 */
	List<XmppMessageModel> mList;

	/**
	 * Caches child views for one inflated row. Which fields are set depends on the layout code in
	 * getView, and the rest stay null; the tail of getView relies on a non-null iv_resend_message,
	 * which only layouts 1, 3, 5 and 8 set. For layouts 7 and 8, iv_playaudio_anim holds the share
	 * card image rather than a voice animation.
	 */
	final static class ViewHolder {
		LinearLayout addView;
		ImageView iv_pic;
		ImageView iv_userface;
		ImageView iv_icon_delete;
		ImageView iv_playaudio_anim;
		ProgressBar bar_loading;
		ProgressBar bar_loading_pic;
		TextView tv_text;
		TextView tv_chat_notice_context;
		TextView tv_audiolenth;
		TextView tv_publicnumber_time;
		TextView tv_publicnumber_name;
		TextView tv_publicnumber_check;
		TextView tv_publicnumber_context;
		ImageView tv_publicnumber_imgView;
		LinearLayout ll_ContainerInvite;
		LinearLayout layout_gooditem;
		LinearLayout ll_voice_layout;
		LinearLayout.LayoutParams paramsAudioShort;
		ImageView iv_resend_message;
		ViewGroup.LayoutParams paramsPic;
		TextView rec_name;
		TextView tvTitle, tvContext;
		ImageView imageplace;
		RelativeLayout rl_layout;
		TextView pay_name;
		TextView pay_parent;
		TextView balance;
		Button payBt;
		TextView tv_chat_time;
		TextView tv_goodnum;
		TextView tv_allinfo;
		TextView tv_played;
		TextView bar_loading_num;

	}

	/**
	 * characterSize becomes the text size of the text bubbles in layouts 0 and 1. vie is passed to
	 * the menu helpers as their view argument, and handler receives the what codes 1 to 6 sent
	 * from the row actions. chatType and chatid decide menu contents and sender labels.
	 */
	public ChatingAdapter(Context context, LayoutInflater inflater,
			List<XmppMessageModel> list, int characterSize, View vie,
			Handler handler, String mTitlename, String chatType, String chatid) {
		this.mSendHandler = handler;
		this.mContext = context;
		this.mInflater = inflater;
		this.mList = list;
		mView = vie;
		this.mChatType = chatType;
		this.mChatID = chatid;
		// mAudioManager is an instance field, so it is null here on each construction and the
		// audio service is fetched once per adapter.
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
		}
		this.mCharacterSize = characterSize;
		this.mTitleName = mTitlename;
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

	/**
	 * The layout code stored on the message doubles as the view type, so rows with the same code
	 * recycle each other's views and holders.
	 */
	@Override
	public int getItemViewType(int position) {
		return mList.get(position).getMessageLayout();
	}

	@Override
	public int getViewTypeCount() {
		// 这里的MAX__VIEWTYPECOUNT 必须要大于0;
		return MAX_VIEWTYPECOUNT;
	}

	/**
	 * getDeletePids reads this map's values as indexes into mList and turns them into message ids;
	 * isChatDel is the flag setDeleteFlag stores.
	 */
	Map<Integer, Integer> mDelMap = new HashMap<Integer, Integer>();
	boolean isChatDel = false;
	private String mTitleName;
	int mCharacterSize;
	private String mChatID;
	String mChatType;
	/**
	 * Download state per URL or local path: 0 downloading, 1 ready, 2 failed. Being static, the
	 * state outlives a single adapter; layout 5 also marks own local audio paths as ready.
	 */
	public static Map<String, Integer> mDownloadMap = new HashMap<String, Integer>();

	/**
	 * Builds or reuses a row in two passes. When convertView is null, the layout for the message's
	 * code is inflated and its children are stored in a new ViewHolder set as the tag. The second
	 * switch then fills the holder from the message and attaches listeners, which are reattached
	 * on each bind because they capture this position and message. Any exception in either pass is
	 * printed, and the view is returned as far as it got, so a malformed JSON body leaves the row
	 * partly bound.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			final int type = getItemViewType(position);
			ViewHolder holder;
			// A recycled view comes from the same view type, so its tag holds a holder with the
			// fields this layout code needs.
			if (convertView == null) {
				holder = new ViewHolder();

				switch (type) {
				case 0:
					convertView = mInflater.inflate(
							R.layout.layout_chatting_text_from, null);
					holder.iv_userface = (ImageView) convertView
							.findViewById(R.id.iv_userface);
					holder.tv_text = (TextView) convertView
							.findViewById(R.id.tv_text);
					holder.tv_text.setTextSize(mCharacterSize);
					holder.tv_chat_time = (TextView) convertView
							.findViewById(R.id.tv_chat_time);
					holder.rec_name = (TextView) convertView
							.findViewById(R.id.rec_name);
					break;
				case 1:
					convertView = mInflater.inflate(
							R.layout.layout_chatting_text_to, null);
					holder.iv_userface = (ImageView) convertView
							.findViewById(R.id.iv_userface);
					holder.tv_text = (TextView) convertView
							.findViewById(R.id.tv_text);
					holder.tv_text.setTextSize(mCharacterSize);
					holder.bar_loading = (ProgressBar) convertView
							.findViewById(R.id.bar_loading);
					holder.tv_chat_time = (TextView) convertView
							.findViewById(R.id.tv_chat_time);
					holder.iv_icon_delete = (ImageView) convertView
							.findViewById(R.id.iv_icon_delete);
					holder.iv_resend_message = (ImageView) convertView
							.findViewById(R.id.iv_resend_message);
					break;

				case 2:
					convertView = mInflater.inflate(
							R.layout.layout_hatting_pic_from, null);
					holder.iv_userface = (ImageView) convertView
							.findViewById(R.id.iv_userface);

					holder.iv_pic = (ImageView) convertView
							.findViewById(R.id.iv_pic);
					holder.bar_loading_pic = (ProgressBar) convertView
							.findViewById(R.id.bar_loading_pic);
					holder.tv_chat_time = (TextView) convertView
							.findViewById(R.id.tv_chat_time);
					holder.bar_loading = (ProgressBar) convertView
							.findViewById(R.id.bar_loading);
					holder.rec_name = (TextView) convertView
							.findViewById(R.id.rec_name);

					// The layout params object is kept and changed on each bind, so the picture
					// size follows each message.
					holder.paramsPic = holder.iv_pic.getLayoutParams();

					break;

				case 3:
					convertView = mInflater.inflate(
							R.layout.layout_chatting_pic_to, null);
					holder.iv_userface = (ImageView) convertView
							.findViewById(R.id.iv_userface);
					holder.iv_pic = (ImageView) convertView
							.findViewById(R.id.iv_pic);
					holder.bar_loading = (ProgressBar) convertView
							.findViewById(R.id.bar_loading);
					holder.iv_resend_message = (ImageView) convertView
							.findViewById(R.id.iv_resend_message);
					holder.tv_chat_time = (TextView) convertView
							.findViewById(R.id.tv_chat_time);
					holder.iv_icon_delete = (ImageView) convertView
							.findViewById(R.id.iv_icon_delete);
					holder.bar_loading_num = (TextView) convertView
							.findViewById(R.id.bar_loading_num);
					holder.paramsPic = holder.iv_pic.getLayoutParams();
					break;

				case 4:
					convertView = mInflater.inflate(
							R.layout.layout_chatting_voice_from, null);
					holder.iv_userface = (ImageView) convertView
							.findViewById(R.id.iv_userface);
					holder.iv_playaudio_anim = (ImageView) convertView
							.findViewById(R.id.iv_playaudio_anim);
					holder.tv_audiolenth = (TextView) convertView
							.findViewById(R.id.tv_audiolenth);
					holder.ll_voice_layout = (LinearLayout) convertView
							.findViewById(R.id.ll_voice_layout);
					holder.tv_chat_time = (TextView) convertView
							.findViewById(R.id.tv_chat_time);
					holder.bar_loading = (ProgressBar) convertView
							.findViewById(R.id.bar_loading);
					holder.tv_played = (TextView) convertView
							.findViewById(R.id.tv_played);
					holder.rec_name = (TextView) convertView
							.findViewById(R.id.rec_name);
					// Each voice holder gets its own params, and their width is recomputed from
					// the clip length on every bind.
					holder.paramsAudioShort = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					break;

				case 5:
					convertView = mInflater.inflate(
							R.layout.layout_chatting_voice_to, null);
					holder.iv_userface = (ImageView) convertView
							.findViewById(R.id.iv_userface);
					holder.iv_playaudio_anim = (ImageView) convertView
							.findViewById(R.id.iv_playaudio_anim);
					holder.tv_audiolenth = (TextView) convertView
							.findViewById(R.id.tv_audiolenth);
					holder.ll_voice_layout = (LinearLayout) convertView
							.findViewById(R.id.ll_voice_layout);
					holder.bar_loading = (ProgressBar) convertView
							.findViewById(R.id.bar_loading);
					holder.iv_resend_message = (ImageView) convertView
							.findViewById(R.id.iv_resend_message);
					holder.tv_chat_time = (TextView) convertView
							.findViewById(R.id.tv_chat_time);
					holder.iv_icon_delete = (ImageView) convertView
							.findViewById(R.id.iv_icon_delete);
					// 语音长度
					holder.paramsAudioShort = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					break;

				case 6:
					convertView = mInflater.inflate(
							R.layout.layout_chatting_public_tst, null);
					holder.tv_publicnumber_name = (TextView) convertView
							.findViewById(R.id.publicnumber_newName);
					holder.tv_publicnumber_time = (TextView) convertView
							.findViewById(R.id.publicnumber_newTime);
					holder.tv_publicnumber_context = (TextView) convertView
							.findViewById(R.id.publicNumber_context);
					holder.tv_publicnumber_check = (TextView) convertView
							.findViewById(R.id.publicnumber_check);
					holder.tv_publicnumber_imgView = (ImageView) convertView
							.findViewById(R.id.publicnumber_newPicture);
					holder.tv_chat_time = (TextView) convertView
							.findViewById(R.id.tv_publicnumber_time);
					break;
				case -2:
					convertView = mInflater.inflate(
							R.layout.layout_chatting_notice, null);
					holder.tv_chat_time = (TextView) convertView
							.findViewById(R.id.tv_chat_time);
					holder.tv_chat_notice_context = (TextView) convertView
							.findViewById(R.id.tv_chat_notice_context);
					holder.ll_ContainerInvite = (LinearLayout) convertView
							.findViewById(R.id.llContainerInvite);

					break;
				case -6:
					convertView = mInflater.inflate(
							R.layout.layout_chating_public_morimg, null);
					holder.addView = (LinearLayout) convertView
							.findViewById(R.id.layoutFather);
					holder.tv_chat_time = (TextView) convertView
							.findViewById(R.id.tv_publicnumber_time);
					break;

				case 7:
					convertView = mInflater.inflate(
							R.layout.layout_chatting_share_to, null);
					holder.rl_layout = (RelativeLayout) convertView
							.findViewById(R.id.rl_share_layout);
					holder.tv_chat_time = (TextView) convertView
							.findViewById(R.id.tv_chat_time);
					holder.iv_userface = (ImageView) convertView
							.findViewById(R.id.iv_userface);
					holder.iv_playaudio_anim = (ImageView) convertView
							.findViewById(R.id.imgLeft);
					holder.tvTitle = (TextView) convertView
							.findViewById(R.id.titile);
					holder.tvContext = (TextView) convertView
							.findViewById(R.id.tvContext);

					holder.rec_name = (TextView) convertView
							.findViewById(R.id.rec_name);
					break;
				case 8:
					convertView = mInflater.inflate(
							R.layout.layout_chatting_share_from, null);
					holder.rl_layout = (RelativeLayout) convertView
							.findViewById(R.id.rl_share_layout);
					holder.tv_chat_time = (TextView) convertView
							.findViewById(R.id.tv_chat_time);
					holder.iv_userface = (ImageView) convertView
							.findViewById(R.id.iv_userface);
					holder.iv_playaudio_anim = (ImageView) convertView
							.findViewById(R.id.imgLeft);
					holder.tvTitle = (TextView) convertView
							.findViewById(R.id.titile);
					holder.tvContext = (TextView) convertView
							.findViewById(R.id.tvContext);
					// 发送动画
					holder.bar_loading = (ProgressBar) convertView
							.findViewById(R.id.bar_loading);
					// from中当发送失败的时候
					 holder.iv_resend_message = (ImageView) convertView.findViewById(R.id.iv_resend_message);
					break;

				case 9:
					convertView = mInflater.inflate(
							R.layout.layout_chatting_pay_from, null);
					holder.imageplace = (ImageView) convertView
							.findViewById(R.id.imggeplace);
					holder.pay_name = (TextView) convertView
							.findViewById(R.id.time);
					holder.pay_parent = (TextView) convertView
							.findViewById(R.id.tv_childparent);
					holder.balance = (TextView) convertView
							.findViewById(R.id.balance);
					holder.layout_gooditem = (LinearLayout) convertView
							.findViewById(R.id.gooditem);
					holder.tv_chat_time = (TextView) convertView
							.findViewById(R.id.tv_chat_time);
					holder.payBt = (Button) convertView
							.findViewById(R.id.recharge_ok);
					holder.tv_allinfo = (TextView) convertView
							.findViewById(R.id.tv_allinfo);
					holder.tv_goodnum = (TextView) convertView
							.findViewById(R.id.tv_goodnum);
					break;
				}
				// The tag holds the holder, so the else branch skips findViewById on recycled
				// views.
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// hxm is captured by the listeners below, so each callback acts on the message bound
			// now, not on whatever the view shows later.
			final XmppMessageModel hxm = mList.get(position);
			// xuexintuandui is the team account ID from CommonData joined with CommonData.COM; it
			// is compared with getmFrom to choose the avatar.
			String xuexintuandui = CommonData.welbelorTeamID
					+ CommonData.COM;
			switch (type) {
			case 0:
				// The avatar source depends on sender and chat. The team account gets the launcher
				// icon as background plus its face image. Headline chats show the launcher icon,
				// then the face URL, or the account avatar when the face URL is empty. Other chats
				// show the xx3 placeholder and then the face URL.
				if (xuexintuandui.equals(hxm.getmFrom())) {
					holder.iv_userface
							.setBackgroundResource(R.drawable.ic_launcher);
					ImageLoading.display(ImageLoading
							.getSmallUserFaceUrl(hxm.getFaceUrl()),
							holder.iv_userface);
				} else if ("headline".equals(mChatType)) {

					ImageLoading.display(
							"drawable://" + R.drawable.ic_launcher,
							holder.iv_userface);
					if (StringUtils.isNotNull(hxm.getFaceUrl())) {
						ImageLoading.display(ImageLoading
								.getSmallUserFaceUrl(hxm.getFaceUrl()),
								holder.iv_userface);
					} else {
						ImageLoading.display(ImageLoading
								.getSmallUserFaceUrl(hxm.getAccountAvatar()),
								holder.iv_userface);
					}
				} else {

					ImageLoading
							.display("drawable://" + R.drawable.xx3,
									holder.iv_userface);
					ImageLoading.display(ImageLoading
							.getSmallUserFaceUrl(hxm.getFaceUrl()),
							holder.iv_userface);
				}
				// A body containing "[" may hold expression codes, so it is converted to a
				// SpannableString by FaceConversionUtil; other bodies are set as plain text and
				// handed to WebHelp.initTextView.
				if (hxm != null && hxm.getmBody() != null
						&& hxm.getmBody().contains("[")) {
					SpannableString spannableStringFrom = FaceConversionUtil
							.getExpressionString(mContext, hxm.getmBody(), 1, 1);
					holder.tv_text.setText(spannableStringFrom);
				} else {
					holder.tv_text.setText(hxm.getmBody());
					WebHelp.initTextView(holder.tv_text, mContext);
				}

				// Input type 0 tells copy this is a received text. The name passed is the group
				// nick, or the user name when the nick is empty, and it is used in the revoke
				// notice.
				holder.tv_text.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						WebHelp.isLongClick = true;

						copy(hxm.getmBody(), hxm.getmPid(), position, mView,
								hxm.getmTo(), 0, TextUtils.isEmpty(hxm
										.getGroupNick()) ? hxm.getUserName()
										: hxm.getGroupNick(), hxm.getmFrom(),
								hxm.getSendStatus());

						return true;
					}
				});

				// The sender label is set only in group chats. Chat IDs starting with "cp" prefer
				// the group nick, then the user name, then the raw sender. Other group chats try
				// the user nick first. Example: empty user nick and group nick "Ann" give "Ann".
				if ("groupChat".equals(hxm.getChatType())) {
					if (mChatID.startsWith("cp")) {
						if (StringUtils.isNotNull(hxm.getGroupNick())) {
							holder.rec_name.setText(hxm.getGroupNick());
						} else if (StringUtils.isNotNull(hxm.getUserName())) {
							holder.rec_name.setText(hxm.getUserName());
						} else {
							holder.rec_name.setText(hxm.getmFrom());
						}
					} else {
						if (StringUtils.isNotNull(hxm.getUserNick())) {
							holder.rec_name.setText(hxm.getUserNick());
						} else if (StringUtils.isNotNull(hxm.getGroupNick())) {
							holder.rec_name.setText(hxm.getGroupNick());
						} else if (StringUtils.isNotNull(hxm.getUserName())) {
							holder.rec_name.setText(hxm.getUserName());
						} else {
							holder.rec_name.setText(hxm.getmFrom());
						}
					}

				}
				// The label is read after it is set, so the avatar long-press below mentions the
				// displayed name.
				final String temp = holder.rec_name.getText().toString();
				holder.iv_userface.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mChatType != null
								&& "headline".equals(mChatType)) {
							Intent intent_pn = new Intent(mContext,
									PublicNumber_detailInfo.class);
							intent_pn.putExtra("pnID", hxm.getmTo());
							mContext.startActivity(intent_pn);
						} else {
							try {
								InputMethodManager imm = (InputMethodManager) mContext
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								if (mContext != null && ((Activity) mContext).getCurrentFocus() != null
										&& ((Activity) mContext)
												.getCurrentFocus()
												.getWindowToken() != null) {
									imm.hideSoftInputFromWindow(
											((Activity) mContext)
													.getCurrentFocus()
													.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							IntentUtils.startUserInfoAct(mContext,
									hxm.getmFrom(), "", "");
						}
					}
				});

				// In group chats, a long press on the avatar sends what 1 with "@name" to
				// mSendHandler and adds "senderId@name " to ChatActivity.set. Returning true
				// consumes the press in every chat type.
				holder.iv_userface.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						if ("groupChat".equals(mChatType)) {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = "@" + temp;
							mSendHandler.sendMessage(msg);

							ChatActivity.set.add(hxm.getmFrom() + "@" + temp
									+ " ");
						}
						return true;
					}
				});

				break;
			case 1:
				ImageLoading.display(
						ImageLoading.getSmallUserFaceUrl(hxm.getFaceUrl()),
						holder.iv_userface);

				if (hxm != null && hxm.getmBody() != null
						&& hxm.getmBody().contains("[")) {
					SpannableString spannableStringFrom = FaceConversionUtil
							.getExpressionString(mContext, hxm.getmBody(), 1, 1);
					holder.tv_text.setText(spannableStringFrom);
				} else {
					holder.tv_text.setText(hxm.getmBody());
					WebHelp.initTextView(holder.tv_text, mContext);
				}
				holder.tv_text.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						WebHelp.isLongClick = true;

						copy(hxm.getmBody(), hxm.getmPid(), position, mView,
								hxm.getmTo(), 1, TextUtils.isEmpty(hxm
										.getGroupNick()) ? hxm.getUserName()
										: hxm.getGroupNick(), hxm.getmFrom(),
								hxm.getSendStatus());

						return true;
					}
				});
				// Status 1 shows the spinner while the send runs; the resend icon for status 2 is
				// handled after the switch.
				if (hxm.getSendStatus() == 1) {
					holder.bar_loading.setVisibility(View.VISIBLE);
				} else {
					holder.bar_loading.setVisibility(View.GONE);
				}
				holder.iv_userface.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							InputMethodManager imm = (InputMethodManager) mContext
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							if (mContext != null && ((Activity) mContext).getCurrentFocus() != null
									&& ((Activity) mContext)
											.getCurrentFocus()
											.getWindowToken() != null) {
								imm.hideSoftInputFromWindow(
										((Activity) mContext)
												.getCurrentFocus()
												.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						IntentUtils.startUserInfoAct(mContext, hxm.getmFrom(),
								hxm.getName(), "");
					}
				});

				break;

			case 2:
				// Received pictures are drawn at 0.67 of the stored size, converted from dp to
				// pixels. A 300x150 message gives 201x100.5 dp before dip2px.
				holder.paramsPic.height = WelbelorUtils.dip2px(mContext,
						hxm.getHeight() * 0.67f);
				holder.paramsPic.width = WelbelorUtils.dip2px(mContext,
						hxm.getWidth() * 0.67f);
				holder.iv_pic.setLayoutParams(holder.paramsPic);
				// The server URL passes through getSmallUserFaceUrl before loading, and
				// bar_loading_pic is the spinner that showImage toggles for remote loads.
				showImage(
						ImageLoading.getSmallUserFaceUrl(hxm
								.getmServerFileUrl()), holder.iv_pic,
						holder.bar_loading_pic);

				holder.iv_userface.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							InputMethodManager imm = (InputMethodManager) mContext
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							if (mContext != null && ((Activity) mContext).getCurrentFocus() != null
									&& ((Activity) mContext)
											.getCurrentFocus()
											.getWindowToken() != null) {
								imm.hideSoftInputFromWindow(
										((Activity) mContext)
												.getCurrentFocus()
												.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						IntentUtils.startUserInfoAct(mContext,
								hxm.getmFrom(), "", "");
					}
				});
				if ("groupChat".equals(hxm.getChatType())) {
					if (mChatID.startsWith("cp")) {
						if (StringUtils.isNotNull(hxm.getGroupNick())) {
							holder.rec_name.setText(hxm.getGroupNick());
						} else if (StringUtils.isNotNull(hxm.getUserName())) {
							holder.rec_name.setText(hxm.getUserName());
						} else {
							holder.rec_name.setText(hxm.getmFrom());
						}
					} else {
						if (StringUtils.isNotNull(hxm.getUserNick())) {
							holder.rec_name.setText(hxm.getUserNick());
						} else if (StringUtils.isNotNull(hxm.getGroupNick())) {
							holder.rec_name.setText(hxm.getGroupNick());
						} else if (StringUtils.isNotNull(hxm.getUserName())) {
							holder.rec_name.setText(hxm.getUserName());
						} else {
							holder.rec_name.setText(hxm.getmFrom());
						}
					}

				}

				// Both spinners of a received picture are hidden right after the load request is
				// issued.
				holder.bar_loading.setVisibility(View.GONE);
				holder.bar_loading_pic.setVisibility(View.GONE);

				if (xuexintuandui.equals(hxm.getmFrom())) {
					holder.iv_userface
							.setBackgroundResource(R.drawable.ic_launcher);
				} else if ("headline".equals(mChatType)) {

					ImageLoading.display(
							"drawable://" + R.drawable.ic_launcher,
							holder.iv_userface);
				} else {
					ImageLoading
							.display("drawable://" + R.drawable.xx3,
									holder.iv_userface);
				}
				ImageLoading.display(
						ImageLoading.getSmallUserFaceUrl(hxm.getFaceUrl()),
						holder.iv_userface);

				// lookBigPic must get the same string it collects for type 2 rows, the server URL,
				// to find this picture's index in the gallery.
				holder.iv_pic.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						lookBigPic(hxm.getmServerFileUrl());
					}
				});

				holder.iv_pic.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						Soclial("", position, hxm.getmPid(), mView,
								hxm.getmTo(), 2, TextUtils.isEmpty(hxm
										.getGroupNick()) ? hxm.getUserName()
										: hxm.getGroupNick(), hxm.getmFrom(),
								hxm.getSendStatus());
						return true;
					}
				});
				// The label is read for the avatar long-press mention, as in the text layout.
				final String pic_fromuser = holder.rec_name.getText()
						.toString();
				holder.iv_userface.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						if ("groupChat".equals(mChatType)) {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = "@" + pic_fromuser;
							mSendHandler.sendMessage(msg);

							ChatActivity.set.add(hxm.getmFrom() + "@"
									+ pic_fromuser + " ");
						}
						return true;
					}
				});
				
				
				break;
			case 3: // 我的图片

				ImageLoading.display(
						ImageLoading.getSmallUserFaceUrl(hxm.getFaceUrl()),
						holder.iv_userface);
				// Own pictures use the same 0.67 scale. The local path is preferred over the
				// server URL, so a picture still uploading, or one that failed, is shown from the
				// device.
				holder.paramsPic.height = WelbelorUtils.dip2px(mContext,
						hxm.getHeight() * 0.67f);
				holder.paramsPic.width = WelbelorUtils.dip2px(mContext,
						hxm.getWidth() * 0.67f);
				holder.iv_pic.setLayoutParams(holder.paramsPic);

				if (StringUtils.isNotNull(hxm.getLocalPath())) {
					showImage(
							ImageLoading.getSmallUserFaceUrl(hxm
									.getLocalPath()), holder.iv_pic,
							holder.bar_loading);
				} else {
					showImage(ImageLoading.getSmallUserFaceUrl(hxm
							.getmServerFileUrl()), holder.iv_pic,
							holder.bar_loading);
				}

				// Status 0 or 2 hides the spinner and percentage. Status 1 shows them, with the
				// percent stored by uoloadPic's progress callback; "45" shows as "45%". With no
				// percent yet, the number is hidden.
				if (hxm.getSendStatus() == 0 || hxm.getSendStatus() == 2) {
					holder.bar_loading.setVisibility(View.GONE);
					holder.bar_loading_num.setVisibility(View.GONE);
				} else {
					if (hxm.getSendStatus() == 1) {
						holder.bar_loading.setVisibility(View.VISIBLE);
						holder.bar_loading_num.setVisibility(View.VISIBLE);
						if(hxm.getPercent() != null){
							holder.bar_loading_num.setText(hxm.getPercent()+"%");
						}else{
							holder.bar_loading_num.setText("");
							holder.bar_loading_num.setVisibility(View.GONE);
						}
					}
				}

				// This uses the same local-path-first rule as lookBigPic's type 3 entries, so
				// indexOf finds this picture.
				holder.iv_pic.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (StringUtils.isNotNull(hxm.getLocalPath())) {
							lookBigPic(hxm.getLocalPath());
						} else {
							lookBigPic(hxm.getmServerFileUrl());
						}
					}
				});
				
				holder.iv_pic.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						Soclial("", position,  hxm.getmPid(), mView,
								hxm.getmTo(), 3, TextUtils.isEmpty(hxm.getGroupNick()) ? hxm.getUserName()
										: hxm.getGroupNick(), hxm.getmFrom(),
								hxm.getSendStatus());

						return true;
					}
				});
				

				holder.iv_userface.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							InputMethodManager imm = (InputMethodManager) mContext
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							if (mContext != null && ((Activity) mContext).getCurrentFocus() != null
									&& ((Activity) mContext)
											.getCurrentFocus()
											.getWindowToken() != null) {
								imm.hideSoftInputFromWindow(
										((Activity) mContext)
												.getCurrentFocus()
												.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						IntentUtils.startUserInfoAct(mContext,
								hxm.getmFrom(), hxm.getName(), "");
					}
				});
				break;
			case 4:
				if (xuexintuandui.equals(hxm.getmFrom())) {
					holder.iv_userface
							.setBackgroundResource(R.drawable.ic_launcher);
				} else if ("headline".equals(mChatType)) {

					ImageLoading.display(
							"drawable://" + R.drawable.ic_launcher,
							holder.iv_userface);
				} else {
					ImageLoading
							.display("drawable://" + R.drawable.xx3,
									holder.iv_userface);
				}

				ImageLoading.display(
						ImageLoading.getSmallUserFaceUrl(hxm.getFaceUrl()),
						holder.iv_userface);
				// 群聊状态下
				if ("groupChat".equals(hxm.getChatType())) {
					if (mChatID.startsWith("cp")) {
						if (StringUtils.isNotNull(hxm.getGroupNick())) {
							holder.rec_name.setText(hxm.getGroupNick());
						} else if (StringUtils.isNotNull(hxm.getUserName())) {
							holder.rec_name.setText(hxm.getUserName());
						} else {
							holder.rec_name.setText(hxm.getmFrom());
						}
					} else {
						if (StringUtils.isNotNull(hxm.getUserNick())) {
							holder.rec_name.setText(hxm.getUserNick());
						} else if (StringUtils.isNotNull(hxm.getGroupNick())) {
							holder.rec_name.setText(hxm.getGroupNick());
						} else if (StringUtils.isNotNull(hxm.getUserName())) {
							holder.rec_name.setText(hxm.getUserName());
						} else {
							holder.rec_name.setText(hxm.getmFrom());
						}
					}

				}
				holder.iv_userface.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							InputMethodManager imm = (InputMethodManager) mContext
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							if (mContext != null && ((Activity) mContext).getCurrentFocus() != null
									&& ((Activity) mContext)
											.getCurrentFocus()
											.getWindowToken() != null) {
								imm.hideSoftInputFromWindow(
										((Activity) mContext)
												.getCurrentFocus()
												.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						IntentUtils.startUserInfoAct(mContext,
								hxm.getmFrom(), "", "");
					}
				});
				final String temp_voicefrom = holder.rec_name.getText()
						.toString();
				holder.iv_userface.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						if ("groupChat".equals(mChatType)) {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = "@" + temp_voicefrom;
							mSendHandler.sendMessage(msg);

							ChatActivity.set.add(hxm.getmFrom() + "@"
									+ temp_voicefrom + " ");
						}
						return true;
					}
				});

				int audiolong;
				// Lengths below 3 count as 3, which sets a minimum bubble width. The width is 80 +
				// length × 1.7 dp: 1 second gives 85.1 dp and 20 seconds gives 114 dp.
				// getAudioLength must parse as an integer; otherwise the exception ends binding
				// for this row.
				if (Integer.valueOf(hxm.getAudioLength()) < 3) {
					audiolong = 3;
				} else {
					audiolong = Integer.valueOf(hxm.getAudioLength());
				}

				holder.paramsAudioShort.width = WelbelorUtils.dip2px(mContext,
						80 + audiolong * 1.7f);
				holder.ll_voice_layout.setLayoutParams(holder.paramsAudioShort);

				holder.tv_audiolenth.setText(hxm.getAudioLength() + "\"");
				// Each bind with a server URL calls downloadAudio, which sets the URL's state to 0
				// until the static listener reports back.
				if (!TextUtils.isEmpty(hxm.getmServerFileUrl())) {
					downloadAudio(hxm.getmServerFileUrl());
				}

				holder.bar_loading.setVisibility(View.GONE);

				// 判断语音是否播放
				if (hxm.getPlayed() == 0) {
					// Played flag 0 shows the unplayed marker.
					holder.tv_played.setVisibility(View.VISIBLE);
				} else {
					holder.tv_played.setVisibility(View.GONE);
				}

				// 语音的点击事件
				holder.ll_voice_layout
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Tapping the playing clip stops the shared player and resets its
								// icon directly on the tapped view. Tapping another clip first
								// stops every entry in the playing map and marks this one playing.
								// The flag is reverted if playingAudio cannot start it. The
								// refresh then redraws the animation state, and the map records
								// the message with the current player.
								if (hxm.getmAudioPlayingStatus() == 1) {
									stopSpeexPlayer();

									mPlayingAudioMap.remove(hxm);
									hxm.setmAudioPlayingStatus(0);

									ImageView iv = (ImageView) v
											.findViewById(R.id.iv_playaudio_anim);
									iv.clearAnimation();
									iv.setBackgroundDrawable(null);
									iv.setImageResource(R.drawable.other_voice_n);
								} else {
									stopAllPlaying();
									hxm.setmAudioPlayingStatus(1);
									if (!playingAudio(hxm.getmServerFileUrl())) {
										hxm.setmAudioPlayingStatus(0);
									}

									notifyDataSetChanged();
									mPlayingAudioMap.put(hxm, player);
								}

							}

						});

				// 设置语音为长按删除
				holder.ll_voice_layout
						.setOnLongClickListener(new OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								// Type 4 marks a received clip; deleteVoice offers a menu for it
								// only on the role 9 path in "s" or "cp" group chats.
								deleteVoice(
										hxm.getmPid(),
										position,
										hxm.getmTo(),
										4,
										TextUtils.isEmpty(hxm.getGroupNick()) ? hxm
												.getUserName()
												: hxm.getGroupNick(),
										hxm.getmFrom(), hxm.getSendStatus());
								return true;
							}

						});

				// 当当前的语音在播放状态中
				if (hxm.getmAudioPlayingStatus() == 1) {
					// 播放语音的动画
					holder.iv_playaudio_anim.setImageBitmap(null);
					// While the message is marked playing, the frame animation replaces the static
					// icon. The message is also marked played in memory and through DBServiceChat,
					// and MainActivity.isNewMsg is set, on every bind while it plays.
					holder.iv_playaudio_anim
							.setBackgroundResource(R.anim.voice_fram_anim_other);
					AnimationDrawable animationDrawable = (AnimationDrawable) holder.iv_playaudio_anim
							.getBackground();
					animationDrawable.start();

					// 更新播放的属性
					holder.tv_played.setVisibility(View.GONE);
					hxm.setPlayed(1);
					DBServiceChat.updateGroupPlayedStatus(mContext,
							hxm.getmPid(), 1);

					// 显示红点属性为真的时候
					MainActivity.isNewMsg = true;

				} else {
					holder.iv_playaudio_anim.clearAnimation();
					holder.iv_playaudio_anim.setBackgroundDrawable(null);
					holder.iv_playaudio_anim
							.setImageResource(R.drawable.other_voice_n);
				}

				break;
			case 5: // 我的语音
				ImageLoading.display(
						ImageLoading.getSmallUserFaceUrl(hxm.getFaceUrl()),
						holder.iv_userface);

				// Own clips use a base of 100 dp instead of 80; a 1-second clip is clamped to 3
				// and gives 105.1 dp.
				int audiolong_to;
				if (Integer.valueOf(hxm.getAudioLength()) < 3) {
					audiolong_to = 3;
				} else {
					audiolong_to = Integer.valueOf(hxm.getAudioLength());
				}

				holder.paramsAudioShort.width = WelbelorUtils.dip2px(mContext,
						100 + audiolong_to * 1.7f);
				holder.ll_voice_layout.setLayoutParams(holder.paramsAudioShort);

				holder.tv_audiolenth.setText(hxm.getAudioLength() + "\"");

				if (hxm.getSendStatus() == 0 || hxm.getSendStatus() == 2) {
					holder.bar_loading.setVisibility(View.GONE);
				} else {
					if (hxm.getSendStatus() == 1) {
						holder.bar_loading.setVisibility(View.VISIBLE);
					}
				}
				// An own clip's local path is marked ready in mDownloadMap. Own playback passes
				// that path to playingAudio, which would otherwise report a missing file.
				if (hxm.getLocalPath() != null) {
					mDownloadMap.put(hxm.getLocalPath(), 1);
				}
				// 语音的点击事件
				holder.ll_voice_layout
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// This is the same play/stop toggle as for received clips, but
								// playback uses the local path and the idle icon is my_voice_n.
								if (hxm.getmAudioPlayingStatus() == 1) {
									stopSpeexPlayer();
									mPlayingAudioMap.remove(hxm);
									hxm.setmAudioPlayingStatus(0);

									ImageView iv = (ImageView) v
											.findViewById(R.id.iv_playaudio_anim);
									iv.clearAnimation();
									iv.setBackgroundDrawable(null);
									iv.setImageResource(R.drawable.my_voice_n);
								} else {
									stopAllPlaying();
									hxm.setmAudioPlayingStatus(1);
									if (!playingAudio(hxm.getLocalPath())) {
										hxm.setmAudioPlayingStatus(0);
									}
									notifyDataSetChanged();
									mPlayingAudioMap.put(hxm, player);
								}
							}
						});

				if (hxm.getmAudioPlayingStatus() == 1) {
					holder.iv_playaudio_anim.setImageBitmap(null);
					holder.iv_playaudio_anim
							.setBackgroundResource(R.anim.voice_fram_anim_me);
					AnimationDrawable animationDrawable = (AnimationDrawable) holder.iv_playaudio_anim
							.getBackground();
					animationDrawable.start();
				} else {
					holder.iv_playaudio_anim.clearAnimation();
					holder.iv_playaudio_anim.setBackgroundDrawable(null);
					holder.iv_playaudio_anim
							.setImageResource(R.drawable.my_voice_n);
				}

				if (null != holder && null != holder.ll_voice_layout) {
					// 设置语音为长按删除
					holder.ll_voice_layout
							.setOnLongClickListener(new OnLongClickListener() {

								@Override
								public boolean onLongClick(View v) {

									// Type 5 marks an own clip; deleteVoice offers revoke when its
									// status is 0.
									deleteVoice(
											hxm.getmPid(),
											position,
											hxm.getmTo(),
											5,
											TextUtils.isEmpty(hxm.getGroupNick()) ? hxm
													.getUserName()
													: hxm.getGroupNick(),
											hxm.getmFrom(),
											hxm.getSendStatus());

									return true;
								}

							});
				}

				holder.iv_userface.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							InputMethodManager imm = (InputMethodManager) mContext
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							if (mContext != null && ((Activity) mContext).getCurrentFocus() != null
									&& ((Activity) mContext)
											.getCurrentFocus()
											.getWindowToken() != null) {
								imm.hideSoftInputFromWindow(
										((Activity) mContext)
												.getCurrentFocus()
												.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						IntentUtils.startUserInfoAct(mContext,
								hxm.getmFrom(), hxm.getName(), "");
					}
				});
				break;

			case 6:
				String web_title = null;
				String web_img = null;
				String web_url = null;
				JSONObject jsonbj;
				// The public-number article body is JSON with "t" title, "i" image, "u" link and
				// "s" summary. The summary is read with getString, so a missing "s" throws
				// JSONException and skips the image handling below in this try.
				if (hxm != null) {
					try {
						jsonbj = new JSONObject(hxm.getmBody());
						web_title = jsonbj.optString("t");
						web_img = jsonbj.optString("i");
						web_url = jsonbj.optString("u");
						holder.tv_publicnumber_name.setText(web_title);

						if (TextUtils.isEmpty(jsonbj.getString("s"))) {
							holder.tv_publicnumber_context
									.setVisibility(View.GONE);
						} else {
							holder.tv_publicnumber_context
									.setVisibility(View.VISIBLE);
							holder.tv_publicnumber_context.setText(jsonbj
									.getString("s"));
						}

						// A placeholder is shown whenever an image is named and is then replaced.
						// A value starting with http loads directly, any other value goes through
						// getSmallUserFaceUrl, and an empty value hides the image view.
						if (!TextUtils.isEmpty(web_img)) {
							holder.tv_publicnumber_imgView
									.setVisibility(View.VISIBLE);
							ImageLoading.display(
									"drawable://"
											+ R.drawable.chat_default_head_member,
									holder.tv_publicnumber_imgView);
						}

						if (!TextUtils.isEmpty(web_img)
								&& web_img.startsWith("http")) {
							holder.tv_publicnumber_imgView
									.setVisibility(View.VISIBLE);
							ImageLoading.display(
									web_img,
									holder.tv_publicnumber_imgView);
						} else if (!TextUtils.isEmpty(web_img)) {
							holder.tv_publicnumber_imgView
									.setVisibility(View.VISIBLE);
							ImageLoading.display(
									ImageLoading.getSmallUserFaceUrl(web_img),
									holder.tv_publicnumber_imgView);
						} else
							holder.tv_publicnumber_imgView
									.setVisibility(View.GONE);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The creation date is stored as a string and parsed as a long before
					// getPublicNumberTime formats it.
					if (StringUtils.isNotNull(hxm.getCreateDate())) {
						Long dbTime = Long.valueOf(hxm.getCreateDate());
						holder.tv_publicnumber_time.setText(WelbelorUtils
								.getPublicNumberTime(dbTime));
					}
					// Final copies let the click listeners capture the parsed values.
					final String web_title_ = web_title;
					final String web_img_ = web_img;
					final String web_url_ = web_url;
					holder.tv_publicnumber_check
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent_web = new Intent(mContext,
											PublicWebView.class);
									intent_web.putExtra("msgID", hxm.getmPid());
									intent_web.putExtra("web_title", web_title_);
									intent_web.putExtra("web_img", web_img_);
									intent_web.putExtra("webUrl", web_url_);
									intent_web.putExtra("pubId", hxm.getmTo());
									intent_web.putExtra("url_type",
											"publicMsg");
									mContext.startActivity(intent_web);

								}
							});

					// Tapping anywhere on the row opens the same page as the check label, with
					// mTitleName added as msgName.
					convertView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent_web = new Intent(mContext,
									PublicWebView.class);
							intent_web.putExtra("msgID", hxm.getmPid());
							intent_web.putExtra("msgName", mTitleName);
							intent_web.putExtra("web_title", web_title_);
							intent_web.putExtra("web_img", web_img_);
							intent_web.putExtra("webUrl", web_url_);
							intent_web.putExtra("pubId", hxm.getmTo());
							intent_web.putExtra("url_type", "publicMsg");
							mContext.startActivity(intent_web);

						}
					});
					// Long presses are consumed, so article rows show no menu.
					convertView.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							return true;
						}
					});
				}
				break;

			case -6:
				// The multi-article body is a JSON array. Each element becomes a child view
				// appended to the container; the first uses public_morimgone and the rest use
				// public_morimgtwo.
				JSONArray arrJsonArray = new JSONArray(hxm.getmBody());
				for (int i = 0; i < arrJsonArray.length(); i++) {
					final JSONObject jsonSt = (JSONObject) arrJsonArray.get(i);
					View viewone;
					if (i == 0) {
						viewone = mInflater.inflate(
								R.layout.public_morimgone, null);
					} else {
						viewone = mInflater.inflate(
								R.layout.public_morimgtwo, null);
					}
					holder.addView.addView(viewone);
					TextView textShow = (TextView) viewone
							.findViewById(R.id.tv_main);
					ImageView imgView = (ImageView) viewone
							.findViewById(R.id.img_main);
					// "t" and "i" are read with getString, so a missing key throws and the catch
					// at the end of getView stops binding. The link "u" is read with optString at
					// click time.
					final String webTitile = jsonSt.getString("t");
					String webImg = jsonSt.getString("i");
					textShow.setText(webTitile);
					ImageLoading.display(webImg, imgView);

					viewone.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							try {
								Intent intent_web = new Intent(mContext,
										PublicWebView.class);
								intent_web.putExtra("msgID", hxm.getmPid());
								intent_web.putExtra("web_title",
										jsonSt.getString("t"));
								intent_web.putExtra("web_img",
										jsonSt.getString("i"));
								intent_web.putExtra("webUrl",
										jsonSt.optString("u"));
								intent_web.putExtra("url_type",
										"publicMsg");
								mContext.startActivity(intent_web);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

					viewone.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {

							return true;
						}
					});
				}

				break;

			case 7:
				// Received share card (layout 7); the sender label follows the same rules as the
				// other received layouts.
				if ("groupChat".equals(hxm.getChatType())) {
					if (mChatID.startsWith("cp")) {
						if (StringUtils.isNotNull(hxm.getGroupNick())) {
							holder.rec_name.setText(hxm.getGroupNick());
						} else if (StringUtils.isNotNull(hxm.getUserName())) {
							holder.rec_name.setText(hxm.getUserName());
						} else {
							holder.rec_name.setText(hxm.getmFrom());
						}
					} else {
						if (StringUtils.isNotNull(hxm.getUserNick())) {
							holder.rec_name.setText(hxm.getUserNick());
						} else if (StringUtils.isNotNull(hxm.getGroupNick())) {
							holder.rec_name.setText(hxm.getGroupNick());
						} else if (StringUtils.isNotNull(hxm.getUserName())) {
							holder.rec_name.setText(hxm.getUserName());
						} else {
							holder.rec_name.setText(hxm.getmFrom());
						}
					}

				}
				// The placeholder is drawn in both branches, and a face URL, when present, is then
				// loaded over it.
				if (!TextUtils.isEmpty(hxm.getFaceUrl())) {
					try {
						ImageLoading
								.display("drawable://" + R.drawable.xx3,
										holder.iv_userface);
					} catch (Exception e) {
						e.printStackTrace();
					}
					ImageLoading.display(
							ImageLoading.getSmallUserFaceUrl(hxm.getFaceUrl()),
							holder.iv_userface);
				} else {
					try {
						ImageLoading
								.display("drawable://" + R.drawable.xx3,
										holder.iv_userface);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The share body is JSON with URL-encoded "img" and "url", plus "title" and "des".
				// All four are read with getString, so a missing key ends binding for this row.
				JSONObject jsonobj = new JSONObject(hxm.getmBody());
				ImageLoading.display(
						ImageLoading.getSmallUserFaceUrl(URLDecoder
								.decode(jsonobj.getString("img"))),
						holder.iv_playaudio_anim);
				holder.tvTitle.setText(jsonobj.getString("title"));
				holder.tvContext.setText(jsonobj.getString("des"));
				holder.rl_layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							String webUrl = URLDecoder.decode(jsonobj
									.getString("url"));

							// Links are routed by path. A class-info link opens
							// ClassSnsDetailActivity with the text after "classid=". An sns-info
							// link opens it with type_input "inviteSns" and the text after
							// "snsid=". Other links open in PublicWebView. Example:
							// ".../classes/classinfo?classid=42" gives classID "42".
							if (webUrl != null
									&& webUrl
											.contains("classes/classinfo?classid=")) {
								String classID = webUrl.split("classid=")[1];
								Intent intent = new Intent(mContext,
										ClassSnsDetailActivity.class);
								intent.putExtra("classID", classID);
								mContext.startActivity(intent);
							} else if (webUrl != null
									&& webUrl.contains("sns/snsinfo?snsid=")) {
								String classID = webUrl.split("snsid=")[1];
								Intent intent = new Intent(mContext,
										ClassSnsDetailActivity.class);
								intent.putExtra("type_input", "inviteSns");
								intent.putExtra("classID", classID);
								mContext.startActivity(intent);
							} else {
								PublicWebView.IntentWeb(mContext, webUrl);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				// Type 7 tells deleteShareAm this is a received card, so a menu appears only on
				// the role 9 path in "s" or "cp" group chats.
				holder.rl_layout
						.setOnLongClickListener(new OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								deleteShareAm(
										hxm.getmPid(),
										position,
										hxm.getmTo(),
										7,
										TextUtils.isEmpty(hxm.getGroupNick()) ? hxm
												.getUserName()
												: hxm.getGroupNick(),
										hxm.getmFrom(), hxm.getSendStatus());
								return true;
							}
						});

				holder.iv_userface.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							InputMethodManager imm = (InputMethodManager) mContext
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							if (mContext != null && ((Activity) mContext).getCurrentFocus() != null
									&& ((Activity) mContext)
											.getCurrentFocus()
											.getWindowToken() != null) {
								imm.hideSoftInputFromWindow(
										((Activity) mContext)
												.getCurrentFocus()
												.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						IntentUtils.startUserInfoAct(mContext,
								hxm.getmFrom(), "", "");
					}
				});
				// The mention label is read after the name is set, as for the other received
				// layouts.
				String temp_sharefrom = holder.rec_name.getText().toString();
				holder.iv_userface.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						if ("groupChat".equals(mChatType)) {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = "@" + temp_sharefrom;
							mSendHandler.sendMessage(msg);

							ChatActivity.set.add(hxm.getmFrom() + "@"
									+ temp_sharefrom + " ");
						}
						return true;
					}
				});
				break;

			case 8:

				// Own share card (layout 8). It has no sender label and uses the same JSON keys
				// and link routing as layout 7. Type 8 lets the owner revoke while the status is
				// 0.
				ImageLoading.display("drawable://" + R.drawable.xx3,
						holder.iv_userface);

				ImageLoading.display(
						ImageLoading.getSmallUserFaceUrl(hxm.getFaceUrl()),
						holder.iv_userface);
				JSONObject jsonFrom = new JSONObject(hxm.getmBody());
				ImageLoading.display(
						ImageLoading.getSmallUserFaceUrl(URLDecoder
								.decode(jsonFrom.getString("img"))),
						holder.iv_playaudio_anim);
				holder.tvTitle.setText(jsonFrom.getString("title"));
				holder.tvContext.setText(jsonFrom.getString("des"));
				// 点击事件
				holder.rl_layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							String webUrl = URLDecoder.decode(jsonFrom
									.getString("url"));

							if (webUrl != null
									&& webUrl
											.contains("classes/classinfo?classid=")) {
								String classID = webUrl.split("classid=")[1];
								Intent intent = new Intent(mContext,
										ClassSnsDetailActivity.class);
								intent.putExtra("classID", classID);
								mContext.startActivity(intent);
							} else if (webUrl != null
									&& webUrl.contains("sns/snsinfo?snsid=")) {
								String classID = webUrl.split("snsid=")[1];
								Intent intent = new Intent(mContext,
										ClassSnsDetailActivity.class);
								intent.putExtra("type_input", "inviteSns");
								intent.putExtra("classID", classID);
								mContext.startActivity(intent);
							} else {
								PublicWebView.IntentWeb(mContext, webUrl);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				holder.rl_layout
						.setOnLongClickListener(new OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								deleteShareAm(
										hxm.getmPid(),
										position,
										hxm.getmTo(),
										8,
										TextUtils.isEmpty(hxm.getGroupNick()) ? hxm
												.getUserName()
												: hxm.getGroupNick(),
										hxm.getmFrom(), hxm.getSendStatus());
								return true;
							}
						});
				holder.iv_userface.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							InputMethodManager imm = (InputMethodManager) mContext
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							if (mContext != null && ((Activity) mContext).getCurrentFocus() != null
									&& ((Activity) mContext)
											.getCurrentFocus()
											.getWindowToken() != null) {
								imm.hideSoftInputFromWindow(
										((Activity) mContext)
												.getCurrentFocus()
												.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						IntentUtils.startUserInfoAct(mContext,
								hxm.getmFrom(), hxm.getName(), "");
					}
				});

				break;
			case -2:
				// Send status -5 marks an invite notice whose body is a comma-separated list of
				// user ids; any other notice body is shown as plain text.
				if (hxm.getSendStatus() == -5) {
					String[] strArray = hxm.getmBody().split(",");
					String names = "";
					holder.tv_chat_notice_context.setVisibility(View.GONE);
					// The container is cleared first because the notice text view is added to it
					// again at the end of this branch.
					holder.ll_ContainerInvite.removeAllViews();
					holder.ll_ContainerInvite.setVisibility(View.VISIBLE);
					try {
						// The first pass builds the names for the sentence. Each id is shown by
						// nick, then user name, then the raw id, joined by "、".
						for (int i = 0; i < strArray.length; i++) {
							String usernamename = DBServiceUser
									.getUsernameByUid(mContext, strArray[i]);
							String usernick = DBServiceUser.getNickByUid(
									mContext, strArray[i]);
							if (i == 0) {
								if (StringUtils.isNotNull(usernick)) {
									names = usernick;
								} else if (StringUtils.isNotNull(usernamename)) {
									names = usernamename;
								} else {
									names = strArray[i];
								}
							} else {
								if (StringUtils.isNotNull(usernick)) {
									names = names + "、" + usernick;
								} else if (StringUtils.isNotNull(usernamename)) {
									names = names + "、" + usernamename;
								} else {
									names = names + "、" + strArray[i];
								}
							}
						}
						// The sentence is fixed before spans are added. The second pass rebuilds
						// the same names string only to find where each name sits.
						SpannableString spannableString = new SpannableString(
								"请先发送朋友验证申请给" + names + "，对方将你加为学信朋友后，你才能将其加入讨论组。");
						names = "";
						for (int i = 0; i < strArray.length; i++) {
							final String uid = strArray[i];
							final String usernamename = DBServiceUser
									.getUsernameByUid(mContext, strArray[i]);
							String usernick = DBServiceUser.getNickByUid(
									mContext, strArray[i]);
							// The offset 11 is the length of the prefix before the names. Each
							// span ends at the current end of names and covers stri, the separator
							// plus the name. Example with ids resolving to "A" and "Bc": the first
							// span is 11 to 12; the second, with names "A、Bc" (4 chars) and stri
							// "、Bc" (3), is 12 to 15, separator included.
							int startIndex;
							int endIndex;
							String stri;
							if (i == 0) {
								if (StringUtils.isNotNull(usernick)) {
									names = usernick;
									stri = usernick;
								} else if (StringUtils.isNotNull(usernamename)) {
									names = usernamename;
									stri = usernamename;
								} else {
									names = strArray[i];
									stri = strArray[i];
								}
							} else {
								if (StringUtils.isNotNull(usernick)) {
									names = names + "、" + usernick;
									stri = "、" + usernick;
								} else if (StringUtils.isNotNull(usernamename)) {
									names = names + "、" + usernamename;
									stri = "、" + usernamename;
								} else {
									names = names + "、" + strArray[i];
									stri = "、" + strArray[i];
								}
							}
							// 11 为提示语前缀的长度
							startIndex = 11 + names.length() - stri.length();
							endIndex = startIndex + stri.length();
							final String nick = usernick;
							spannableString.setSpan(new ClickableSpan() {

								@Override
								public void updateDrawState(TextPaint ds) {
									// Non-friends are drawn in the jxzan colour, while friends
									// keep the default paint. Friendship is looked up in
									// DBServiceFriends on every draw and click, so a later change
									// shows without rebinding.
									boolean isfriend = DBServiceFriends
											.hasContact(mContext, uid);
									if (!isfriend) {
										ds.setColor(mContext.getResources()
												.getColor(
														R.color.jxzan));
									}
								}

								@Override
								public void onClick(View widget) {
									// A friend opens the profile with the nick if it is non-empty,
									// else the user name; a non-friend gets showWords, the
									// friend-request dialog.
									boolean isfriend = DBServiceFriends
											.hasContact(mContext, uid);
									if (isfriend) {
										try {
											InputMethodManager imm = (InputMethodManager) mContext
													.getSystemService(Context.INPUT_METHOD_SERVICE);
											if (mContext != null && ((Activity) mContext)
													.getCurrentFocus() != null
													&& ((Activity) mContext)
															.getCurrentFocus()
															.getWindowToken() != null) {
												imm.hideSoftInputFromWindow(
														((Activity) mContext)
																.getCurrentFocus()
																.getWindowToken(),
														InputMethodManager.HIDE_NOT_ALWAYS);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										if (nick != null
												&& !TextUtils.isEmpty(nick)
												&& !nick.equals("")) {
											IntentUtils.startUserInfoAct(
													mContext, uid, nick, "");
										} else {
											IntentUtils.startUserInfoAct(
													mContext, uid, usernamename, "");
										}

									} else {
										showWords(uid);
									}
								}
							}, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}

						// The text view is placed into the invite container after the spans are
						// built; the else branch hides the container and shows the text view
						// instead.
						holder.tv_chat_notice_context.setText(spannableString);
						holder.ll_ContainerInvite
								.addView(holder.tv_chat_notice_context);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					holder.ll_ContainerInvite.setVisibility(View.GONE);
					holder.tv_chat_notice_context.setVisibility(View.VISIBLE);

					holder.tv_chat_notice_context.setText(hxm.getmBody());
				}
				break;
			case 9:

				// The payment notice body is JSON. "detail" lists goods with "i" image, "gn"
				// URL-encoded name, "p" price and "q" quantity. Top-level keys give unit, title,
				// balance, amount, shop avatar and the values the pay button passes on.
				JSONObject json = new JSONObject(hxm.getmBody());
				JSONArray arrJson = json.getJSONArray("detail");
				int allcount = 0;
				// Item rows are cleared before adding because the holder is recycled between
				// payment messages.
				if (holder.layout_gooditem != null) {
					holder.layout_gooditem.removeAllViews();
				}
				for (int i = 0; i < arrJson.length(); i++) {
					JSONObject jsGoodItem = arrJson.getJSONObject(i);
					View view = mInflater.inflate(
							R.layout.layout_chatting_pay_fromitem, null);
					ImageView good_img = (ImageView) view
							.findViewById(R.id.gooimg);
					TextView good_name = (TextView) view
							.findViewById(R.id.tv_goodname);
					TextView good_price = (TextView) view
							.findViewById(R.id.money);
					TextView good_num = (TextView) view.findViewById(R.id.num);

					String goodimgUrl = jsGoodItem.optString("i");
					if (!TextUtils.isEmpty(goodimgUrl)) {
						ImageLoading.display(
								"drawable://" + R.drawable.bg_morenshop,
								good_img);
						ImageLoading.display(
								ImageLoading
										.getSmallUserFaceUrl_forGoodinfo(goodimgUrl),
								good_img);
					} else {
						ImageLoading.display(
								"drawable://" + R.drawable.bg_morenshop,
								good_img);
					}
					if (StringUtils.isNotNull(jsGoodItem.optString("gn"))) {
						good_name.setText(URLDecoder.decode(jsGoodItem
								.optString("gn")));
					} else {
						good_name.setText("");
					}
					// The price is parsed from "p" as a double and formatted by
					// ToolsHelper.doulbetwo; an empty or non-numeric value throws and ends
					// binding.
					good_price
							.setText("￥"
									+ ToolsHelper.doulbetwo(Double
											.valueOf(jsGoodItem.optString("p"))));
					good_num.setText("x" + jsGoodItem.optString("q"));
					holder.layout_gooditem.addView(view);
					// Quantities are summed for the total label: items with "q" of "2" and "3"
					// give allcount 5 and the text "共5件商品  合计 ：".
					allcount = allcount
							+ Integer.valueOf(jsGoodItem.optString("q"))
									.intValue();
				}

				if (StringUtils.isNotNull(json.optString("unit"))) {
					holder.pay_name.setText(json.optString("unit"));
				} else {
					holder.pay_name.setText("");
				}

				if (StringUtils.isNotNull(json.optString("title"))) {
					holder.pay_parent.setText(json.optString(("title")));
				} else {
					holder.pay_parent.setText("");
				}

				holder.balance.setText("￥" + json.optString("balance"));
				holder.tv_goodnum.setText("共" + allcount + "件商品" + "  合计 ：");
				holder.tv_allinfo.setText("￥"
						+ ToolsHelper.doulbetwo(Double.valueOf(json
								.optString("amount"))));
				String imagep = json.optString("shopAvatar");
				if (!TextUtils.isEmpty(imagep)) {
					ImageLoading.display("drawable://" + R.drawable.bg_shop,
							holder.imageplace);
					ImageLoading
							.display(ImageLoading
									.getSmallUserFaceUrl_forGoodinfo(imagep),
									holder.imageplace);
				} else {
					ImageLoading.display("drawable://" + R.drawable.bg_shop,
							holder.imageplace);
				}

				// The button opens SchoolCardMainVoucher with "name" and the id field from the
				// JSON. Both are read with optString, so missing keys pass empty strings.
				holder.payBt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(mContext,
								SchoolCardMainVoucher.class);
						intent.putExtra("name", json.optString("name"));
						intent.putExtra("xxid", json.optString("xuexinid"));
						mContext.startActivity(intent);
					}
				});
				break;
			}

			// Every layout in the inflate switch sets tv_chat_time, from tv_chat_time or
			// tv_publicnumber_time, so the time label is filled here for each row with a creation
			// date.
			if (null != hxm) {
				if (hxm.getCreateDate() != null) {
					Long dbTime = Long.valueOf(hxm.getCreateDate());
					holder.tv_chat_time.setText(WelbelorUtils
							.getSchoolHomeTime(dbTime));
				}
			}
			// Only layouts 1, 3, 5 and 8 have a resend icon. Status 2 shows it and hides the
			// spinner; other statuses hide it. Its click asks for confirmation and then calls
			// resendMessage.
			if (holder.iv_resend_message != null) {
				if (hxm.getSendStatus() == 2) {
					holder.iv_resend_message.setVisibility(View.VISIBLE);
					holder.bar_loading.setVisibility(View.GONE);
				} else {
					holder.iv_resend_message.setVisibility(View.GONE);
				}

				holder.iv_resend_message.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						BaseDialog mSynchronousDialog = BaseDialog
								.getDialog(
										mContext,
										"提示",
										"是否重新发送",
										"确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												resendMessage(hxm);
												dialog.dismiss();
											}
										},
										"取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
						mSynchronousDialog.show();
					}
				});
			}

		} catch (Exception e) {
			// Errors are printed rather than thrown, so a bad message body does not crash the
			// list.
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Resets the flag and stops the player of every entry in the static playing map, then clears
	 * the map. Because the map is static, this also reaches entries added by other adapter
	 * instances. The player field itself is cleared only by stopSpeexPlayer.
	 */
	public void stopAllPlaying() {
		for (XmppMessageModel xxm : mPlayingAudioMap.keySet()) {
			xxm.setmAudioPlayingStatus(0);
			if (mPlayingAudioMap.get(xxm) != null) {
				mPlayingAudioMap.get(xxm).stopPlay();
			}
		}
		mPlayingAudioMap.clear();
	}

	/**
	 * Checks that the target is still reachable. A single chat needs the recipient in the friends
	 * table, and a group chat needs the group in DBServiceSns. If not, only a toast is shown and
	 * the status stays as it was.
	 */
	protected void resendMessage(XmppMessageModel xmppModel) {

		if (("singleChat".equals(xmppModel.getChatType()))
				&& (!DBServiceFriends.hasContact(mContext, xmppModel.getmTo()))) {
			BaseActivity.toastContext("当前不是好友，请先添加好友", mContext);
		} else if ("groupChat".equals(xmppModel.getChatType())
				&& !DBServiceSns.hasXS_Group_List(mContext, xmppModel.getmTo())) {
			BaseActivity.toastContext("你已经被移出了该群", mContext);
		} else {
			// Status 1 and a refresh come before the send, so the row shows its spinner while the
			// upload or send runs.
			xmppModel.setMsgType(ChatManager.getType(xmppModel.getChatType()));
			xmppModel.setSendStatus(1);
			notifyDataSetChanged();
			// With a local path, layout 3 re-uploads a picture and layout 5 re-uploads audio;
			// other layouts with a local path get no send. Without a local path, the message is
			// sent again as text, with flag 1 for share layout 8 and 0 otherwise.
			if (StringUtils.isNotNull(xmppModel.getLocalPath())) {
				if (xmppModel.getMessageLayout() == 3) {
					uoloadPic(xmppModel);
				} else if (xmppModel.getMessageLayout() == 5) {
					uoloadAudio(xmppModel);
				}
			} else {
				if (xmppModel.getMessageLayout() == 8) {
					ChatManager.sendTextMessage(xmppModel, 1);
				} else {
					ChatManager.sendTextMessage(xmppModel, 0);
				}
			}
		}
	}

	/**
	 * Decodes the local picture and fits it within 200x200, keeping its aspect ratio. The result
	 * is stored as the message size and sent as upload parameters, and the server's reply carries
	 * a thumbnail URL. On success the thumbnail is saved and the image message is sent; on failure
	 * status 2 is stored.
	 */
	private void uoloadPic(final XmppMessageModel xmppModel) {

		String photoPath = xmppModel.getLocalPath();
		Bitmap bm = BitmapFactory.decodeFile(Uri.parse(photoPath).toString());
		Double height = (double) bm.getHeight();
		Double width = (double) bm.getWidth();
		double maxThuHeight = 200;
		double maxthuWidth = 200;
		// 缩略图尺寸：超出 200x200 时按比例缩小
		double widthSize = maxthuWidth / width;
		// A 800x400 bitmap gives widthSize 0.25 and hightSize 0.5, so width is capped at 200 and
		// height becomes 100. A 300x600 bitmap gives 0.667 and 0.333, so height is capped at 200
		// and width becomes 100. Pictures within 200x200 keep their size.
		double hightSize = maxThuHeight / height;

		if (width > maxthuWidth || height > maxthuWidth) {
			if (widthSize < hightSize) {
				width = maxthuWidth;
				height = height * widthSize;
			} else {
				width = width * hightSize;
				height = maxThuHeight;
			}
		}
		xmppModel.setHeight(height.intValue());
		xmppModel.setWidth(width.intValue());

		// sign is the MD5 of the height, width and suffix parameters followed by
		// CommonData.keywords, so changing any of these params needs the same change in this
		// string.
		String sign = Md5.getMD5Str("height=" + height.intValue() + "&" + "width=" + width.intValue() + "&"
				+ "suffix=" + "jpg" + CommonData.keywords);
		Map<String, String> params = new HashMap<String, String>();
		params.put("constrain", "true");
		params.put("height", String.valueOf(height.intValue()));
		params.put("width", String.valueOf(width.intValue()));
		params.put("suffix", "jpg");
		params.put("persist", "false");
		params.put("sign", sign);

		// 上传图片，获取thu图
		new ChatUploader(photoPath, params, CommonData.filemore
				+ "fileserver/operate/uploadImgWithThumb",
				new ChatUploader.OnUploadListener() {

					// Failure marks the message 2 in memory and in the database, which makes the
					// resend icon appear after the refresh.
					@Override
					public void onUploadFailed() {
						// 上传失败，按钮变为重发
						xmppModel.setSendStatus(2);
						DBServiceChat.updateSendStatus(mContext, xmppModel.getmPid(), xmppModel.getCreateDate(), 2);
						notifyDataSetChanged();
					}

					@Override
					public void onUploadComplete(String jsonPath) {
						try {
							JSONObject json = new JSONObject(jsonPath);
							String obs = json.getJSONObject("result").optString(
									"thumbnail");
							// An empty thumbnail leaves the message at status 1 with nothing sent.
							// A reply that is not JSON or lacks "result" goes to the catch and is
							// marked failed.
							if (!TextUtils.isEmpty(obs)) {
								xmppModel.setmServerFileUrl(obs);
								DBServiceChat.updateChatPicSrc(mContext, xmppModel.getmPid(), obs);
								ChatManager.sendImageMessage(xmppModel);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							xmppModel.setSendStatus(2);
							DBServiceChat.updateSendStatus(mContext, xmppModel.getmPid(), xmppModel.getCreateDate(), 2);
							notifyDataSetChanged();
						}
					}

					@Override
					public void onUploadPercent(final String num) {
						// Progress is written to the database on a background thread and kept on
						// the model, so the own-picture row shows it as a percentage after the
						// refresh.
						if (!TextUtils.isEmpty(num)) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									DBServiceChat.updatePostPercent(
											mContext, xmppModel.getmPid(), num);
								}
							}).start();
							xmppModel.setPercent(num);
							notifyDataSetChanged();
						}
					}
				}).execute();

	}

	/**
	 * Re-uploads a local Speex clip as audio. On success the server's "original" URL is saved to
	 * the database and the model, and then the audio message is sent.
	 */
	private void uoloadAudio(final XmppMessageModel xmppModel) {

		Map<String, String> params = new HashMap<String, String>();
		String resendURL = CommonData.filemore
				+ "fileserver/operate/upload";
		String filePath = xmppModel.getLocalPath();

		// sign covers type and suffix followed by CommonData.keywords, in the same form as for
		// pictures.
		String sign = Md5.getMD5Str("type=" + "audio" + "&" + "suffix="
				+ "spx" + CommonData.keywords);
		params.put("type", "audio");
		params.put("suffix", "spx");
		params.put("persist", "false");
		params.put("sign", sign);

		new ChatUploader().uploadVoice(filePath, params, resendURL,
				new ChatUploader.OnUploadListener() {

					// Progress is not shown for audio; the row only shows its spinner.
					@Override
					public void onUploadPercent(String num) {
					}

					@Override
					public void onUploadFailed() {
						xmppModel.setSendStatus(2);
						notifyDataSetChanged();
						DBServiceChat.updateSendStatus(mContext,
								xmppModel.getmPid(), xmppModel.getCreateDate(), 2);
					}

					@Override
					public void onUploadComplete(String jsonPath) {
						try {
							JSONObject json = new JSONObject(jsonPath);
							// getString throws when original is missing. The catch then marks the
							// message with status 2.
							String audioUrl = json.getJSONObject("result")
									.getString("original");
							// An empty URL leaves the message at status 1 with nothing sent.
							if (!TextUtils.isEmpty(audioUrl)) {
								DBServiceChat
										.updateChatPicSrc(mContext,
												xmppModel.getmPid(),
												audioUrl);
								xmppModel.setmServerFileUrl(audioUrl);
								ChatManager.sendAudioMessage(xmppModel);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							xmppModel.setSendStatus(2);
							notifyDataSetChanged();
							DBServiceChat.updateSendStatus(mContext,
									xmppModel.getmPid(), xmppModel.getCreateDate(), 2);
						}
					}
				});

	}

	/**
	 * Returns true only when a player was started. The value must be a key in mDownloadMap. State
	 * 1 resolves a file and plays it; state 2, or a missing file, starts a new download; state 0
	 * only shows a wait message. Each false result shows a toast.
	 */
	private Boolean playingAudio(String audio) {

		try {
			if (!mDownloadMap.containsKey(audio)) {
				BaseActivity.toastContext("音频文件不存在", mContext);
				return false;
			}
			if (mDownloadMap.get(audio) == 1) {
				File file = null;
				// Values starting with the checked prefix are mapped into the audio folder by
				// FileUtils.uriImageFileName; anything else is used as a file path.
				if (audio != null && audio.startsWith("welbelor")) {
					file = new File(FileUtils.getAudioPath(mContext)
							.getAbsolutePath(), FileUtils.uriImageFileName(audio));
				} else {
					file = new File(audio);
				}
				// setVoiceMode runs before the player is created, so the audio route is set first;
				// the player receives mHandler in startPlay.
				if (file != null && file.exists()) {
					setVoiceMode();
					player = new SpeexPlayer(file.getAbsolutePath());
					player.startPlay(mHandler);
					return true;
				} else {
					BaseActivity.toastContext("加载音频文件出错，请稍后重试", mContext);
					downloadAudio(audio);
				}
			} else if (mDownloadMap.get(audio) == 2) {
				// Both retry branches fall through to the "downloading" toast after their own
				// message.
				BaseActivity.toastContext("下载音频文件出错，请稍后重试", mContext);
				downloadAudio(audio);
			}

			BaseActivity.toastContext("正在下载音频，请稍后", mContext);
		} catch (Exception e) {
			// Any exception here also triggers a new download of the same value.
			BaseActivity.toastContext("加载音频文件出错，请稍后重试", mContext);
			downloadAudio(audio);
		}

		return false;
	}

	/**
	 * Marks the URL as downloading before starting, so a tap during the download reaches the wait
	 * branch of playingAudio rather than the missing-file branch. The static listener later
	 * overwrites the state with 1 or 2.
	 */
	private void downloadAudio(String url) {
		mDownloadMap.put(url, 0);
		DownLoader downloader = new DownLoader(url, mContext);
		downloader.start();
	}

	private void setVoiceMode() {
		String play_audio_mode = ChatActivity.mPlay_audio_mode;

		// Play mode "0" forces the earpiece. Otherwise a wired headset also uses in-call mode
		// without the speaker, and with no headset audio goes to the speaker in normal mode.
		if ("0".equals(play_audio_mode)) {
			mAudioManager.setMode(AudioManager.MODE_IN_CALL);
			mAudioManager.setSpeakerphoneOn(false);
		} else {
			if (mAudioManager.isWiredHeadsetOn()) {
				mAudioManager.setMode(AudioManager.MODE_IN_CALL);
				mAudioManager.setSpeakerphoneOn(false);
			} else {
				mAudioManager.setMode(AudioManager.MODE_NORMAL);
				mAudioManager.setSpeakerphoneOn(true);
			}

		}
	}

	/**
	 * Opens the gallery at the tapped picture. The list holds every picture row in list order: own
	 * pictures by local path when set, else by server URL, and received pictures by server URL.
	 * indexOf returns the first match, so duplicate values open at the first copy, and a value not
	 * in the list opens nothing.
	 */
	protected void lookBigPic(String picUrl) {
		if (mList == null || mList.isEmpty()) {
			return;
		}
		List<String> picList = new ArrayList<String>();
		for (int i = 0; i < mList.size(); i++) {
			XmppMessageModel hxm = mList.get(i);
			int type = mList.get(i).getMessageLayout();
			if (3 == type) {
				if (StringUtils.isNotNull(hxm.getLocalPath())) {
					picList.add(hxm.getLocalPath());
				} else {
					picList.add(hxm.getmServerFileUrl());
				}
			} else if (2 == type) {
				picList.add(hxm.getmServerFileUrl());
			}
		}

		if (picList == null || picList.isEmpty() || TextUtils.isEmpty(picUrl)) {
			return;
		}

		// Example: rows text, own picture A, received picture B give picList [A, B], and tapping B
		// starts the gallery at position 1.
		int position = picList.indexOf(picUrl);
		if (position >= 0) {
			Intent i = new Intent(mContext, ShowImagesActivity.class);
			i.putExtra("position", position);
			i.putExtra("type", "chatType");
			i.putStringArrayListExtra("thuImagesList", (ArrayList) picList);
			mContext.startActivity(i);
		}
	}

	/**
	 * mPosition is the row whose playing flag mHandler resets on what 8098.
	 */
	int mPosition;
	/**
	 * Some menu paths set these when a menu opens, and chosen items reset them to null and -1.
	 */
	private String mMsgId = null;
	private int opPosition = -1;

	/**
	 * Builds the menu for text rows. inputType 0 is a received text and 1 an own text, and state
	 * is the send status. Revoke appears for own texts with status 0. In "s" or "cp" group chats
	 * it also appears for received texts when ChatActivity.mRole is 9, with mute added if the
	 * sender is in the group. The menu length picks the dialog that handles the choice.
	 */
	protected void copy(final String text, final String msgId,
			final int position, final View view, final String toUid,
			final int inputType, final String username, final String userid,
			final int state) {

		String[] items = null;
		if ("groupChat".equals(mChatType)) {
			// Chat IDs starting with "g" offer revoke only for own texts, while "s" and "cp" chats
			// add the role 9 path. A group chat whose ID has none of these prefixes leaves items
			// null, and no menu opens.
			if (mChatID != null && mChatID.startsWith("g")) {
				if (inputType == 0) {
					items = new String[] { "复制", "转发" };
				} else if (inputType == 1) {
					if (state == 0) {
						items = new String[] { "复制", "撤回", "转发" };
					} else {
						items = new String[] { "复制", "转发" };
					}
				} else {
					items = new String[] { "复制", "转发" };
				}
			} else if ((mChatID != null && mChatID.startsWith("s"))
					|| (mChatID.startsWith("cp"))) {
				if (ChatActivity.mRole == 9 && inputType == 0) {
					if (DBServiceGroup.hasGroupMember(mContext, userid, mChatID)) {
						items = new String[] { "复制", "撤回", "转发", "禁言" };

					} else {

						items = new String[] { "复制", "撤回", "转发" };
					}

				} else {
					if (inputType == 1) {
						if (state == 0) {
							items = new String[] { "复制", "撤回", "转发" };
						} else {
							items = new String[] { "复制", "转发" };
						}
					} else {
						items = new String[] { "复制", "转发" };
					}
				}
			}
		} else if ("singleChat".equals(mChatType)) {
			if (inputType == 0) {
				items = new String[] { "复制", "转发" };
			} else if (inputType == 1) {
				if (state == 0) {
					items = new String[] { "复制", "撤回", "转发" };
				} else {
					items = new String[] { "复制", "转发" };
				}
			} else {
				items = new String[] { "复制", "转发" };
			}
		} else if ("headline".equals(mChatType)) {
			items = new String[] { "复制", "转发" };
		}

		// Two items: copy and forward. Copy puts the text on the clipboard. Forward opens
		// ContactActivity with intoType 2 and the id, avatar and body read from mList at the
		// stored position.
		if (items != null && items.length == 2) { // 文本聊天（只有复制和转发）
			mMsgId = msgId;
			opPosition = position;
			new AlertDialog.Builder(mContext).setItems(items,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								ClipboardManager clipboardManager = (ClipboardManager) mContext
										.getSystemService(Context.CLIPBOARD_SERVICE);
								if (clipboardManager != null) {
									clipboardManager.setText(text);
									BaseActivity.toastContext("内容已经复制到粘贴板",
											mContext);
								}
							}

							if (which == 1) {
								try {
									Intent intent = new Intent(mContext,
											ContactActivity.class);
									intent.putExtra("notice", "转发文本");
									intent.putExtra("intoType", 2);
									intent.putExtra("msgId",
											mList.get(position).getmPid());
									intent.putExtra("avager", mList.get(position)
											.getFaceUrl());
									intent.putExtra("text", mList.get(position)
											.getmBody());
									mContext.startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							mMsgId = null;
							opPosition = -1;
						}
					}).create().show();

		} else if (items != null && items.length == 3) { // 自己发送的文本聊天（复制，撤回，转发）
			// Three items: copy, revoke and forward, in that order, so which 1 is revoke and which
			// 2 is forward.
			new AlertDialog.Builder(mContext).setItems(items,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								ClipboardManager clipboardManager = (ClipboardManager) mContext
										.getSystemService(Context.CLIPBOARD_SERVICE);
								if (clipboardManager != null) {
									clipboardManager.setText(text);
									BaseActivity.toastContext("内容已经复制到粘贴板",
											mContext);
								}
							}
							if (which == 1) {
								try {
									String sendtext = "";

									// A received message's notice names its sender; an own message
									// gets the shorter notice.
									if (inputType == 0) {
										sendtext = "你撤回了\"" + username + "\"发送的一条消息";
									} else if (inputType == 1) {
										sendtext = "你撤回了一条消息";
									}

									// A revoke is sent as a new text message from the current user
									// to toUid, carrying the revoked id. Layout -2 makes it render
									// with the notice layout.
									final XmppMessageModel xmppModel = new XmppMessageModel();
									xmppModel.createTextModel(
											sendtext,
											WelbelorUtils.getUid(mContext),
											toUid,
											ChatManager.getType(mChatType), 0);
									xmppModel.setRevoke(msgId);
									xmppModel.setSendStatus(1);
									xmppModel
											.setMessageLayout(-2);
									// mTempXmppModel and msgid are set before what 2 is sent, so
									// they are in place whenever the host handles that message.
									mTempXmppModel = xmppModel;
									msgid = msgId;
									mSendHandler.sendEmptyMessage(2);
									// The send runs on a new thread. Ten seconds later, on
									// mHandler's thread, what 3 goes to mSendHandler if
									// mTempXmppModel has not been cleared meanwhile, and the field
									// is then cleared.
									new Thread(new Runnable() {
										@Override
										public void run() {
											ChatManager.sendTextMessage(
													xmppModel, 0);
											mHandler.postDelayed(
													new Runnable() {
														@Override
														public void run() {
															if (mTempXmppModel != null) {
																mSendHandler
																		.sendEmptyMessage(3);
															}
															mTempXmppModel = null;
														}
													}, 10000);
										}
									}).start();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (which == 2) {
								try {
									Intent intent = new Intent(mContext,
											ContactActivity.class);
									intent.putExtra("notice", "转发文本");
									intent.putExtra("intoType", 2);
									intent.putExtra("msgId",
											mList.get(position).getmPid());
									intent.putExtra("avager", mList.get(position)
											.getFaceUrl());
									intent.putExtra("text", mList.get(position)
											.getmBody());
									mContext.startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							mMsgId = null;
							opPosition = -1;
						}
					}).create().show();
		} else if (items != null && items.length == 4) {
			// Four items add mute as which 3, which sends what 4 to the host and then has
			// ResponGag ask the server to mute the sender in this group. This dialog leaves mMsgId
			// and opPosition unchanged.
			new AlertDialog.Builder(mContext).setItems(items,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								ClipboardManager clipboardManager = (ClipboardManager) mContext
										.getSystemService(Context.CLIPBOARD_SERVICE);
								if (clipboardManager != null) {
									clipboardManager.setText(text);
									BaseActivity.toastContext("内容已经复制到粘贴板",
											mContext);
								}
							}
							if (which == 1) {
								try {
									String sendtext = "";

									if (inputType == 0) {
										sendtext = "你撤回了\"" + username + "\"发送的一条消息";
									} else if (inputType == 1) {
										sendtext = "你撤回了一条消息";
									}

									final XmppMessageModel xmppModel = new XmppMessageModel();
									xmppModel.createTextModel(
											sendtext,
											WelbelorUtils.getUid(mContext),
											toUid,
											ChatManager.getType(mChatType), 0);
									xmppModel.setRevoke(msgId);
									xmppModel.setSendStatus(1);
									xmppModel
											.setMessageLayout(-2);
									mTempXmppModel = xmppModel;
									msgid = msgId;
									mSendHandler.sendEmptyMessage(2);
									new Thread(new Runnable() {
										@Override
										public void run() {
											ChatManager.sendTextMessage(
													xmppModel, 0);
											mHandler.postDelayed(
													new Runnable() {
														@Override
														public void run() {
															if (mTempXmppModel != null) {
																mSendHandler
																		.sendEmptyMessage(3);
															}
															mTempXmppModel = null;
														}
													}, 10000);
										}
									}).start();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (which == 2) {
								try {
									Intent intent = new Intent(mContext,
											ContactActivity.class);
									intent.putExtra("notice", "转发文本");
									intent.putExtra("intoType", 2);
									intent.putExtra("msgId",
											mList.get(position).getmPid());
									intent.putExtra("avager", mList.get(position)
											.getFaceUrl());
									intent.putExtra("text", mList.get(position)
											.getmBody());
									mContext.startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (which == 3) {
								mSendHandler.sendEmptyMessage(4);
								ResponGag(mChatID, userid, username);
							}
						}
					}).create().show();
		}
	}

	/**
	 * Menu for share cards: inputType 7 is received, 8 is own. Own cards offer revoke only with
	 * status 0, in single and group chats alike.
	 */
	protected void deleteShareAm(final String msgId, final int position,
			final String toUid, final int inputType, final String username,
			final String userid, final int state) {

		// Builds the share card menu; a null result opens nothing. Example: in a "g" group, an own
		// card with status 2 gets no menu.
		String[] items = null;
		if ("groupChat".equals(mChatType)) {
			if (mChatID != null && mChatID.startsWith("g")) {
				if (inputType == 8) {
					if (state == 0) {
						items = new String[] { "撤回" };
					} else {
						items = null;
					}
				}
			} else if ((mChatID != null && mChatID.startsWith("s"))
					|| mChatID.startsWith("cp")) {
				// On the role 9 path, a received card in an "s" or "cp" group offers revoke, plus
				// mute when the sender is a group member.
				if (ChatActivity.mRole == 9 && inputType == 7) {
					if (DBServiceGroup.hasGroupMember(mContext, userid, mChatID)) {

						items = new String[] { "撤回", "禁言" };
					} else {
						items = new String[] { "撤回" };
					}

				} else {
					if (inputType == 8) {
						if (state == 0) {
							items = new String[] { "撤回" };
						} else {
							items = null;
						}
					}
				}
			}
		} else if ("singleChat".equals(mChatType)) {
			if (inputType == 8 && state == 0) {
				items = new String[] { "撤回" };
			}
		}

		// A one-item menu offers only revoke, built and sent the same way as in copy; for type 7
		// the notice names the sender.
		if (items != null && items.length == 1) {
			new AlertDialog.Builder(mContext).setItems(items,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							if (which == 0) {
								try {
									String sendtext = "";
									if (inputType == 7) {
										sendtext = "你撤回了\"" + username + "\"发送的一条消息";
									} else if (inputType == 8) {
										sendtext = "你撤回了一条消息";
									}
									final XmppMessageModel xmppModel = new XmppMessageModel();
									xmppModel.createTextModel(
											sendtext,
											WelbelorUtils.getUid(mContext),
											toUid,
											ChatManager.getType(mChatType), 0);
									xmppModel.setRevoke(msgId);
									xmppModel.setSendStatus(1);
									xmppModel
											.setMessageLayout(-2);
									mTempXmppModel = xmppModel;
									msgid = msgId;
									mSendHandler.sendEmptyMessage(2);
									new Thread(new Runnable() {
										@Override
										public void run() {
											ChatManager.sendTextMessage(
													xmppModel, 0);
											mHandler.postDelayed(
													new Runnable() {
														@Override
														public void run() {
															if (mTempXmppModel != null) {
																mSendHandler
																		.sendEmptyMessage(3);
															}
															mTempXmppModel = null;
														}
													}, 10000);
										}
									}).start();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							mMsgId = null;
							opPosition = -1;
						}
					}).create().show();
		} else if (items != null && items.length == 2) {
			// Two items: revoke, then mute at which 1, which sends what 4 before ResponGag.
			new AlertDialog.Builder(mContext).setItems(items,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							if (which == 0) {
								try {
									String sendtext = "";
									if (inputType == 7) {
										sendtext = "你撤回了\"" + username + "\"发送的一条消息";
									} else if (inputType == 8) {
										sendtext = "你撤回了一条消息";
									}
									final XmppMessageModel xmppModel = new XmppMessageModel();
									xmppModel.createTextModel(
											sendtext,
											WelbelorUtils.getUid(mContext),
											toUid,
											ChatManager.getType(mChatType), 0);
									xmppModel.setRevoke(msgId);
									xmppModel.setSendStatus(1);
									xmppModel
											.setMessageLayout(-2);
									mTempXmppModel = xmppModel;
									msgid = msgId;
									mSendHandler.sendEmptyMessage(2);
									new Thread(new Runnable() {
										@Override
										public void run() {
											ChatManager.sendTextMessage(
													xmppModel, 0);
											mHandler.postDelayed(
													new Runnable() {
														@Override
														public void run() {
															if (mTempXmppModel != null) {
																mSendHandler
																		.sendEmptyMessage(3);
															}
															mTempXmppModel = null;
														}
													}, 10000);
										}
									}).start();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (which == 1) {
								mSendHandler.sendEmptyMessage(4);
								ResponGag(mChatID, userid, username);
							}
							mMsgId = null;
							opPosition = -1;
						}
					}).create().show();
		}
	}

	/**
	 * Builds the menu for voice rows: inputType 4 is received and 5 is own. Own clips offer revoke
	 * with status 0 in single and group chats. Received clips offer revoke, plus mute for group
	 * members, only on the role 9 path in "s" or "cp" groups. Unlike copy, this sets mMsgId and
	 * opPosition whenever a menu opens.
	 */
	protected void deleteVoice(final String msgId, final int position,
			final String toUid, final int inputType, final String username,
			final String userid, final int state) {

		String[] items = null;
		if ("groupChat".equals(mChatType)) {
			if (mChatID != null && mChatID.startsWith("g")) {
				if (inputType == 5) {
					if (state == 0) {
						items = new String[] { "撤回" };
					} else {
						items = null;
					}
				}
			} else if ((mChatID != null && mChatID.startsWith("s"))
					|| mChatID.startsWith("cp")) {
				if (ChatActivity.mRole == 9 && inputType == 4) {
					if (DBServiceGroup.hasGroupMember(mContext, userid, mChatID)) {
						items = new String[] { "撤回", "禁言" };

					} else {
						items = new String[] { "撤回" };
					}

				} else {
					if (inputType == 5) {
						if (state == 0) {
							items = new String[] { "撤回" };
						} else {
							items = null;
						}
					}
				}
			}
		} else if ("singleChat".equals(mChatType)) {
			if (inputType == 5) {
				if (state == 0) {
					items = new String[] { "撤回" };
				} else {
					items = null;
				}
			}
		}
		if (items != null && items.length != 0) {
			mMsgId = msgId;
			opPosition = position;
			new AlertDialog.Builder(mContext).setItems(items,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								try {
									String sendtext = "";
									if (inputType == 4) {
										sendtext = "你撤回了\"" + username + "\"发送的一条消息";
									} else if (inputType == 5) {
										sendtext = "你撤回了一条消息";
									}
									final XmppMessageModel xmppModel = new XmppMessageModel();
									xmppModel.createTextModel(
											sendtext,
											WelbelorUtils.getUid(mContext),
											toUid,
											ChatManager.getType(mChatType), 0);
									xmppModel.setRevoke(msgId);
									xmppModel.setSendStatus(1);
									xmppModel
											.setMessageLayout(-2);
									mTempXmppModel = xmppModel;
									msgid = msgId;
									mSendHandler.sendEmptyMessage(2);
									new Thread(new Runnable() {
										@Override
										public void run() {
											ChatManager.sendTextMessage(
													xmppModel, 0);
											mHandler.postDelayed(
													new Runnable() {
														@Override
														public void run() {
															if (mTempXmppModel != null) {
																mSendHandler
																		.sendEmptyMessage(3);
															}
															mTempXmppModel = null;
														}
													}, 10000);
										}
									}).start();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (which == 1) {
								// which 1 exists only in the two-item menu of the role 9 path.
								mSendHandler.sendEmptyMessage(4);
								ResponGag(mChatID, userid, username);
							}
							mMsgId = null;
							opPosition = -1;
						}
					}).create().show();
		}
	}

	/**
	 * Builds the menu for picture rows: inputType 2 is received and 3 is own. Whenever a menu
	 * opens it contains forward. Revoke joins for own pictures with status 0 and for received ones
	 * on the role 9 path, and mute comes third for group members. The menu length picks the
	 * dialog, so item order decides what each index means.
	 */
	protected void Soclial(final String text, final int position,
			final String msgId, final View view, final String toUid,
			final int inputType, final String username, final String userid,
			final int state) {

		String[] items = null;
		if ("groupChat".equals(mChatType)) {
			if (mChatID != null && mChatID.startsWith("g")) {
				if (inputType == 2) {
					items = new String[] { "转发" };
				} else if (inputType == 3 && state == 0) {
					items = new String[] { "撤回", "转发" };
				} else {
					items = new String[] { "转发" };
				}
			} else if ((mChatID != null && mChatID.startsWith("s"))
					|| mChatID.startsWith("cp")) {
				if (ChatActivity.mRole == 9 && inputType == 2) {
					if (DBServiceGroup.hasGroupMember(mContext, userid, mChatID)) {
						items = new String[] { "撤回", "转发", "禁言" };

					} else {
						items = new String[] { "撤回", "转发" };
					}

				} else {
					if (inputType == 3) {
						if (state == 0) {
							items = new String[] { "撤回", "转发" };
						} else {
							items = new String[] { "转发" };
						}
					} else {
						items = new String[] { "转发" };
					}
				}
			}
		} else if ("singleChat".equals(mChatType)) {
			if (inputType == 2) {
				items = new String[] { "转发" };
			} else if (inputType == 3 && state == 0) {
				items = new String[] { "撤回", "转发" };
			} else {
				items = new String[] { "转发" };
			}
		} else if ("headline".equals(mChatType)) {
			items = new String[] { "转发" };
		}

		if (items != null && items.length == 1) { // 图片（只有转发）
			new AlertDialog.Builder(mContext).setItems(items,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							if (which == 0) {
								try {
									// Forwarding needs status 0; other statuses show a toast
									// instead. The intent has intoType 3 and carries the size,
									// avatar, thumbnail URL and local path of the row at position.
									if (mList != null
											&& mList.get(position)
													.getSendStatus() == 0) {
										Intent intent = new Intent(mContext,
												ContactActivity.class);
										intent.putExtra("notice", "转发图片");
										intent.putExtra("intoType", 3);
										intent.putExtra("width", mList
												.get(position).getWidth());
										intent.putExtra("height", mList
												.get(position).getHeight());
										intent.putExtra("avager", mList
												.get(position).getFaceUrl());
										intent.putExtra("thumbnail", mList
												.get(position)
												.getmServerFileUrl());
										intent.putExtra("LocalPath", mList
												.get(position).getLocalPath());// 图片
										mContext.startActivity(intent);
									} else {
										BaseActivity.toastContext(
												"发送成功的图片才能转发", mContext);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							mMsgId = null;
							opPosition = -1;
						}
					}).create().show();

		} else if (items != null && items.length == 2) { // 图片（撤回，转发）
			new AlertDialog.Builder(mContext).setItems(items,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// In the two-item menu, which 0 revokes and which 1 forwards.
							if (which == 0) {
								try {
									String sendtext = "";
									if (inputType == 2) {
										sendtext = "你撤回了\"" + username + "\"发送的一条消息";
									} else if (inputType == 3) {
										sendtext = "你撤回了一条消息";
									}

									// 发送撤回消息给对方
									final XmppMessageModel xmppModel = new XmppMessageModel();
									xmppModel.createTextModel(
											sendtext,
											WelbelorUtils.getUid(mContext),
											toUid,
											ChatManager.getType(mChatType), 0);
									xmppModel.setRevoke(msgId);
									xmppModel.setSendStatus(1);
									xmppModel
											.setMessageLayout(-2);
									mTempXmppModel = xmppModel;
									msgid = msgId;
									mSendHandler.sendEmptyMessage(2);
									new Thread(new Runnable() {
										@Override
										public void run() {
											ChatManager.sendTextMessage(
													xmppModel, 0);
											mHandler.postDelayed(
													new Runnable() {
														@Override
														public void run() {
															if (mTempXmppModel != null) {
																mSendHandler
																		.sendEmptyMessage(3);
															}
															mTempXmppModel = null;
														}
													}, 10000);

										}
									}).start();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (which == 1) {
								try {
									if (mList != null
											&& mList.get(position)
													.getSendStatus() == 0) {
										Intent intent = new Intent(mContext,
												ContactActivity.class);
										intent.putExtra("notice", "转发图片");
										intent.putExtra("intoType", 3);
										intent.putExtra("width", mList
												.get(position).getWidth());
										intent.putExtra("height", mList
												.get(position).getHeight());
										intent.putExtra("avager", mList
												.get(position).getFaceUrl());
										intent.putExtra("thumbnail", mList
												.get(position)
												.getmServerFileUrl());
										intent.putExtra("LocalPath", mList
												.get(position).getLocalPath());// 图片
										mContext.startActivity(intent);
									} else {
										BaseActivity.toastContext(
												"发送成功的图片才能转发", mContext);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							mMsgId = null;
							opPosition = -1;
						}
					}).create().show();
		} else if (items != null && items.length == 3) { // 图片（撤回，转发，禁言）
			// Three items: revoke, forward and mute, with mute at which 2.
			new AlertDialog.Builder(mContext).setItems(items,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								try {
									String sendtext = "";
									if (inputType == 2) {
										sendtext = "你撤回了\"" + username + "\"发送的一条消息";
									} else if (inputType == 3) {
										sendtext = "你撤回了一条消息";
									}

									// 发送撤回消息给对方
									final XmppMessageModel xmppModel = new XmppMessageModel();
									xmppModel.createTextModel(
											sendtext,
											WelbelorUtils.getUid(mContext),
											toUid,
											ChatManager.getType(mChatType), 0);
									xmppModel.setRevoke(msgId);
									xmppModel.setSendStatus(1);
									xmppModel
											.setMessageLayout(-2);
									mTempXmppModel = xmppModel;
									msgid = msgId;
									mSendHandler.sendEmptyMessage(2);
									new Thread(new Runnable() {
										@Override
										public void run() {
											ChatManager.sendTextMessage(
													xmppModel, 0);
											mHandler.postDelayed(
													new Runnable() {
														@Override
														public void run() {
															if (mTempXmppModel != null) {
																mSendHandler
																		.sendEmptyMessage(3);
															}
															mTempXmppModel = null;
														}
													}, 10000);

										}
									}).start();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (which == 1) {
								try {
									if (mList != null
											&& mList.get(position)
													.getSendStatus() == 0) {
										Intent intent = new Intent(mContext,
												ContactActivity.class);
										intent.putExtra("notice", "转发图片");
										intent.putExtra("intoType", 3);
										intent.putExtra("width", mList
												.get(position).getWidth());
										intent.putExtra("height", mList
												.get(position).getHeight());
										intent.putExtra("avager", mList
												.get(position).getFaceUrl());
										intent.putExtra("thumbnail", mList
												.get(position)
												.getmServerFileUrl());
										intent.putExtra("LocalPath", mList
												.get(position).getLocalPath());// 图片
										mContext.startActivity(intent);
									} else {
										BaseActivity.toastContext(
												"发送成功的图片才能转发", mContext);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							if (which == 2) {
								mSendHandler.sendEmptyMessage(4);
								ResponGag(mChatID, userid, username);
							}

							mMsgId = null;
							opPosition = -1;
						}
					}).create().show();

		}
	}

	/**
	 * Stores the delete-mode flag in isChatDel.
	 */
	public void setDeleteFlag(boolean flag) {
		isChatDel = flag;
	}

	/**
	 * Converts the positions held as values in mDelMap into message ids. The order follows HashMap
	 * iteration, not list order, and a stored position outside mList throws.
	 */
	public String[] getDeletePids() {
		String[] pids = new String[mDelMap.size()];
		int i = 0;
		for (Map.Entry<Integer, Integer> entry : mDelMap.entrySet()) {
			pids[i] = mList.get(entry.getValue()).getmPid();
			i++;
		}
		return pids;
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the adapter. The delayed revoke timers post to it, and SpeexPlayer receives it in startPlay.
	 * 8098 resets the message at mPosition, 8090 resets every entry in the playing map and clears
	 * it, and both refresh the list.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 8098:
				mList.get(mPosition).setmAudioPlayingStatus(0);
				notifyDataSetChanged();
				break;
			case 8090:
				for (XmppMessageModel xxm : mPlayingAudioMap.keySet()) {
					xxm.setmAudioPlayingStatus(0);
				}
				mPlayingAudioMap.clear();
				notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Stops the most recently started player and drops the reference. Entries in the static map
	 * are stopped only by stopAllPlaying.
	 */
	public void stopSpeexPlayer() {
		if (player != null) {
			player.stopPlay();
			player = null;
		}
	}

	private Handler mSendHandler;

	protected void showImage(String uri, final ImageView imageView,
			final ProgressBar iv_loading) {
		if (uri != null && !uri.startsWith("http")) {
			try {
				ImageLoading.display("file://" + uri, imageView);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			ImageLoading.display(uri, imageView, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					iv_loading.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					iv_loading.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap bitmap) {
					try {
						if (iv_loading != null) {
							iv_loading.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (bitmap != null) {
						// FIT_XY stretches the bitmap to the view size that getView computed from
						// the message's dimensions.
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView.setImageBitmap(bitmap);
					}

					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap = null;
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}
	}

	/**
	 * Restores normal mode with the speaker on, undoing setVoiceMode's in-call routing.
	 */
	public void releaseVoice() {
		mAudioManager.setMode(AudioManager.MODE_NORMAL);
		mAudioManager.setSpeakerphoneOn(true);
	}

	/**
	 * 发送验证请求
	 * @param xuexinuid
	 */
	protected void showWords(final String xuexinuid) {
		final EditText et = new EditText(mContext);
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
		ab.setTitle("你需要发送验证请求，并在对方通过后才能成为朋友。");
		ab.setView(et);
		ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			@SuppressLint("ShowToast")
			public void onClick(DialogInterface dialog, int which) {
				// The typed words become the status of an XMPP subscribe presence sent to the user
				// id joined with CommonData.COM; a toast reports either the send or an exception.
				String words = et.getText().toString().trim();
				try {
					Presence subscription = new Presence(Presence.Type.subscribe);
					subscription.setStatus(words);
					String to = xuexinuid + CommonData.COM;
					subscription.setTo(to);
					subscription.toXML();
					XmppManager.getXmppConnection().sendPacket(subscription);
					BaseActivity.toastContext("请求加好友已发送", mContext);
				} catch (Exception e1) {
					BaseActivity.toastContext("请求加好友发送失败", mContext);
					e1.printStackTrace();
				}
			}
		});
		ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ab.create().show();
	}

	/**
	 * Requests a mute (gag 1) of uid in the given group on behalf of the current user.
	 */
	private void ResponGag(String mChatID, String uid, String username) {
		stopTOSay_persion(mContext, WelbelorUtils.getUid(mContext), mChatID, 1,
				uid, username);
	}

	/**
	 * Sends the gag request signed with MD5 over xuexinid, targetid, groupid, gag, platform and
	 * version in that order, plus CommonData.keywords. The map holds the same values. isable 1
	 * mutes and any other value unmutes.
	 */
	private void stopTOSay_persion(final Context context, String uid,
			final String classid, final int isable, final String stopuid,
			final String username) {
		Map<String, String> map = new HashMap<String, String>();
		String sign = Md5.getMD5Str("xuexinid=" + uid + "&"
				+ "targetid=" + stopuid + "&" + "groupid=" + classid + "&"
				+ "gag=" + isable + "&" + "platform="
				+ WelbelorUtils.getPlatForm(mContext) + "&" + "version="
				+ WelbelorUtils.getVer(mContext) + CommonData.keywords);
		map.put("xuexinid", uid);
		map.put("groupid", classid);
		map.put("targetid", stopuid);
		map.put("gag", String.valueOf(isable));
		map.put("platform", WelbelorUtils.getPlatForm(mContext));
		map.put("version", WelbelorUtils.getVer(mContext));
		map.put("sign", sign);

		HttpReqStringManager.getReqStriInfo(WelbelorApplication.welbelorQueue,
				HttpRequestUrl.GroupStopSaypersion,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String str) {
						System.out.print(str);
						// The response is parsed on a new thread. A "success" of "true" inserts a
						// local notice through ChatManager.insertLocalInfo and sends what 5; any
						// other value, or unparseable JSON, sends what 6.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									JSONObject json = new JSONObject(str);
									String success = json.optString("success");
									if (success.equals("true")) {
										String ername;
										if (isable == 1) {
											ername = "\"" + username + "\"已被你禁言";
										} else {
											ername = "\"" + username + "\"已被你解除禁言";
										}
										ChatManager.insertLocalInfo(context,
												classid, ername);
										mSendHandler.sendEmptyMessage(5);
									} else {
										mSendHandler.sendEmptyMessage(6);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									mSendHandler.sendEmptyMessage(6);
								}
							}
						}).start();
					}
				}, new Response.ErrorListener() {
					// Network errors also report what 6.
					@Override
					public void onErrorResponse(VolleyError arg0) {
						System.out.print(arg0);
						mSendHandler.sendEmptyMessage(6);
					}
				}, map);
	}

}
