/*
 * Shows one contact's profile screen and the actions a user can take on that contact. Start-up
 * reads the contact identifier and name from the launching intent, fills the header from the local
 * user table, then asks the server for a newer profile, stores it and redraws. The buttons open a
 * chat, send an XMPP subscribe presence to add the contact, set a remark name through the roster,
 * the local tables and caches, or remove the contact with its chat history. Background threads
 * report to the main thread only through mHandler message codes. A receiver registered in
 * initConfig and onRestart and unregistered in onStop redraws the header on roster broadcasts.
 */
package com.welbelor.activity.info.userInfo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.chat.ChatActivity;
import com.welbelor.activity.other.ZoomImageActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceFriends;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.db.sql.DictDBService;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.UserInfo;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;
import com.welbelor.utils.widget.HHAlert;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人个人信息页面
 * 
 * */
public class UsersInfoActivity extends BaseActivity implements OnClickListener {

	/**
	 * Header views and the two action rows, all bound in initView; initData and the handler
	 * rewrite their text and visibility.
	 */
	ImageView infoHead;
	TextView infoName, infoWelbelor, back_userinfo_btn,
	userinfo_more_btn ,userName, infoCity, infoProvince, con_info_user_work;
	LinearLayout xuexininfo, chatBtn,addContactBtn;

	/**
	 * Volley queue created in onCreate for the profile request and stopped in onDestroy.
	 */
	RequestQueue mUserQueue;

	Intent intent;

	/**
	 * xuexinid is the contact identifier from the intent, turned into "" by initData when absent.
	 * remark is the contact's remark name, loaded from the local profile or the server, and shown
	 * in preference to the real name.
	 */
	private String xuexinid, remark;

	String mobile, contactName;

	private String name, gender, avatar, city, district, province, country;

	/**
	 * Last modification stamp of the cached profile, sent with the profile request; searchAction
	 * reloads it from the database first.
	 */
	private String modificationDate = "";

	/**
	 * Created once in initConfig and reused when onRestart registers it again after onStop
	 * unregistered it.
	 */
	private UserInfoReceiver mInfoReceiver;

	/**
	 * Set in initData from the local friends table; it picks which buttons are shown and which
	 * menu the more button opens.
	 */
	boolean isFriend;

	/**
	 * Loading dialog shown while a friend is being removed; message codes 9 and 16 cancel it.
	 */
	Dialog mDialog;


	/**
	 * Influence value from the profile; initData shows it only when it is above zero.
	 */
	private int effectValue;

	private TextView mEffect;

	/**
	 * The no-argument Handler binds to the thread that builds this activity, the main thread, so
	 * the background threads below touch views only by posting codes here.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			// Codes: 1 load-failure dialog, 2 redraw from the stored profile, 5 redraw the header
			// after a remark change, 7 add-friend failure dialog, 9 deletion done, 16 deletion
			// failed.
			switch (msg.what) {
			case 1:
				BaseDialog mDia = BaseDialog.getDialog(UsersInfoActivity.this,
						"提示", "数据加载失败，请检查关键字或本地网络状态", "确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				mDia.show();
				break;

			// Sent after the server profile has been written to the local table, so initData reads
			// the fresh values back from the database.
			case 2:
				initData();
				break;
			// Header after a remark change: the remark is cut to 5 characters, so "ABCDEFG" shows
			// as "ABCDE...", and the real name goes on the second line untruncated.
			case 5:
				if (StringUtils.isNotNull(remark)) {
					infoName.setVisibility(View.VISIBLE);
					userName.setVisibility(View.VISIBLE);
					final String mark;
					if (remark.length() > 5) {
						mark = remark.substring(0, 5) + "...";
					} else {
						mark = remark;
					}
					infoName.setText(mark);
					userName.setText("姓名: " + name);
					
				} else {
					// With no remark the real name fills the header, cut at 6 characters, and the
					// second name line is hidden.
					userName.setVisibility(View.GONE);
					String nickName = "";
					if (name.length() > 6) {
						nickName = name.substring(0, 6) + "...";
					}else {
						nickName = name;
					}
					infoName.setText(nickName);
				}

				break;

			case 7:
				BaseDialog mSyDialog = BaseDialog.getDialog(
						UsersInfoActivity.this, "提示", "添加好友失败", "确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						});
				mSyDialog.show();
				break;
				
			// Deletion finished: the loading dialog is cancelled, a toast is shown and the screen
			// closes, because the contact no longer exists.
			case 9:
				try
				{
					if (mDialog != null)
					{
						mDialog.cancel();
					}	
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				toast("删除成功");
				finish();
				
				break;
				
			// Deletion failed: only the loading dialog goes away; the screen stays open so the
			// user can retry.
			case 16:
				try
				{
					if (mDialog != null)
					{
						mDialog.cancel();
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				toast("删除失败");
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usersinfo);
		// The queue must exist before initConfig, because initConfig starts the profile request.
		mUserQueue = Volley.newRequestQueue(this);
		initView();
		initConfig();
	}

	/**
	 * The back key sets these ChatActivity flags before default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ChatActivity.mIsMove = true;
			ChatActivity.isDeleteHistory = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads the intent, hides the keyboard, registers the roster receiver, draws from local data
	 * and only then starts the network refresh, so the screen is filled before any reply arrives.
	 */
	private void initConfig() {
		intent = getIntent();
		xuexinid = intent.getStringExtra("xuexinid");
		name = intent.getStringExtra("userName");
		WelbelorUtils.hideSoftKeyBoard(UsersInfoActivity.this);
		Intent del = new Intent();
		// Sends the hidekey broadcast to other listeners in the app in addition to hiding the
		// keyboard here.
		del.setAction(IConfig.hidekey);
		sendBroadcast(del);

		// The filter lists ROSTER_UPDATED and ROSTER_ADD_FRIEND; either one makes the receiver
		// redraw the screen.
		mInfoReceiver = new UserInfoReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(IConfig.ROSTER_UPDATED);
		filter.addAction(IConfig.ROSTER_ADD_FRIEND);
		registerReceiver(mInfoReceiver, filter);
		
		initData();
		
		// searchAction reads the database, so it starts on a worker thread; the Volley reply
		// itself still comes back on the main thread.
		new Thread(new Runnable() {
			public void run() {
				searchAction();
			}
		}).start();
	}

	/**
	 * Fills the screen from the intent values and the local user table. It runs at start-up, after
	 * a server refresh (code 2) and on each roster broadcast, so each step sets visibility in both
	 * directions rather than assuming the initial layout.
	 */
	private void initData() {
		// Turning null into "" keeps the equals calls below and the profile lookup from failing
		// when the intent had no identifier.
		if (xuexinid == null) {
			xuexinid = "";
		}
		infoWelbelor.setText("学信号: " + xuexinid);
		if (StringUtils.isNotNull(name)) {
			final String userName = name.length() > 6 ? (name.substring(0, 6) + "...")
					: name;
			infoName.setText(userName);
		}

		// The team account gets no more button.
		if (xuexinid.equals(CommonData.welbelorTeamID)) {
			userinfo_more_btn.setVisibility(View.GONE);
		}

		/**
		 * 判断是否为好友
		 * */
		isFriend = DBServiceFriends.hasContact(this, xuexinid);
		// Friends get the chat row and non-friends the add row; exactly one of the two is visible
		// here.
		if (isFriend) {
			addContactBtn.setVisibility(View.GONE);
			chatBtn.setVisibility(View.VISIBLE);
		} else {
			addContactBtn.setVisibility(View.VISIBLE);
			chatBtn.setVisibility(View.GONE);
		}

		// On one's own profile all three actions are hidden, overriding the friend check above.
		if (xuexinid.equals(WelbelorUtils.getUid(this))) {
			userinfo_more_btn.setVisibility(View.GONE);
			addContactBtn.setVisibility(View.GONE);
			chatBtn.setVisibility(View.GONE);
		}

		UserInfo userInfo = new UserInfo();
		// The lookup result replaces the empty object, so userInfo is null when the table has no
		// row for this identifier, and then the whole block below is skipped.
		userInfo = DBServiceUser.getUserProfileByUid(this, xuexinid);

		if (userInfo != null) {
			this.mobile = userInfo.getMobile();
			this.name = userInfo.getName();
			this.country = userInfo.getCountry();
			this.province = userInfo.getProvince();
			this.district = userInfo.getDistrict();
			this.city = userInfo.getCity();
			this.gender = userInfo.getGender();
			this.avatar = userInfo.getAvatar();
			this.modificationDate = userInfo.getModificationDate();
			this.remark = userInfo.getNick();
			effectValue = userInfo.getEffectValue();
			if (effectValue > 0) {
				mEffect.setVisibility(View.VISIBLE);
				mEffect.setText("影响力: "+effectValue);
			}else {
				mEffect.setVisibility(View.GONE);
			}

			// Work line: both unit and title gives "unit | title", only a unit gives the unit,
			// only a title gives the title; a unit longer than 8 characters, such as "ABCDEFGHIJ",
			// becomes "ABCDEFGH...". With neither, the text is left as it was.
			if (StringUtils.isNotNull(userInfo.getWorkUnit()) && StringUtils.isNotNull(userInfo.getTitle())) {
				// The stored title must be a numeric string, because Integer.valueOf throws
				// NumberFormatException for anything else; WelbelorUtils.getTitle maps that number
				// to the text shown.
				String title = WelbelorUtils.getTitle(Integer.valueOf(userInfo.getTitle()));
				String unitName;
				if (userInfo.getWorkUnit().length() > 8) {
					unitName = userInfo.getWorkUnit().substring(0, 8) + "...";
				}else {
					unitName = userInfo.getWorkUnit();
				}
				con_info_user_work.setText(unitName + " | " + title);
			}else if (StringUtils.isNotNull(userInfo.getWorkUnit()) && TextUtils.isEmpty(userInfo.getTitle())) {
				String unitName;
				if (userInfo.getWorkUnit().length() > 8) {
					unitName = userInfo.getWorkUnit().substring(0, 8) + "...";
				}else {
					unitName = userInfo.getWorkUnit();
				}
				con_info_user_work.setText(unitName);
			} else if (StringUtils.isNotNull(userInfo.getTitle()) && TextUtils.isEmpty(userInfo.getWorkUnit())) {
				String title = WelbelorUtils.getTitle(Integer.valueOf(userInfo.getTitle()));
				con_info_user_work.setText(title);
			}

			// Province and city are codes turned into names by the dictionary tables; each name
			// longer than 5 characters is cut, so a 7-character name shows its first 5 plus "...".
			// Without a province neither view is touched.
			if (StringUtils.isNotNull(province)) {
				infoProvince.setVisibility(View.VISIBLE);
				String pro = DictDBService.getProvince(this, province);
				if (pro != null) {
					infoProvince.setText(pro.length() > 5 ? (pro.substring(0, 5) + "...") : pro);
				}
				if (StringUtils.isNotNull(city)) {
					infoCity.setVisibility(View.VISIBLE);
					String ct = DictDBService.getCity(this, city);
					// When the dictionary gives 县 or 市辖区, the city text is not written, so only a
					// more specific name is shown.
					if (ct != null && !ct.equals("县") && !ct.equals("市辖区")) {
						infoCity.setText(ct.length() > 5 ? (ct.substring(0, 5) + "...") : ct);
					}
				} else {
					infoCity.setVisibility(View.GONE);
				}
			}

			// Here the remark is cut at 6 characters and the real name at 5, which differs from
			// the cut used by handler code 5.
			if (StringUtils.isNotNull(remark)) {
				infoName.setVisibility(View.VISIBLE);
				userName.setVisibility(View.VISIBLE);
				final String mark;
				if (remark.length() > 6) {
					mark = remark.substring(0, 6) + "...";
				} else {
					mark = remark;
				}
				infoName.setText(mark);
				if (StringUtils.isNotNull(name)) {
					String nickName = "";
					if (name.length() > 5) {
						nickName = name.substring(0, 5) + "...";
					} else {
						nickName = name;
					}
					userName.setText("姓名: " + nickName);
				}
			} else {
				// This branch calls name.length() with no null check, so it relies on a name from
				// the intent or the stored profile.
				userName.setVisibility(View.GONE);
				String nickName = "";
				if (name.length() > 6) {
					nickName = name.substring(0, 6) + "...";
				}else {
					nickName = name;
				}
				infoName.setText(nickName);
			}
		}

		// The default drawable is set first and then the remote small face is requested for the
		// same view; without an avatar only the default is shown.
		if (StringUtils.isNotNull(avatar)) {
			ImageLoading.display("drawable://" + R.drawable.default_avatar,infoHead);
			ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar),infoHead);
		} else {
			ImageLoading.display("drawable://" + R.drawable.default_avatar,infoHead);
		}

		// This listener replaces the activity listener set on the same view in initView, so a tap
		// on the avatar opens the zoom screen with the small-face URL.
		infoHead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				lookBigPic(ImageLoading.getSmallUserFaceUrl(avatar));
			}
		});

		// A stored profile without a mobile falls back to a separate mobile lookup by identifier.
		if (mobile == null) {
			mobile = DBServiceUser.getMobileByUid(UsersInfoActivity.this,xuexinid);
		}
		if (xuexinid != null && xuexinid.equals(WelbelorUtils.getUid(this))) {
			userinfo_more_btn.setVisibility(View.GONE);
		}
	}

	/**
	 * Requests the contact's profile from the server, sending the cached modification stamp, and
	 * on success stores the returned fields locally and posts code 2.
	 */
	private void searchAction() {
		modificationDate = DBServiceUser.getModificationDateByUid(this,
				xuexinid);
		if (modificationDate == null) {
			modificationDate = "";
		}
		Map<String, String> map = new HashMap<String, String>();
		// The signature is the MD5 of the parameters joined in this fixed order and followed by
		// CommonData.keywords; the map sent below carries the same values with no order, so a new
		// parameter has to be added both to the map and to this string.
		String sign = Md5.getMD5Str("xuexinid=" + xuexinid
				+ "&modificationDate=" + modificationDate + "&platform="
				+ WelbelorUtils.getPlatForm(this) + "&version="
				+ WelbelorUtils.getVer(this) + CommonData.keywords);

		map.put("xuexinid", xuexinid);
		map.put("modificationDate", modificationDate);
		map.put("platform", WelbelorUtils.getPlatForm(this));
		map.put("version", WelbelorUtils.getVer(this));
		map.put("sign", sign);

		HttpReqStringManager.getReqStriInfo(mUserQueue,
				HttpRequestUrl.UserInfoUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(final String response) {
						// Parsing and the database insert run on a fresh thread so the main thread
						// that delivered the reply is not blocked; the fields it writes are then
						// read by initData after code 2.
						new Thread(new Runnable() {

							@Override
							public void run() {

								try {
									JSONObject jsObject = new JSONObject(
											response);
									String success = jsObject
											.optString("success");
									JSONObject result = jsObject
											.optJSONObject("result");

									// Only a reply whose success field is the string "true" and
									// that has a result object updates anything; any other reply,
									// and a JSONException, leaves the screen on the local data.
									if ("true".equals(success) && result != null) {
										name = result.optString("name");
										remark = result.optString("remark");
										province = result.optString("province");
										gender = result.optString("gender");

										district = result.optString("district");
										avatar = result.optString("avatar");
										String signature = result
												.optString("signature");
										mobile = result.optString("mobile");
										city = result.optString("city");

										country = result.optString("country");
										// optString gives "" for a missing key and optInt gives 0,
										// so a missing effectValue hides the influence line on the
										// next redraw.
										modificationDate = result.optString("modificationDate");
										effectValue = result.optInt("effectValue");

										UserInfo userinfo = new UserInfo();
										userinfo.setUid(xuexinid);
										userinfo.setName(name);
										userinfo.setNamepp(PinYin.getFullSpell(name));
										userinfo.setAvatar(avatar);
										userinfo.setGender(gender);
										userinfo.setSignature(signature);
										userinfo.setNick(remark);
										userinfo.setMobile(mobile);
										userinfo.setCountry(country);
										userinfo.setProvince(province);
										userinfo.setCity(city);
										userinfo.setDistrict(district);
										userinfo.setModificationDate(modificationDate);
										userinfo.setEffectValue(effectValue);
										userinfo.setWorkUnit(result.optString("workUnit"));
										userinfo.setTitle(result.optString("title"));

										// The profile is written to the local table before code 2
										// is posted, because initData reads only from that table.
										DBServiceUser.insertUserInfo(
												UsersInfoActivity.this,
												userinfo);

										Message msg = Message.obtain();
										msg.what = 2;
										mHandler.sendMessage(msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}).start();

					}
				}, new Response.ErrorListener() {
					// Network errors are ignored, so the screen keeps whatever the local table
					// held.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, map);
	}

	/**
	 * Stopping the queue halts its dispatchers so no pending profile request is processed after
	 * the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		if (mUserQueue != null) {
			mUserQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * 查看头像大图
	 * 
	 * @param signSmallPicUrl
	 */
	protected void lookBigPic(String signSmallPicUrl) {
		// The zoom screen gets the small-face URL and the "infoFace" type.
		Intent i = new Intent(UsersInfoActivity.this, ZoomImageActivity.class);
		i.putExtra("smallUrl", signSmallPicUrl);
		i.putExtra("typeUrl", "infoFace");
		startActivity(i);
	}

	/**
	 * Resets the two ChatActivity flags, binds the views and makes this activity the click
	 * listener of the buttons and the avatar.
	 */
	private void initView() {
		ChatActivity.mIsMove = false;
		ChatActivity.isDeleteHistory = false;
		
		xuexininfo = (LinearLayout) findViewById(R.id.xuexininfo);
		infoHead = (ImageView) findViewById(R.id.con_info_user_head);
		infoName = (TextView) findViewById(R.id.con_info_user_remark);
		userName = (TextView) findViewById(R.id.con_info_Name);

		infoWelbelor = (TextView) findViewById(R.id.con_info_xuesms_id);
		back_userinfo_btn = (TextView) findViewById(R.id.tv_publicNumber_back);
		back_userinfo_btn.setVisibility(View.VISIBLE);
		userinfo_more_btn = (TextView) findViewById(R.id.tv_publicNumber_Right);
		userinfo_more_btn.setVisibility(View.VISIBLE);
		userinfo_more_btn.setBackgroundResource(R.drawable.public_apostropheonclick);
		con_info_user_work = (TextView) findViewById(R.id.con_info_user_work);

		TextView title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		title.setText("详细资料");

		infoCity = (TextView) findViewById(R.id.info_city);
		infoProvince = (TextView) findViewById(R.id.info_province);
		chatBtn = (LinearLayout) findViewById(R.id.xuesms_chat_btn);
		addContactBtn = (LinearLayout) findViewById(R.id.xuesms_add_contacts_btn);

		// onClick below dispatches on view id, so each view registered here needs a matching case
		// there.
		userinfo_more_btn.setOnClickListener(this);
		back_userinfo_btn.setOnClickListener(this);
		chatBtn.setOnClickListener(this);
		addContactBtn.setOnClickListener(this);
		infoHead.setOnClickListener(this);
		
		mEffect = (TextView) findViewById(R.id.tv_effect);
	}

	/**
	 * 添加好友
	 * */
	protected void showWords() {
		// Add-friend dialog: the edit text holds the verification words, and the keyboard is
		// forced open for it before the dialog is shown.
		EditText et = new EditText(this);
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.setTextSize(12);
		et.setMaxLines(4);
		et.setHint("需要发送验证请求,在对方通过后才能成为朋友");
		et.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
		
		// The cancel button hides the keyboard for this edit text before dismissing.
		BaseDialog mSynchronousDialog = BaseDialog.getDialog(this, "提示", "需要发送验证请求,在对方通过后才能成为朋友","取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						try {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
							imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				},"确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// Without a network only a toast is shown and the dialog stays open,
						// because dismiss is reached only in the else branch.
						if (!WelbelorUtils.isNetworkAvailable(UsersInfoActivity.this)) {
							toast("未连接服务器，请检查网络连接");
						} else {
							String words = et.getText().toString().trim();
							try {
								Presence subscription = new Presence(
										Presence.Type.subscribe);
								subscription.setStatus(words);
								// The XMPP address is the identifier followed by CommonData.COM;
								// the typed words travel as the subscribe presence status.
								String to = xuexinid + CommonData.COM;
								subscription.setTo(to);
								subscription.toXML();

								XmppManager.getXmppConnection().sendPacket(
										subscription);
								toast("请求加好友已发送");
								try {
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
									imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Any failure while sending, including a null connection, posts
								// code 7 to show the failure dialog.
								Message msg = Message.obtain();
								msg.what = 7;
								mHandler.sendMessage(msg);
							}
							
							// Reached after both success and failure, so the dialog closes once a
							// send has been attempted.
							dialog.dismiss();
						}
					}
				});
		
		mSynchronousDialog.setDialogContentView(et);
		mSynchronousDialog.show();
	}

	/**
	 * Click dispatcher for the views registered in initView.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the zoom screen with the raw avatar value, and only when an avatar is known.
		case R.id.con_info_user_head:
			if (StringUtils.isNotNull(avatar)) {
				Intent intent = new Intent(this, ZoomImageActivity.class);
				intent.putExtra("smallUrl", avatar);
				startActivity(intent);
			}

			break;	
			
		case R.id.tv_publicNumber_back:
			ChatActivity.mIsMove = false;
			ChatActivity.isDeleteHistory = false;
			finish();
			break;
		// The more button opens the friend menu (remark or delete) for friends and the invite menu
		// for others.
		case R.id.tv_publicNumber_Right:
			if (isFriend) {
				userinfo_more_btn();
			} else {
				userinfo_more_btn_invite();
			}

			break;
		case R.id.xuesms_chat_btn:
			Intent ichat = new Intent(this, ChatActivity.class);
			ichat.putExtra("mChatID", xuexinid);

			// The chat title uses the remark when one is set and falls back to the real name.
			if (!TextUtils.isEmpty(remark)) {
				ichat.putExtra("name", remark);
			} else {
				ichat.putExtra("name", name);
			}
			ichat.putExtra("mChatType", "singleChat");
			startActivity(ichat);
			// This screen closes once the chat is opened.
			finish();
			break;

		case R.id.xuesms_add_contacts_btn:
			showWords();
			break;

		default:
			break;
		}
	}

	/**
	 * Redraws the screen from local data on roster broadcasts; it is registered only between
	 * initConfig or onRestart and onStop, so broadcasts sent while stopped are not seen here.
	 */
	private class UserInfoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (IConfig.ROSTER_ADD_FRIEND.equals(action)) {
				initData();
			}else if (IConfig.ROSTER_UPDATED.equals(action)) {
				initData();
			}else if (IConfig.BROADCAST_LOGIN_ROSTER_SUCCESS.equals(action)) {
				initData();
			}

		}

	}

	/**
	 * Registers the same receiver again, matching the unregister done in onStop.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		IntentFilter filter = new IntentFilter();
		filter.addAction(IConfig.ROSTER_UPDATED);
		filter.addAction(IConfig.ROSTER_ADD_FRIEND);
		registerReceiver(mInfoReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	/**
	 * Unregistering is wrapped because unregisterReceiver throws IllegalArgumentException for a
	 * receiver that is not registered.
	 */
	@Override
	protected void onStop() {
		try {
			if (mInfoReceiver != null) {
				unregisterReceiver(mInfoReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onStop();
	}

	/**
	 * Friend menu: item 0 sets a remark name and item 1 deletes the contact, each only when the
	 * network is available.
	 */
	private void userinfo_more_btn() {
		
		HHAlert.showAlert(this,
				getString(R.string.user_more),
				getResources().getStringArray(R.array.user_more_item),
				null, new HHAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {

						switch (whichButton) {
						case 0:  //设置备注名
							if (!WelbelorUtils.isNetworkAvailable(UsersInfoActivity.this)) {
								BaseDialog mSynDialog = BaseDialog.getDialog(UsersInfoActivity.this, "提示","网络不可用", "确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,int which)
											{
												dialog.dismiss();
											}
										});
								mSynDialog.show();
							} else {
								setNickname(xuexinid);
							}
							break;
							
						// After the delete branch control falls into default, which only breaks.
						case 1:  //删除联系人
							
							if (!WelbelorUtils.isNetworkAvailable(UsersInfoActivity.this)) {
								BaseDialog mSynchronousDialog = BaseDialog.getDialog(UsersInfoActivity.this, "提示","网络不可用", "确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								mSynchronousDialog.show();
							} else {
								dialog(xuexinid);
							}
							
						default:
							break;
						}
					}
				});
	}

	/**
	 * Confirms deletion of the given contact and, on confirm, removes it from the roster and the
	 * local data on a worker thread.
	 */
	private void dialog(final String deleteUid) 
	{
		BaseDialog mSynchronousDialog = BaseDialog.getDialog(this, "提示", "将好友"+ name +"删除，将同时删除与该好友的聊天记录","确认",
				new DialogInterface.OnClickListener() 
				{

					@Override
					public void onClick(DialogInterface dialog,int which)
					{
						dialog.dismiss();
						// With no connection, or no roster entry for the address, the confirm
						// button only closes the dialog and nothing is deleted.
						if (XmppManager.getXmppConnection() != null)
						{
							final Roster roster = XmppManager.getXmppConnection().getRoster();
							RosterEntry entry = roster.getEntry(deleteUid + CommonData.COM);
							if (entry != null) 
							{
								final RosterEntry removeEntry = entry;
								mDialog = DialogTools.createLoadingDialog(UsersInfoActivity.this, "正在删除...");
								mDialog.show();
								// The roster call and the database work run off the main thread;
								// the result comes back as code 9 or 16.
								new Thread(new Runnable() {
									
									@Override
									public void run()
									{
										// Looper.prepare gives this worker thread a looper, which
										// any code on it that builds a Handler needs.
										Looper.prepare();
										try
										{
											// The roster entry is removed first; if that throws,
											// none of the local deletions below run and code 16 is
											// posted.
											roster.removeEntry(removeEntry);
											DBServiceFriends.deleteOneContacts(UsersInfoActivity.this, deleteUid);
											DBServiceChat.deleteChatHistoryByUid(UsersInfoActivity.this, deleteUid);
											DBServiceChat.deleteDialogMessage(UsersInfoActivity.this, deleteUid);
											// The message list cache may be null, so it is checked
											// before the contact's entry is removed.
											if (WelbelorCache.getMsgList() != null)
											{
												WelbelorCache.getMsgList().remove(deleteUid);
											}
											
											WelbelorCache.initContactData(UsersInfoActivity.this);
											
											// Other screens learn of the deletion through the
											// ROSTER_DEL and XMPP_BROCAST_KEY broadcasts sent
											// after the local data is gone.
											Intent del = new Intent();
											del.setAction(IConfig.ROSTER_DEL);
											sendBroadcast(del);
											
											Intent i = new Intent();
											i.setAction(IConfig.XMPP_BROCAST_KEY);
											sendBroadcast(i);
											
											Message msg = Message.obtain();
											msg.what = 9;
											mHandler.sendMessage(msg);
										} catch (XMPPException e) 
										{
											// Each of the four caught exceptions posts code 16 to
											// report failure.
											Message msg = Message.obtain();
											msg.what = 16;
											mHandler.sendMessage(msg);
											e.printStackTrace();
										} catch (SmackException.NotLoggedInException e)
										{
											Message msg = Message.obtain();
											msg.what = 16;
											mHandler.sendMessage(msg);
											e.printStackTrace();
										} catch (SmackException.NoResponseException e) {
											Message msg = Message.obtain();
											msg.what = 16;
											mHandler.sendMessage(msg);
											e.printStackTrace();
										} catch (SmackException.NotConnectedException e)
										{
											Message msg = Message.obtain();
											msg.what = 16;
											mHandler.sendMessage(msg);
											e.printStackTrace();
										}
									}
								}).start();
							}
						}
					}
				}, "取消", new DialogInterface.OnClickListener()
				{
					
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
		mSynchronousDialog.show();;
	}
	
	/**
	 * Non-friend menu: item 0 opens the add-friend dialog when the network is available.
	 */
	private void userinfo_more_btn_invite() {
		
		HHAlert.showAlert(this,
				getString(R.string.user_more2),
				getResources().getStringArray(R.array.user_more_item2),
				null, new HHAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {

						switch (whichButton) {
						// After this branch control falls into default, which only breaks.
						case 0:  //添加好友
							
							if (!WelbelorUtils.isNetworkAvailable(UsersInfoActivity.this)) {
								BaseDialog mSynchronousDialog = BaseDialog.getDialog(UsersInfoActivity.this, "提示","网络不可用", "确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								mSynchronousDialog.show();
							} else {
								showWords();
							}
							
						default:
							break;
						}
					}
				});
	}

	@SuppressLint("DefaultLocale")
	private void userinfo_more_invite() {
		HHAlert.showAlert(this,
				getString(R.string.user_more_fx),
				getResources().getStringArray(R.array.user_more_item_fx), null,
				new HHAlert.OnAlertSelectId() {

					@SuppressLint("DefaultLocale")
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:// 拨打电话
							Intent intent = new Intent(Intent.ACTION_DIAL,
									Uri.parse("tel:" + mobile));
							startActivity(intent);
							break;
						case 1: // 设置备注名
							if (!WelbelorUtils.isNetworkAvailable(UsersInfoActivity.this)) {
								BaseDialog mSynchronousDialog = BaseDialog.getDialog(UsersInfoActivity.this, "提示","网络不可用", "确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								mSynchronousDialog.show();
							} else {
								if (contactName != null) {
									final String mark;
									if (contactName.length() > 6) {
										mark = contactName.substring(0, 6) + "...";
									} else {
										mark = contactName;
									}
									if (StringUtils.isNotNull(mark)) {
										infoName.setVisibility(View.VISIBLE);
										userName.setVisibility(View.VISIBLE);
										infoName.setText(mark);
										String nickName = "";
										if (name.length() > 5) {
											nickName = name.substring(0, 5) + "...";
										} else {
											nickName = name;
										}
										userName.setText("姓名: " + nickName);
									} else {
										userName.setVisibility(View.GONE);
										if (name != null) {
											{
												infoName.setText(name.length() > 6 ? (name
														.substring(0, 6) + "...")
														: name);

											}
										}
									}

									setNickName(xuexinid + CommonData.COM,
											contactName);

									DBServiceUser.updateRemarkUserProfile(
											UsersInfoActivity.this, contactName,
											PinYin.getFullSpell(contactName),
											xuexinid);
								} else {
									toast("备注名不能为空");

								}
							}
							break;
						}

					}
				});
	}

	/**
	 * Remark dialog for the given identifier, pre-filled with the current remark or showing a hint
	 * when there is none.
	 */
	@SuppressLint("DefaultLocale")
	private void setNickname(final String uid) {
		final EditText name_input = new EditText(this);
		name_input.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		if (StringUtils.isNotNull(remark)) {
			name_input.setText(remark);
		} else {
			name_input.setHint("输入备注名");
		}
		name_input.setTextSize(12);
		name_input.setMaxLines(4);
		name_input.setFocusable(true);
		name_input.setFocusableInTouchMode(true);
		name_input.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(name_input, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
		
		BaseDialog mSynchronousDialog = BaseDialog.getDialog(this, "提示", "设置备注名","取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							WelbelorUtils.hideSoftKeyBoard(UsersInfoActivity.this);
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						    imm.toggleSoftInput(0,
						                    InputMethodManager.HIDE_NOT_ALWAYS);
						    imm.hideSoftInputFromWindow(name_input.getWindowToken(), 0);
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, "确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						WelbelorUtils.hideSoftKeyBoard(UsersInfoActivity.this);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					    imm.toggleSoftInput(0,
					                    InputMethodManager.HIDE_NOT_ALWAYS);
					    imm.hideSoftInputFromWindow(name_input.getWindowToken(), 0);
						dialog.dismiss();
						// The typed text is validated first and becomes the remark field only
						// when accepted.
						final String input = name_input.getText().toString().trim();
						try {
							// Empty input or an empty identifier gives the "cannot be empty" toast
							// and changes nothing.
							if (!TextUtils.isEmpty(input) && !TextUtils.isEmpty(uid)) {
								// Input whose length by WelbelorUtils.chineseLength is over 16 is
								// rejected with a toast and remark is kept.
								if (WelbelorUtils.chineseLength(input)>16) {
									toast("输入不能多于8个汉字或16个字符");
								}else {
									// remark is set on the main thread before the worker starts,
									// so the worker and handler code 5 both read the accepted
									// value.
									remark = input;
									new Thread(new Runnable() {
										@Override
										public void run() {
											// A remark equal to the real name goes to the roster
											// with a trailing space: name "Li" and remark "Li"
											// give roster name "Li ".
											if (name != null && remark.equals(name)) {
												setNickName(uid + CommonData.COM,
														remark + " ");
											} else {
												setNickName(uid + CommonData.COM,
														remark);
											}
											
											DBServiceUser.updateRemarkUserProfile(
													UsersInfoActivity.this, remark,
													PinYin.getFullSpell(remark), uid);
											// The cached user object for this identifier gets the
											// new remark and its pinyin before the group, message
											// and contact caches are rebuilt from it.
											UserInfo userInfo = WelbelorCache
													.getCacheUserInfo(
															UsersInfoActivity.this, uid, 0);
											userInfo.setNick(remark);
											userInfo.setNickpp(PinYin.getFullSpell(remark));
											WelbelorCache.insertUser(uid, userInfo);
											WelbelorCache.updateGroupList(UsersInfoActivity.this);
											WelbelorCache.initMsgData(UsersInfoActivity.this);
											WelbelorCache.initContactData(UsersInfoActivity.this);
											// This screen's own receiver also listens for
											// ROSTER_UPDATED, so the broadcast makes initData run
											// here as well as in other screens.
											sendBroadcast(new Intent(IConfig.ROSTER_UPDATED));
											Intent i = new Intent();
											i.setAction(IConfig.XMPP_BROCAST_KEY);
											sendBroadcast(i);
											// Code 5 redraws the header from the remark field once
											// the caches are rebuilt.
											Message msg = Message.obtain();
											msg.what = 5;
											mHandler.sendMessage(msg);
										}
									}).start();
								}
							}else {
								toast("备注名不能为空");
							}
							
							
						} catch (Exception e) {
							toast("添加备注名失败");
							e.printStackTrace();
						}
					}
				});
		mSynchronousDialog.setDialogContentView(name_input);
		mSynchronousDialog.show();
	}

	/**
	 * Sets the roster display name for a full XMPP address. It does nothing when either argument
	 * is null, when there is no connection or when the roster has no entry for the address; a
	 * NotConnectedException is only printed.
	 */
	public static void setNickName(String uid, String nickname) {
		if (uid != null && nickname != null) {
			if (XmppManager.getXmppConnection() != null) {
				Roster roster = XmppManager.getXmppConnection().getRoster();
				RosterEntry entry = roster.getEntry(uid);
				if (entry != null) {
					try {
						entry.setName(nickname);
					} catch (SmackException.NotConnectedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
