/*
 * Runs one chat conversation screen. Its behaviour splits on the mChatType extra: "singleChat",
 * "groupChat" (where the leading letters of mChatID pick the group kind) or "headline", a public
 * account with a JSON-defined button menu. History is read page by page from the local chat
 * database into mList, kept sorted by createDate and drawn by ChatingAdapter below a header row.
 * Text, picture and voice sends each build an XmppMessageModel, append it to mList with send
 * status 1, store it, then upload and send it; broadcast receivers later set the status to 0 or 2,
 * add incoming messages and remove recalled ones. Voice is recorded while the record button is
 * held, capped at 60 seconds by a countdown timer. The static mention set links the @-picker
 * result, the delete-a-mention logic in the TextWatcher and the notice list attached to the next
 * text message.
 */
package com.welbelor.activity.chat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.galranex.recorder.RecordListener;
import com.galranex.recorder.SpeexRecorder;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.adapter.ChatingAdapter;
import com.welbelor.activity.dynamic.TopicMainActivity;
import com.welbelor.activity.info.group.GroupCardActivity;
import com.welbelor.activity.info.group.GroupClassCardActivity;
import com.welbelor.activity.info.pubAccount.PublicNumber_detailInfo;
import com.welbelor.activity.info.userInfo.SingleCardActivity;
import com.welbelor.activity.search.SearchPersion;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.commonConfig.application.PhoneStateBroadCastReceiver;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceFriends;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServicePublicNumber;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.http.HttpPublicManager;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.GroupChatList;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.message.DialogMessage;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.model.pubnum.PublicNumberInfo;
import com.welbelor.model.snsclass.Classes;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.MusicUtils;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.expression.EmojiFilter;
import com.welbelor.utils.expression.FaceConversionUtil;
import com.welbelor.utils.file.ChatUploader;
import com.welbelor.utils.file.FileUtils;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面Activity
 *
 */
public class ChatActivity extends ChatBaseActivity implements OnClickListener ,OnTouchListener,OnScrollListener{

	/**
	 * Rows fetched per page when the user scrolls to the top. initData asks for the same 10 rows
	 * as a literal, and only a page that comes back full keeps hasmore true.
	 */
	static final int PAGESIZE = 10;

	/**
	 * Playback mode string read from the "play_audio_mode" preference in initConfig, empty when
	 * unset. Being public static, it holds the value of the most recently created chat screen.
	 */
	public static String mPlay_audio_mode;

	/**
	 * Member role in the current class or campus group. It is looked up in initConfig and again in
	 * goFamilySchool and passed on as the "role" extra; because it is static, the last lookup
	 * wins.
	 */
	public static int mRole;
	/**
	 * Vibrator service fetched in initConfig; it gives a 70 ms pulse when recording begins.
	 */
	private static Vibrator mVibrator;

	/**
	 * Length in ms of the last start-of-recording vibration, set to 70 together with the vibrate
	 * call.
	 */
	static long mVibrateT = 0;

	/**
	 * True when the group database says the user is no longer in this group chat. isExit()
	 * recomputes it, and while it is true every send path stores the new message as failed (status
	 * 2) instead of sending it.
	 */
	public static boolean isExit = false;

	/**
	 * Mention entries in the form "uid@name ", with a trailing space, added when a person is
	 * picked from the @-picker. isDelPerson and strContains read them, and sendTextMessage clears
	 * the set after each send.
	 */
	public static HashSet<String> set = new HashSet<String>();

	/**
	 * When true, selectionData skips the first load, and the next onResume reloads the first page
	 * and resets the flag. onCreate sets it false before selectionData runs, so a freshly created
	 * screen always loads.
	 */
	public static boolean isDeleteHistory = false;

	/**
	 * Set true in selectionData and onResume; the incoming-message receiver only turns auto-scroll
	 * back on while it is true.
	 */
	public static boolean mIsMove = true;

	/**
	 * Incoming-message receiver. onResume registers it only while this field is null, so it is
	 * registered once per screen, and onDestroy unregisters it.
	 */
	ChatMessgaeInBroadCast messgaeInBroadCast;

	/**
	 * Group-change receiver, created and registered only for group chats, so it stays null for the
	 * other chat types.
	 */
	BroadcastReceiver updateGroupReceiver;

	/**
	 * Messages shown by ChatingAdapter, which is built on this same list object. Any change to the
	 * list must be followed by notifyDataSetChanged, and sortList keeps it oldest first.
	 */
	List<XmppMessageModel> mList = new ArrayList<XmppMessageModel>();

	/**
	 * Search hits shown by SearchAdapter while the search view is active.
	 */
	List<DialogMessage>mSearchList = new ArrayList<DialogMessage>();

	/**
	 * Pids of messages added by the incoming-message receiver, used to drop a second delivery of
	 * the same pid. Rows loaded from the database are never entered here.
	 */
	Map<String, XmppMessageModel> mMapList = new HashMap<String, XmppMessageModel>();

	/**
	 * Phone-state receiver, created in initConfig when null. Unregistering a receiver that is not
	 * registered throws IllegalArgumentException, which onDestroy catches.
	 */
	PhoneStateBroadCastReceiver mPhoneStateReceiver;
	LayoutInflater mInflater;
	EditText msgEdit;
	EditText name_input_box;
	ListView  mlistview, mlistview_search;
	ImageButton pane_select, mune_select;
	Button btn_recording_ing, btn_Send,seachCleanFriend_btn;
	ImageButton btn_recording_toggle, btn_addsoming;
	LinearLayout ll_chating_frame,ll_chat_input, ll_chating_panel,btn_select_index1, btn_select_index2, btn_select_index3,
			ll_chating_select;
	RelativeLayout group_chating_main,ll_chat_menu,recordscreen_layout_one,recordscreen_layout_two,ll_panel_recording,
						ll_addsoming, llSearch;
	RequestQueue mChatQueue;
	/**
	 * Handler message code for volume image refreshes; it must not collide with codes 1 to 6,
	 * which MsgHandler also handles.
	 */
	final int FLUSH_VOLUEM_AN = 2089;
	/**
	 * Non-null only while a recording is in progress: startRecording creates it and stopRecording
	 * nulls it. ACTION_UP uses that to tell whether there is anything to stop.
	 */
	SpeexRecorder recorder;
	/**
	 * Wall-clock start and end of the recording in ms; their difference gives the length that
	 * stopRecording measures.
	 */
	long recording_time_start, recording_time_end;
	/**
	 * Recording length in whole seconds, rounded from the ms span and never above 60.
	 */
	int recording_length;
	/**
	 * Output file of the current recording, named by the ms timestamp at start and placed in the
	 * audio directory.
	 */
	File recording_file;
	/**
	 * Set by MsgHandler case 1 before it inserts a long-pressed nickname, so the "@" in that text
	 * does not open the person picker. onTextChanged clears it at the end of each call.
	 */
	private boolean mComeFromLongOclick = false;
	
	/**
	 * Caps a recording at 60 s with a tick every second; startRecording starts it and
	 * stopRecording cancels it.
	 */
	MyCountDownTimer mCountDownTimer;

	/**
	 * notice holds comma-separated ids built by strContains. mChatID is the conversation id whose
	 * leading letters (c, cp, cs, s, g) choose the group branch. mTmp is the text before the
	 * latest edit, restored when an input-method emoji is rejected.
	 */
	String notice, mChatID, mName, mTmp, mAppUrl, mClassID, mSearch, mAvatar;
	SharedPreferences.Editor mEditor;
	SharedPreferences spWelbelor;
	ProgressBar bar_loading;
	/**
	 * mResetText tells the TextWatcher that the next change comes from its own setText and must
	 * not be checked again. hasmore stays true while the last page came back full.
	 */
	boolean isBottom,mResetText,hasmore;

	/**
	 * Header row holding the loading bar. Because it sits at list position 0, message i of mList
	 * is at list position i + 1.
	 */
	View headerView;
	private View mFaceView;
	/**
	 * mCharacterSize is the preferred font size as a string, "16" when unset; it is parsed with
	 * Integer.valueOf whenever a ChatingAdapter is built.
	 */
	String mCharacterSize, mApplog, pubMenu, mChatType;
	/**
	 * Popups for the three top-level public-account menu buttons; showPop, showPop2 or showPop3
	 * rebuilds each one every time it opens.
	 */
	PopupWindow select_index1, select_index2, select_index3;
	/**
	 * JSON objects of top-level menu buttons 0, 1 and 2, filled by initMenu and handed to the
	 * popup builders.
	 */
	JSONObject indexObj1, indexObj2, indexObj3;
	GroupChatList mGroupCard;
	Intent mData;
	MusicUtils musicUtils;
	ChatingAdapter mAdapter;
	/**
	 * Window coordinates of the cancel hint, taken at ACTION_DOWN; ACTION_MOVE measures the
	 * finger's vertical distance from location[1].
	 */
	int[] location;
	/**
	 * Loading dialogs shown and dismissed by MsgHandler: mPdDialog for cases 2 and 3,
	 * mPdDialogStop for cases 4 to 6. mPdDialog is also dismissed when a recall broadcast arrives.
	 */
	private Dialog mPdDialog, mPdDialogStop;
	private DisplayMetrics dm;
	/**
	 * Screen density, set only in the headline branch of initConfig; the popup menus scale their
	 * width and offset by it.
	 */
	private float density;
	/**
	 * mScreenOffTime keeps the system screen timeout saved at ACTION_DOWN, with 0 meaning there is
	 * nothing to restore. mPlayTime counts volume callbacks between image refreshes.
	 */
	int mScreenOffTime = 0, mAappver, mPlayTime;
	PublicNumberInfo publicInfo;
	ImageView volumeImgView,iv_recordcontrol_icon;
	TextView tv_recording_cancle , tv_text, tv_goto_info, tv_record_state, index1_triangle, index2_triangle,
				index3_triangle,back_botton, index1_name, index2_name, index3_name,  index2_line, index3_line,
                tv_time_countdown,back_chating_btn,tv_send_pic,tv_clear_history,tv_send_smilies,
					tv_chat_no_content,tv_chat_notice_no,
				line_select;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, because the platform throws
		// when a window feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_chating);
		spWelbelor = getSharedPreferences("member", MODE_PRIVATE);
		mEditor = spWelbelor.edit();
		isDeleteHistory = false;
		isBottom = true;
		// initView must run first, since initConfig reads and wires the views it finds.
		// selectionData comes last because it loads data into the adapter that initConfig creates.
		initView();
		initConfig();
		selectionData();
		// Posting defers the scroll until the list has laid out its rows, so
		// setSelection(getCount() - 1) lands on the newest message; getCount includes the header
		// row.
		mlistview.post(new Runnable() {
			@Override
			public void run() {
					mlistview.setSelection(mlistview.getCount() - 1);
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Finds and wires the chat views. Views of the public-account menu are found later in
		// initConfig and only for headline chats, so they stay null in the other chat types.
		ll_chat_menu = (RelativeLayout) findViewById(R.id.ll_chat_menu);
		mFaceView = findViewById(R.id.ll_facechoose);
		tv_text = (TextView) findViewById(R.id.tv_chat_text);
		tv_record_state = (TextView) findViewById(R.id.tv_record_state);
		tv_time_countdown = (TextView) findViewById(R.id.tv_time_countdown);

		group_chating_main = (RelativeLayout) findViewById(R.id.group_chating_main);
		back_botton = (TextView) findViewById(R.id.back_bottom);
		
		mlistview = (ListView) findViewById(R.id.mlistview);
		mInflater = LayoutInflater.from(this);
		// Inflated here but added to the list in initConfig before any adapter is set, which older
		// ListView versions require for header views.
		headerView = mInflater.inflate(R.layout.layout_chating_list_header, null);
		bar_loading = (ProgressBar) headerView.findViewById(R.id.bar_loading);
		// With ALWAYS_SCROLL the list jumps to the bottom on every data change. onScroll switches
		// it to DISABLED while the user browses, and several actions switch it back.
		mlistview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		mlistview.setOnScrollListener(this);
		mlistview.setOnTouchListener(this);
		
		msgEdit = (EditText) findViewById(R.id.publicmsg_Edit);
		msgEdit.setOnClickListener(this);
		
		btn_Send = (Button) findViewById(R.id.publicmsg_SendButton);
		btn_Send.setOnClickListener(this);
		
		tv_goto_info = (TextView) findViewById(R.id.tv_goto_info);
		tv_goto_info.setOnClickListener(this);

		btn_addsoming = (ImageButton) findViewById(R.id.btn_addsoming);
		btn_addsoming.setOnClickListener(this);

		recordscreen_layout_one = (RelativeLayout) findViewById(R.id.recordscreen_layout_one);
		recordscreen_layout_two = (RelativeLayout) findViewById(R.id.recordscreen_layout_two);

		ll_chating_panel = (LinearLayout)findViewById(R.id.ll_chating_panel);

		// Extra-actions panel, inflated without a parent. The plus button adds it into
		// ll_chating_frame, and removeAllViews takes it out again.
		ll_addsoming = (RelativeLayout) mInflater.inflate(R.layout.layout_chating_selector, null);
		tv_send_pic = (TextView)ll_addsoming.findViewById(R.id.tv_send_pic);//发送图片
		tv_send_pic.setOnClickListener(this);
		tv_clear_history = (TextView)ll_addsoming.findViewById(R.id.tv_clear_history);//清除聊天记录
		tv_clear_history.setOnClickListener(this);
		tv_send_smilies = (TextView)ll_addsoming.findViewById(R.id.tv_send_smilies);
		// Uses a touch listener rather than a click listener, so onTouch can switch to text mode
		// on ACTION_DOWN and toggle the emoji panel on ACTION_UP.
		tv_send_smilies.setOnTouchListener(this);

		btn_recording_ing = (Button) findViewById(R.id.btn_recording_ing);
		btn_recording_ing.setOnTouchListener(this);
		ll_panel_recording = (RelativeLayout) findViewById(R.id.ll_panel_recording);

		llSearch = (RelativeLayout) findViewById(R.id.llSearch);

		iv_recordcontrol_icon = (ImageView) findViewById(R.id.iv_recordcontrol_icon);
		volumeImgView = (ImageView) findViewById(R.id.recordscreen_MicValoum);
		tv_recording_cancle = (TextView) findViewById(R.id.tv_recording_cancle);

		btn_recording_toggle = (ImageButton) findViewById(R.id.btn_recording_toggle);
		btn_recording_toggle.setVisibility(View.VISIBLE);
		btn_recording_toggle.setBackgroundResource(R.drawable.chat_view_voice);
		btn_recording_toggle.setOnClickListener(this);

		ll_chating_frame = (LinearLayout) findViewById(R.id.ll_chating_frame);
		ll_chat_input = (LinearLayout)findViewById(R.id.ll_chat_input);

		back_chating_btn = (TextView)findViewById(R.id.back_chating_btn);
		back_chating_btn.setOnClickListener(this);

		tv_chat_no_content = (TextView)findViewById(R.id.tv_chat_no_content);
		tv_chat_notice_no = (TextView)findViewById(R.id.tv_chat_notice_no);
		name_input_box = (EditText) findViewById(R.id.etSearch);
		mlistview_search = (ListView) findViewById(R.id.mlistview_search);

		seachCleanFriend_btn = (Button) findViewById(R.id.ivClear);
		seachCleanFriend_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empties the search box and returns to the normal message list.
				name_input_box.setText("");
				recoverData();
			}
		});
		// Both dialogs are built once here; MsgHandler only shows or dismisses them later.
		mPdDialog = DialogTools.createLoadingDialog(this, "消息撤回中...");
		mPdDialogStop = DialogTools.createLoadingDialog(this, "禁言中...");
	}
	/**
	* @description 初始数据
	**/
	private void selectionData() {
		// Starts the first load unless a history delete is pending, in which case onResume does
		// the load.
		mIsMove = true;
		if(!isDeleteHistory){
			initData();
		}
	}

	/**
	 * Opens the conversation at a search hit. It loads rows by time from the chat database,
	 * replaces mList, builds a new ChatingAdapter and selects the row whose pid equals msgID. With
	 * several matches the last one wins, and any exception is printed and swallowed.
	 */
	private void initSearchData(String msgID) {
		try {
			List<XmppMessageModel> models = DBServiceChat.selectPageListByTime(this, WelbelorUtils.getUid(this), mChatID, mChatType);
			if (models != null) {
				// Same full-page rule as initData: 10 or more rows means older history may remain,
				// while fewer rows hides the loading header.
				if (models.size() >= 10) {
					hasmore = true;
				} else {
					bar_loading.setVisibility(View.GONE);
					hasmore = false;
				}
				if (mList != null) {
					mList.clear();
				}
				mList.addAll(models);
				sortList();
				mAdapter = new ChatingAdapter(this, mInflater, mList,
						Integer.valueOf(mCharacterSize), group_chating_main, MsgHandler, mName, mChatType,mChatID);
				mlistview.setAdapter(mAdapter);
				for(int i=0; i<mList.size(); i++){
					// A null msgID selects no row.
					if(msgID != null && msgID.equals(mList.get(i).getmPid())) {
						mlistview.setSelection(i);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * 初始化数据
	 */
	private void initConfig() {
		// Reads preferences and launch extras, builds the adapter and configures the screen for
		// the chat type. It needs the views from initView, and it settles mName before the title
		// is set at the end.
		mChatQueue = Volley.newRequestQueue(this);
		musicUtils = new MusicUtils();
		// Sound ids 1 and 2 loaded here are the ones PlaySound uses later: 1 when recording starts
		// or the time limit ends, 2 when a recording long enough to keep stops.
		musicUtils.CreateSoundpool(this);
		musicUtils.LoadSound(this, 1, R.raw.begin_record, 1);
		musicUtils.LoadSound(this, 2, R.raw.send_sucess, 1);
		// 60000 ms limit with 1000 ms ticks; onTick shows the countdown during the last 10
		// seconds.
		mCountDownTimer = new MyCountDownTimer(60000, 1000);
		mVibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mPlay_audio_mode = spWelbelor.getString("play_audio_mode", "");
		mCharacterSize = spWelbelor.getString("characterSize", "");
		if ("".equals(mCharacterSize)) {
			// Default font size when the preference is empty. It must stay numeric, because
			// building a ChatingAdapter parses it.
			mCharacterSize = "16";
		}
		mData = getIntent();
		mChatID = mData.getStringExtra("mChatID");//会话的ID （接收方）
		mName = mData.getStringExtra("name");
		mSearch = mData.getStringExtra("groupSearch");
		mChatType = mData.getStringExtra("mChatType");
		// The adapter receives MsgHandler, which handles codes 1 to 6. mName is passed as it
		// stands at this point, before the fallbacks below fill it in.
		mAdapter = new ChatingAdapter(this, mInflater, mList,
						  Integer.valueOf(mCharacterSize), group_chating_main, MsgHandler, mName, mChatType,mChatID);
		// The header must be added before setAdapter, which initData calls later.
		if (headerView != null) {
			mlistview.addHeaderView(headerView);
		}
		// Single chat: when no usable name came with the intent, the cached user's nickname is
		// used, and the account name if the nickname is empty as well.
		if ("singleChat".equals(mChatType)) {
			back_botton.setVisibility(View.GONE);
			tv_goto_info.setBackgroundResource(R.drawable.public_personage_icononclick);
			if (TextUtils.isEmpty(mName) || "null".equals(mName)) {
				// getCacheUserInfo must return a non-null user here, because the next lines call
				// it without a check.
				UserInfo user = WelbelorCache.getCacheUserInfo(XmppManager.getmContext(), mChatID, 0);
				mName = user.getNick();
				if (TextUtils.isEmpty(mName) || "null".equals(mName)) {
					mName = user.getName();
				}
			}		
		}  else if ("headline".equals(mChatType)) {//公众号聊天
			// Public account chat. Only this branch finds the menu views, so the code that touches
			// them relies on their listeners existing only here.
			back_botton.setVisibility(View.GONE);
			pane_select = (ImageButton) findViewById(R.id.btn_pane_select);
			line_select = (TextView)  findViewById(R.id.line_select);
			ll_chating_select = (LinearLayout) findViewById(R.id.ll_public_select);
			ll_chating_select.setOnClickListener(this);
			ll_chating_select.setVisibility(View.VISIBLE);
			mune_select = (ImageButton) findViewById(R.id.btn_mune_select);
			mune_select.setOnClickListener(this);
			btn_select_index1 = (LinearLayout) findViewById(R.id.index1);
			btn_select_index1.setOnClickListener(this);
			btn_select_index2 = (LinearLayout) findViewById(R.id.index2);
			btn_select_index2.setOnClickListener(this);
			btn_select_index3 = (LinearLayout) findViewById(R.id.index3);
			btn_select_index3.setOnClickListener(this);
			index1_triangle = (TextView) findViewById(R.id.index1_triangle);
			index2_triangle = (TextView) findViewById(R.id.index2_triangle);
			index3_triangle = (TextView) findViewById(R.id.index3_triangle);
			index1_name = (TextView) findViewById(R.id.index1_name);
			index2_name = (TextView) findViewById(R.id.index2_name);
			index3_name = (TextView) findViewById(R.id.index3_name);
			index2_line = (TextView) findViewById(R.id.index2_line);
			index3_line = (TextView) findViewById(R.id.index3_line);
			back_botton.setVisibility(View.GONE);
			tv_goto_info.setBackgroundResource(R.drawable.public_personage_icononclick);
			dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Density scales the popup width: each width unit of 18 is multiplied by it, e.g. 18 ×
			// 2.0 = 36 px per character.
			density = dm.density;
			if(TextUtils.isEmpty(mName) || "null".equals(mName)){
				mName = DBServicePublicNumber.findPublicAccountName(ChatActivity.this, mChatID);
			}
			
			// The "sl" preference is parsed as an integer; a non-empty value below 7 for this one
			// account id triggers initKSCP.
			String strSl = spWelbelor.getString("sl", "");
			if("xuexibao".equals(mChatID)){
				if(!strSl.equals("") && (Integer.valueOf(strSl) < 7)){
					initKSCP(mChatID);
				}	
			}		
			initMenu();
		} else if ("groupChat".equals(mChatType)) {
			// Ids starting with "c", which includes both "cp" and "cs", take the class id as
			// everything after the first two characters, e.g. "cp123" gives "123", and read the
			// role from the class table. Failures are printed and ignored.
			if(mChatID != null && mChatID.subSequence(0, 1).toString().equals("c")){
				try {
					mClassID = mChatID.substring(2,mChatID.length());
					mRole = DBServiceClass.findClassesRole(this, mClassID);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
			// Campus group ids drop only the first character, e.g. "s45" gives "45", and read the
			// role from the campus group table.
			if(mChatID != null && mChatID.subSequence(0, 1).toString().equals("s")){
				try {
					mClassID = mChatID.substring(1,mChatID.length());
					mRole = DBServiceSns.getSNSGroupRoles(this, mClassID);
				} catch (Exception e) {
				    e.printStackTrace();
				}				  
			}	
			tv_goto_info.setBackgroundResource(R.drawable.campus_homeonclick);
			// Discussion groups ("g…") get no back-to-home button; every other group id shows it.
			if(mChatID != null && mChatID.startsWith("g")){// 排除讨论组页面左上角的返回按钮（gid）
				back_botton.setVisibility(View.GONE);
			}else{
				back_botton.setVisibility(View.VISIBLE);
			}

			// 清除通知提示信息改变状态

			clearNotice(mChatID);

			// Fallback names per id kind: campus groups use the topic group name plus a fixed
			// suffix, and discussion groups use their stored name. "cp" and "cs" class groups get
			// a name built from phase, grade and class number, and keep no name when the class is
			// not found.
			if (mChatID != null && mChatID.startsWith("s")) {// 微型校园
				if (TextUtils.isEmpty(mName) || "null".equals(mName)) {
					mName = DBServiceSns.findTopicGroupNameByGid(this, mChatID.substring(1,mChatID.length())) + "会议室";
				}
			} else if (mChatID != null && mChatID.startsWith("g")) {// 讨论组
				if (TextUtils.isEmpty(mName) || "null".equals(mName)) {
					mName = DBServiceChat.findGroupNameByGid(this, mChatID);
				}
			} else if(mChatID != null && mChatID.startsWith("cp")) {// 年级家长群
				if (TextUtils.isEmpty(mName) || "null".equals(mName)) {
					Classes classes = new Classes();
					classes = DBServiceClass.find_XS_Classes(this,mChatID.substring(2));
					if (classes != null) {
						mName = WelbelorUtils.getPhase(classes.getPhase())	+ classes.getGrade() + "级" + classes.getClassNum() + "班" + "家长会";
					}			
				}
			} else if(mChatID != null && mChatID.startsWith("cs")) {// 年级学生群
				if (TextUtils.isEmpty(mName) || "null".equals(mName)) {
					Classes classes = new Classes();
					classes = DBServiceClass.find_XS_Classes(this,mChatID.substring(2));
					if (classes != null) {
						mName = WelbelorUtils.getPhase(classes.getPhase())+ classes.getGrade() + "级"+ classes.getClassNum() + "班"+ "学生会";
					}
				}
			} 
			// Final fallback name when none of the branches above produced one.
			if (TextUtils.isEmpty(mName)) {
				mName = "讨论组";
			}

			// Registered only for group chats and listens for IConfig.BROADCAST_GROUP_CHANGE;
			// onDestroy unregisters it.
			updateGroupReceiver = new updateGroupSettingReceiver();
			registerReceiver(updateGroupReceiver, new IntentFilter(IConfig.BROADCAST_GROUP_CHANGE));

		}
		tv_text.setText(mName);
		// Own avatar, attached to every outgoing message model as its face url.
		mAvatar = DBServiceUser.getAvatarByUid(this, WelbelorUtils.getUid(this));

		back_botton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard and opens the class or group home page. The screen still
				// finishes when goFamilySchool throws, because the exception is caught here.
				WelbelorUtils.hideSoftKeyBoard(ChatActivity.this);	
				try {
					goFamilySchool();
				} catch (Exception e) {
					e.printStackTrace();
				}
				ChatActivity.this.finish();
			}
		});

		//获取上次输入的草稿内容
		String reptext = DBServiceChat.getIntoXS_Draft(this, mChatID);
		// Restores a saved draft and puts the cursor after it.
		if (!TextUtils.isEmpty(reptext)) {
			msgEdit.setText(reptext);
			msgEdit.setSelection(reptext.length());
		}
		msgEdit.setOnTouchListener(editListener);
		// Gaining focus closes the extra-actions panel and turns auto-scroll back on.
		msgEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mlistview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					ll_chating_frame.removeAllViews();
					ll_chating_frame.setVisibility(View.GONE);
				}
			}
		});

		msgEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence msgText, int start, int before, int count) {
				// When mResetText is set, this call comes from the setText below; the check is
				// skipped once and the flag is cleared.
				if(!mResetText) {
					// Only changes that insert exactly two characters at once are checked. The
					// text is reverted to mTmp when EmojiFilter.containsEmoji returns false for
					// those two characters, and a single typed character (count 1) is never
					// checked.
					if(count == 2) {
						if(!EmojiFilter.containsEmoji(msgText.toString().substring(start, start + 2))){ //输入法表情
							mResetText = true;
							msgEdit.setText(mTmp);
							msgEdit.invalidate();
							// The cursor is moved to the end only when the restored text has more
							// than one character.
							if(msgEdit.getText().length() > 1)
								Selection.setSelection(msgEdit.getText(), msgEdit.getText().length());
							toast("暂不支持输入法表情，请点击左侧加号调用学信表情");
						}
					}
				}else{
					mResetText = false;
				}
				// Mention trigger in group chats. An inserted "@" that did not come from a
				// nickname long-press opens SearchPersion with request code 1 when it is the whole
				// text, or when the character before it is not a letter or digit, so "a@" inside a
				// word does not open it. The pick returns through onActivityResult.
				if(count != 0){
					if("groupChat".equals(mChatType) && msgText.toString().substring(start, start+1).equals("@")
							&& !mComeFromLongOclick){//(是讨论组且包含@)
						if(start == 0 && msgText.toString().length() == 1){
							Intent intent = new Intent(ChatActivity.this,SearchPersion.class);
							intent.putExtra("GroupID", mChatID);
							startActivityForResult(intent,1);
						}else if(start > 0 && !StringUtils.isLetterAndNum(msgText.toString().substring(start-1,start))){
							Intent intent = new Intent(ChatActivity.this,SearchPersion.class);
							intent.putExtra("GroupID", mChatID);
							startActivityForResult(intent,1);
						}
					}
				}
				mComeFromLongOclick = false;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// mTmp keeps the pre-edit text so onTextChanged can restore it; it is not
				// overwritten while a reset is in progress.
				if(!mResetText) {
					mTmp = s.toString();
				}
				
				// after == 0 means characters are being removed. Deleting the space that ends a
				// picked mention removes the whole "@name " token. For "hi @Tom x" with the space
				// at index 7 deleted, the last "@" is at 3 and delStr is "@Tom "; when a mention
				// entry contains it, the text becomes "hi x" with the cursor at 3.
				if(after == 0){
					if("groupChat".equals(mChatType) && ((start+1) <= s.length())){//(是讨论组且包含@)
						if(s.toString().substring(start, start+1).equals(" ")){
							String str = s.toString().substring(0, start+1);
							int one = str.lastIndexOf("@");
							System.out.println("data-第一个@的位置" + one);
							if(one > 0){//空格不是第一个字符
								String delStr = s.toString().substring(one, start+1);
								if(isDelPerson(delStr)){//是添加的人
									String setstr = s.toString().substring(0, one) + s.toString().substring(start + 1,s.toString().length());
									msgEdit.setText(setstr);
									msgEdit.setSelection(one);
								}		
							}else if(one == 0){//空格是第一个字符
								String delStr = s.toString().substring(one, start+1);
								if(isDelPerson(delStr)){//是添加的人
									String setstr = s.toString().substring(start + 1,s.toString().length());
									msgEdit.setText(setstr);
									msgEdit.setSelection(one);
								}
							}
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Created once per screen; onDestroy unregisters it.
		if (mPhoneStateReceiver == null) {
			mPhoneStateReceiver = new PhoneStateBroadCastReceiver();
		}
	}

	private boolean isDelPerson( String str){
	    boolean isDelete = false;
	    Iterator<String> tor = set.iterator();  
	    String str1 = "";
	    while(tor.hasNext()){
	       str1 = tor.next();  
	       if(str1.contains(str)){
	    	   isDelete = true;
	    	   break;
	       }else{isDelete = false;}
	    }
	    return isDelete;
	}

	/**
	 * Searches this conversation's stored history for fliter. Hits replace mSearchList and show
	 * the search list; no hits hide the message list and show the empty hint.
	 */
	public void doSearch(String fliter){
		List<DialogMessage> chatList = DBServiceChat.getSearchChatHistory(this,fliter,mChatID);
		if (chatList !=null && chatList.size()>0) {
			mSearchList.clear();
			tv_chat_no_content.setVisibility(View.GONE);
			mlistview.setVisibility(View.GONE);
			mlistview_search.setVisibility(View.VISIBLE);
			mSearchList.addAll(chatList);
			SearchAdapter sAdapter = new SearchAdapter(this, mSearchList);
			mlistview_search.setAdapter(sAdapter);
		}else {
			mlistview.setVisibility(View.GONE);
			tv_chat_no_content.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Leaves search results and shows the normal list again, reloading its first page from the
	 * database.
	 */
	public void recoverData(){
		tv_chat_no_content.setVisibility(View.GONE);
		mlistview.setEnabled(true);
		mSearchList.clear();
		mlistview_search.setVisibility(View.GONE);
		mlistview.setVisibility(View.VISIBLE);
		initData();
	}

	/**
	 * Builds the intent for the class or campus group home page. "c…" ids get a class name built
	 * from phase, grade and class number, and "s…" ids get the campus group. The extras below
	 * parse mClassID with Integer.valueOf and read the Classes object, and the caller catches
	 * whatever they throw.
	 */
	private void goFamilySchool(){
		Classes classes = new Classes();
		if(mChatID != null && mChatID.subSequence(0, 1).toString().equals("c")){//班级
			try {
				mClassID = mChatID.substring(2,mChatID.length());
			    classes = DBServiceClass.find_XS_Classes(this,mClassID);
			    mRole = DBServiceClass.findClassesRole(this, mClassID);
			} catch (Exception e) {
			    e.printStackTrace();
			}
			if(classes != null){
				String phaseString = WelbelorUtils.getPhase(classes.getPhase());
				mData = new Intent(this,TopicMainActivity.class);
				mData.putExtra("classFullName", phaseString + classes.getGrade() + "级" + classes.getClassNum() + "班");
			}
		}
		if(mChatID != null && mChatID.subSequence(0, 1).toString().equals("s")){//微型校园
			mClassID = mChatID.substring(1,mChatID.length());
			try {
				classes = DBServiceSns.find_XS_Topic_Group(this,mClassID);
				mRole =  DBServiceSns.getSNSGroupRoles(this,mClassID);
				mData = new Intent(this, TopicMainActivity.class);
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
		mData.putExtra("classID", Integer.valueOf(mClassID));
		mData.putExtra("className",classes.getClassName());
		mData.putExtra("role",mRole);
		mData.putExtra("avatar",classes.getAvatar());
		mData.putExtra("classSum",-1000);
		startActivity(mData);
	}

	/**
	 * Loads the newest 10 rows for this chat, replaces mList, sorts it and re-attaches the
	 * adapter; exceptions are printed and swallowed.
	 */
	private void initData() {
		try {
			List<XmppMessageModel> models = DBServiceChat.selectPageListByUid(this,
					WelbelorUtils.getUid(this), mChatID, 0, 10, mChatType,mAvatar);
			if (models != null) {
				// A full page of 10 means older history may remain; a shorter page hides the
				// loading header and stops paging.
				if (models.size() >= 10) {
					hasmore = true;
				} else {
					bar_loading.setVisibility(View.GONE);
					hasmore = false;
				}
				if (models != null) {
					mList.clear();
					mList.addAll(models);
					sortList();
					mlistview.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 改变数据库数据：清除@
	 */
	private void clearNotice(final String chatid)  {//清除@操作
		   // Clears the stored @-notices of chatid on a new thread, so the database write never
		   // runs on the UI thread.
		   new Thread(new Runnable() {
				@Override
				public void run() {
				   DBServiceChat.clearTableNotices(ChatActivity.this,chatid);
				}
		   }).start();
	}
	/**
	 * For group chats, recomputes isExit from the group table and sets the back-to-home button
	 * from it; the other chat types end with isExit false.
	 */
	private void isExit(){
		isExit = false;
		if ("groupChat".equals(mChatType)) {
			isExit = DBServiceGroup.isExit(this, mChatID);
			// "g" ids never show the button, whatever isExit is.
			if( mChatID != null && mChatID.startsWith("g")){// 排除讨论组页面左上角的返回按钮（gid）
				back_botton.setVisibility(View.GONE);
			}else if (isExit) {
				back_botton.setVisibility(View.GONE);
			} else if (!isExit) {
				back_botton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onResume() {
		// Re-arms auto-scroll for incoming messages.
		mIsMove = true;
		// 广播接收
		if (messgaeInBroadCast == null) {
			messgaeInBroadCast = new ChatMessgaeInBroadCast();
			registerReceiver(messgaeInBroadCast, new IntentFilter(IConfig.XMPP_MSG_CHAT));
		}

		// A history delete done elsewhere sets this flag, and the reload happens here, once.
		if (isDeleteHistory) {//删除聊天
			isDeleteHistory = false;
			initData();
		}
		isExit();
		// Search mode, entered through the "groupSearch" extra: the input panel, info button and
		// back button are hidden, and a MyWatcher runs the search as the user types.
		if ("groupSearch".equals(mSearch)) {
			llSearch.setVisibility(View.VISIBLE);
			mlistview.setEnabled(true);
			ll_chating_panel.setVisibility(View.GONE);
			tv_goto_info.setVisibility(View.GONE);
			back_botton.setVisibility(View.GONE);
			name_input_box.addTextChangedListener(new MyWatcher());
		}else {
			ll_chating_panel.setVisibility(View.VISIBLE);
			tv_goto_info.setVisibility(View.VISIBLE);
		}
		// Registers the send-status receiver and sets the notice labels. It must run after
		// isExit() so the labels follow the fresh exit state.
		updateViewStatus();
		super.onResume();
		
		//友盟统计数据
		MobclickAgent.onPageStart("ApplyMeActivity");
        // Analytics page tracking, paired with the end calls in onPause.
        MobclickAgent.onResume(this); 
	}

	/**
	 * Registers SendRuccessReceiver for send success, send error and the two recall actions, then
	 * picks the labels. Exited chats show the no-notice label and hide the info button, notice
	 * groups show both, and all others show only the info button.
	 */
	private void updateViewStatus() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(IConfig.SEND_MSG_STATUS_SUCCESS);
		filter.addAction(IConfig.SEND_MSG_STATUS_ERROR);
		filter.addAction(IConfig.recoveStr);
		filter.addAction(IConfig.recoverNotice);

		registerReceiver(SendRuccessReceiver, filter);
		WelbelorUtils.hideSoftKeyBoard(ChatActivity.this);
			if(isExit){
			   tv_chat_notice_no.setVisibility(View.VISIBLE);
			   tv_goto_info.setVisibility(View.GONE);
			}else if( !TextUtils.isEmpty(mChatID) && DBServiceChat.groupIsGroupNotice(this, mChatID)){//是否是微型校园公告
			   tv_goto_info.setVisibility(View.VISIBLE);
			   tv_chat_notice_no.setVisibility(View.VISIBLE);
			}else{
			   tv_goto_info.setVisibility(View.VISIBLE);
			   tv_chat_notice_no.setVisibility(View.GONE);
			}
	}

	/**
	 * Ends the analytics page started in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd("ApplyMeActivity");
        MobclickAgent.onPause(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Saves or clears the draft before the default back handling finishes the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			cgx_boxSava();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops the request queue so it no longer dispatches this screen's requests.
		if (mChatQueue != null) {
			mChatQueue.stop();
		}
		super.onDestroy();
		// All four unregister calls sit in one try, and an IllegalArgumentException from any of
		// them is swallowed.
		try {
			if(messgaeInBroadCast != null){
				this.unregisterReceiver(messgaeInBroadCast);
			}
			if(SendRuccessReceiver != null){
				this.unregisterReceiver(SendRuccessReceiver);
			}
			if(updateGroupReceiver != null){
				this.unregisterReceiver(updateGroupReceiver);
			}
			if(mPhoneStateReceiver != null){
				this.unregisterReceiver(mPhoneStateReceiver);
			}

		} catch (IllegalArgumentException ile) {}

	}
	
	
	/**
	 * Runs when leaving the screen. Non-blank text is stored as the draft with the current time;
	 * otherwise an existing draft is deleted. In either case, and also when unread messages exist,
	 * the unread count is cleared and the conversation list is told to refresh.
	 */
	private void cgx_boxSava(){
		if (!TextUtils.isEmpty(msgEdit.getText().toString().trim())) {//保存草稿
			 DBServiceChat.insertIntoXS_Draft(this,mChatType,mChatID,msgEdit.getText().toString(),String.valueOf(System.currentTimeMillis()));
			 clearDialogueNum(mChatID);
		} else if (DBServiceChat.isXS_Draft(this,mChatID)) {//存在草稿
			 DBServiceChat.clearDBData(this,mChatID);
			 clearDialogueNum(mChatID);
		} else if (DBServiceChat.getNoReadMessageMsgNum(this, mChatID) > 0) {//存在未读信息
			 clearDialogueNum(mChatID);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		isBottom = false;
		switch (id) {
			case R.id.btn_pane_select:
				WelbelorUtils.hideSoftKeyBoard(this);
				ll_chat_menu.setVisibility(View.GONE);
				ll_chating_select.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_recording_toggle:// 语音
				// Voice, pictures and text are all refused in single chats with someone who is not
				// a contact.
				if("singleChat".equals(mChatType) && !DBServiceFriends.hasContact(this, mChatID)){ 
					toast("当前不是好友，请先添加好友");
					break;
				}
					mlistview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					msgEdit.clearFocus();
					ll_chating_frame.removeAllViews(); //清除view
					ll_chating_frame.setVisibility(View.GONE);
					btn_recording_toggle.setBackgroundResource(R.drawable.chat_view_voice);
					if (mFaceView.getVisibility() == View.VISIBLE) {//是否是表情
						mFaceView.setVisibility(View.GONE);
					}
					// Toggles between the hold-to-record button and the text input; switching to
					// voice hides the keyboard, the input box and the send button.
					if (btn_recording_ing.getVisibility() == View.VISIBLE) {//语音可见
						btn_recording_ing.setVisibility(View.GONE);
						btn_recording_toggle.setBackgroundResource(R.drawable.chat_view_voice);
						msgEdit.setVisibility(View.VISIBLE);
						btn_Send.setVisibility(View.VISIBLE);
					} else {
						WelbelorUtils.hideSoftKeyBoard(this);
						btn_recording_toggle.setBackgroundResource(R.drawable.chat_view_chat_softinput);
						btn_recording_ing.setVisibility(View.VISIBLE);
						msgEdit.setVisibility(View.GONE);
						btn_Send.setVisibility(View.GONE);
					}
					break;
				case R.id.publicmsg_Edit:// 输入文本消息
					// Tapping the input turns auto-scroll back on and shows the keyboard if the
					// input method is not active. It also closes the emoji and extra-actions
					// panels.
					if(mlistview.getTranscriptMode() == ListView.TRANSCRIPT_MODE_DISABLED) {
						mlistview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					}
					if(msgEdit.isFocused()) {
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						if(!imm.isActive()) {
							imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,InputMethodManager.HIDE_NOT_ALWAYS);
						}
						if (mFaceView.getVisibility() == View.VISIBLE) {
							mFaceView.setVisibility(View.GONE);
						}
					}
					if(ll_chating_frame.getVisibility() == View.VISIBLE){
						ll_addsoming.setVisibility(View.GONE);
						ll_chating_frame.setVisibility(View.GONE);
					}
					break;
				case R.id.btn_addsoming://添加更多
					// The plus button always returns to text mode first, then opens the
					// extra-actions panel when it is closed and closes it when it is open.
					WelbelorUtils.hideSoftKeyBoard(this);
					mlistview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					btn_recording_ing.setVisibility(View.GONE);
					msgEdit.setVisibility(View.VISIBLE);
					btn_Send.setVisibility(View.VISIBLE);
					btn_recording_toggle.setVisibility(View.VISIBLE);
					btn_recording_toggle.setBackgroundResource(R.drawable.chat_view_voice);
					msgEdit.clearFocus();
					if(ll_chating_frame.getVisibility() == View.GONE){
						ll_chating_frame.setVisibility(View.VISIBLE);
						ll_chating_frame.addView(ll_addsoming);
						ll_addsoming.setVisibility(View.VISIBLE);
					}else{
						ll_chating_frame.removeAllViews();
						ll_chating_frame.setVisibility(View.GONE);
					}
					if (mFaceView.getVisibility() == View.VISIBLE) {
						mFaceView.setVisibility(View.GONE);
					}
					break;
				case R.id.publicmsg_SendButton:// 发送文本消息
					// The stored draft is cleared after every press of send.
					sendTextMessage();
					DBServiceChat.clearDBData(this,mChatID);//清除草稿
					break;
				case R.id.back_chating_btn:
					WelbelorUtils.hideSoftKeyBoard(this);
					if (mAdapter != null) {
						// Releases voice playback before saving the draft and finishing.
						mAdapter.releaseVoice();
					}
					cgx_boxSava();
					finish();
					break;
				case R.id.tv_goto_info:
					WelbelorUtils.hideSoftKeyBoard(this);
					// Opens the info page for the chat type. The public account page opens with
					// request code 1, and a result code 2 from it finishes this screen.
					if ("singleChat".equals(mChatType)) {//单聊详细信息页面
						Intent intent = new Intent(this, SingleCardActivity.class);
						intent.putExtra("xuexinid", mChatID);
						intent.putExtra("userName", mName);
						startActivity(intent);
					} else if ("headline".equals(mChatType)) {//公众号信息页面
						Intent intent = new Intent(this, PublicNumber_detailInfo.class);
						intent.putExtra("pnName", mName);
						intent.putExtra("pnID", mChatID);
						intent.putExtra("intotype", 1);
						startActivityForResult(intent, 1);
					} else if("groupChat".equals(mChatType)) {//讨论组和学生会、家长会信息页面
						if(mChatID != null && mChatID.subSequence(0, 1).toString().equals("g")){
							Intent intent = new Intent(this, GroupCardActivity.class);
							intent.putExtra("GroupID", mChatID);
							startActivity(intent);
						}else{
							Intent intent = new Intent(this, GroupClassCardActivity.class);
							intent.putExtra("GroupID", mChatID);
							intent.putExtra("groupName", mName);
							startActivity(intent);
						}					
					}
					break;
				case R.id.btn_mune_select://公众号菜单按钮
					// Switches the bar back to the keyboard row and dismisses the first open
					// popup, checking in the order 1, 2, 3.
					ll_chating_select.setVisibility(View.GONE);
					ll_chat_menu.setVisibility(View.VISIBLE);
					if (select_index1 != null && select_index1.isShowing()) {
						select_index1.dismiss();
					} else if (select_index2 != null && select_index2.isShowing()) {
						select_index2.dismiss();
					} else if (select_index3 != null && select_index3.isShowing()) {
						select_index3.dismiss();
					}
					break;
				case R.id.index1:
					// Each top-level button closes the other two popups and toggles its own: an
					// open popup is dismissed, and a closed one is rebuilt and shown.
					if (select_index2 != null && select_index2.isShowing()) {
						select_index2.dismiss();
					}
					if (select_index3 != null && select_index3.isShowing()) {
						select_index3.dismiss();
					}
					if (select_index1 != null && select_index1.isShowing()) {
						select_index1.dismiss();
					} else {
						showPop(btn_select_index1, indexObj1);
					}
					break;
				case R.id.index2:
					if (select_index1 != null && select_index1.isShowing()) {
						select_index1.dismiss();
					}
					if (select_index3 != null && select_index3.isShowing()) {
						select_index3.dismiss();
					}
					if (select_index2 != null && select_index2.isShowing()) {
						select_index2.dismiss();
					} else {
						showPop2(btn_select_index2, indexObj2);
					}
					break;
				case R.id.index3:
					if (select_index2 != null && select_index2.isShowing()) {
						select_index2.dismiss();
					}
					if (select_index1 != null && select_index1.isShowing()) {
						select_index1.dismiss();
					}
					if (select_index3 != null && select_index3.isShowing()) {
						select_index3.dismiss();
					} else {
						showPop3(btn_select_index3, indexObj3);
						if (select_index3 != null) {
							select_index3.setFocusable(false);
							select_index3.setOutsideTouchable(true);// 允许背景点击
						}
					}
					break;
				case R.id.tv_clear_history:// 删除聊天记录
					BaseDialog mSynchronousDialog = BaseDialog.getDialog(this, "提示",
					  "确定删除与" + mName + "的聊天记录?",
					  "确认",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Deletes all history, shows the input row again and leaves the
								// adapter's delete-selection mode.
								deleteChatMessage(1);//全部删除聊天记录
								ll_chat_input.setVisibility(View.VISIBLE);
								mAdapter.setDeleteFlag(false);
								mAdapter.notifyDataSetChanged();
								dialog.dismiss();
							}
						},	"取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							  dialog.dismiss();
							}
						});
						mSynchronousDialog.show();
					break;
			case R.id.tv_send_pic:// 发送图片
				if("singleChat".equals(mChatType) && !DBServiceFriends.hasContact(this, mChatID)){ 
					toast("当前不是好友，请先添加好友");
					break;
				}
				ll_chating_frame.removeAllViews();
				ll_chating_frame.setVisibility(View.GONE);
				if (mFaceView.getVisibility() == View.VISIBLE) {
					mFaceView.setVisibility(View.GONE);
				}
				// Panels are closed before photo selection starts; the result arrives in
				// onActivityResult.
				selectOnePhoto();
				mlistview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 删除聊天消息 type 0:删除选中消息;type 1：删除全部消息
	 */
	private void deleteChatMessage(int type) {//删除聊天记录
		// Type 0 reloads the newest rows minus the number selected for deletion, e.g. 25 shown
		// with 3 selected reloads 22, then deletes the selected pids. Type 1 clears the list and
		// the chat history, and the final call then gets a null pid array.
		String[] pids = null;
		if (type == 0) {
			pids = mAdapter.getDeletePids();
			List<XmppMessageModel> models = DBServiceChat.selectPageListByUid(this,WelbelorUtils.getUid(ChatActivity.this),
					                                   mChatID, 0, mList.size() - pids.length, mChatType,mAvatar);
				mList.clear();
				mList.addAll(models);
		} else if (type == 1) {
			mList.clear();
			DBServiceChat.deleteChatHistoryByUid(this, mChatID);
		}
		mAdapter.notifyDataSetChanged();
		DBServiceChat.delMsgItemsByPid(this,pids);
	}

	/**
	 * 发送图片消息
	 * 
	 * @param photoPath
	 */
	private void sendPicMessage(String photoPath) {
		// Sends one picture. The bitmap is decoded only to size a thumbnail, a pending message is
		// shown and stored, and the file is uploaded; only a successful upload that returns a
		// thumbnail url sends the message.
		if (!TextUtils.isEmpty(photoPath)) {
			// Being offline only shows a warning; the message is still built and the upload is
			// still attempted.
			if (!WelbelorUtils.isNetworkAvailable(this)) {
				toast("网络未连接，请检查本地网络连接");
			}
			Bitmap bm = BitmapFactory.decodeFile(Uri.parse(photoPath).toString());
			// A file that cannot be decoded sends nothing.
			if(bm != null){
			  // 按比例缩放到最大 200x200 的缩略图尺寸
			  Double height = (double) bm.getHeight();
			  Double width = (double) bm.getWidth();						
			  double maxThuHeight = 200;
			  double maxthuWidth = 200;
			  // Scales to fit within 200 x 200 keeping the aspect ratio, using the smaller factor.
			  // 800 x 400 gives factors 0.25 and 0.5, so 200 x 100; 300 x 600 gives 0.67 and 0.33,
			  // so 150 x 200. Smaller images are scaled up the same way, e.g. 100 x 50 becomes 200
			  // x 100.
			  double widthSize = maxthuWidth/width;
			  double hightSize = maxThuHeight/height;
			
			 if(widthSize<hightSize){
				width = maxthuWidth;
				height = height*widthSize;
			  }else{
				width = width*hightSize;
				height = maxThuHeight;
			  }
			  XmppMessageModel xmppModel = new XmppMessageModel();
			  xmppModel.createPicModel(photoPath,  WelbelorUtils.getUid(this), mChatID, width.intValue(),height.intValue(), ChatManager.getType(mChatType));
			  xmppModel.setFaceUrl(mAvatar);		
			  // Status 1 marks the message as sending until the upload or a status broadcast
			  // changes it; status 2 marks it failed.
			  xmppModel.setSendStatus(1);
				if (TextUtils.isEmpty(xmppModel.getCreateDate())) {
					xmppModel.setCreateDate(String.valueOf(System.currentTimeMillis()));
				}
				// A missing pid or date falls back to the current time in ms; status broadcasts
				// later match rows by this pid.
				if(TextUtils.isEmpty(xmppModel.getmPid())){
					xmppModel.setmPid(String.valueOf(System.currentTimeMillis()));					
				}
				xmppModel.setChatType(mChatType);
				mList.add(xmppModel);
				DBServiceChat.insertChatMsg(this, xmppModel, mChatType);
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
				// The conversation list entry is updated on a separate thread after the row is
				// inserted.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 更新会话
						DBServiceChat.updateDialogueMessage(ChatActivity.this, xmppModel);
					}
				}).start();

			  if(mlistview.getTranscriptMode() == ListView.TRANSCRIPT_MODE_DISABLED ){
				  mlistview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			  }
			  // For exited users the message is marked failed at once and no upload is made.
			  if (isExit) {
				  toast("你已经被移出了该群");
				  xmppModel.setSendStatus(2);
					DBServiceChat.updateSendStatus(this, xmppModel.getmPid(),xmppModel.getCreateDate(),2);
			  } else {
				  // The sign is the MD5 of the exact height, width and suffix values plus
				  // CommonData.keywords, so the params below must carry the same values in the
				  // same form.
				  String sign = Md5.getMD5Str("height="+ height.intValue() + "&width=" + width.intValue() + "&suffix=jpg" + CommonData.keywords);
				  Map<String , String > params = new HashMap<String , String>();
				  params.put("constrain", "true");
				  params.put("height", String.valueOf(height.intValue()));
				  params.put("width",  String.valueOf(width.intValue()));
				  params.put("suffix", "jpg");
				  params.put("persist","false");
				  params.put("sign", sign);
				  new ChatUploader(photoPath, params,CommonData.filemore + "fileserver/operate/uploadImgWithThumb",new ChatUploader.OnUploadListener(){
					   @Override
					   public void onUploadFailed() {
						   xmppModel.setSendStatus(2);
						   mAdapter.notifyDataSetChanged();
							DBServiceChat.updateSendStatus(ChatActivity.this, xmppModel.getmPid(),xmppModel.getCreateDate(),2);
					   }
					   @Override
					   public void onUploadComplete(String jsonPath) {	
							 try {
								JSONObject o = new JSONObject(jsonPath);
								String success = o.optString("success");
								// Only a "success" value of "true" with a non-empty thumbnail
								// stores the server url and sends the message. An empty thumbnail
								// leaves the message at status 1 without sending it.
								if ("true".equals(success)) {
									String thumbnail = o.optJSONObject("result").optString("thumbnail");
									if (!TextUtils.isEmpty(thumbnail)) {
										DBServiceChat.updateChatPicSrc(ChatActivity.this,xmppModel.getmPid(),thumbnail);
										xmppModel.setmServerFileUrl(thumbnail);
										ChatManager.sendImageMessage(xmppModel);
									}
								}else{					
									onUploadFailed();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								onUploadFailed();
							}
					   }
					 @Override 
					 public void onUploadPercent(String num) {
							// Each progress value is written to the database on a new thread and
							// shown at once through the adapter.
							if(!TextUtils.isEmpty(num)){
							   new Thread(new Runnable() {
									@Override
									public void run() {
										DBServiceChat.updatePostPercent(ChatActivity.this,
												xmppModel.getmPid(),num);
									}
							    }).start();
							   xmppModel.setPercent(num);
							   mAdapter.notifyDataSetChanged();
						     }
					  }
					}).execute();
					}
					}
				}
	}


	/**
	 * 发送文本消息
	 */
	private void sendTextMessage() {
		// Sends the typed text. Blank text, and messages to non-contacts in single chats, are
		// refused with a toast; otherwise the message is shown, stored and handed to ChatManager
		// on a background thread.
		if (TextUtils.isEmpty(msgEdit.getText().toString().trim())) {
			toast("不能发送空消息");
		} else if("singleChat".equals(mChatType) && !DBServiceFriends.hasContact(this, mChatID)){ 
			toast("当前不是好友，请先添加好友");
		}else {
			if(mlistview.getTranscriptMode() == ListView.TRANSCRIPT_MODE_DISABLED ){
				mlistview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			}
			final XmppMessageModel xmppModel = new XmppMessageModel();
			// Emoji are filtered out of the text before the model is built.
			xmppModel.createTextModel(EmojiFilter.filterEmoji(msgEdit.getText().toString(), this),WelbelorUtils.getUid(this) , mChatID,ChatManager.getType(mChatType), 0);
			xmppModel.setFaceUrl(mAvatar);
			// strContains also stores its result in notice, which is then attached, e.g. ids
			// "42,7" when two picked people are still mentioned in the text.
			if(set.size() > 0 && !TextUtils.isEmpty(strContains(msgEdit.getText().toString(), set))){//内容包含@的人
				xmppModel.setNotice(notice);
			}
			xmppModel.setSendStatus(1);
	        if (TextUtils.isEmpty(xmppModel.getCreateDate())) {
	        	xmppModel.setCreateDate(String.valueOf(System.currentTimeMillis()));
	        }
			xmppModel.setChatType(mChatType);
			mList.add(xmppModel);
			// Clearing the box fires the TextWatcher with count 0, which neither reverts the text
			// nor opens the picker.
			msgEdit.setText(null);
			DBServiceChat.insertChatMsg(this, xmppModel, mChatType);
			if(mAdapter != null){
				mAdapter.notifyDataSetChanged();
			}
			if(isExit){
				toast("你已经被移出了该群");
			} 
			// The thread either marks the message failed for exited users, or updates the
			// conversation and sends.
			new Thread(new Runnable() {
				public void run() {
					if(isExit){
						xmppModel.setSendStatus(2);
						DBServiceChat.updateSendStatus(ChatActivity.this, xmppModel.getmPid(),xmppModel.getCreateDate(),2);
					}else{
						// 更新会话
						DBServiceChat.updateDialogueMessage(ChatActivity.this, xmppModel);

						ChatManager.sendTextMessage(xmppModel, 0);
					}
				}
			}).start();
			// Mentions are cleared after every send, so they apply to one message only.
			set.clear();
		}
	}
	/**
	 * 判断内容包含@
	 */
	private String strContains(String str,HashSet<String> set){
		// Builds notice from the mention entries found in str. With entries "42@Tom " and "7@Ann "
		// and text "hi @Tom @Ann ", each entry splits at "@" into id and name, and both "@Tom "
		// and "@Ann " occur. The result is "42,7" once the trailing comma is cut, and an id
		// already in notice is not added twice.
		notice = "";
		Iterator<String> tor = set.iterator();
	    for(int i = 0; i < set.size(); i++){
	    	String []array = tor.next().split("@");
	    	String id = array[0];
	    	String name = "@" + array[1];
	     	if(str.contains(name)){
	     		if (!notice.contains(id)) {
					notice += id + ",";
				}
	   	    }
	    }	
	    if(!TextUtils.isEmpty(notice) && String.valueOf(notice.charAt(notice.length() - 1)).equals(",")){
	    	notice = notice.substring(0, notice.length()-1);
	    }
	     return notice;
	}

	/**
	 * 发送语音消息
	 */
	private void sendVoiceMessage(){
		// Sends the last recording only when the file is non-empty and at least 1 s long;
		// otherwise nothing is sent and no message is shown.
		String voicePath = recording_file.getAbsolutePath();
		if(recording_file.length() > 0 && recording_length >= 1){
			 if("singleChat".equals(mChatType) && !DBServiceFriends.hasContact(this, mChatID)){
				toast("当前不是好友，请先添加好友");
		    }else{
				 // The local path is entered in ChatingAdapter.mDownloadMap with value 1 before
				 // the row appears.
				 ChatingAdapter.mDownloadMap.put(voicePath, 1);
				   if(mlistview.getTranscriptMode() == ListView.TRANSCRIPT_MODE_DISABLED ){
						mlistview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					}
					// Lengths above 60 s are counted as 60, matching the timer limit.
					if(recording_length > 60){//语音时间大于60秒时按60秒计
						recording_length = 60;
					}
					final XmppMessageModel xmppModel = new XmppMessageModel();
					xmppModel.setPlayed(1);
					xmppModel.createVoiceModel(voicePath,	WelbelorUtils.getUid(this), mChatID,ChatManager.getType(mChatType));
					xmppModel.setFaceUrl(mAvatar);
					xmppModel.setSendStatus(1);
					xmppModel.setAudioLength(String.valueOf(recording_length));
					if (TextUtils.isEmpty(xmppModel.getCreateDate())) {
				       xmppModel.setCreateDate(String.valueOf(System.currentTimeMillis()));
					} 
					if(TextUtils.isEmpty(xmppModel.getmPid())){
						xmppModel.setmPid(String.valueOf(System.currentTimeMillis()));						
					} 
					 xmppModel.setChatType(mChatType);
					 mList.add(xmppModel);
					 DBServiceChat.insertChatMsg(this, xmppModel, mChatType);
					 if(mAdapter != null){
						   mAdapter.notifyDataSetChanged();
						}	
					new Thread(new Runnable() {
						@Override
						public void run() {
							// 更新会话
							DBServiceChat.updateDialogueMessage(ChatActivity.this, xmppModel);
						}
					}).start();
					if(isExit){
  				    toast("你已经被移出了该群");
  				    xmppModel.setSendStatus(2);
						DBServiceChat.updateSendStatus(this, xmppModel.getmPid(),xmppModel.getCreateDate(),2);
  			   } else {
					    // The sign covers the fixed type and suffix plus CommonData.keywords, so
					    // the params must carry the same values.
					    String sign = Md5.getMD5Str("type=audio&suffix=spx" + CommonData.keywords);
					    Map<String , String > params = new HashMap<String , String>();
					    params.put("type", "audio");
					    params.put("suffix", "spx");
					    params.put("persist", "false");
					    params.put("sign",sign);
					    new ChatUploader().uploadVoice(voicePath, params,CommonData.filemore + "fileserver/operate/upload",new ChatUploader.OnUploadListener() {
							@Override
							public void onUploadFailed() {
								xmppModel.setSendStatus(2);
								mAdapter.notifyDataSetChanged();
								DBServiceChat.updateSendStatus(ChatActivity.this, xmppModel.getmPid(),xmppModel.getCreateDate(),2);
							}
							@Override
							public void onUploadComplete(String jsonPath) {
								try {   
									JSONObject js = new JSONObject(jsonPath);
									JSONObject result = js.optJSONObject("result");
									// A response without a "result" object counts as a failed
									// upload. An empty "original" url leaves the message unsent at
									// status 1.
									if (result == null) {
										onUploadFailed();
										return;
									}
									String audioUrl = result.optString("original");
									if (!TextUtils.isEmpty(audioUrl)) {
										DBServiceChat.updateChatPicSrc(ChatActivity.this, xmppModel.getmPid(),audioUrl);
										xmppModel.setmServerFileUrl(audioUrl);
										ChatManager.sendAudioMessage(xmppModel);
									}
								   } catch (JSONException e) {
									e.printStackTrace();
									onUploadFailed();
								   }
							    }
								@Override
								public void onUploadPercent(String num) {}
								});
						  	}			
						}
				}
	}
		
	/**
	 * 结束录音
	 */
	private void stopRecording(){
		// Stops the recorder and the timer and measures the length. A span of at least 1000 ms
		// keeps the file, plays sound 2 and rounds to whole seconds with Math.rint, which rounds
		// halves to even: 2499 ms gives 2, 2500 ms gives 2 and 3500 ms gives 4. Shorter spans show
		// the too-short panel, block sending and delete the file.
		if (recorder != null) {
			recorder.setRecording(false);
			recorder = null;
		}
		recording_time_end = Calendar.getInstance().getTimeInMillis();
		mCountDownTimer.cancel();
		long timeLongth = recording_time_end - recording_time_start;
		if(timeLongth >= 1000){//录音时间大于1秒
		  musicUtils.PlaySound(2, 1, 1);
		  recording_length = (int)Math.rint(Double.valueOf(timeLongth)/1000);
		  if(recording_length > 60){
		     recording_length = 60;
		  }
		}else{//录音时间过短
			ll_panel_recording.setVisibility(View.VISIBLE);
			recordscreen_layout_one.setVisibility(View.GONE);
			recordscreen_layout_two.setVisibility(View.VISIBLE);
			recordscreen_layout_two.setBackgroundResource(R.drawable.chat_talkmark);
			tv_record_state.setBackgroundResource(R.drawable.voice_cancel);
			tv_record_state.setTextColor(getResources().getColor(R.color.white));
			tv_record_state.setText("录音时间过短");
			isCanSendRecording = false;
			if(recording_file != null && recording_file.exists()){
				recording_file.delete();
			}
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request 8012 with RESULT_OK (-1) sends the photo path from getPhotoPath, skipping an
			// empty path and the text "null".
			case 8012:
				if (resultCode == -1) {
					String photoPath = getPhotoPath();
					if (!TextUtils.isEmpty(photoPath)) {
						if(!photoPath.equals("null")) {
							sendPicMessage(photoPath);
						}
					}
				}
				break;
			// Request 98 sends each non-null entry of mImages, using the path part of its URI.
			case 98:
				if(mImages != null && !mImages.isEmpty()){
					for(int i = 0; i < mImages.size(); i++){
					    if(mImages.get(i) != null)
					    {
						    String photoCarreryPath = Uri.parse(mImages.get(i)).getPath();
							if(mImages == null || TextUtils.isEmpty(mImages.get(i))) {
								return;
							}
							sendPicMessage(photoCarreryPath);
					    }
					}
				}
				break;
		}
		// Request 1 is used by both the person picker and the public account page. Result 2 closes
		// this chat. Result 3 inserts the picked name at the cursor and records "uid@name " in the
		// mention set, matching the text that edittextAction inserts.
		if(requestCode == 1 && resultCode == 2){
			finish();
		}else if(requestCode == 1 && resultCode == 3){
			String name = data.getStringExtra("name");
			if(!TextUtils.isEmpty(name)){
				edittextAction(name, msgEdit);
			}
			String xuexinid = data.getStringExtra("xuexinid");
			set.add(xuexinid + "@" + name + " ");
		}
	}

	/**
	 * 在光标处插入文本
	 * 
	 * @param str
	 * @param myedit
	 */
	private void edittextAction(String str, EditText myedit) {
		// Inserts str plus a space at the cursor: with "hi @" and the cursor at 4, picking Tom
		// gives "hi @Tom ".
		int index = myedit.getSelectionStart();// start是第一个@的位置
		Editable editable = myedit.getText();
		editable.insert(index, str + " ");

	}
	/**
	 * 触摸事件监听
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true, consuming the event, for the record and emoji buttons. List touches and
		// all other views return false, so their normal handling continues.
		boolean consumered = true;
		int id = v.getId();
		if (id == R.id.btn_recording_ing) {// 按住录音
			int action = event.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Without an SD card nothing starts, and ACTION_UP then finds no recorder.
				if (!WelbelorUtils.isSDCardMounted()) {
					toast("请插入SD卡");
				}else{
					// Raises the system screen timeout to 65000 ms, just above the 60 s limit,
					// when it is lower, and saves the old value for ACTION_UP to restore.
					if (getScreenOffTime() < 65000) {
						mScreenOffTime = getScreenOffTime();
						setScreenOffTime(65000);
					}
					isFinishRecording = false;
					location = new int[2];
					ll_panel_recording.setVisibility(View.VISIBLE);
					btn_recording_ing.setBackgroundResource(R.drawable.recorder_button_clicked);
					btn_recording_ing.setText("松开 结束");
					// The cancel hint's window position is captured here for the distance test in
					// ACTION_MOVE.
					tv_recording_cancle.getLocationInWindow(location);
					recordscreen_layout_two.setVisibility(View.GONE);
					recordscreen_layout_one.setVisibility(View.VISIBLE);
					volumeImgView.setVisibility(View.VISIBLE);
					tv_record_state.setText("手指上滑，取消发送");
					tv_record_state.setTextColor(getResources().getColor(R.color.white));
					musicUtils.PlaySound(1, 1, 1);
					mVibrator.vibrate(70);
					mVibrateT = 70;
					// Exceptions from starting are swallowed; startRecording itself handles a
					// recorder that fails to start.
					try {
						startRecording();
					} catch (Exception e) {
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (WelbelorUtils.isSDCardMounted()) {
					// Restores the saved timeout once and marks it consumed with 0.
					if (mScreenOffTime > 0) {
						setScreenOffTime(mScreenOffTime);
						mScreenOffTime = 0;
					}
					// Without a recorder, lifting the finger does nothing more here. That happens
					// when the SD card was missing at ACTION_DOWN or the timer already ended the
					// recording.
					if(recorder != null){
						btn_recording_ing.setText("按住 说话");
						stopRecording();
						btn_recording_ing.setBackgroundResource(R.drawable.recorder_button_normal);
						iv_recordcontrol_icon.setImageResource(R.drawable.voice_recoding);
						// isCanSendRecording is false when the finger ended in the cancel zone or
						// the recording was too short, and the file is then not sent.
						if (isCanSendRecording) {// 正常录音时间范围， 进行发送
							sendVoiceMessage();
						} 
						// The runnable is posted to the UI thread's queue, so its 200 ms sleep
						// blocks the UI thread before the panel hides.
						new Handler().post(new Runnable() {
			   					 @Override
								 public void run() {
									try { 
										Thread.sleep(200);
										ll_panel_recording.setVisibility(View.INVISIBLE);
										tv_recording_cancle.setVisibility(View.INVISIBLE);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
						});
						// Reset for the next recording.
						isCanSendRecording = true;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (WelbelorUtils.isSDCardMounted()) {
					tv_recording_cancle.setVisibility(View.VISIBLE);
					// Cancel zone test: moveScreen is the window height minus the hint's y minus
					// 140 dp. With a 1920 px window, the hint at y 800 and 140 dp = 420 px,
					// moveScreen is 700. A finger at raw y 1400 is 600 px away and shows the
					// cancel state, while one at 1600 is 800 px away and shows the normal state.
					int moveScreen = mWindowHeight - location[1] - WelbelorUtils.dip2px(this, 140);
					if(Math.abs(event.getRawY()-location[1]) <= moveScreen) {//手指移动在位置以外
						recordscreen_layout_one.setVisibility(View.GONE);
						recordscreen_layout_two.setVisibility(View.VISIBLE);
						recordscreen_layout_two.setBackgroundResource(R.drawable.chat_talkcancel);
						tv_record_state.setBackgroundResource(R.drawable.chat_talkcancel_bg);
						tv_record_state.setText("松开手指，取消发送");
						btn_recording_ing.setBackgroundResource(R.drawable.recorder_button_normal);
						btn_recording_ing.setText("按住 说话");
						tv_record_state.setTextColor(getResources().getColor(R.color.white));
						volumeImgView.setVisibility(View.GONE);
						isCanSendRecording = false;
					} else {
				    	recordscreen_layout_two.setVisibility(View.GONE);
						recordscreen_layout_one.setVisibility(View.VISIBLE);
					    volumeImgView.setVisibility(View.VISIBLE);
				    	tv_record_state.setText("手指上滑，取消发送");
						tv_record_state.setTextColor(getResources().getColor(R.color.white));
						tv_record_state.setBackgroundResource(R.drawable.voice_cancel);
						// After the timer has ended a recording, the button keeps its normal look.
						if (!isFinishRecording) {
							btn_recording_ing.setBackgroundResource(R.drawable.recorder_button_clicked);
							btn_recording_ing.setText("松开 结束");
						}
						iv_recordcontrol_icon.setImageResource(R.drawable.voice_recoding);
						isCanSendRecording = true;
					}
				}
				break;
			default:
				break;
			}
		} else if(id == R.id.mlistview){
			// Touching the list closes the keyboard and all panels; returning false lets the list
			// still scroll.
			msgEdit.clearFocus();
			ll_chating_frame.removeAllViews();
			ll_chating_frame.setVisibility(View.GONE);
			if (mFaceView.getVisibility() == View.VISIBLE) {
				mFaceView.setVisibility(View.GONE);
			}
			WelbelorUtils.hideSoftKeyBoard(this);
			consumered = false;
		}else if (id == R.id.tv_send_smilies) {//表情
			mlistview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			// Looks up the emoji panel again on each touch.
			mFaceView = findViewById(R.id.ll_facechoose);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				btn_recording_ing.setVisibility(View.GONE);
				btn_Send.setVisibility(View.VISIBLE);
				msgEdit.setVisibility(View.VISIBLE);
				btn_recording_toggle.setBackgroundResource(R.drawable.chat_view_voice);				
				ll_chating_frame.removeAllViews();
				ll_chating_frame.setVisibility(View.GONE);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {	//弹出/隐藏表情			
				msgEdit.requestFocus();
				if (mFaceView.getVisibility() == View.VISIBLE) {
					mFaceView.setVisibility(View.GONE);
				} else {
					mFaceView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			consumered = false;
		}
		return consumered;
	}
	/**
	 * 设置手机睡眠时间
	 * 
	 * @param screenOffTime
	 */
	private void setScreenOffTime(int screenOffTime) {
		// Writes the system screen-off timeout. Without permission to write system settings the
		// platform throws, and the exception is printed and ignored.
		try {

			Settings.System.putInt(this.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, screenOffTime);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取手机睡眠时间
	 * 
	 * @return
	 */
	private int getScreenOffTime() {
		// Returns 0 when the setting cannot be read. Since 0 is below 65000, ACTION_DOWN then sets
		// 65000 and saves 0, which ACTION_UP treats as nothing to restore.
		int screenOffTime = 0;
		try {
			screenOffTime = Settings.System.getInt(this.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Exception e) {
		}
		return screenOffTime;
	}

	/**
	 * 录制语音
	 */

	private void startRecording() {
		// A recorder that is already running is stopped and nothing new starts, so a second start
		// call ends the current recording.
		if (recorder != null) {
			if (recorder.isRecording()) {
				recorder.setRecording(false);
				recorder = null;
				return;
			}
		}
		// The timer and start time are set before the recorder starts, so stopRecording can
		// measure and cancel even when startRecorder throws.
		mCountDownTimer.start();
		recording_time_start = Calendar.getInstance().getTimeInMillis();
		recording_file = new File(FileUtils.getAudioPath(this), String.valueOf(Calendar.getInstance().getTimeInMillis()));
		recorder = new SpeexRecorder(recording_file.getAbsolutePath());
		try {
		     recorder.startRecorder();
		} catch (Exception e) {
			// On failure, stopRecording stops the timer and, for a span under 1 s, shows the
			// too-short panel and deletes the file; sending is blocked either way.
			try {
				 stopRecording();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			isCanSendRecording = false;
			if(recorder != null){
				if(recorder.isRecording()){
					recorder.setRecording(false);
					recorder = null;
					return;
				}
			}
			e.printStackTrace();
		}
		// The volume listener is set on the recorder class after each start, as a static hook.
		SpeexRecorder.setRecordListener(recordListener);

	}

	/** 音量刷新间隔（回调次数） **/
	private final static int RECORD_TIME = 3;
	/**
	 * isCanSendRecording decides at ACTION_UP whether the recording is sent. isFinishRecording is
	 * true once the 60 s timer has ended a recording.
	 */
	boolean isCanSendRecording = false;
	boolean isFinishRecording = true;

	/**
	 * Turns auto-scroll back on at touch and closes the first open public-account popup on
	 * release; returning false keeps the input's own touch handling.
	 */
	private final View.OnTouchListener editListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mlistview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				break;
			case MotionEvent.ACTION_UP:// 关闭正在显示的公众号菜单
				if (select_index1 != null && select_index1.isShowing()) {
					select_index1.dismiss();
				} else if (select_index2 != null && select_index2.isShowing()) {
					select_index2.dismiss();
				} else if (select_index3 != null && select_index3.isShowing()) {
					select_index3.dismiss();
				}
				break;
			default:
				break;
			}
			return false;
		}
	};

	private final RecordListener recordListener = new RecordListener() {

		@Override
		public void doRecordVolume(float v) {
			// Maps the recorder's volume value to an index into volumeResource. It takes the
			// absolute value, divides by 100 above 1,000,000, divides by 10 above 100,000, then
			// divides by 10,000. For 250,000 that gives 25,000 / 10,000 = 2, and for 5,000,000 it
			// gives 50,000 / 10,000 = 5; indexes at or past the last entry use the last one.
			float volume = Math.abs(v);
			if (volume > 1000000) {
				volume /= 100;
			}
			int level = (int) ((volume > 100000 ? volume / 10 : volume) / 10000);
			if (level >= volumeResource.length - 1) {
				level = volumeResource.length - 1;
			}
			// Only every RECORD_TIME-th (3rd) callback posts an update, and it goes through
			// MsgHandler so the image changes on that handler's thread.
			++mPlayTime;
			// 控制刷新频率，避免UI线程消息过多
			if (mPlayTime >= RECORD_TIME) {
				mPlayTime = 0;
				Message msg = new Message();
				msg.what = FLUSH_VOLUEM_AN;
				msg.arg1 = volumeResource[level];
				MsgHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * Created on the UI thread's looper, since field initializers run while the activity is
	 * constructed on that thread. It applies volume images and handles codes 1 to 6.
	 */
	Handler MsgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case FLUSH_VOLUEM_AN:

				if (volumeImgView != null) {
					int reid = msg.arg1;
					volumeImgView.setImageResource(reid);
					volumeImgView.invalidate();
				}
				break;
			// 长按昵称事件
			case 1:
				// Code 1 inserts the msg.obj text of a long-pressed nickname, switching from voice
				// to text input first. With the cursor at 0 the whole text is replaced; otherwise
				// the text is inserted at the cursor, and both paths add a trailing space.
				mComeFromLongOclick = true;
				if (btn_recording_ing.getVisibility() == View.VISIBLE) {//语音可见
					btn_recording_toggle.performClick();
				}
				int index = msgEdit.getSelectionStart();
				String sendStr = msg.obj.toString();
				if(index > 0){
					Editable editable = msgEdit.getText();
					editable.insert(index, sendStr + " ");
				}else{
					msgEdit.setText(sendStr + " ");
					msgEdit.setSelection(msgEdit.getText().toString().length());
				}
				break;

			// Codes 2 and 3 show and dismiss the recall progress dialog, with 3 also showing an
			// error dialog; codes 4 to 6 do the same for the mute dialog.
			case 2:
				if (mPdDialog != null) {
					mPdDialog.show();
				}
				break;
			case 3:
				if (mPdDialog != null) {
					mPdDialog.dismiss();
				}
				BaseDialog mDialog = BaseDialog.getDialog(ChatActivity.this,"提示",
				     getResources().getString(R.string.recoveerr), "确定",
				     new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					});
				mDialog.show();
				break;
			case 4:
				if (mPdDialogStop != null) {
					mPdDialogStop.show();
				}
				break;

			case 5:
				if (mPdDialogStop != null) {
					mPdDialogStop.dismiss();
				}
				break;
			case 6:
				if (mPdDialogStop != null) {
					mPdDialogStop.dismiss();
				}
				BaseDialog mDialogStop = BaseDialog.getDialog(ChatActivity.this,"提示",
						getResources().getString(R.string.stoperr), "确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				mDialogStop.show();
				break;
			default:
				break;

			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling stops, auto-scroll is turned on only if the last visible position equals
		// mList.size() - 1. Reaching position 0 while hasmore is set loads the next older page.
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE) { //当不滚动时
			if(view.getLastVisiblePosition() == mList.size() - 1) {
					 mlistview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL); //当焦点落在最后一行时，我们重新设置标志为滚动
				}else{
					 mlistview.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
			  }
				if (view.getFirstVisiblePosition() == 0 && hasmore) {
					// The page starts at offset mList.size(), e.g. with 10 rows already shown it
					// loads rows 10 to 19.
					List<XmppMessageModel> models = DBServiceChat.selectPageListByUid(
							this, WelbelorUtils.getUid(this), mChatID,
							mList.size(), PAGESIZE, mChatType, mAvatar);
					if (models != null && !models.isEmpty()) {
						mList.addAll(models);
						List<XmppMessageModel> tempList = new ArrayList<XmppMessageModel>();
						// Removes duplicates using XmppMessageModel.equals, keeping the first
						// copy, before resorting.
						for (XmppMessageModel xm : mList) {
		        			if (!tempList.contains(xm)) {
		        				tempList.add(xm);
							} 
		        		}
						mList.clear();
		        		mList.addAll(tempList);
						sortList();
						mAdapter.notifyDataSetChanged();
						if(mlistview != null && models != null){
							// Keeps the previous top row in place. The 10 new rows take positions
							// 1 to 10 after the header, so the old first row is at models.size() +
							// 1 = 11, placed at the offset that getOffsetY measured.
							mlistview.setSelectionFromTop(models.size() + 1,getOffsetY());
						}
						// A full page keeps paging on; a short or empty page shows the all-loaded
						// toast, hides the header bar and stops paging.
						if (models.size() >= PAGESIZE) {
							hasmore = true;
							return;
						}
					}
					toast("已加载全部记录");
					bar_loading.setVisibility(View.GONE);
					hasmore = false;
				}

		}
	}
	
	/**
	 * Top of the first row below the header, or the list's own top when that row is not laid out.
	 */
	private int getOffsetY() {
		View view = mlistview.getChildAt(1);
        return view != null ? view.getTop() + 0 : mlistview.getTop() + 0;
   }
	/**
	 * 对消息流进行时间排序，较新的在下面
	 */
	private void sortList() {
		// Sorts oldest first by comparing createDate as strings. This matches numeric order only
		// while all timestamps have the same number of digits, e.g. "999" sorts after "1000".
		// Entries with a null date compare as equal to everything.
		if (mList != null) {
			Collections.sort(mList, new Comparator<XmppMessageModel>() {
				@Override
				public int compare(XmppMessageModel h1, XmppMessageModel h2) {
					if (h1 != null && h2 != null && h1.getCreateDate() != null
							&& h2.getCreateDate() != null) {
						return h1.getCreateDate().compareTo(h2.getCreateDate());
					} else {
						return 0;
					}
				}
			});
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Any scroll callback switches auto-scroll off; onScrollStateChanged turns it back on when
		// the list stops at the bottom.
		if(mlistview.getTranscriptMode() == ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
			mlistview.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		}
	}

	@Override
	protected void onStop() {
		// Stops all voice playback when the screen leaves view; errors are printed.
		try {
			 mAdapter.releaseVoice();
			 mAdapter.stopSpeexPlayer();
			 mAdapter.stopAllPlaying();
			 mAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	/**
	 * 清除会话未读数并通知会话列表刷新
	 */
	private void clearDialogueNum(String toUid) {
		// Resets the unread count and updates the conversation sort cache, then broadcasts
		// IConfig.XMPP_BROCAST_KEY so the conversation list can refresh.
		DBServiceChat.deleteDialogMessageMsgNum(this, toUid);
		DBServiceChat.updateSortCache(this, toUid, mChatType);
		Intent i = new Intent();
		i.setAction(IConfig.XMPP_BROCAST_KEY);
		sendBroadcast(i);
	}


	/**
	 * 收到广播后重新加载消息
	 */
	class NotificationBrocastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the newest page whenever it receives a broadcast.
			initData();
		}
	}
	/**
	 * 在聊天窗口接收消息
	 */
	class ChatMessgaeInBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Accepts a message when mChatID or its mTo is missing, or when its mTo equals
			// mChatID. Layout -1 is ignored, and only messages with no sender, from other users,
			// or with layout -2 are added.
			XmppMessageModel xmppModel = (XmppMessageModel) intent.getSerializableExtra("HereXmppModel");
			if (xmppModel != null) {
				if (mChatID == null || xmppModel.getmTo() == null || mChatID.equals(String.valueOf(xmppModel.getmTo()))) {
					if (xmppModel.getMessageLayout() == -1) {
						return;
					}
					if (xmppModel.getmFrom() == null || !xmppModel.getmFrom().equals(WelbelorUtils.getUid(ChatActivity.this))
							|| xmppModel.getMessageLayout() == -2) {// 收到的群成员消息
						// Each pid is added once, and later deliveries of the same pid are
						// dropped.
						if (!mMapList.containsKey(xmppModel.getmPid())) {
							mMapList.put(xmppModel.getmPid(), xmppModel);
							mList.add(xmppModel);
							sortList();
							// Auto-scroll comes back only when mIsMove is set and the list already
							// shows its last row.
							if (mIsMove && (mlistview.getLastVisiblePosition() == mlistview.getCount() - 1)
											&& mlistview.getTranscriptMode() == ListView.TRANSCRIPT_MODE_DISABLED) {
								mlistview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
							}
							if(mAdapter != null){
								mAdapter.notifyDataSetChanged();
							}
							// A group message carrying a notice clears the stored at-notices
							// again; clearNotice starts its own thread as well.
							if("groupChat".equals(mChatType) && !TextUtils.isEmpty(xmppModel.getNotice())){
								new Thread(new Runnable() {
									@Override
									public void run() {
										clearNotice(mChatID);
									}
								}).start();
							}
						}
					}
				}
			}
		}
	}

	/*******************************************************************************
	 * Service回调，刷新界面
	 ******************************************************************************/
	class updateGroupSettingReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every group change except a member addition refreshes the exit state, the labels and
			// the first page.
			String type = intent.getStringExtra("groupAddMember");
			if (!"groupAddMember".equals(type)) {
				isExit();
				if(isExit){
					tv_chat_notice_no.setVisibility(View.VISIBLE);
					tv_goto_info.setVisibility(View.GONE);
					back_botton.setVisibility(View.GONE);
				}else if(!TextUtils.isEmpty(mChatID) && DBServiceGroup.groupIsGroupNotice(ChatActivity.this, mChatID)){
					tv_chat_notice_no.setVisibility(View.VISIBLE);
					tv_goto_info.setVisibility(View.VISIBLE);
				}else{
					tv_goto_info.setVisibility(View.VISIBLE);
					tv_chat_notice_no.setVisibility(View.GONE);
				}
				initData();
			}
		}
	}

	/**
	 * 消息发送状态及撤回广播，更新服务器传来的时间
	 */
	BroadcastReceiver SendRuccessReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Success sets status 0 and the server time on the matching row. Only broadcasts whose
			// fromUid equals mChatID are applied, and the list is not resorted afterwards.
			if (IConfig.SEND_MSG_STATUS_SUCCESS.equals(action)) {
				String packID = intent.getStringExtra("messageid");
				String fromUid = intent.getStringExtra("fromUid");
				String stamp = intent.getStringExtra("createDate");
				if(mChatID.equals(fromUid)){
					for (XmppMessageModel xm : mList) {
						if (packID.equals(xm.getmPid())) {
							xm.setSendStatus(0);
							xm.setCreateDate(stamp);
							mAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			} else if (IConfig.SEND_MSG_STATUS_ERROR.equals(action)) {
				// Error sets status 2 and the server time in the same way.
				String packID = intent.getStringExtra("messageid");				
				String fromUid = intent.getStringExtra("fromUid");
				String stamp = intent.getStringExtra("createDate");
				if(mChatID.equals(fromUid)){
					for (XmppMessageModel xm : mList) {
						if (packID.equals(xm.getmPid())) {
							xm.setSendStatus(2);
							xm.setCreateDate(stamp);
							mAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}else if(IConfig.recoveStr.equals(action)){
				if (mPdDialog != null) {
					mPdDialog.dismiss();
				}
				String packID = intent.getStringExtra("messageid");
				for(XmppMessageModel xm : mList){
					if(packID != null && packID.equals(xm.getmPid())){
						// Removing inside the for-each works only because the loop breaks right
						// after; another iteration would throw ConcurrentModificationException.
						mList.remove(xm);
						mAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	};

	class CallComeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// An outgoing call and every phone-state change hide the recording UI and stop
			// recording. Since stopRecording nulls recorder, the check after it takes the else
			// branch and sending stays blocked.
			if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
				recordscreen_layout_one.setVisibility(View.GONE);
				recordscreen_layout_two.setVisibility(View.GONE);
				volumeImgView.setVisibility(View.GONE);
				stopRecording();
				if(recorder != null && recorder.isRecording()){
					recorder.setRecording(false);
					recorder = null;
				}else{
					isCanSendRecording = false;
				}
			} else {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// All three call states get the same handling.
				switch (tm.getCallState()) {
				case TelephonyManager.CALL_STATE_IDLE:// 挂机状态。
					recordscreen_layout_one.setVisibility(View.GONE);
					recordscreen_layout_two.setVisibility(View.GONE);
					volumeImgView.setVisibility(View.GONE);
					stopRecording();
					if(recorder != null && recorder.isRecording()){
						recorder.setRecording(false);
						recorder = null;
					}else{
						isCanSendRecording = false;
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:// 接电话/打电话。
					recordscreen_layout_one.setVisibility(View.GONE);
					recordscreen_layout_two.setVisibility(View.GONE);
					volumeImgView.setVisibility(View.GONE);
					stopRecording();
					if(recorder != null && recorder.isRecording()){
						recorder.setRecording(false);
						recorder = null;
					}else{
						isCanSendRecording = false;
					}
					break;
				case TelephonyManager.CALL_STATE_RINGING:// 来电状态。
					recordscreen_layout_one.setVisibility(View.GONE);
					recordscreen_layout_two.setVisibility(View.GONE);
					volumeImgView.setVisibility(View.GONE);
					stopRecording();
					if(recorder != null && recorder.isRecording()){
						recorder.setRecording(false);
						recorder = null;
					}else{
						isCanSendRecording = false;
					}
					break;
				}
			}
		}
	}

	/**
	 * Ends a recording at the 60 s limit and shows the remaining seconds near the end.
	 */
	class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// At the limit the UI resets and the recording is sent directly. isCanSendRecording is
			// cleared, but sendVoiceMessage does not read it.
			ll_panel_recording.setVisibility(View.INVISIBLE);
			btn_recording_ing.setText("按住 说话");
			btn_recording_ing.setBackgroundResource(R.drawable.recorder_button_normal);
			stopRecording();
			isFinishRecording = true;
			isCanSendRecording = false;
			musicUtils.PlaySound(1, 1, 0);
			sendVoiceMessage();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows the countdown only during the last 10 seconds: 9500 ms left shows 9 through
			// integer division, and earlier ticks hide the label.
			if(millisUntilFinished/1000 <= 10){
				ll_panel_recording.setVisibility(View.VISIBLE);
				tv_time_countdown.setVisibility(View.VISIBLE);
				tv_time_countdown.setText(millisUntilFinished/1000 + " 秒");
			} else{
				tv_time_countdown.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Row views cached for each search result row.
	 */
	static class ViewHolder {
		private TextView tvUserName, tvSay, tvTime, sending, sendFail;
		private ImageView ivUserFace;
	}

	/******************************************************************************/

	/**
	 * 监控编辑框的变化，可以扩展成智能搜索
	 */

	class MyWatcher implements TextWatcher {
		/**
		 * Runs the search on every change of the search box.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String fliter = s.toString();
			// Non-empty input shows the clear button and searches; empty input hides the button
			// and restores the normal list.
			if (!TextUtils.isEmpty(fliter)) {
				seachCleanFriend_btn.setVisibility(View.VISIBLE);
				doSearch(fliter);
			} else {
				seachCleanFriend_btn.setVisibility(View.INVISIBLE);
			}
			if (fliter.equals("") || fliter.length() == 0) {
				recoverData();
			}
		}
	}

	/**************************************************************************************
	 * 自定义历史记录适配
	 *************************************************************************************/
	private class SearchAdapter extends BaseAdapter {

		/**
		 * Draws search hits from the shared mSearchList; tapping a row leaves search mode and
		 * opens the conversation at that message.
		 */
		private final List<DialogMessage> listSearch;
		private final Context ctx;
		public SearchAdapter(Context context, List<DialogMessage> list) {
			this.ctx = context;
			this.listSearch = list;
		}

		@Override
		public int getCount() {
			return listSearch.size();
		}

		@Override
		public Object getItem(int position) {
			return listSearch.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void remove(int position) {
			listSearch.remove(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DialogMessage dm = listSearch.get(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.dialoguelist_item,null);
				holder = new ViewHolder();
				holder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
				holder.tvSay = (TextView) convertView.findViewById(R.id.tvSay);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
				holder.sendFail = (TextView)convertView.findViewById(R.id.tvSendFailed);
				holder.sending = (TextView)convertView.findViewById(R.id.tvsending);
				holder.ivUserFace = (ImageView) convertView.findViewById(R.id.ivUserFace);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String avatar_url = dm.getAvatar();
			// Status 1 shows the sending mark and status 2 the failed mark; any other value hides
			// both.
			int send_status = dm.getSendStatus();//1--> 发送中 2--> 发送失败 默认--> 正常状态
			if(send_status == 1){
				holder.sending.setVisibility(View.VISIBLE);
			}else if(send_status == 2){
				holder.sendFail.setVisibility(View.VISIBLE);
			}else{
				holder.sending.setVisibility(View.GONE);
				holder.sendFail.setVisibility(View.GONE);
			}
				String userName = dm.getUsername();
				// A fixed drawable is displayed first, then the avatar url is loaded into the same
				// view.
				ImageLoading.display("drawable://2130837747", holder.ivUserFace);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar_url),holder.ivUserFace);
		        String remarks = dm.getRemark();
			// The name shown is the remark, else the user name, else the part of the uid before
			// "@". Names over 10 characters are cut to 10 followed by "...".
			if(!TextUtils.isEmpty(remarks)){
				   holder.tvUserName.setText(remarks.length() > 10 ? remarks.substring(0, 10) + "..." : remarks);
			}else if(!TextUtils.isEmpty(userName)){
				   holder.tvUserName.setText(userName.length() > 10 ? userName.substring(0, 10) + "..." : userName);
			}else{
				   holder.tvUserName.setText(dm.getUid().split("@")[0]);
			}
			
			// Text containing "[" goes through FaceConversionUtil so emoji codes show as images.
			if(dm.getText() != null && dm.getText().contains("[")){
				SpannableString spannableStringFrom = FaceConversionUtil.getExpressionString(ChatActivity.this,dm.getText(),1,1);
				holder.tvSay.setText(spannableStringFrom);
			}else{
				holder.tvSay.setText(dm.getText());
			} 
			 setTime(holder.tvTime, dm.getTime());
			// Leaves search mode and loads the conversation around this message with
			// initSearchData.
			convertView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mSearchList.clear();
					llSearch.setVisibility(View.GONE);
					mlistview.setEnabled(true);
		     		tv_goto_info.setVisibility(View.VISIBLE);
					mlistview.setVisibility(View.VISIBLE);
					if(mAdapter!= null){
						mlistview.setAdapter(mAdapter);
					}
					initSearchData(dm.getMsgid());
					WelbelorUtils.hideSoftKeyBoard(ChatActivity.this );
				}
			});
			return convertView;
		}
	}
	/**
	 * Times without "-" are ms epoch values formatted for display. Any other time string is shown
	 * as it is, and a null time shows as empty.
	 */
	public void setTime(TextView tvTime, String time) {
		if(time != null && !time.contains("-"))
			tvTime.setText(WelbelorUtils.getSmsHomeTime(Long.valueOf(time)));// 时间转换
		else{
			tvTime.setText(time);
		}
	}

	  /****************************************************************************************
	     * 公众号相关模块
	     ****************************************************************************************/

	   /**
	    * 初始化菜单
	    */
	   private void initMenu(){
		  // Reads the account's menu JSON, whose "button" array gives up to three top-level
		  // buttons, each with a "name" and an optional "subbutton" array. A button without a sub
		  // menu hides its triangle, and a button without a name is hidden along with its divider.
		  publicInfo = DBServicePublicNumber.findXS_PubAccountListByUid(this,mChatID);
		  if(publicInfo != null){
			    pubMenu = publicInfo.getMenu();
		  }
		  if (publicInfo != null) {
			   try {
				  if (StringUtils.isNotNull(pubMenu)) {
					  pane_select.setVisibility(View.VISIBLE);
					  line_select.setVisibility(View.VISIBLE);
					  ll_chating_select.setVisibility(View.VISIBLE);
					  ll_chat_menu.setVisibility(View.GONE);
					//初始化
					  String  name1 = null, name2 = null, name3 = null;
					  JSONObject jsObject = new JSONObject(pubMenu);
					  pane_select.setOnClickListener(this);
					  JSONArray jsArray_index = jsObject.getJSONArray("button");
					  JSONArray subbuttonArray_index1 = null,subbuttonArray_index2 = null,subbuttonArray_index3 = null;
					  if (jsArray_index != null && jsArray_index.length() > 0) {
						for (int i = 0; i < jsArray_index.length(); i++) {
							// istwoMenu is reset on each pass and set at index 1, so it ends true
							// only for exactly two buttons; with three, the last pass (index 2)
							// leaves it false.
							istwoMenu = false;
							if (i == 0) {
								   indexObj1 = (JSONObject) jsArray_index.get(0);
								   name1 = indexObj1.optString("name");
								   subbuttonArray_index1 = indexObj1.optJSONArray("subbutton");  
								   if (subbuttonArray_index1 == null) {
									   index1_triangle.setVisibility(View.GONE);
								   }									   
								} else if (i == 1) {
									indexObj2 = (JSONObject) jsArray_index.get(1);
									name2 = indexObj2.optString("name");
									subbuttonArray_index2 = indexObj2.optJSONArray("subbutton");
									if (subbuttonArray_index2 == null) {
										index2_triangle.setVisibility(View.GONE);
									}
									istwoMenu = true;
								} else if (i == 2) {
									indexObj3 = (JSONObject) jsArray_index.get(2);
									name3 = indexObj3.optString("name");

									subbuttonArray_index3 = indexObj3.optJSONArray("subbutton");
									if (subbuttonArray_index3 == null) {
										index3_triangle.setVisibility(View.GONE);
									}						  						  
							    }
						   }
					  }
					  if (!TextUtils.isEmpty(name1)) {
						  index1_name.setText(name1);
					  } else {
						  btn_select_index1.setVisibility(View.GONE);
					  }
					  if (!TextUtils.isEmpty(name2)) {
						  index2_name.setText(name2);
					  } else {
						  btn_select_index2.setVisibility(View.GONE);
						  index2_line.setVisibility(View.GONE);
					  }
					  if (!TextUtils.isEmpty(name3)) {
						  index3_name.setText(name3);
					  } else {
						  btn_select_index3.setVisibility(View.GONE);
						  index3_line.setVisibility(View.GONE);
					  }					
				    }else{
					   // With no menu, the switch button and its line are hidden and the normal
					   // input bar stays.
					   pane_select.setVisibility(View.GONE);
					   line_select.setVisibility(View.GONE);
				   }
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}   
	}

	/**
	 * 第一个一级菜单
	 */
	private void showPop(View view, JSONObject resultObj) {
		 // Shows the sub menu of top-level button 1, or runs the button's own action when it has
		 // no sub buttons. Up to five sub buttons are shown in reverse order: entry 0 goes to the
		 // bottom row tx_index5 and entry 4 to the top row tx_index1. Entries past index 4 are
		 // ignored.
		 String index_name1 = null, index_name2 = null, index_name3 = null;
		 String index_name4 = null, index_name5 = null;
		 JSONObject member = null, member1 = null, member2 = null, member3 = null, member4 = null;
		 JSONArray subbuttonArray = resultObj.optJSONArray("subbutton");
		 if (subbuttonArray != null && subbuttonArray.length() > 0) {
			int[] position= new int[2];
			view.getLocationInWindow(position);
			final View mView = mInflater.inflate(R.layout.public_mune_select, null);
			TextView tx_index1 = (TextView) mView.findViewById(R.id.select_index1);
			TextView tx_index2 = (TextView) mView.findViewById(R.id.select_index2);
			TextView tx_index3 = (TextView) mView.findViewById(R.id.select_index3);
			TextView tx_index4 = (TextView) mView.findViewById(R.id.select_index4);
			TextView tx_index5 = (TextView) mView.findViewById(R.id.select_index5);
			View hr_index2 = mView.findViewById(R.id.hr_index2);
			View hr_index3 = mView.findViewById(R.id.hr_index3);
			View hr_index4 = mView.findViewById(R.id.hr_index4);
			View hr_index5 = mView.findViewById(R.id.hr_index5);
			// temp ends as the length in characters of the longest sub-button name, which sets the
			// popup width.
			int temp = 0;
			for (int i = 0; i < subbuttonArray.length(); i++) {
				try {
					if (i == 4) {
						member = (JSONObject) subbuttonArray.get(4);
						index_name1 = member.getString("name");
						tx_index1.setVisibility(View.VISIBLE);
						if (index_name1.length() > temp) {
							temp = index_name1.length();
						}
					} else if (i == 3) {
						member1 = (JSONObject) subbuttonArray.get(3);
						index_name2 = member1.getString("name");
						tx_index2.setVisibility(View.VISIBLE);
						hr_index2.setVisibility(View.VISIBLE);
						if (index_name2.length() > temp) {
							temp = index_name2.length();
						}
					} else if (i == 2) {
						member2 = (JSONObject) subbuttonArray.get(2);
						index_name3 = member2.getString("name");
						tx_index3.setVisibility(View.VISIBLE);
						hr_index3.setVisibility(View.VISIBLE);
						if (index_name3.length() > temp) {
							temp = index_name3.length();
						}
					} else if (i == 1) {
						member3 = (JSONObject) subbuttonArray.get(1);
						index_name4 = member3.getString("name");
						tx_index4.setVisibility(View.VISIBLE);
						hr_index4.setVisibility(View.VISIBLE);
						if (index_name4.length() > temp) {
							temp = index_name4.length();
						}
					} else if (i == 0) {
						member4 = (JSONObject) subbuttonArray.get(0);
						index_name5 = member4.getString("name");
						tx_index5.setVisibility(View.VISIBLE);
						hr_index5.setVisibility(View.VISIBLE);
						if (index_name5.length() > temp) {
							temp = index_name5.length();
						}
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A missing entry hides its row and the divider of the row below it.
			if (index_name1 != null) {
				tx_index1.setText(index_name1);
 			} else {
 				tx_index1.setVisibility(View.GONE);
 				hr_index2.setVisibility(View.GONE);
			}
			if (index_name2 != null) {
				tx_index2.setText(index_name2);
 			} else {
				tx_index2.setVisibility(View.GONE);
				hr_index3.setVisibility(View.GONE);
			}
            if (index_name3 != null) {
            	tx_index3.setText(index_name3);
			} else {
				tx_index3.setVisibility(View.GONE);
				hr_index4.setVisibility(View.GONE);
			}

            if (index_name4 != null) {
            	tx_index4.setText(index_name4);
			} else {
				tx_index4.setVisibility(View.GONE);
				hr_index5.setVisibility(View.GONE);
			}
            if (index_name5 != null) {
            	tx_index5.setText(index_name5);
			} else {
				tx_index5.setVisibility(View.GONE);
			}

            // Width units: under 3 becomes 3, 4 becomes 5, over 8 becomes 8, and other values
            // stay. The width is temp × 18 × density, e.g. 6 characters at density 2 gives 216 px.
            if (temp < 3) {
            	temp = 3;
			} else if (temp == 4) {
				temp = 5;
			} else if (temp > 8) {
				temp = 8;
			}

			select_index1 = new PopupWindow(mView, (int) (temp * 18 * density ),LayoutParams.WRAP_CONTENT);
			select_index1.setFocusable(false);
			select_index1.setOutsideTouchable(true);// 允许背景点击
			select_index1.update();
			select_index1.setBackgroundDrawable(new BitmapDrawable());
			int[] location = new int[2];
			btn_select_index1.getLocationOnScreen(location);
		    int tempx = location[0];
			int tempy = location[1];
			int y = btn_select_index1.getHeight();
			// Centres the popup over the button as left + half the button width − half the popup
			// width, e.g. left 0, a 360 px button and a 216 px popup give x 72. The y value puts
			// it the button height plus 10 dp above the bottom.
			tempx = (int) (tempx + view.getWidth() / 2 - (temp * 18  * density )/ 2);
			select_index1.showAtLocation(view, Gravity.BOTTOM| Gravity.LEFT, tempx, (int) (y + 10 * density ));

			// Final copies let the listeners use the JSON entries; each row dismisses the popup
			// and then runs clickAction on a new thread.
			final JSONObject index1 = member;
			final JSONObject index2 = member1;
			final JSONObject index3 = member2;
			final JSONObject index4 = member3;
			final JSONObject index5 = member4;
			tx_index1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (select_index1 != null && select_index1.isShowing()) {
						select_index1.dismiss();
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							String type = index1.optString("type");
							String name = index1.optString("name");
							String url = index1.optString("url");
							String key = index1.optString("key");
							clickAction(type,key, url,name);
						}
					}).start();
				}
			});
			tx_index2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (select_index1 != null && select_index1.isShowing()) {
						select_index1.dismiss();
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							String type = index2.optString("type");
							String name = index2.optString("name");
							String url = index2.optString("url");
							String key = index2.optString("key");
							clickAction(type, key,url,name);
						}
					}).start();
				}
			});
			tx_index3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (select_index1 != null && select_index1.isShowing()) {
						select_index1.dismiss();
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							String type = index3.optString("type");
							String name = index3.optString("name");
							String url = index3.optString("url");
							String key = index3.optString("key");
							clickAction(type, key,url,name);
						}
					}).start();
				}
			});
			tx_index4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (select_index1 != null && select_index1.isShowing()) {
						select_index1.dismiss();
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							String type = index4.optString("type");
							String name = index4.optString("name");
							String url = index4.optString("url");
							String key = index4.optString("key");
							clickAction(type, key,url,name);
						}
					}).start();
				}
			});
			tx_index5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (select_index1 != null && select_index1.isShowing()) {
						select_index1.dismiss();
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							String type = index5.optString("type");
							String name = index5.optString("name");
							String url = index5.optString("url");
							String key = index5.optString("key");
							clickAction(type,key, url,name);
						}
					}).start();
				}
			});
			return ;
		}
		// A top-level button with no sub buttons runs its own action right away.
		String type = resultObj.optString("type");
		String name = resultObj.optString("name");
		String key = resultObj.optString("key");
		String url = resultObj.optString("url");
		clickAction(type,key, url,name);
	}

	/**
	 * True when the menu has exactly two top-level buttons; showPop2 then shifts its popup 10 px
	 * left.
	 */
	private boolean istwoMenu = false;
	/**
	 * 第二个一级菜单
	 */
	private void showPop2(View view, JSONObject resultObj) {
		// Same as showPop, for top-level button 2, with a minimum width of 2 units and a 10 px
		// left shift when istwoMenu is set.
		String index_name1 = null, index_name2 = null, index_name3 = null;
		String index_name4 = null, index_name5 = null;
		JSONObject member = null, member1 = null, member2 = null, member3 = null, member4 = null;

		JSONArray subbuttonArray = resultObj.optJSONArray("subbutton");
		if (subbuttonArray != null && subbuttonArray.length() > 0) {
			int[] position= new int[2];
			view.getLocationInWindow(position);
			final View mView = mInflater.inflate(R.layout.public_mune_select, null);
			TextView tx_index1 = (TextView) mView.findViewById(R.id.select_index1);
			TextView tx_index2 = (TextView) mView.findViewById(R.id.select_index2);
			TextView tx_index3 = (TextView) mView.findViewById(R.id.select_index3);
			TextView tx_index4 = (TextView) mView.findViewById(R.id.select_index4);
			TextView tx_index5 = (TextView) mView.findViewById(R.id.select_index5);
			View hr_index2 = mView.findViewById(R.id.hr_index2);
			View hr_index3 = mView.findViewById(R.id.hr_index3);
			View hr_index4 = mView.findViewById(R.id.hr_index4);
			View hr_index5 = mView.findViewById(R.id.hr_index5);
			int temp = 0;
			for (int i = 0; i < subbuttonArray.length(); i++) {
				try {
					if (i == 4) {
						member = (JSONObject) subbuttonArray.get(4);
						index_name1 = member.getString("name");
						tx_index1.setVisibility(View.VISIBLE);
						if (index_name1.length() > temp) {
							temp = index_name1.length();
						}
					} else if (i == 3) {
						member1 = (JSONObject) subbuttonArray.get(3);
						index_name2 = member1.getString("name");
						tx_index2.setVisibility(View.VISIBLE);
						hr_index2.setVisibility(View.VISIBLE);
						if (index_name2.length() > temp) {
							temp = index_name2.length();
						}
					} else if (i == 2) {
						member2 = (JSONObject) subbuttonArray.get(2);
						index_name3 = member2.getString("name");
						tx_index3.setVisibility(View.VISIBLE);
						hr_index3.setVisibility(View.VISIBLE);
						if (index_name3.length() > temp) {
							temp = index_name3.length();
						}
					} else if (i == 1) {
						member3 = (JSONObject) subbuttonArray.get(1);
						index_name4 = member3.getString("name");
						tx_index4.setVisibility(View.VISIBLE);
						hr_index4.setVisibility(View.VISIBLE);
						if (index_name4.length() > temp) {
							temp = index_name4.length();
						}
					} else if (i == 0) {
						member4 = (JSONObject) subbuttonArray.get(0);
						index_name5 = member4.getString("name");
						tx_index5.setVisibility(View.VISIBLE);
						hr_index5.setVisibility(View.VISIBLE);
						if (index_name5.length() > temp) {
							temp = index_name5.length();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (index_name1 != null) {
				tx_index1.setText(index_name1);
 			} else {
 				tx_index1.setVisibility(View.GONE);
 				hr_index2.setVisibility(View.GONE);
			}
			if (index_name2 != null) {
				tx_index2.setText(index_name2);
 			} else {
				tx_index2.setVisibility(View.GONE);
				hr_index3.setVisibility(View.GONE);
			}
            if (index_name3 != null) {
            	tx_index3.setText(index_name3);
			} else {
				tx_index3.setVisibility(View.GONE);
				hr_index4.setVisibility(View.GONE);
			}

            if (index_name4 != null) {
            	tx_index4.setText(index_name4);
			} else {
				tx_index4.setVisibility(View.GONE);
				hr_index5.setVisibility(View.GONE);
			}
            if (index_name5 != null) {
            	tx_index5.setText(index_name5);
			} else {
				tx_index5.setVisibility(View.GONE);
			}

            // Unlike showPop, only widths under 2 are raised to 2, so a longest name of 2
            // characters keeps width 2 here.
            if (temp < 2) {
            	temp = 2;
			} else if (temp == 4) {
				temp = 5;
			} else if (temp > 8) {
				temp = 8;
			}

			select_index2 = new PopupWindow(mView, (int) (temp * 18  * density),LayoutParams.WRAP_CONTENT);
			select_index2.setFocusable(false);
			select_index2.setOutsideTouchable(true);// 允许背景点击
			select_index2.update();
			select_index2.setBackgroundDrawable(new BitmapDrawable());
			int[] location = new int[2];
			btn_select_index2.getLocationOnScreen(location);
			int tempx = location[0];
			int tempy = location[1];
			int y = btn_select_index2.getHeight();
			tempx = (int) (tempx + view.getWidth() / 2 - (temp * 18 * density) / 2);
			// With exactly two top-level buttons the popup moves 10 px left.
			if(istwoMenu){						
				tempx = tempx-10;
			}			
			select_index2.showAtLocation(view, Gravity.BOTTOM| Gravity.LEFT, tempx, (int) (y + 10 * density));
			final JSONObject index1 = member;
			final JSONObject index2 = member1;
			final JSONObject index3 = member2;
			final JSONObject index4 = member3;
			final JSONObject index5 = member4;
			tx_index1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (select_index2 != null && select_index2.isShowing()) {
						select_index2.dismiss();
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							String type = index1.optString("type");
							String name = index1.optString("name");
							String url = index1.optString("url");
							String key = index1.optString("key");
							clickAction(type, key,url, name);
						}
					}).start();
				}
			});
			tx_index2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (select_index2 != null && select_index2.isShowing()) {
						select_index2.dismiss();
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							String type = index2.optString("type");
							String name = index2.optString("name");
							String url = index2.optString("url");
							String key = index2.optString("key");
							clickAction(type, key, url,name);
						}
					}).start();
				}
			});
			tx_index3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (select_index2 != null && select_index2.isShowing()) {
						select_index2.dismiss();
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							String type = index3.optString("type");
							String name = index3.optString("name");
							String url = index3.optString("url");
							String key = index3.optString("key");
							clickAction(type, key,url, name);
						}
					}).start();
				}
			});
			tx_index4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (select_index2 != null && select_index2.isShowing()) {
						select_index2.dismiss();
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							String type = index4.optString("type");
							String name = index4.optString("name");
							String url = index4.optString("url");
							String key = index4.optString("key");
							clickAction(type, key,url, name);
						}
					}).start();
				}
			});
			tx_index5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (select_index2 != null && select_index2.isShowing()) {
						select_index2.dismiss();
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							String type = index5.optString("type");
							String name = index5.optString("name");
							String url = index5.optString("url");
							String key = index5.optString("key");
							clickAction(type, key,url, name);
						}
					}).start();
				}
			});
			return;
		}
		String type = resultObj.optString("type");
		String name = resultObj.optString("name");
		String key = resultObj.optString("key");
		String url = resultObj.optString("url");
		clickAction(type,key, url,name);
	}

	/**
	 * 第三个一级菜单
	 */
	private void showPop3(View view, JSONObject resultObj) {
		// Same as showPop, for top-level button 3, except that rows are not set visible here, so
		// named rows keep the layout's own visibility, and the popup is always drawn 10 px left of
		// centre.
		String index_name1 = null, index_name2 = null, index_name3 = null;
		String index_name4 = null, index_name5 = null;
		JSONObject member = null, member1 = null, member2 = null, member3 = null, member4 = null;

		JSONArray subbuttonArray = resultObj.optJSONArray("subbutton");
		if (subbuttonArray != null && subbuttonArray.length() > 0) {
			int[] position= new int[2];
			view.getLocationInWindow(position);
			final View mView = mInflater.inflate(R.layout.public_mune_select, null);
			TextView tx_index1 = (TextView) mView.findViewById(R.id.select_index1);
			TextView tx_index2 = (TextView) mView.findViewById(R.id.select_index2);
			TextView tx_index3 = (TextView) mView.findViewById(R.id.select_index3);
			TextView tx_index4 = (TextView) mView.findViewById(R.id.select_index4);
			TextView tx_index5 = (TextView) mView.findViewById(R.id.select_index5);
			View hr_index2 = mView.findViewById(R.id.hr_index2);
			View hr_index3 = mView.findViewById(R.id.hr_index3);
			View hr_index4 = mView.findViewById(R.id.hr_index4);
			View hr_index5 = mView.findViewById(R.id.hr_index5);
			int temp = 0;
			for (int i = 0; i < subbuttonArray.length(); i++) {
				try {
					if (i == 4) {
						member = (JSONObject) subbuttonArray.get(4);
						index_name1 = member.getString("name");
						if (index_name1.length() > temp) {
							temp = index_name1.length();
						}
					} else if (i == 3) {
						member1 = (JSONObject) subbuttonArray.get(3);
						index_name2 = member1.getString("name");
						hr_index2.setVisibility(View.VISIBLE);
						if (index_name2.length() > temp) {
							temp = index_name2.length();
						}
					} else if (i == 2) {
						member2 = (JSONObject) subbuttonArray.get(2);
						index_name3 = member2.getString("name");
						hr_index3.setVisibility(View.VISIBLE);
						if (index_name3.length() > temp) {
							temp = index_name3.length();
						}
					} else if (i == 1) {
						member3 = (JSONObject) subbuttonArray.get(1);
						index_name4 = member3.getString("name");
						hr_index4.setVisibility(View.VISIBLE);
						if (index_name4.length() > temp) {
							temp = index_name4.length();
						}
					} else if (i == 0) {
						member4 = (JSONObject) subbuttonArray.get(0);
						index_name5 = member4.getString("name");
						hr_index5.setVisibility(View.VISIBLE);
						if (index_name5.length() > temp) {
							temp = index_name5.length();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (index_name1 != null) {
				tx_index1.setText(index_name1);
 			} else {
 				tx_index1.setVisibility(View.GONE);
 				hr_index2.setVisibility(View.GONE);
			}
			if (index_name2 != null) {
				tx_index2.setText(index_name2);
 			} else {
				tx_index2.setVisibility(View.GONE);
				hr_index3.setVisibility(View.GONE);
			}
            if (index_name3 != null) {
            	tx_index3.setText(index_name3);
			} else {
				tx_index3.setVisibility(View.GONE);
				hr_index4.setVisibility(View.GONE);
			}

            if (index_name4 != null) {
            	tx_index4.setText(index_name4);
			} else {
				tx_index4.setVisibility(View.GONE);
				hr_index5.setVisibility(View.GONE);
			}
            if (index_name5 != null) {
            	tx_index5.setText(index_name5);
			} else {
				tx_index5.setVisibility(View.GONE);
			}

            // Widths under 2 become 3, while widths of 2 and 3 stay as they are.
            if (temp < 2) {
            	temp = 3;
			} else if (temp == 4) {
				temp = 5;
			} else if (temp > 8) {
				temp = 8;
			}

			select_index3 = new PopupWindow(mView, (int) (temp * 18  * density),LayoutParams.WRAP_CONTENT);
			select_index3.setFocusable(false);
			select_index3.setOutsideTouchable(true);// 允许背景点击
			select_index3.update();
			select_index3.setBackgroundDrawable(new BitmapDrawable());
			int[] location = new int[2];
			btn_select_index3.getLocationOnScreen(location);
			int tempx = location[0];
			int tempy = location[1];
			int y = btn_select_index3.getHeight();
			tempx = (int) (tempx + view.getWidth() / 2 - (temp * 18 * density) / 2  );
			select_index3.showAtLocation(view, Gravity.BOTTOM| Gravity.LEFT, tempx-10, (int) (y + 10 * density));

			final JSONObject index1 = member;
			final JSONObject index2 = member1;
			final JSONObject index3 = member2;
			final JSONObject index4 = member3;
			final JSONObject index5 = member4;
			tx_index1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (select_index3 != null && select_index3.isShowing()) {
						select_index3.dismiss();
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							String type = index1.optString("type");
							String name = index1.optString("name");
							String url = index1.optString("url");
							String key = index1.optString("key");
							clickAction(type, key,url, name);
						}
					}).start();
				}
			});
			tx_index2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (select_index3 != null && select_index3.isShowing()) {
						select_index3.dismiss();
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							String type = index2.optString("type");
							String name = index2.optString("name");
							String url = index2.optString("url");
							String key = index2.optString("key");
							clickAction(type, key,url, name);
						}
					}).start();
				}
			});
			tx_index3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (select_index3 != null && select_index3.isShowing()) {
						select_index3.dismiss();
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							String type = index3.optString("type");
							String name = index3.optString("name");
							String url = index3.optString("url");
							String key = index3.optString("key");
							clickAction(type,key, url, name);
						}
					}).start();
				}
			});
			tx_index4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (select_index3 != null && select_index3.isShowing()) {
						select_index3.dismiss();
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							String type = index4.optString("type");
							String name = index4.optString("name");
							String url = index4.optString("url");
							String key = index4.optString("key");
							clickAction(type, key,url, name);
						}
					}).start();
				}
			});
			tx_index5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (select_index3 != null && select_index3.isShowing()) {
						select_index3.dismiss();
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							String type = index5.optString("type");
							String name = index5.optString("name");
							String url = index5.optString("url");
							String key = index5.optString("key");
							clickAction(type,key, url, name);
						}
					}).start();
				}
			});
			return;
		}
		String type = resultObj.optString("type");
		String name = resultObj.optString("name");
		String key = resultObj.optString("key");
		String url = resultObj.optString("url");
		clickAction(type,key, url,name);
	}

	/**
	 * 点击菜单执行操作
	 */
	private void clickAction(String type, String key,String webUrl, String name) {
		// Runs a menu action. "view" opens PublicWebView with the url, and "click" asks the server
		// through HttpPublicManager.getMc on a background thread; any other or empty type does
		// nothing.
		if (type == null || TextUtils.isEmpty(type)) {
			return;
		} 
		if(type.equals("view")){
              String url_type = webUrl;
			  // The custom schemes "xl:" and "xls:" become "http:" and "https:". replace changes
			  // every occurrence in the url, and url_type keeps the unchanged url.
			  if (webUrl.startsWith("xl:")) {
				webUrl = webUrl.replace("xl:", "http:");
              } else if (webUrl.startsWith("xls:")) {
				webUrl = webUrl.replace("xls:", "https:");
              }
			  Intent intent = new Intent(this, PublicWebView.class);
			  intent.putExtra("webUrl", webUrl);
			  intent.putExtra("name", name);
			  intent.putExtra("url_type", url_type);
			  startActivity(intent);
		}else if(type.equals("click")){
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpPublicManager.getMc(ChatActivity.this, mChatID,type,key, mChatQueue);
				}
			}).start();
		
		}
	}

	/**
	 * 关注指定公众号并拉取公众号信息
	 */
	private void initKSCP(final String pnID){
		// Follows the given public account and then fetches its info, both on one background
		// thread; only the one hard-coded account id is handled.
		if(pnID != null && pnID.equals("xuexibao") ){
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpPublicManager.attentionPublicNumber(ChatActivity.this, pnID,mChatQueue);
					HttpPublicManager.getPublicInfo(ChatActivity.this, pnID,mChatQueue);
				}
			}).start();
		}
	}

}
