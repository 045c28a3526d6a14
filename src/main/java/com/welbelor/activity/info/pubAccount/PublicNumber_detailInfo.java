/*
 * Shows one public account's profile, picked by the "pnID" extra, and lets the user follow or
 * unfollow it, switch new-message alerts, open its history page, QR code, complaint form or chat,
 * clear its chat and pin a launcher shortcut. Each onResume redraws from the local account table
 * and, when the stored update date is not today, fetches fresh details on a worker thread. Every
 * network call runs on its own thread, posts a signed form body and reports back only through the
 * pn_detailInfo Handler by message code. That Handler then updates views, the local tables and
 * broadcasts on the main thread. publicnminfo, avatar and mybitmap are written off the main thread
 * and read on it.
 */
package com.welbelor.activity.info.pubAccount;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.chat.ChatActivity;
import com.welbelor.activity.me.myApp.scan.ScantMyselfwodimensionnalcode;
import com.welbelor.activity.other.ComplainActivity;
import com.welbelor.activity.other.ZoomImageActivity;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.commonConfig.BroadcastConfig;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.CommonFinal;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServicePublicNumber;
import com.welbelor.manager.http.HttpPublicManager;
import com.welbelor.model.pubnum.PublicNumberInfo;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.ToolsHelper;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;
import com.welbelor.utils.widget.HHAlert;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

/**
 * The lint suppression covers the anonymous Handler below, which holds a reference to this
 * activity for as long as messages are queued.
 */
@SuppressLint("HandlerLeak")
public class PublicNumber_detailInfo extends BaseActivity implements
		android.view.View.OnClickListener {

	LinearLayout wx_rz;
	LinearLayout pub_history;
	LinearLayout tv_news_rl;
	TextView tv_auth;
	/**
	 * Loading dialog built before follow, unfollow and alert-switch requests; Handler cases 4 to 9
	 * dismiss it when the result arrives.
	 */
	private Dialog progressdialog = null;
	private boolean isHas;
	/**
	 * Avatar path taken from the local record in initData or from the server reply in getdata;
	 * reused for the zoom screen and the QR screen.
	 */
	private String avatar;
	private View complain;
	LinearLayout jieshao;

	private ProgressDialog pdialog;

	/**
	 * Filled only by getdata on a worker thread, so it stays null until a fetch succeeds; Handler
	 * case 4 checks for null for that reason.
	 */
	private PublicNumberInfo publicnminfo;

	private Context mContext;

	TextView tv_publicnm_id_admin;
	private ImageView img_avatar;

	// 关注/取消关注
	TextView tv_attention;
	// 返回按钮
	TextView tv_publicNumber_back;

	// 删除按钮
	LinearLayout del_exit_style_base;

	LinearLayout pub_show_chat_style_base;

	// 标题
	TextView tv_publicNumber_back_title;
	// 公众号名称
	TextView tv_pnumber_name;
	// 公众号介绍
	TextView tv_introduce;
	// 认证信息
	TextView tv_authinfo;
	// 公众号id
	TextView tv_publicnm_id_context;
	// 消息免打扰
	TextView pub_msg_notice;
	// 头部右侧
	TextView tv_publicNumber_right;

	/**
	 * Starts as the "pnName" extra and is replaced by the account name from the local record or
	 * the server; used as chat title, QR name and shortcut label.
	 */
	String pnName;
	// 二维码按钮
	LinearLayout include_twodimentional;
	/**
	 * Account id from the "pnID" extra; the key for every local-table lookup and every request
	 * made here.
	 */
	String pnID;
	/**
	 * Volley queue created in initView, handed to HttpPublicManager after a follow succeeds, and
	 * stopped in onDestroy.
	 */
	RequestQueue mPubQueue;

	// 数据意图
	private Intent data;
	/**
	 * Last bitmap delivered by showImage; deskIcon uses it as the shortcut icon, and the back
	 * button and finishActivity recycle it.
	 */
	private Bitmap mybitmap;

	private View public_hr;

	/**
	 * The "intotype" extra, -1 when absent; a value of 1 makes the chat row simply close this
	 * screen.
	 */
	private int intotype = -1;

	/*
	 * 处理后台线程返回的结果
	 */
	private Handler pn_detailInfo = new Handler() {

		// Message codes: 1, 3 and 8 only close the dialog; 2 means details were fetched; 4 and 5
		// mean follow succeeded or failed; 6 and 7 mean unfollow succeeded or failed; 9 means an
		// alert setting was saved; 16 to 22 show a one-button dialog for a server error code.
		@Override
		public void handleMessage(Message msg) {
			tv_attention.setEnabled(false);
			switch (msg.what) {

			case 1:
				if (pdialog != null) {
					pdialog.dismiss();
				}
				break;

			// Fresh details are in publicnminfo, fetched by getdata.
			case 2:
				if (pdialog != null) {
					pdialog.dismiss();
				}
				// The delete row is hidden for type "99", or for type "0" together with group "0",
				// which is the same rule initData applies to the local record. optString never
				// returns null, so equals is safe here.
				if (publicnminfo.getAccountType().equals("99")) {
					del_exit_style_base.setVisibility(View.GONE);
				}
				if ("0".equals(publicnminfo.getAccountType())
						&& "0".equals(publicnminfo.getAccountGroup())) {
					del_exit_style_base.setVisibility(View.GONE);
				}

				updataView(publicnminfo);

				// The stored record is refreshed only for an account already followed. Its
				// modified date becomes today, so the date check in initData skips the fetch on
				// later resumes that day.
				if (DBServicePublicNumber.hasExist_pnList_(mContext, pnID)) {
					DBServicePublicNumber.updatePublicNumber_data(mContext,
							publicnminfo.getAuthenticate(),
							publicnminfo.getIntroduction(),
							publicnminfo.getModifiedDate(),
							publicnminfo.getMenu(), pnID);
				}
				break;

			case 3:

				if (pdialog != null) {
					pdialog.dismiss();
				}
				break;

			// Follow succeeded: mark alerts on, store the account locally, switch to the followed
			// layout, broadcast the change, then open the chat.
			case 4:
				toast("关注成功");
				if (publicnminfo != null) {
					publicnminfo.setAccountReceive(1);
				}
				unpdateseting(1);
				if (publicnminfo != null) {
					DBServicePublicNumber.insertPublicNumber(mContext,
							publicnminfo);
				}
				attentionSuccess();
				sendintent();
				if (progressdialog != null) {
					progressdialog.dismiss();
				}

				Intent chat_history = new Intent(PublicNumber_detailInfo.this,
						ChatActivity.class);

				// If details were never fetched, the chat falls back to the id and name taken from
				// the extras.
				chat_history.putExtra("mChatID", publicnminfo != null ? publicnminfo.getAccountid() : pnID);
				chat_history.putExtra("name", publicnminfo != null ? publicnminfo.getAccountName() : pnName);
				chat_history.putExtra("mChatType", "headline");
				startActivity(chat_history);

				break;
			case 5:
				if (progressdialog != null) {
					progressdialog.dismiss();
				}
				toast("关注异常");
				break;
			// Unfollow succeeded. cancelAttention has already deleted the local data on its
			// thread, so this step only resets the UI, sends two broadcasts and closes the screen
			// with result 2.
			case 6:
				if (progressdialog != null) {
					progressdialog.dismiss();
				}

				updataCancel();
				sendintent();

				// 删除挂机
				Intent intent = new Intent();
				intent.setAction(IConfig.XMPP_BROCAST_KEY);
				sendBroadcast(intent);

				finishActivity();

				break;
			case 7:
				if (progressdialog != null) {
					progressdialog.dismiss();
				}
				toast("取消关注失败");
				break;
			// Code 8 follows every non-success reply, after any code-specific dialog message, and
			// also follows an exception in setMsgNotice.
			case 8:
				if (progressdialog != null) {
					progressdialog.dismiss();
				}

				break;

			// msg.obj holds the int flag boxed by setMsgNotice. The local alert setting is written
			// only here, after the server accepted it: 0 shows the normal icon and 1 the pressed
			// icon.
			case 9:
				int flag = Integer.valueOf(msg.obj.toString());

				if (flag == 0) {
					DBServicePublicNumber.UpdatePublicNotice(mContext, pnID,
							flag);
					pub_msg_notice
							.setBackgroundResource(R.drawable.com_receiveclick_nor);

				}

				else if (flag == 1) {
					DBServicePublicNumber.UpdatePublicNotice(mContext, pnID,
							flag);
					pub_msg_notice
							.setBackgroundResource(R.drawable.com_receiveclick_press);

				}

				if (progressdialog != null) {
					progressdialog.dismiss();
				}

				break;
			// Code 16 comes from error XXBS-10014 in follow, unfollow and alert requests.
			case 16:
				// 学信号为空

				BaseDialog mSynchronousDialog = BaseDialog.getDialog(
						PublicNumber_detailInfo.this, "提示", "学信号为空", "确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
							}
						});
				mSynchronousDialog.show();
				break;
			case 17:
				// 公众号不存在
				BaseDialog mDialog = BaseDialog.getDialog(
						PublicNumber_detailInfo.this, "提示", "公众号不存在", "确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
							}
						});
				mDialog.show();
				break;
			// Code 18 comes from the unfollow request (XXBS-60004).
			case 18:
				// 不可以重复关注该公众号
				BaseDialog mSDialog = BaseDialog.getDialog(
						PublicNumber_detailInfo.this, "提示", "不可以重复关注该公众号",
						"确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
							}
						});
				mSDialog.show();
				break;

			case 19:
				// 用户没有关注该公众号
				BaseDialog mSyDialog = BaseDialog.getDialog(
						PublicNumber_detailInfo.this, "提示", "用户没有关注该公众号 ",
						"确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
							}
						});
				mSyDialog.show();

				break;
			case 20:
				// 用户不能取消对学信的关注
				BaseDialog mSynDialog = BaseDialog.getDialog(
						PublicNumber_detailInfo.this, "提示", "用户不能取消对学信的关注 ",
						"确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
							}
						});
				mSynDialog.show();
				break;
			// Code 21 shows the same text as 18, but comes from the follow request (XXBS-60003).
			case 21:
				BaseDialog mMDialog = BaseDialog.getDialog(
						PublicNumber_detailInfo.this, "提示", "不可以重复关注该公众号",
						"确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
							}
						});
				mMDialog.show();
				break;

			case 22:
				// 公众号为空
				BaseDialog mSyncDialog = BaseDialog.getDialog(
						PublicNumber_detailInfo.this, "提示", "公众号为空", "确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
							}
						});
				mSyncDialog.show();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * initView must run before setListens, because listeners are set on the views it looks up.
	 * Data loading is left to onResume so that returning to this screen reads the local table
	 * again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicnumber_info);
		data = getIntent();
		pnName = data.getStringExtra("pnName");
		pnID = data.getStringExtra("pnID");
		intotype = data.getIntExtra("intotype", -1);
		initView();
		setListens();
	}

	/**
	 * The hardware back key sets the same ChatActivity static flags as the on-screen back button
	 * before leaving.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ChatActivity.mIsMove = true;
			ChatActivity.isDeleteHistory = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a follow or clear done elsewhere shows up here when the user
		// comes back.
		initData();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initView() {

		// Resets the ChatActivity static flags while this screen is open; onDestroy resets them
		// again.
		ChatActivity.mIsMove = false;
		ChatActivity.isDeleteHistory = false;
		mContext = this;
		mPubQueue = Volley.newRequestQueue(this);
		tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_pnumber_name = (TextView) findViewById(R.id.tv_pnumber_name);
		tv_introduce = (TextView) findViewById(R.id.tv_introduce);
		tv_authinfo = (TextView) findViewById(R.id.tv_authinfo);
		tv_auth = (TextView) findViewById(R.id.tv_auth);
		img_avatar = (ImageView) findViewById(R.id.img_auth);
		pub_msg_notice = (TextView) findViewById(R.id.pub_msg_notice);

		tv_publicNumber_right = (TextView) findViewById(R.id.tv_publicNumber_Right);
		tv_publicNumber_right
				.setBackgroundResource(R.drawable.public_apostropheonclick);
		tv_publicnm_id_context = (TextView) findViewById(R.id.tv_publicnm_id_context);

		tv_publicnm_id_admin = (TextView) findViewById(R.id.tv_publicnm_id_admin);

		tv_news_rl = (LinearLayout) findViewById(R.id.pub_new_msg_style);

		pub_history = (LinearLayout) findViewById(R.id.pre_public_history_base);

		wx_rz = (LinearLayout) findViewById(R.id.wx_rz_style_base);

		jieshao = (LinearLayout) findViewById(R.id.pub_info_jiashao);

		pub_show_chat_style_base = (LinearLayout) findViewById(R.id.pub_show_chat_style_base);
		pub_show_chat_style_base.setOnClickListener(this);

		// del_exit_style_base
		del_exit_style_base = (LinearLayout) findViewById(R.id.pub_del_exit_style_base);
		del_exit_style_base.setOnClickListener(this);
		// The follow button is found inside the delete row, whose own click listener performs the
		// follow or unfollow.
		tv_attention = (TextView) del_exit_style_base
				.findViewById(R.id.tv_attention);
		include_twodimentional = (LinearLayout) findViewById(R.id.include_twodimentional);
		complain = findViewById(R.id.complain);
		public_hr = findViewById(R.id.public_hrtwo);

	}

	private void setListens() {
		tv_publicNumber_back.setOnClickListener(this);
		tv_publicNumber_right.setOnClickListener(this);
		wx_rz.setOnClickListener(this);
		jieshao.setOnClickListener(this);
		pub_history.setOnClickListener(this);
		tv_news_rl.setOnClickListener(this);
		img_avatar.setOnClickListener(this);
		include_twodimentional.setOnClickListener(this);
		complain.setOnClickListener(this);
	}

	/**
	 * Title and id are set from the extras at once. If the account is in the local table, the
	 * record fills the rest, the followed layout and the alert icon. Otherwise the menu and the
	 * chat entry are hidden. A server fetch follows when needed.
	 */
	private void initData() {
		tv_publicNumber_back_title.setText(pnName);
		tv_publicnm_id_context.setText("公众号：" + pnID);
		isHas = DBServicePublicNumber.hasExist_pnList_(mContext, pnID);
		if (isHas) {
			PublicNumberInfo tempPI = new PublicNumberInfo();

			// The fresh object made above is discarded and replaced by the stored record.
			tempPI = DBServicePublicNumber
					.findXS_PubAccountListByUid(mContext, pnID);
			avatar = tempPI.getAccountAvatar();
			// An avatar counts only when it is non-empty and is not the literal text "null".
			if (avatar != null && !TextUtils.isEmpty(avatar)
					&& !avatar.equals("") && !avatar.equals("null")) {

				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar),
						img_avatar);

				// Loads a second URL built by cutting the small-face URL at its first underscore
				// and adding ".jpg". For example, "h/f_s.png" becomes "h/f.jpg". An underscore
				// earlier in the host or path would cut there instead.
				showImage(ImageLoading.getSmallUserFaceUrl(avatar).split("_")[0] + ".jpg",
						img_avatar);

			}

			tv_publicNumber_back_title.setText(tempPI.getAccountName());

			tv_pnumber_name.setText(tempPI.getAccountName());
			pnName = tempPI.getAccountName();

			// The admin line appears only when the admin value is non-null, non-empty and not
			// "null"; otherwise the text is cleared.
			tv_publicnm_id_admin
					.setText((tempPI.getAccountAdmin() != null && !tempPI
							.getAccountAdmin().equals(""))
							&& !tempPI.getAccountAdmin().equals("null") ? "管理员帐号："
							+ tempPI.getAccountAdmin()
							: "");
			tv_introduce.setText(tempPI.getIntroduction() != null ? tempPI
					.getIntroduction() : "");
			tv_authinfo.setText(tempPI.getAuthenticate() != null ? tempPI
					.getAuthenticate() : "");

			// The verified badge shows only when the flag is exactly 1.
			if (tempPI.getIsauth() == 1) {
				tv_auth.setVisibility(View.VISIBLE);
			} else {
				tv_auth.setVisibility(View.GONE);
			}

			if (DBServicePublicNumber.hasExist_pnList_(mContext,
					tempPI.getAccountid())) {
				attentionSuccess();

			} else {
				updataCancel();
			}
			// A receive flag of 1 or 0 sets the alert icon; any other value leaves the icon as it
			// was.
			unpdateseting(tempPI.getAccountReceive());
			tv_publicNumber_right.setVisibility(View.VISIBLE);
			pub_show_chat_style_base.setVisibility(View.VISIBLE);

			if (tempPI.getAccountType().equals("99")) {
				del_exit_style_base.setVisibility(View.GONE);
			}
			if ("0".equals(tempPI.getAccountType())
					&& "0".equals(tempPI.getAccountGroup())) {
				del_exit_style_base.setVisibility(View.GONE);
			}
		} else {
			tv_publicNumber_right.setVisibility(View.GONE);
			pub_show_chat_style_base.setVisibility(View.GONE);
		}
		// A fetch is started when the stored update date is null or differs from
		// ToolsHelper.getDate(). For example, a record saved yesterday triggers a fetch; one saved
		// today does not. The lookup runs twice.
		if (DBServicePublicNumber.findPN_updataIime(mContext, pnID) == null
				|| !DBServicePublicNumber.findPN_updataIime(mContext, pnID)
						.equals(ToolsHelper.getDate())) {

			// 开始从新设置数据
			new Thread(new Runnable() {

				@Override
				public void run() {
					getdata(pnID);
				}
			}).start();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the complaint form with this account as target, the current user as informer and
		// type 3.
		case R.id.complain:
			Intent intentComplain = new Intent(PublicNumber_detailInfo.this,
					ComplainActivity.class);
			intentComplain.putExtra("target", pnID);
			intentComplain.putExtra("informer", WelbelorUtils.getUid(mContext));
			intentComplain.putExtra("type", 3);
			startActivity(intentComplain);
			break;
		case R.id.tv_attention:

			tv_attention.setEnabled(true);

			// Presence in the local table decides the action: present means unfollow, absent means
			// follow.
			if (DBServicePublicNumber.hasExist_pnList_(mContext, pnID)) {
				progressdialog = DialogTools.createLoadingDialog(
						PublicNumber_detailInfo.this, "数据处理中...");

				new Thread(new Runnable() {
					@Override
					public void run() {
						cancelAttention(pnID);
					}
				}).start();
			}

			else {
				new Thread(new Runnable() {

					@Override
					public void run() {
						attentionPublicNumber(data.getStringExtra("pnID"));

					}
				}).start();
			}

			break;

		// Recycles the shortcut bitmap and sets the chat flags before closing, the same as the
		// back key.
		case R.id.tv_publicNumber_back:
			if (mybitmap != null) {
				mybitmap.recycle();
			}
			mybitmap = null;
			ChatActivity.mIsMove = true;
			ChatActivity.isDeleteHistory = false;
			finish();
			break;

		case R.id.tv_publicNumber_Right:

			rightAction();
			break;

		case R.id.img_auth:

			// The zoom screen receives the small-face URL both as the full picture and as the
			// thumbnail.
			Intent i = new Intent(mContext, ZoomImageActivity.class);
			i.putExtra("picurl", ImageLoading.getSmallUserFaceUrl(avatar));
			i.putExtra("smallUrl", ImageLoading.getSmallUserFaceUrl(avatar));
			i.putExtra("typeUrl", "publicNm_img");
			mContext.startActivity(i);
			break;

		// 进入到二维码
		case R.id.include_twodimentional:

			// The QR screen gets type twoDimensionalCode_three plus this account's id, name and
			// avatar.
			Intent intent_to = new Intent(PublicNumber_detailInfo.this,
					ScantMyselfwodimensionnalcode.class);
			intent_to.putExtra("type", CommonFinal.twoDimensionalCode_three);
			intent_to.putExtra("id", pnID);
			intent_to.putExtra("name", pnName);
			intent_to.putExtra("avatar", avatar);
			startActivity(intent_to);

			break;

		case R.id.pre_public_history_base:
			// 跳转到历史公告
			Intent intent1 = new Intent(PublicNumber_detailInfo.this,
					PublicWebView.class);
			// The sign is the MD5 of the exact query string followed directly by
			// CommonData.keywords, with no separator. The URL repeats that query in the same order
			// and adds "&sign=", so both must change together.
			String sign = Md5
					.getMD5Str("xuexinid="
							+ WelbelorUtils.getUid(PublicNumber_detailInfo.this)
							+ "&publicID="
							+ pnID
							+ "&platform="
							+ WelbelorUtils.getPlatForm(PublicNumber_detailInfo.this)
							+ "&version="
							+ WelbelorUtils.getVer(PublicNumber_detailInfo.this)
							+ CommonData.keywords);

			String strUrl = new StringBuilder(HttpRequestUrl.tempuri)
					.append("xuexinid=")
					.append(WelbelorUtils.getUid(PublicNumber_detailInfo.this))
					.append("&publicID=").append(pnID).append("&platform=")
					.append(WelbelorUtils.getPlatForm(PublicNumber_detailInfo.this))
					.append("&version=")
					.append(WelbelorUtils.getVer(PublicNumber_detailInfo.this))
					.append("&sign=").append(sign).toString();
			intent1.putExtra("webUrl", strUrl);
			startActivity(intent1);

			break;

		case R.id.pub_new_msg_style:
			// 切换新消息提醒

			int mm = DBServicePublicNumber.findPublicNotice(mContext, pnID);
			int notice_ = mm;
			if (mm == 1) {
				notice_ = 0;

			}

			else if (mm == 0) {
				notice_ = 1;
			}

			progressdialog = DialogTools.createLoadingDialog(
					PublicNumber_detailInfo.this, "数据处理中...");
			progressdialog.show();
			// The value is copied into a final local so the worker Runnable can capture it.
			final int notice_f = notice_;
			new Thread(new Runnable() {

				@Override
				public void run() {
					setMsgNotice(pnID, notice_f);

				}
			}).start();
			break;

		case R.id.pub_show_chat_style_base:

			// With intotype 1 this screen closes and returns to the caller; otherwise it opens the
			// chat in headline mode and then closes.
			if (intotype == 1) {
				finish();
			} else {
				Intent publicChat = new Intent(PublicNumber_detailInfo.this,
						ChatActivity.class);
				publicChat.putExtra("name", pnName);
				publicChat.putExtra("mChatID", pnID);
				publicChat.putExtra("groupSearch", "groupSearch");
				publicChat.putExtra("mChatType", "headline");
				startActivity(publicChat);
				finish();
			}
			break;

		case R.id.pub_del_exit_style_base:

			// Same choice as the follow button: unfollow if the account is stored locally,
			// otherwise follow with the id from the launching Intent.
			progressdialog = DialogTools.createLoadingDialog(
					PublicNumber_detailInfo.this, "数据处理中...");
			if (DBServicePublicNumber.hasExist_pnList_(mContext, pnID)) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						cancelAttention(pnID);
					}
				}).start();
			}

			else {
				new Thread(new Runnable() {

					@Override
					public void run() {
						attentionPublicNumber(data.getStringExtra("pnID"));

					}
				}).start();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Runs on a worker thread. setDoOutput(true) makes the HTTP connection send a POST; the signed
	 * form body is written and closed before the reply is read. The reply lines are joined with
	 * CRLF and parsed as JSON, and the result is reported as Handler message 2 or 3.
	 */
	private void getdata(String pnID) {

		String SearchFriendApi = HttpRequestUrl.PublicInfo;
		try {
			URL url = new URL(SearchFriendApi);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);

			OutputStreamWriter out = new OutputStreamWriter(connection
					.getOutputStream(), "utf-8");

			String platform = WelbelorUtils
					.getPlatForm(PublicNumber_detailInfo.this);
			String version = WelbelorUtils.getVer(PublicNumber_detailInfo.this);

			// The sign is the MD5 of "publicID=..&platform=..&version=.." followed directly by
			// CommonData.keywords. The body repeats those fields in the same order and adds
			// "&sign=".
			String sign = Md5.getMD5Str(new StringBuilder("publicID=")
					.append(pnID).append("&platform=").append(platform)
					.append("&version=").append(version)
					.append(CommonData.keywords).toString());

			StringBuilder bodyContent = new StringBuilder();
			bodyContent.append("publicID=").append(pnID).append("&platform=")
					.append(platform).append("&version=").append(version)
					.append("&sign=").append(sign);
			out.write(bodyContent.toString());

			out.flush();
			out.close(); // 流一定要记得关闭

			String sCurrentLine = "";
			String sTotalString = "";
			InputStream l_urlStream = connection.getInputStream();
			// 使用 Connection Stream 初始化BufferedReader
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));

			while ((sCurrentLine = l_reader.readLine()) != null) {
				sTotalString += sCurrentLine + "\r\n";
			}
			l_reader.close();
			JSONObject jsObject = new JSONObject(sTotalString);
			String Success = jsObject.getString("success");

			// "result" is read before "success" is checked, so a reply without it throws and ends
			// as message 3. A reply whose success is not "true" but which has "result" sends no
			// message.
			JSONObject tempJson = jsObject.getJSONObject("result");
			if (Success.equals("true")) {
				publicnminfo = new PublicNumberInfo();

				publicnminfo.setAccountAdmin(tempJson.optString("managerID"));
				publicnminfo.setAccountAvatar(tempJson.optString("avatar"));
				publicnminfo.setAccountGroup(tempJson.optString("teamID"));
				publicnminfo.setAccountid(tempJson.optString("publicID"));
				publicnminfo.setAccountName(tempJson.optString("publicName"));
				publicnminfo.setAccountType(tempJson.optString("type"));
				// getInt and getString throw if these keys are missing, which also ends as message
				// 3. The optString fields become "" instead.
				publicnminfo.setIsauth(tempJson.getInt("idenFlag"));
				publicnminfo.setIntroduction(tempJson.getString("description"));
				publicnminfo.setAuthenticate(tempJson.getString("idenInfo"));
				// The modified date is set to today here; Handler case 2 stores it so the daily
				// date check in initData holds.
				publicnminfo.setModifiedDate(ToolsHelper.getDate());
				publicnminfo.setMenu(tempJson.optString("menu"));
				avatar = tempJson.optString("avatar");

				Message msg = Message.obtain();
				msg.what = 2;
				pn_detailInfo.sendMessage(msg);

			}

		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 3;
			pn_detailInfo.sendMessage(msg);

		}
	}

	/**
	 * Follow request, run on a worker thread. The signed body holds xuexinid, publicID, platform
	 * and version in that order. On success it asks HttpPublicManager for the account info through
	 * the Volley queue, then sends message 4. Any exception, including a missing errorCode, sends
	 * message 5.
	 */
	public void attentionPublicNumber(String pnID) {
		String SearchFriendApi = HttpRequestUrl.FollowPU;
		try {
			URL url = new URL(SearchFriendApi);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);

			OutputStreamWriter out = new OutputStreamWriter(connection
					.getOutputStream(), "utf-8");

			String platform = WelbelorUtils
					.getPlatForm(PublicNumber_detailInfo.this);
			String version = WelbelorUtils.getVer(PublicNumber_detailInfo.this);
			String sign = Md5
					.getMD5Str("xuexinid="
							+ WelbelorUtils.getUid(PublicNumber_detailInfo.this)
							+ "&publicID=" + pnID + "&platform=" + platform
							+ "&version=" + version + CommonData.keywords);

			StringBuilder bodyContent = new StringBuilder();
			bodyContent.append("xuexinid=")
					.append(WelbelorUtils.getUid(PublicNumber_detailInfo.this))
					.append("&publicID=").append(pnID).append("&platform=")
					.append(platform).append("&version=").append(version)
					.append("&sign=").append(sign);
			out.write(bodyContent.toString());

			out.flush();
			out.close(); // 流一定要记得关闭

			String sCurrentLine = "";
			String sTotalString = "";
			InputStream l_urlStream = connection.getInputStream();
			// 使用 Connection Stream 初始化BufferedReader
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));

			while ((sCurrentLine = l_reader.readLine()) != null) {
				sTotalString += sCurrentLine + "\r\n";
			}
			l_reader.close();
			JSONObject jsObject = new JSONObject(sTotalString);

			String success = jsObject.getString("success");
			if ("true".equals(success)) {
				HttpPublicManager.getPublicInfo(PublicNumber_detailInfo.this,
						pnID, mPubQueue);
				Message msg = Message.obtain();
				msg.what = 4;
				pn_detailInfo.sendMessage(msg);

			} else {
				// Error codes map to dialog messages: 10014 to 16, 60002 to 17, 60003 to 21, 60006
				// to 22. Message 8 is sent after them in every case, including unknown codes.
				String errorCode = jsObject.getString("errorCode");

				if (errorCode.equals("XXBS-10014")) {
					// 学信号为空
					Message msg = new Message();
					msg.what = 16;
					pn_detailInfo.sendMessage(msg);

				} else if (errorCode.equals("XXBS-60002")) {
					// 公众号不存在
					Message msg = new Message();
					msg.what = 17;
					pn_detailInfo.sendMessage(msg);
				}

				else if (errorCode.equals("XXBS-60003")) {
					// 不可以重复关注该公众号
					Message msg = new Message();
					msg.what = 21;
					pn_detailInfo.sendMessage(msg);

				}

				else if (errorCode.equals("XXBS-60006")) {// 公众号为空
					Message msg = new Message();
					msg.what = 22;
					pn_detailInfo.sendMessage(msg);

				}

				Message msg = Message.obtain();
				msg.what = 8;
				pn_detailInfo.sendMessage(msg);

			}

		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 5;
			pn_detailInfo.sendMessage(msg);

		}
	}

	@Override
	protected void onDestroy() {
		// Stops the Volley queue so pending requests started after a follow are not delivered to a
		// destroyed screen.
		if (mPubQueue != null) {
			mPubQueue.stop();
		}
		ChatActivity.mIsMove = false;
		ChatActivity.isDeleteHistory = false;
		super.onDestroy();
	}

	/**
	 * 取消关注
	 */

	private void cancelAttention(String pnID) {

		// Unfollow request, run on a worker thread, signed the same way as the follow request. On
		// success it deletes the dialog and chat history, the local account record and the cached
		// message entry, then sends message 6. Any exception sends message 7.
		String CancleAttentionUrl = HttpRequestUrl.CancleAttention;
		try {
			URL url = new URL(CancleAttentionUrl);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);

			OutputStreamWriter out = new OutputStreamWriter(connection
					.getOutputStream(), "utf-8");
			String platform = WelbelorUtils
					.getPlatForm(PublicNumber_detailInfo.this);
			String version = WelbelorUtils.getVer(PublicNumber_detailInfo.this);
			String sign = Md5
					.getMD5Str("xuexinid="
							+ WelbelorUtils.getUid(PublicNumber_detailInfo.this)
							+ "&publicID=" + pnID + "&platform=" + platform
							+ "&version=" + version + CommonData.keywords);

			StringBuilder bodyContent = new StringBuilder();
			bodyContent.append("xuexinid=")
					.append(WelbelorUtils.getUid(PublicNumber_detailInfo.this))
					.append("&publicID=").append(pnID).append("&platform=")
					.append(platform).append("&version=").append(version)
					.append("&sign=").append(sign);
			out.write(bodyContent.toString());

			out.flush();
			out.close(); // 流一定要记得关闭

			String sCurrentLine = "";
			String sTotalString = "";
			InputStream l_urlStream = connection.getInputStream();
			// 使用 Connection Stream 初始化BufferedReader
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));

			while ((sCurrentLine = l_reader.readLine()) != null) {
				sTotalString += sCurrentLine + "\r\n";
			}
			l_reader.close();
			JSONObject jsObject = new JSONObject(sTotalString);

			String success = jsObject.getString("success");
			if ("true".equals(success)) {

				// 取消关注成功后删除聊天记录

				DBServiceChat.deleteDialogMessage(PublicNumber_detailInfo.this,
						pnID);

				DBServiceChat.deleteChatHistoryByUid(
						PublicNumber_detailInfo.this, pnID);
				DBServicePublicNumber.hasExist_pnList_Delete(mContext, pnID);

				if (WelbelorCache.getMsgList() != null) {
					WelbelorCache.getMsgList().remove(pnID);
				}

				toast("取消关注成功");
				Message msg = Message.obtain();
				msg.what = 6;
				pn_detailInfo.sendMessage(msg);
			} else {

				// Error codes map to dialog messages: 10014 to 16, 60002 to 17, 60004 to 18, 60005
				// to 19, 60007 to 20. Message 8 is sent after them in every case.
				String errorCode = jsObject.getString("errorCode");
				if ("XXBS-10014".equals(errorCode)) {
					// 学信号为空
					Message msg = new Message();
					msg.what = 16;
					pn_detailInfo.sendMessage(msg);

				} else if ("XXBS-60002".equals(errorCode)) {
					// 公众号不存在
					Message msg = new Message();
					msg.what = 17;
					pn_detailInfo.sendMessage(msg);
				}

				else if ("XXBS-60004".equals(errorCode)) {
					// 不可以重复关注该公众号
					Message msg = new Message();
					msg.what = 18;
					pn_detailInfo.sendMessage(msg);
				}

				else if ("XXBS-60005".equals(errorCode)) {
					// 用户没有关注该公众号
					Message msg = new Message();
					msg.what = 19;
					pn_detailInfo.sendMessage(msg);

				}

				else if ("XXBS-60007".equals(errorCode)) {
					// 用户不能取消对学信的关注
					Message msg = new Message();
					msg.what = 20;
					pn_detailInfo.sendMessage(msg);

				}

				Message msg = Message.obtain();
				msg.what = 8;
				pn_detailInfo.sendMessage(msg);

			}

		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 7;
			pn_detailInfo.sendMessage(msg);
		}
	}

	/**
	 * Fills the profile views from fetched details, following the same rules as initData. The
	 * avatar is loaded once, from the small-face URL, and the followed layout is chosen by the
	 * local table.
	 */
	private void updataView(PublicNumberInfo tempPI) {

		// This local variable hides the avatar field, so the field is not changed here; getdata
		// has already set it.
		String avatar = tempPI.getAccountAvatar();
		if (avatar != null && !TextUtils.isEmpty(avatar) && !avatar.equals("")
				&& !avatar.equals("null")) {

			showImage(ImageLoading.getSmallUserFaceUrl(avatar), img_avatar);

		}
		pnName = tempPI.getAccountName();

		tv_pnumber_name.setText(tempPI.getAccountName());

		tv_publicNumber_back_title.setText(tempPI.getAccountName());

		tv_publicnm_id_admin
				.setText((tempPI.getAccountAdmin() != null && !tempPI
						.getAccountAdmin().equals(""))
						&& !tempPI.getAccountAdmin().equals("null") ? "管理员帐号："
						+ tempPI.getAccountAdmin()
						: "");
		tv_introduce.setText(tempPI.getIntroduction() != null ? tempPI
				.getIntroduction() : "");
		tv_authinfo.setText(tempPI.getAuthenticate() != null ? tempPI
				.getAuthenticate() : "");

		if (tempPI.getIsauth() == 1) {
			tv_auth.setVisibility(View.VISIBLE);
		} else {
			tv_auth.setVisibility(View.GONE);
		}

		if (DBServicePublicNumber.hasExist_pnList_(mContext,
				tempPI.getAccountid())) {
			attentionSuccess();

		} else {
			updataCancel();
		}
	}

	/**
	 * Only the completion callback acts. It stores the delivered bitmap for the shortcut, even
	 * when that bitmap is null, and shows a non-null one stretched with FIT_XY.
	 */
	protected void showImage(String uri, final ImageView imageView) {
		ImageLoading.display(uri, imageView, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap bitmap) {

				mybitmap = bitmap;

				if (bitmap != null) {
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setImageBitmap(bitmap);

				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	/**
	 * 显示未关注状态
	 */
	private void updataCancel() {
		// Not-followed layout: the button reads as follow and uses the login button style, and the
		// alert row, its divider, the menu button and the chat entry are hidden.
		tv_attention.setText("关注");
		tv_news_rl.setVisibility(View.GONE);
		public_hr.setVisibility(View.GONE);
		tv_attention.setBackgroundResource(R.drawable.btn_login);
		tv_publicNumber_right.setVisibility(View.GONE);
		pub_show_chat_style_base.setVisibility(View.GONE);
		isHas = true;
	}

	/**
	 * Switches to the followed layout: the button reads as unfollow, and the alert row, divider,
	 * menu button and chat entry become visible.
	 */
	private void attentionSuccess() {
		tv_attention.setText("取消关注");
		tv_news_rl.setVisibility(View.VISIBLE);
		public_hr.setVisibility(View.VISIBLE);
		tv_attention.setBackgroundResource(R.drawable.publicnumber_guanzhu);
		tv_publicNumber_right.setVisibility(View.VISIBLE);
		pub_show_chat_style_base.setVisibility(View.VISIBLE);
		isHas = false;
	}

	/**
	 * Only 1 (pressed) and 0 (normal) change the icon; other values leave it untouched.
	 */
	private void unpdateseting(int receive) {
		if (receive == 1) {
			pub_msg_notice
					.setBackgroundResource(R.drawable.com_receiveclick_press);
		} else if (receive == 0) {
			pub_msg_notice
					.setBackgroundResource(R.drawable.com_receiveclick_nor);
		}

	}

	/**
	 * Broadcasts PUBLICNUMBER_BROCAST_PUBCHAT so other screens can react to a follow, unfollow or
	 * cleared chat.
	 */
	private void sendintent() {
		Intent intent = new Intent(
				BroadcastConfig.PUBLICNUMBER_BROCAST_PUBCHAT);
		sendBroadcast(intent);
	}

	private void rightAction() {

		String[] items = { "发送到桌面", "清空内容" };
		HHAlert.showAlert(PublicNumber_detailInfo.this, "", items, null,
				new HHAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {

						// Index 0 creates the launcher shortcut and only logs any exception. Index
						// 1 deletes this account's stored messages and history, reloads the unread
						// cache, sets isDeleteHistory so the chat stops auto-refreshing, removes
						// the cached entry, then sends two broadcasts.
						switch (whichButton) {
						// 发送到桌面
						case 0:
							try {
								deskIcon();
							} catch (Exception e) {
								e.printStackTrace();

							}

							break;

						// 清空内容
						case 1:
							// 清除联系人的消息缓存
							DBServiceChat.deleteDialogMessage(
									PublicNumber_detailInfo.this, pnID);
							// 清除联系人的历史消息
							DBServiceChat
									.deleteChatHistoryByUid(
											PublicNumber_detailInfo.this, pnID);
							// 清除缓存中的未读消息
							WelbelorCache.initMsgData(PublicNumber_detailInfo.this);
							// 清除消息记录后 通知聊天页面停止自动对页面进行刷新
							ChatActivity.isDeleteHistory = true;
							// 移除消息列表中的人和消息
							WelbelorCache.clearCacheByOne(pnID);
							// 删除挂机
							Intent intent = new Intent();
							intent.setAction(IConfig.XMPP_BROCAST_KEY);
							sendBroadcast(intent);

							sendintent();
							break;

						default:
							break;
						}
					}
				});

	}

	/**
	 * Builds the launcher install-shortcut broadcast. Tapping the shortcut starts the splash
	 * activity with "pnID" and "pnName" extras, so startup can route to this account.
	 */
	private void deskIcon() {
		// 创建快捷方式的Intent

		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式的名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, pnName);
		// The "duplicate" extra set to false asks the launcher not to add a second identical
		// shortcut.
		shortcut.putExtra("duplicate", false); // 不允许重复创建

		// 这里的Intent当然也可以传递参数!
		Intent intent2 = new Intent(Intent.ACTION_MAIN);

		intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent2.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		intent2.addCategory(Intent.CATEGORY_LAUNCHER);

		intent2.putExtra("pnID", pnID);
		intent2.putExtra("pnName", pnName);

		// lanucher 调用
		intent2.setClassName(this,
				"com.welbelor.activity.login.SplashActivity");

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);

		// The icon is the loaded avatar bitmap when showImage has produced one; otherwise it is
		// the default public-account drawable.
		if (mybitmap != null) {
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, mybitmap);
		} else {
			// 快捷图片
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(this,
							R.drawable.tab_public_defaulticon));
		}

		sendBroadcast(shortcut);
		toast("创建成功");

	}

	/**
	 * Compresses the bitmap as JPEG at quality 80 into a fixed folder on external storage,
	 * creating only the last folder level if it is missing. Write failures are thrown to the
	 * caller as IOException.
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		String path = Environment.getExternalStorageDirectory()
				+ "/welbelor/AnswerCardRecognition/";
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(path + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}

	/**
	 * Saves the alert flag on the server from a worker thread. The sign covers xuexinid, flag,
	 * publicID, platform and version in that order. On success it sends message 9 carrying the
	 * flag; Handler case 9 then stores it locally.
	 */
	private void setMsgNotice(String pnID, int flag) {
		String revMsgSet = HttpRequestUrl.revMsgSet;
		try {
			URL url = new URL(revMsgSet);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10 * 1000);

			connection.setDoOutput(true);

			OutputStreamWriter out = new OutputStreamWriter(connection
					.getOutputStream(), "utf-8");
			String platform = WelbelorUtils
					.getPlatForm(PublicNumber_detailInfo.this);
			String version = WelbelorUtils.getVer(PublicNumber_detailInfo.this);
			String sign = Md5.getMD5Str("xuexinid="
					+ WelbelorUtils.getUid(PublicNumber_detailInfo.this)
					+ "&flag=" + flag + "&publicID=" + pnID + "&platform="
					+ platform + "&version=" + version + CommonData.keywords);

			StringBuilder bodyContent = new StringBuilder();
			bodyContent.append("xuexinid=")
					.append(WelbelorUtils.getUid(PublicNumber_detailInfo.this))
					.append("&flag=").append(flag).append("&publicID=")
					.append(pnID).append("&platform=").append(platform)
					.append("&version=").append(version).append("&sign=")
					.append(sign);
			out.write(bodyContent.toString());

			out.flush();
			out.close(); // 流一定要记得关闭

			String sCurrentLine = "";
			String sTotalString = "";
			InputStream l_urlStream = connection.getInputStream();
			// 使用 Connection Stream 初始化BufferedReader
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));

			while ((sCurrentLine = l_reader.readLine()) != null) {
				sTotalString += sCurrentLine + "\r\n";
			}
			l_reader.close();
			JSONObject jsObject = new JSONObject(sTotalString);
			// optString turns a missing "success" into "", which takes the error branch.
			String success = jsObject.optString("success");
			if ("true".equals(success)) {
				Message msg = Message.obtain();
				msg.obj = flag;
				msg.what = 9;
				pn_detailInfo.sendMessage(msg);
			} else {
				// get() throws when "errorCode" is missing; that ends in the catch block, which
				// sends message 8.
				String errorCode = jsObject.get("errorCode").toString().trim();

				if (errorCode.equals("XXBS-10014")) {
					Message msg = new Message();
					msg.what = 16;
					pn_detailInfo.sendMessage(msg);
				}

				else if (errorCode.equals("XXBS-60005")) {
					// 用户没有关注该公众号
					Message msg = new Message();
					msg.what = 19;
					pn_detailInfo.sendMessage(msg);

				}

				Message msg = Message.obtain();
				msg.what = 8;
				pn_detailInfo.sendMessage(msg);
			}
		} catch (Exception e) {

			// The alert row is re-enabled via the Handler because views may only be touched on the
			// main thread.
			pn_detailInfo.post(new Runnable() {
				@Override
				public void run() {
					tv_news_rl.setEnabled(true);
				}
			});
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 8;
			pn_detailInfo.sendMessage(msg);

		}

	}

	/**
	 * Recycles the shortcut bitmap, returns result code 2 with an empty Intent to the caller, then
	 * closes.
	 */
	private void finishActivity() {

		if (mybitmap != null) {
			mybitmap.recycle();
		}

		mybitmap = null;
		Intent intent = new Intent();
		setResult(2, intent);
		finish();
	}
}
