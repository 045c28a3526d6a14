/*
 * Shows a scrollable feed of topics with replies, likes and shares, and lets the user act on them.
 * Topics live in two shared structures: eduTopiclists maps each topic id to its data, and mList
 * holds the ids in display order; both are handed to EduAdapter. A load first reads the local
 * database through getLocalData, which posts message 32 to merge the page on the main thread. It
 * then asks the server through getEduListInfo, whose JSON is parsed on a background thread, saved
 * to the database, and re-read from there by message 35 (refresh) or 16 (next page). Row actions
 * reach eduHandler as message codes, and other screens reach BroadcastListen as broadcasts; both
 * write the database first, re-read the topic, and queue uploads.
 */
package com.welbelor.activity.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.EduAdapter;
import com.welbelor.activity.dynamic.EduUnReadListActivity;
import com.welbelor.activity.dynamic.TopicSendActivity;
import com.welbelor.activity.me.myApp.post.PostMain;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.commonConfig.BroadcastConfig;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.commonConfig.application.WelbelorApplication;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceEdu;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.manager.message.EduManager;
import com.welbelor.manager.message.EduOfflineManager;
import com.welbelor.model.common.AdImage;
import com.welbelor.model.edu.EduLikeList;
import com.welbelor.model.edu.EduReplyList;
import com.welbelor.model.edu.EduShareList;
import com.welbelor.model.edu.EduTopicList;
import com.welbelor.model.info.UserInfo;
import com.welbelor.utils.common.DataTools;
import com.welbelor.utils.common.HttpErrInfo;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.expression.EmojiFilter;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabForDynamic extends BaseActivity implements View.OnClickListener,
		CustomListView.OnRefreshListener {

	/**
	 * Static flag set true in onResume and false in onPause, so other code can see whether this
	 * screen is in the foreground.
	 */
	public static boolean mIsIndex = false;
	protected TextView tv_back, tv_right, tv_title;
	private CustomListView mListView;
	private EduAdapter eduAdapter;
	private LayoutInflater mInflater;
	private ImageView mImgView;
	private ImageButton mIB_sendImg;
	private TextView tv_noRead;
	protected View mNermenu;
	private TextView tv_menuTopic, tv_gobar;
	private BroadcastListen mEduBraodCast;
	private String mLink;
	protected Button bt_send;
	protected View mEdumenu, ll_jx_panel;
	private View view;
	protected ListView mLv;
	/**
	 * Topic data keyed by topic id; every mutation here is followed by
	 * eduAdapter.notifyDataSetChanged so the list redraws.
	 */
	private LinkedHashMap<String, EduTopicList> eduTopiclists = new LinkedHashMap<String, EduTopicList>();
	/**
	 * Topic ids in display order; each entry is expected to be a key of eduTopiclists, since
	 * handler cases look up the last id's topic.
	 */
	private List<String> mList = new ArrayList<String>();
	/**
	 * Latest page read by DBServiceEdu.getTopicList; message 32 reads its "value" map and its
	 * "key" id list.
	 */
	HashMap<String, Object> mHashMap = new HashMap<String, Object>();
	/**
	 * Overwritten by message 32 with the "value" entry of mHashMap before merging.
	 */
	LinkedHashMap<String, EduTopicList> tempEduTopiclist = new LinkedHashMap<String, EduTopicList>();
	private ArrayList<String> mTempList = new ArrayList<String>();
	/**
	 * Topic the send button replies to; an empty or null value makes the send button only clear
	 * the input.
	 */
	private String mTopicID;
	private String mTopicrepID = "";// 长按回复里面的ID
	/**
	 * Reply being answered in reply-to-reply mode; the send button copies its creator, id and name
	 * into the new reply's pEduReply JSON.
	 */
	private EduReplyList edur_index;
	protected EditText et_sendstr;
	private String xuexinid;
	protected View mFatherMenu;
	InputMethodManager MinputM;
	/**
	 * 0 for a refresh and 1 for a load-more; after saving server data, the background thread reads
	 * it to choose message 35 or 16.
	 */
	private int regetdata = 0;
	/**
	 * False while a server request is in flight, and reset to true on each response, error or
	 * parse failure. onRefresh and the scroll load-more do nothing while it is false, including
	 * before the first request completes.
	 */
	private boolean mAddIsOk = false;
	/**
	 * Page size passed to DBServiceEdu.getTopicList.
	 */
	int limit = 10;
	protected Context mContext;
	protected String myAvatar;
	// 列表末尾显示加载的进度条,判断改值是进入还是下拉
	View mFooter;
	TextView tvMoredata;
	ProgressBar pbLoadMore;
	private View mHeadView;
	/**
	 * True when the next page replaces the list (message 32 clears both collections first), false
	 * when it is appended after the current items.
	 */
	private boolean mIsDown = true;

	@SuppressLint("HandlerLeak")
	private Handler eduHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reply to a topic: clearing mTopicrepID makes the send button create a top-level
			// reply rather than a reply to a reply.
			case 2:
				if ("-100000"
						.equals(WelbelorUtils
								.getUid(TabForDynamic.this))) {
					showisLogin(TabForDynamic.this);
					return;
				}
				mTopicID = msg.obj.toString();
				mTopicrepID = "";
				view.setVisibility(View.GONE);
				// Shows the input panel with the face panel hidden and the parent menu hidden,
				// then toggles the soft keyboard open for the focused field.
				ll_jx_panel.setVisibility(View.VISIBLE);
				mIB_sendImg.setBackgroundResource(R.drawable.emoji);
				et_sendstr.setText("");
				et_sendstr.setHint("");
				et_sendstr.requestFocus();
				mFatherMenu.setVisibility(View.GONE);
				MinputM.toggleSoftInput(1, InputMethodManager.HIDE_NOT_ALWAYS);
				// Type 4 and the topic id become the draft key for savaBox, and any saved draft
				// for this topic is put back into the field.
				IConfig.respbox_type = 4;
				IConfig.respbox_who = mTopicID;
				respTopicOrPersion(IConfig.respbox_who);
				break;
			case 3:
				if ("-100000"
						.equals(WelbelorUtils
								.getUid(TabForDynamic.this))) {
					showisLogin(TabForDynamic.this);
					return;
				}
				String topicids = msg.obj.toString();
				// Toggles the like state of the topic id carried in msg.obj.
				OnclickPraise(topicids);
				break;
			case 4:
				if ("-100000"
						.equals(WelbelorUtils
								.getUid(TabForDynamic.this))) {
					showisLogin(TabForDynamic.this);
					return;
				}
				String id = (String) msg.obj;
				EduTopicList edu = eduTopiclists.get(id);
				String img;
				// Share: uses the first entry of the comma-separated image list, or a fixed
				// default image when the topic has none; a value not starting with "http" is
				// turned into a full URL by getSmallUserFaceUrl.
				if (TextUtils.isEmpty(edu.getEduimgs())) {
					img = "http://cdn.example/image/20150814/2468860533753856_120X120.jpg";
				} else {
					img = edu.getEduimgs().split(",")[0];
				}
				if (!img.startsWith("http")) {
					img = ImageLoading.getSmallUserFaceUrl(img);
				}
				String type = edu.getTopicType();
				String url = HttpRequestUrl.sharedEduWebToTopicDetail + "topicID="
						+ id;
				CharSequence sequence;
				// Types listed in IConfig.set share their title and their own URL; others share
				// their content and the detail page built from the topic id.
				if (IConfig.set.contains(type)) {
					sequence = edu.getTopicTitle();
					url = edu.getTopicURL();
				} else {
					sequence = edu.getTopicContent();
				}
				if (TextUtils.isEmpty(sequence)) {
					sequence = "知汇 -让学习信息触手可及";
				}
				// The share text is cut to 30 characters: content of 45 characters keeps
				// characters 0 to 29, and content of 12 keeps all 12.
				String mStr = (String) (sequence.length() > 30 ? sequence.subSequence(
						0, 30) : sequence);
				showSocliaPopWindow(mFooter,
						"知汇 - 教育圈动态", "familyschool", img,
						TabForDynamic.this, url, mStr, "edu", id, "", 2, "", 0);
				break;
			case 5:
				if ("-100000"
						.equals(WelbelorUtils
								.getUid(TabForDynamic.this))) {
					showisLogin(TabForDynamic.this);
					return;
				}
				final String topicid = msg.obj.toString();
				// Deletion waits for the confirm button; cancel only closes the dialog.
				BaseDialog.getDialog(TabForDynamic.this, "提示",
						"确定删除该帖子", "取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						}, "确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
								deleteTopic(topicid);
							}
						}).show();
				break;
			case 8:
				if ("-100000"
						.equals(WelbelorUtils
								.getUid(TabForDynamic.this))) {
					showisLogin(TabForDynamic.this);
					return;
				}
				EduReplyList edurep = (EduReplyList) msg.obj;
				String TPid = edurep.getTopicID();
				String RPid = edurep.getReplyID();
				// msg.obj is the reply to remove; its topic id and reply id drive both the local
				// delete and the server request.
				deleteRepInfo(TPid, RPid);
				break;
			case 16:
				// Sent after a load-more's server data is saved: reads the next local page older
				// than the current last item's createDate.
				mListView.setRefreshComplete();
				setFootView(false);
				if (eduTopiclists.get(mList.get(mList.size() - 1))
						.getCreateDate() != null) {
					getLocalData(1, String.valueOf(eduTopiclists.get(
							mList.get(mList.size() - 1)).getCreateDate()));
				}
				break;
			case 18:
				if ("-100000"
						.equals(WelbelorUtils
								.getUid(TabForDynamic.this))) {
					showisLogin(TabForDynamic.this);
					return;
				}
				mIB_sendImg.setBackgroundResource(R.drawable.emoji);
				// Reply to a reply: mTopicrepID becomes the parent reply id, and the hint names
				// the person being answered.
				edur_index = (EduReplyList) msg.obj;
				mTopicID = edur_index.getTopicID();
				mTopicrepID = edur_index.getReplyID();
				view.setVisibility(View.GONE);
				ll_jx_panel.setVisibility(View.VISIBLE);
				et_sendstr.setText("");
				et_sendstr.setHint("回复" + edur_index.getCreatorName());
				et_sendstr.requestFocus();
				mFatherMenu.setVisibility(View.GONE);
				MinputM.toggleSoftInput(1, InputMethodManager.HIDE_NOT_ALWAYS);
				// Type 5 with the reply id as key, so drafts for a reply are kept apart from
				// drafts for its topic.
				IConfig.respbox_type = 5;
				IConfig.respbox_who = mTopicrepID;
				respTopicOrPersion(IConfig.respbox_who);
				break;
			case 32:
				mListView.setRefreshComplete();
				// Applies the page that getLocalData stored in mHashMap; an empty or missing page
				// leaves the list unchanged but still refreshes the unread count.
				setinvisble(false);
				tempEduTopiclist = (LinkedHashMap<String, EduTopicList>) mHashMap
						.get("value");
				mTempList = (ArrayList<String>) mHashMap.get("key");
				if (tempEduTopiclist != null && tempEduTopiclist.size() > 0) {
					if (mIsDown) {
						eduTopiclists.clear();
						mList.clear();
					}
					eduTopiclists.putAll(tempEduTopiclist);
					mList.addAll(mTempList);
					eduAdapter.notifyDataSetChanged();
				}
				setNoReadInfo();
				break;
			case 33:
				// Stops the pull-to-refresh indicator; it arrives on failures and also 10 seconds
				// after every server request.
				mListView.setRefreshComplete();
				break;
			case 35:
				// After a refresh is saved, notice records are updated with "0" and
				// TOPIC_NOTREADINFO is broadcast, which this screen's own receiver handles by
				// recounting unread notices; the first page is then reloaded from the database.
				DBServiceEdu.updateMsgTopic(mContext, String.valueOf(0));
				sendNotice();
				getLocalData(0, "");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Order matters: initView creates the views, initViewpager looks up tv_noRead which
	 * initListens then wires, initData loads using the list and adapter, and the receiver is
	 * registered last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.main_first);
		initView();
		initViewpager();
		initListens();
		initData();
		rigester();
	}

	/**
	 * Logs an analytics event, marks the screen as foreground, and refreshes the unread badge each
	 * time the screen returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(TabForDynamic.this, "click_edu");
		mIsIndex = true;
		WelbelorUtils.hideSoftKeyBoard(TabForDynamic.this);
		setNoReadInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsIndex = false;
	}

	/**
	 * Subscribes BroadcastListen to the feed's sync actions; only senders holding
	 * IConfig.BROADCAST_PERMISSION can deliver them.
	 */
	private void rigester() {
		mEduBraodCast = new BroadcastListen();
		IntentFilter filter = new IntentFilter();
		filter.addAction(IConfig.SENDHELP);
		filter.addAction(BroadcastConfig.EDUIMGCHANGE);
		filter.addAction(BroadcastConfig.EDU_SENDLIKE);
		filter.addAction(BroadcastConfig.EDU_SENDSHARE);
		filter.addAction(BroadcastConfig.EDU_SENDREP);
		filter.addAction(BroadcastConfig.EDU_SENDLIKE);
		filter.addAction(BroadcastConfig.EDU_SENDDELETEREP);
		filter.addAction(BroadcastConfig.EDU_SENDDELTOPIC);
		filter.addAction(BroadcastConfig.TOPIC_SEND_SUCCESS);
		filter.addAction(BroadcastConfig.TOPIC_SENDA_SHARW);
		filter.addAction(BroadcastConfig.TOPIC_NOTREADINFO);
		filter.addAction(BroadcastConfig.EDU_CHILDSENDREP);
		filter.addAction(BroadcastConfig.EDU_CHILDSNDDEL);
		filter.addAction(BroadcastConfig.EDU_CHILDSNDPRAISE);
		filter.addAction(BroadcastConfig.EDU_OTHERPLATFORM);
		filter.addAction(BroadcastConfig.TOPIC_SENDA_OHTERSHARW);
		filter.addAction(BroadcastConfig.EDU_ALLTEXTUPDATA);
		filter.addAction(BroadcastConfig.DOUBLEONCLICK);
		registerReceiver(mEduBraodCast, filter, IConfig.BROADCAST_PERMISSION, null);
	}

	private void initView() {
		// The bottom menu belongs to the parent activity's layout, so this screen must run inside
		// a parent activity that has R.id.menu.
		mFatherMenu = getParent().findViewById(R.id.menu);
		MinputM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 管理输入法
		tv_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_back.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		// 为TextView控件添加触摸事件
		tv_title.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				srcorZone();
				mListView.setRefrshLoading();
				regetdata = 0;
				mIsDown = true;
				getEduListInfo("");
				return false;
			}
		});
		tv_right = (TextView) findViewById(R.id.tv_publicNumber_Right);
		tv_right.setBackgroundResource(R.drawable.edu_right);
		tv_title.setText("教育圈");
		mInflater = LayoutInflater.from(this);
		mListView = (CustomListView) findViewById(R.id.mListView);
		// 当listview改为下拉加载模式的时候，底部需要添加一个footview
		mFooter = mInflater.inflate(R.layout.footer, null);
		mListView.addFooterView(mFooter);
		tvMoredata = (TextView) mFooter.findViewById(R.id.tvMoredata);
		pbLoadMore = (ProgressBar) mFooter.findViewById(R.id.pbLoadMore);
		// The header shows the ad image; a tap opens mLink in the guid_img branch of onClick.
		mHeadView = mInflater.inflate(R.layout.edu_guidimg, null);
		mImgView = (ImageView) mHeadView.findViewById(R.id.guid_img);
		mImgView.setOnClickListener(this);
		mListView.addHeaderView(mHeadView);
		setinvisble(false);
		eduAdapter = new EduAdapter(eduTopiclists, mList, this, eduHandler,
				WelbelorApplication.welbelorQueue);
		mListView.setAdapter(eduAdapter);
		mListView.setOnRefreshListener(this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Load-more starts when scrolling stops with the last row, which includes the
				// footer, visible; it is skipped while a request is in flight.
				if (scrollState == SCROLL_STATE_IDLE
						&& mListView.getLastVisiblePosition() == (mListView
								.getCount() - 1)) {
					if (!mAddIsOk) {
						return;
					}
					setFootView(true);
					regetdata = 1;
					mIsDown = false;
					// Offline, the next page is read from the database older than the last item's
					// createDate; online, that timestamp is sent to the server as lastDateStamp.
					if (!WelbelorUtils.isNetworkAvailable(mContext)) {
						System.out.println("data-1s" + eduTopiclists.size());
						System.out.println("data-1s" + mList.size());
						if (!mList.isEmpty() && eduTopiclists.get(mList.get(mList.size() - 1)) != null
								&& eduTopiclists.get(mList.get(mList.size() - 1))
								.getCreateDate() != null) {
							getLocalData(1, String.valueOf(eduTopiclists.get(
									mList.get(mList.size() - 1))
									.getCreateDate()));
						}
						return;
					}
					System.out.println("data-1s" + eduTopiclists.size());
					System.out.println("data-1s" + mList.size());
					try {
						getEduListInfo(String.valueOf(eduTopiclists.get(
								mList.get(mList.size() - 1))
								.getCreateDate()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (scrollState == 1) {
					new PauseOnScrollListener(ImageLoading.mImageLoader,
							false, false);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

			}
		});
		// Any touch-down on the list closes the input panel and keyboard, saves the typed text as
		// a draft, and shows the parent menu again 500 ms later; returning false keeps scrolling
		// working.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ll_jx_panel.setVisibility(View.GONE);
					mIB_sendImg.setBackgroundResource(R.drawable.emoji);
					WelbelorUtils.hideSoftKeyBoard(TabForDynamic.this);
					eduHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mFatherMenu.setVisibility(View.VISIBLE);
						}
					}, 500);
					savaBox();
					break;
				}
				return false;
			}
		});
		mEdumenu = findViewById(R.id.edumenu);
		// Consumes every touch on the dropdown backdrop and hides it together with the input
		// panel.
		mEdumenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mEdumenu.setVisibility(View.GONE);
				ll_jx_panel.setVisibility(View.GONE);
				return true;
			}
		});
		mNermenu = findViewById(R.id.ll_menu);
		mNermenu.setOnClickListener(this);
		tv_menuTopic = (TextView) mNermenu.findViewById(R.id.tv_menuTopic);
		tv_menuTopic.setOnClickListener(this);
		tv_gobar = (TextView) mNermenu.findViewById(R.id.tv_gobar);
		tv_gobar.setOnClickListener(this);
		view = (RelativeLayout) findViewById(R.id.ll_facechoose);
		ll_jx_panel = findViewById(R.id.ll_jx_panel);
		et_sendstr = (EditText) ll_jx_panel.findViewById(R.id.publicmsg_Edit);
		bt_send = (Button) ll_jx_panel.findViewById(R.id.publicmsg_SendButton);
		bt_send.setOnClickListener(this);
		mIB_sendImg = (ImageButton) findViewById(R.id.btn_addsoming);
		mIB_sendImg.setOnClickListener(this);
		// 监听表情输入
		et_sendstr.addTextChangedListener(new TextWatcher() {
			// When one change inserts exactly two characters and EmojiFilter.containsEmoji returns
			// false for them, the field is restored to mTemp, the cursor moves to the end, and a
			// toast is shown.
			public void onTextChanged(CharSequence msgText, int start,
									  int before, int count) {
				// setText re-enters this method; resetText is set first, so the re-entrant call
				// only clears it instead of checking again.
				if (!resetText) {
					if (count == 2) {
						if (!EmojiFilter.containsEmoji(msgText.toString()
								.substring(start, start + 2))) {
							resetText = true;
							et_sendstr.setText(mTemp);
							et_sendstr.invalidate();
							if (et_sendstr.getText().length() > 1) {
								Selection.setSelection(
										et_sendstr.getText(),
										et_sendstr.getText().length());
							}
							toast("暂不支持输入法表情，可在此次粘贴知汇表情");
						}
					}
				} else {
					resetText = false;
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				// Snapshots the text before each change except during a reset, so mTemp keeps the
				// text from before the rejected two-character insert.
				if (!resetText) {
					mTemp = s.toString();
				}
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * True only between the restoring setText and its re-entrant onTextChanged.
	 */
	private boolean resetText;
	/**
	 * Field text captured before the latest change, used to undo a rejected insert.
	 */
	private String mTemp;

	/**
	 * Uses the cached ad only when its stime is today; with no cached ad or a stale one,
	 * EduManager.getEduImgs is asked for new images instead.
	 */
	private void initViewpager() {
		tv_noRead = (TextView) findViewById(R.id.tv_noread);
		List<AdImage> arr = SystemDBService.getLaunchImgUriList(mContext);
		if (arr.size() == 0) {
			EduManager.getEduImgs(mContext);
		} else {
			String time = arr.get(0).getStime();
			if (time != null && DataTools.isToday(time)) {
				mLink = arr.get(0).getUrl();
				String pic = arr.get(0).getPic();
				adImgLoad(mImgView, pic);
			} else {
				EduManager.getEduImgs(mContext);
			}
		}
	}

	private void initListens() {
		tv_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		tv_noRead.setOnClickListener(this);
		et_sendstr.setOnClickListener(this);
	}

	/**
	 * Shows the local first page right away, starts the refresh indicator through a posted
	 * runnable, then asks the server for fresh data.
	 */
	private void initData() {
		xuexinid = WelbelorUtils.getUid(mContext);
		getLocalData(0, "");
		eduHandler.post(new Runnable() {
			@Override
			public void run() {
				mListView.setRefrshLoading();
			}
		});
		getEduListInfo("");
	}

	/**
	 * 
	 * @Description: 查询本地数据库，获取本地的教育圈话题
	 * @param type
	 *            0 为重新加载，1 为上拉加载更多
	 * @param lasttime
	 *            上拉加载的上一页面的最后一个数据的时间戳
	 */
	private void getLocalData(int type, String lasttime) {
		// A reload clears the map here; mList is cleared later by message 32, and only when
		// mIsDown is true.
		if (type == 0) {
			eduTopiclists.clear();
		}
		// The database is read on the calling thread, and the result is handed over through
		// mHashMap before message 32 applies it on the main thread.
		mHashMap = DBServiceEdu.getTopicList(mContext, limit, type, lasttime);
		Message msg = new Message();
		msg.what = 32;
		eduHandler.sendMessage(msg);
	}

	/**
	 * http方式获取服务器的教育圈数据，并更新到本地数据库，然后 从本地数据库获取数据在查看界面进行展示
	 * @param lastTime
	 */
	private void getEduListInfo(String lastTime) {
		try {
			// Blocks overlapping loads until this request finishes by any path.
			mAddIsOk = false;
			Map<String, String> map = new HashMap<String, String>();
			// The sign is the MD5 of the xuexinid, platform and version pairs followed by
			// CommonData.keywords; lastDateStamp is not part of it.
			String sign = Md5.getMD5Str("xuexinid=" + xuexinid + "&platform="
					+ WelbelorUtils.getPlatForm(mContext) + "&version="
					+ WelbelorUtils.getVer(mContext) + CommonData.keywords);
			map.put("xuexinid", xuexinid);
			if (!TextUtils.isEmpty(lastTime)) {
				map.put("lastDateStamp", lastTime);
			}
			map.put("platform", WelbelorUtils.getPlatForm(mContext));
			map.put("version", WelbelorUtils.getVer(mContext));
			map.put("sign", sign);
			HttpReqStringManager.getReqStriInfo(WelbelorApplication.welbelorQueue,
					HttpRequestUrl.EduGetListInfo, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject json = new JSONObject(response);
						final String success = json.optString("success");
						System.out.println("data-s" + json.toString());
						// Success passes the "result" object to a background parser; otherwise a
						// non-empty errorCode is shown as a toast and the refresh indicator stops.
						if (success.equals("true")) {
							JSONObject jsonobj = json.optJSONObject("result");
							addDataOnThread(jsonobj);
						} else {
							String err = json.getString("errorCode");
							if (!TextUtils.isEmpty(err)) {
								toast(HttpErrInfo.gerErrInfo(err));
							}
							eduHandler.sendEmptyMessage(33);
							mAddIsOk = true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mAddIsOk = true;
						eduHandler.sendEmptyMessage(33);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					mAddIsOk = true;
					eduHandler.sendEmptyMessage(33);
				}
			}, map);
		} catch (Exception e) {
			e.printStackTrace();
			eduHandler.sendEmptyMessage(33);
		}

		// Stops the refresh indicator after 10 seconds even if no response ever arrives; it does
		// not cancel the request.
		Message msg = Message.obtain();
		msg.what = 33;
		eduHandler.sendMessageDelayed(msg, 10000);
	}

	/**
	 * Parses topics on a new thread, saves them through DBServiceEdu.saveDduList with regetdata,
	 * and then posts message 35 or 16 so the UI reads back from the database.
	 */
	private void addDataOnThread(final JSONObject result) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Local collections shadow the fields of the same names; the fields are only
					// replaced later by message 32.
					LinkedHashMap<String, EduTopicList> tempEduTopiclist = new LinkedHashMap<String, EduTopicList>();
					ArrayList<String> mTempList = new ArrayList<String>();
					// getJSONArray throws when "topicList" is missing; the catch below then
					// re-enables loading and stops the indicator.
					JSONArray json = result.getJSONArray("topicList");
					if (json != null && json.length() > 0) {
						for (int i = 0; i < json.length(); i++) {
							EduTopicList edulist = new EduTopicList();
							JSONObject jsonList = json.getJSONObject(i);
							String topicid = jsonList.optString("topicID");
							edulist.setTopicID(topicid);
							mTempList.add(topicid);
							edulist.setTopicTitle(jsonList
									.optString("topicTitle"));
							edulist.setTopicContent(jsonList
									.optString("topicContent"));
							edulist.setTopicURL(jsonList.optString("topicURL"));
							edulist.setTopicType(jsonList.optString("topicType"));
							int islike = jsonList.optInt("isLike");
							int likeCount = jsonList.optInt("countLike");
							// A like saved locally but not yet uploaded overrides the server:
							// isLike 0 with countLike 4 becomes isLike 1 with countLike 5 when
							// selectNoSuccessLike returns true.
							if(islike==0){
                                if(DBServiceEdu.selectNoSuccessLike(mContext,topicid)){
                                    islike = 1;
                                    likeCount++;
                                }
                            }
							edulist.setIsLike(islike);
							edulist.setIsShare(jsonList.optInt("isShare"));
							edulist.setEduimgs(jsonList.optString("images"));
							edulist.setImageList(jsonList.optString("imageList"));
							edulist.setCreateDate(jsonList.optLong("createDate"));
							edulist.setCreator(jsonList.optString("creator"));
							edulist.setCreatorAvatar(jsonList
									.optString("creatorAvatar"));
							edulist.setCreatorName(jsonList
									.optString("creatorName"));
							edulist.setCountCollect(jsonList
									.optInt("countCollect"));
							edulist.setCountShare(jsonList.optInt("countShare"));
							edulist.setCountLike(likeCount);
							edulist.setCountReply(jsonList.optInt("countReply"));
							edulist.setAllowReply(jsonList.optInt("allowReply"));
							edulist.setIsEffective(jsonList
									.optString("isEffective"));
							edulist.setEduCollectList(jsonList
									.optString("eduCollectList"));
							edulist.setProvice(jsonList.optString("province"));
							edulist.setCity(jsonList.optString("city"));
							// Records built from server data are marked uploaded 1, unlike local
							// ones created with 0.
							edulist.setUploaded(1);
							edulist.setUnfold(0);
							JSONArray likelist = jsonList
									.optJSONArray("eduLikeList");
							ArrayList<EduLikeList> arrEdulike = new ArrayList<EduLikeList>();
							if (likelist != null && likelist.length() > 0) {
								for (int index = 0; index < likelist.length(); index++) {
									JSONObject replike = likelist
											.optJSONObject(index);
									EduLikeList edulike = new EduLikeList();
									edulike.setLikeID(replike
											.optString("likeID"));
									edulike.setTopicID(replike
											.optString("topicID"));
									edulike.setCreator(replike
											.optString("creator"));
									edulike.setCreatorName(replike
											.optString("creatorName"));
									edulike.setCreateDate(replike
											.optString("createDate"));
									edulike.setUploaded(1);
									arrEdulike.add(edulike);
								}
							}
							edulist.setEduLike(arrEdulike);
							ArrayList<EduShareList> arrEdushare = new ArrayList<EduShareList>();
							JSONArray sharelist = jsonList
									.optJSONArray("eduShareList");
							if (sharelist != null && sharelist.length() > 0) {
								System.out.println("data-网络分享数据"
										+ sharelist.length());
							}
							// The null check is part of the loop condition, so a missing share
							// array gives an empty list.
							for (int index = 0; sharelist != null && index < sharelist.length(); index++) {
								JSONObject repshare = sharelist
										.optJSONObject(index);
								EduShareList edushare = new EduShareList();
								edushare.setShareID(repshare
										.optString("shareID"));
								edushare.setTopicID(repshare
										.optString("topicID"));
								edushare.setSharePlatform(repshare
										.optString("sharePlatform"));
								edushare.setCreator(repshare
										.optString("creator"));
								edushare.setCreatorName(repshare
										.optString("creatorName"));
								edushare.setCreateDate(repshare
										.optString("createDate"));
								edushare.setUploaded(1);
								arrEdushare.add(edushare);
							}
							edulist.setEduShare(arrEdushare);
							ArrayList<EduReplyList> arrEudRep = new ArrayList<EduReplyList>();
							JSONArray replaylist = jsonList
									.optJSONArray("eduReplyList");
							if (replaylist != null && replaylist.length() > 0) {
								for (int index = 0; index < replaylist.length(); index++) {
									JSONObject repobj = replaylist
											.optJSONObject(index);
									EduReplyList eduRep = new EduReplyList();
									eduRep.setReplyID(repobj
											.optString("replyID"));
									eduRep.setReplyPID(repobj
											.optString("replyPID"));
									eduRep.setTopicID(repobj
											.optString("topicID"));
									eduRep.setReplyContent(repobj
											.optString("replyContent"));
									eduRep.setCreator(repobj
											.optString("creator"));
									eduRep.setCreatorName(repobj
											.optString("creatorName"));
									eduRep.setCreateDate(repobj
											.optString("createDate"));
									eduRep.setpEduReply(repobj
											.optString("pEduReply"));
									eduRep.setUploaded(1);
									arrEudRep.add(eduRep);
								}
							}
							edulist.setEduRep(arrEudRep);
							tempEduTopiclist.put(jsonList.optString("topicID"),
									edulist);
						}
					}
					// Also runs when the server returns no topics, so the follow-up message is
					// still sent.
					DBServiceEdu.saveDduList(mContext, tempEduTopiclist,
							mTempList, regetdata);
					if (regetdata == 0) {
						eduHandler.sendEmptyMessage(35);
					}
					if (regetdata == 1) {
						eduHandler.sendEmptyMessage(16);
					}
					mAddIsOk = true;
				} catch (JSONException e) {
					e.printStackTrace();
					mAddIsOk = true;
					eduHandler.sendEmptyMessage(33);
				}
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the field while it has focus makes sure the keyboard is shown and hides the face
		// panel.
		case R.id.publicmsg_Edit:
			mIB_sendImg.setBackgroundResource(R.drawable.emoji);
			if (et_sendstr.isFocused()) {
				if (!MinputM.isActive()) {
					MinputM.toggleSoftInput(1,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				if (view.getVisibility() == View.VISIBLE) {
					view.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.btn_addsoming:// 表情按钮
			// Switches between the face panel and the keyboard, swapping the button icon to match.
			et_sendstr.requestFocus();
			view = (RelativeLayout) findViewById(R.id.ll_facechoose);
			if (view.getVisibility() == View.VISIBLE) {
				view.setVisibility(View.GONE);
				mIB_sendImg.setBackgroundResource(R.drawable.emoji);
				WelbelorUtils.ShowSoftKeyBoard(et_sendstr);
			} else {
				view.setVisibility(View.VISIBLE);
				mIB_sendImg
						.setBackgroundResource(R.drawable.chat_view_chat_softinput);
				WelbelorUtils.hideSoftKeyBoard(TabForDynamic.this);
			}
			break;
		case R.id.publicmsg_SendButton:// 话题回复
			ll_jx_panel.setVisibility(View.GONE);
			eduHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mFatherMenu.setVisibility(View.VISIBLE);
				}
			}, 500);
			WelbelorUtils.hideSoftKeyBoard(TabForDynamic.this);
			// Empty input only shows a toast; the panel is already closed by then.
			if (TextUtils.isEmpty(et_sendstr.getText())) {
				toast("输入内容不能为空");
				return;
			}
			if (!TextUtils.isEmpty(mTopicID)) {
				EduReplyList edur = new EduReplyList();
				edur.setCreator(xuexinid);
				edur.setCreatorName(DBServiceUser.findNameByUid(
						mContext, xuexinid));
				edur.setUploaded(0);
				edur.setReplyContent(et_sendstr.getText().toString());
				// The current time in milliseconds serves as both the provisional reply id and the
				// creation time; uploaded 0 marks it for the offline upload queue.
				edur.setReplyID(String.valueOf(System.currentTimeMillis()));
				edur.setCreateDate(String.valueOf(System.currentTimeMillis()));
				edur.setTopicID(mTopicID);
				edur.setReplyPID(mTopicrepID);
				// Only a reply to a reply carries pEduReply, a JSON object with the parent reply's
				// creator, replyID and creatorName.
				if (!TextUtils.isEmpty(mTopicrepID)) {
					JSONObject json = new JSONObject();
					try {
						json.put("creator", edur_index.getCreator());
						json.put("replyID", edur_index.getReplyID());
						json.put("creatorName", edur_index.getCreatorName());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					edur.setpEduReply(json.toString());
				}
				eduSendRep(mTopicID, mTopicrepID, edur);
				// Clears the draft under the same key that case 2 or 18 stored in
				// IConfig.respbox_who: the reply id if present, else the topic id.
				if (!TextUtils.isEmpty(mTopicrepID)) {
					DBServiceChat.clearDBData(mContext, mTopicrepID);
				} else {
					DBServiceChat.clearDBData(mContext, mTopicID);
				}
			}
			et_sendstr.setText("");
			break;
		case R.id.guid_img:// 引导页
			if ("-100000".equals(WelbelorUtils.getUid(TabForDynamic.this))) {
				showisLogin(TabForDynamic.this);
				return;
			} else {
				MobclickAgent.onEvent(TabForDynamic.this, "edu_ad");
				if (!TextUtils.isEmpty(mLink)) {
					PublicWebView.IntentWeb(mContext, mLink);
				}
			}
			break;
		// Opens the topic editor with type 3 and request code 1; onActivityResult acts only when
		// it returns result code 2.
		case R.id.tv_menuTopic:// 发帖
			mEdumenu.setVisibility(View.GONE);
			if ("-100000".equals(WelbelorUtils.getUid(TabForDynamic.this))) {
				showisLogin(TabForDynamic.this);
				return;
			} else {
				MobclickAgent.onEvent(TabForDynamic.this, "edu_add_post");
				Intent intent = new Intent(mContext,
						TopicSendActivity.class);
				intent.putExtra("type", 3);// type=3来自教育圈
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.tv_gobar:// 去逛吧
			mEdumenu.setVisibility(View.GONE);
			if ("-100000".equals(WelbelorUtils.getUid(TabForDynamic.this))) {
				showisLogin(TabForDynamic.this);
				return;
			} else {
				MobclickAgent.onEvent(TabForDynamic.this, "edu_add");
				Intent intent_gobar = new Intent(mContext, PostMain.class);
				startActivity(intent_gobar);
			}
			break;
		case R.id.tv_noread:
			Intent intentNoRead = new Intent(TabForDynamic.this,
					EduUnReadListActivity.class);
			startActivity(intentNoRead);
			break;
		// Toggles the dropdown, making sure its inner menu is visible when it opens.
		case R.id.tv_publicNumber_Right:// 下拉显示选择项
			MobclickAgent.onEvent(TabForDynamic.this, "edu_add_post_add");
			if (mEdumenu.getVisibility() == View.VISIBLE) {
				mEdumenu.setVisibility(View.GONE);
			} else {
				mEdumenu.setVisibility(View.VISIBLE);
				mNermenu.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @Description: 教育圈话题回复的操作逻辑
	 * @param topicID
	 * @param mTopicrepID2
	 * @param edur
	 */
	private void eduSendRep(String topicID, String mTopicrepID2,
			EduReplyList edur) {
		EduTopicList edu = eduTopiclists.get(topicID);
		edu.setCountReply(edu.getCountReply() + 1);
		DBServiceEdu.saveEduReplyItem(mContext, edur, edu);
		// 从本地数据库将话题取出，放在总的集合中
		EduTopicList mEdu_temp = DBServiceEdu.getTopicByID(mContext, topicID);
		eduTopiclists.put(topicID, mEdu_temp);
		eduAdapter.notifyDataSetChanged();
		EduOfflineManager.sendOfflineResp(WelbelorApplication.welbelorQueue,
				mContext);
	}

	/**
	 * Lowers the reply count, deletes the reply locally, re-reads the topic for the list, then
	 * asks the server to delete it.
	 */
	private void deleteRepInfo(String TPid, String RPid) {
		EduTopicList edutopic = eduTopiclists.get(TPid);
		edutopic.setCountReply(edutopic.getCountReply() - 1);
		DBServiceEdu.deleteRep(mContext, RPid, edutopic);
		EduTopicList edu_temp = DBServiceEdu.getTopicByID(mContext, TPid);
		eduTopiclists.put(TPid, edu_temp);
		eduAdapter.notifyDataSetChanged();
		EduManager.deleteRep(WelbelorApplication.welbelorQueue,
				mContext, RPid, TPid);
	}

	/**
	 * Toggles the like. A like is stored locally with the current time as its id and is uploaded
	 * later through the offline queue; an unlike removes the local like and asks the server
	 * directly.
	 */
	private void OnclickPraise(String topicids) {
		EduTopicList topic = eduTopiclists.get(topicids);
		if (topic.getIsLike() == 0) {
			EduLikeList edulike = new EduLikeList();
			edulike.setCreateDate(String.valueOf(System.currentTimeMillis()));
			edulike.setCreator(xuexinid);
			edulike.setUploaded(0);
			edulike.setCreatorName(DBServiceUser.findNameByUid(
					mContext, xuexinid));
			edulike.setLikeID(String.valueOf(System.currentTimeMillis()));
			edulike.setTopicID(topicids);
			topic.setIsLike(1);
			topic.setCountLike(topic.getCountLike() + 1);
			DBServiceEdu.addZan(mContext, edulike, topic);
			EduTopicList topic_new = DBServiceEdu.getTopicByID(mContext,
					topicids);
			eduTopiclists.put(topicids, topic_new);
			eduAdapter.notifyDataSetChanged();
			EduOfflineManager.sendOfflinePraise(
					WelbelorApplication.welbelorQueue, mContext);
		} else {
			topic.setIsLike(0);
			topic.setCountLike(topic.getCountLike() - 1);
			DBServiceEdu.delZan(mContext, topicids, xuexinid, topic);
			EduTopicList edu_temp = DBServiceEdu.getTopicByID(
					mContext, topicids);
			eduTopiclists.put(topicids, edu_temp);
			eduAdapter.notifyDataSetChanged();
			EduManager.DelezanTopic(WelbelorApplication.welbelorQueue,
					mContext, topicids);
		}
	}

	/**
	 * Unregisters the receiver registered in rigester.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (mEduBraodCast != null) {
			unregisterReceiver(mEduBraodCast);
		}
	}

	/**
	 * Shows or hides both the footer text and its progress bar.
	 */
	private void setinvisble(boolean isvisible) {
		if (isvisible) {
			tvMoredata.setVisibility(View.VISIBLE);
			pbLoadMore.setVisibility(View.VISIBLE);
		} else {
			tvMoredata.setVisibility(View.GONE);
			pbLoadMore.setVisibility(View.GONE);
		}
	}

	/**
	 * Same effect as setinvisble; both are used on different load paths.
	 */
	private void setFootView(boolean bol) {
		if (bol) {
			tvMoredata.setVisibility(View.VISIBLE);
			pbLoadMore.setVisibility(View.VISIBLE);
		} else {
			tvMoredata.setVisibility(View.GONE);
			pbLoadMore.setVisibility(View.GONE);
		}
	}

	/**
	 * Ignored while a request is in flight; otherwise reloads the local first page and then
	 * fetches from the server.
	 */
	public void onRefresh() {
		if (mAddIsOk) {
			regetdata = 0;
			mIsDown = true;
			getLocalData(0, "");
			getEduListInfo("");
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Builds a local topic from the editor's result, filling author fields from the stored
		// profile and using the current time as a temporary id; type "1" and uploaded 0 mark it
		// for the upload queue. A TOPIC_SEND_SUCCESS broadcast carrying that temporary id makes
		// the receiver swap in the topic with its new id.
		if (requestCode == 1 && resultCode == 2) {
			EduTopicList edu = (EduTopicList) data
					.getSerializableExtra("edu");
			edu.setCreator(xuexinid);
			UserInfo user = DBServiceUser.getUserProfileByUid(mContext, xuexinid);
			edu.setCreatorName(user.getName());
			edu.setProvice(user.getProvince());
			edu.setCity(user.getCity());
			edu.setCreatorAvatar(user.getAvatar());
			edu.setCreateDate(System.currentTimeMillis());
			edu.setUploaded(0);
			String tempid = String.valueOf(System.currentTimeMillis());
			edu.setTopicID(tempid);
			edu.setTopicType("1");
			edu.setIsLike(0);
			edu.setIsShare(0);
			DBServiceEdu.savaSigleEdu(mContext, edu);
			eduTopiclists.put(tempid, edu);
			// Placed first in the list, then the list scrolls to the top so the new topic is
			// visible.
			mList.add(0, tempid);
			eduAdapter.notifyDataSetChanged();
			srcorZone();
			EduOfflineManager.sendOfflineTopic(
					WelbelorApplication.welbelorQueue, this);
		}
	}

	/*
	 * 表情输入方法
	 */
	private void edittextAction(String str, EditText myedit) {
		// Inserts the text followed by a space at the cursor rather than appending at the end.
		int index = myedit.getSelectionStart();
		Editable editable = myedit.getText();
		editable.insert(index, str + " ");
	}

	/**
	 * @Description: 处理其他平台分享，传过来的数据。
	 * @param context
	 * @param intent
	 */
	private void sendshareinfo(Context context, Intent intent) {
		String topicID = intent.getStringExtra("topicid");
		EduTopicList edu = eduTopiclists.get(topicID);
		EduShareList edushare = new EduShareList();
		edushare.setCreateDate(String.valueOf(System.currentTimeMillis()));
		edushare.setCreator(xuexinid);
		edushare.setUploaded(0);
		edushare.setCreatorName(DBServiceUser.findNameByUid(
				mContext, xuexinid));
		edushare.setShareID(String.valueOf(System.currentTimeMillis()));
		edushare.setTopicID(topicID);
		edushare.setSharePlatform("3");
		if (edu != null) {
			if (edu.getIsShare() == 0) {
				edu.setCountShare(edu.getCountShare() + 1);
			}
		}
		if (edu != null) {
			DBServiceEdu.addShare(mContext, edushare, edu);
		}
		// Re-reads the topic from the database; if found, other screens get the new share count in
		// the "like" extra, and unsent shares are uploaded.
		EduTopicList topic_new = DBServiceEdu.getTopicByID(mContext,
				topicID);
		if (topic_new != null) {
			eduTopiclists.put(topicID, topic_new);
			// 通知更新分享数
			Intent intent_sendnum = new Intent(
					BroadcastConfig.EDU_CHILDSNDPRAISEUPDATE);
			intent_sendnum.putExtra("like", topic_new.getCountShare());
			intent_sendnum.putExtra("topicid", topic_new.getTopicID());
			sendBroadcast(intent_sendnum);
			EduOfflineManager.sendOfflineShare(
					WelbelorApplication.welbelorQueue, context);
		}
	}

	/**
	 * @Description: 显示教育圈未读消息数
	 */
	private void setNoReadInfo() {
		// Counts notices stored with state "0" and shows the formatted count, or hides the badge
		// when there are none.
		int noNum = DBServiceEdu.getEduTopicNoticeNum(mContext,
				String.valueOf("0"));
		String noread = getResources().getString(R.string.noread);
		String mNoread = String.format(noread, noNum);
		if (noNum > 0) {
			tv_noRead.setVisibility(View.VISIBLE);
			tv_noRead.setText(mNoread);
		} else {
			tv_noRead.setVisibility(View.GONE);
		}
	}

	/******************** 自定义广播，在这里单独领取 ********************/
	private class BroadcastListen extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BroadcastConfig.EDU_SENDLIKE)) {
				String topicid = intent.getStringExtra("topicid");
				EduTopicList edu_temp = DBServiceEdu.getTopicByID(context,
						topicid);
				// Replaces the entry only for topics that are in the current list.
				if (mList.contains(topicid)) {
					eduTopiclists.put(topicid, edu_temp);
				}
				System.out.println("data-1sd" + eduTopiclists.size());
				System.out.println("data-1sd" + mList.size());
				eduAdapter.notifyDataSetChanged();
			} else if (intent.getAction().equals(
					BroadcastConfig.EDU_ALLTEXTUPDATA)) {
				String topicid = intent.getStringExtra("topicid");
				EduTopicList edu_temp = DBServiceEdu.getTopicByID(context,
						topicid);
				eduTopiclists.put(topicid, edu_temp);
				eduAdapter.notifyDataSetChanged();
				// Reloads the topic whose full text changed, then scrolls to the sent position
				// plus 2.
				final int position = intent.getIntExtra("position", 0);
				eduHandler.post(new Runnable() {
					@Override
					public void run() {
						mListView.setSelection(position + 2);
					}
				});
			} else if (intent.getAction().equals(BroadcastConfig.EDU_SENDREP)) {
				String topicid = intent.getStringExtra("topicid");
				EduTopicList edu_temp = DBServiceEdu.getTopicByID(context,
						topicid);
				eduTopiclists.put(topicid, edu_temp);
				eduAdapter.notifyDataSetChanged();
			} else if (intent.getAction().equals(BroadcastConfig.EDU_SENDSHARE)) {
				String topicid = intent.getStringExtra("topicid");
				EduTopicList edu_temp = DBServiceEdu.getTopicByID(context,
						topicid);
				eduTopiclists.put(topicid, edu_temp);
				eduAdapter.notifyDataSetChanged();
			} else if (intent.getAction()
					.equals(BroadcastConfig.EDU_SENDDELTOPIC)) {
				String topicid = intent.getStringExtra("topicid");
				// Removes the topic locally and sends the delete request to the server.
				deleteTopic(topicid);
			} else if (intent.getAction().equals(
					BroadcastConfig.EDU_SENDDELETEREP)) {
				String topicid = intent.getStringExtra("topicid");
				EduTopicList edu_temp = DBServiceEdu.getTopicByID(context,
						topicid);
				eduTopiclists.put(topicid, edu_temp);
				eduAdapter.notifyDataSetChanged();
			} else if (intent.getAction().equals(
					BroadcastConfig.TOPIC_SEND_SUCCESS)) {
				String id = intent.getStringExtra("id");
				EduTopicList edu = (EduTopicList) intent
						.getSerializableExtra("edu");
				if (edu != null) {
					if (id != null) {
						// Puts the server id in place of the temporary id at the same index of
						// mList, and stores the broadcast topic under its new key.
						for (int i = 0; i < mList.size(); i++) {
							if (mList.get(i).equals(String.valueOf(id))) {
								EduTopicList edu_temp = eduTopiclists
										.get(String.valueOf(id));
								if (edu_temp != null) {
									mList.remove(i);
									mList.add(i, edu.getTopicID());
									eduTopiclists.remove(String.valueOf(id));
									edu_temp.setTopicID(edu.getTopicID());
									edu_temp.setUploaded(edu.getUploaded());
									eduTopiclists.put(edu.getTopicID(), edu);
									System.out.println("data-1sf"
											+ eduTopiclists.size());
									System.out
											.println("data-1sf" + mList.size());
								}
							}
						}
					}
				}
				eduAdapter.notifyDataSetChanged();
			} else if (intent.getAction().equals(
					BroadcastConfig.TOPIC_SENDA_SHARW)) {
				String topicID = intent.getStringExtra("topicid");
				String strtitile = intent.getStringExtra("strtitile");
				String strcontext = intent.getStringExtra("strcontext");
				String strimg = intent.getStringExtra("strimg");
				String urlload = intent.getStringExtra("strurl");
				EduTopicList edu = eduTopiclists.get(topicID);
				// Sharing a topic for the first time also records a share for it, updates its
				// count, broadcasts that count and queues the upload.
				if (edu != null) {
					if (edu.getIsShare() == 0) {
						EduShareList edushare = new EduShareList();
						edushare.setCreateDate(String.valueOf(System
								.currentTimeMillis()));
						edushare.setCreator(xuexinid);
						edushare.setUploaded(0);
						edushare.setCreatorName(DBServiceUser
								.findNameByUid(mContext, xuexinid));
						edushare.setShareID(String.valueOf(System
								.currentTimeMillis()));
						edushare.setTopicID(topicID);
						edushare.setSharePlatform("3");
						edu.setCountShare(edu.getCountShare() + 1);
						DBServiceEdu.addShare(mContext, edushare, edu);
						EduTopicList topic_new = DBServiceEdu.getTopicByID(
								mContext, topicID);
						eduTopiclists.put(topicID, topic_new);
						// 通知更新分享数
						Intent intent_sendnum = new Intent(
								BroadcastConfig.EDU_CHILDSNDPRAISEUPDATE);
						intent_sendnum
								.putExtra("like", topic_new.getCountShare());
						intent_sendnum.putExtra("topicid", topic_new.getTopicID());
						sendBroadcast(intent_sendnum);
						EduOfflineManager.sendOfflineShare(
								WelbelorApplication.welbelorQueue, context);
					}
				}
				// Also posts the shared content as a new local topic of type "3" linking to the
				// shared URL; this happens only when the user's profile is found.
				EduTopicList edu_new = new EduTopicList();
				if (TextUtils.isEmpty(strimg)) {
					strimg = "";
				}
				edu_new.setEduimgs(strimg);
				edu_new.setCreator(xuexinid);
				edu_new.setTopicContent(strcontext);
				edu_new.setTopicTitle(strtitile);
				UserInfo user = DBServiceUser
						.getUserProfileByUid(mContext, xuexinid);
				if (user != null) {
					edu_new.setCreatorName(user.getName());
					edu_new.setProvice(user.getProvince());
					edu_new.setCity(user.getCity());
					edu_new.setTopicURL(urlload);
					edu_new.setTopicType("3");
					edu_new.setIsLike(0);
					edu_new.setIsShare(0);
					edu_new.setCreatorAvatar(user.getAvatar());
					edu_new.setCreateDate(System.currentTimeMillis());
					edu_new.setUploaded(0);
					edu_new.setAllowReply(1);
					String tempid = String.valueOf(System.currentTimeMillis());
					edu_new.setTopicID(tempid);
					DBServiceEdu.savaSigleEdu(mContext, edu_new);
					eduTopiclists.put(tempid, edu_new);
					mList.add(0, tempid);
					eduAdapter.notifyDataSetChanged();
					srcorZone();
					EduOfflineManager.sendOfflineTopic(
							WelbelorApplication.welbelorQueue, context);
				}
			} else if (intent.getAction().equals(
					BroadcastConfig.TOPIC_SENDA_OHTERSHARW)) {
				sendshareinfo(mContext, intent);
			} else if (intent.getAction().equals(BroadcastConfig.EDUIMGCHANGE)) {
				String pic = intent.getStringExtra("pic");
				mLink = intent.getStringExtra("url");
				adImgLoad(mImgView, pic);
			} else if (intent.getAction().equals(
					BroadcastConfig.TOPIC_NOTREADINFO)) {
				setNoReadInfo();
			} else if (intent.getAction().equals(BroadcastConfig.EDU_CHILDSENDREP)) {
				String topicid = intent.getStringExtra("topicid");
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).equals(topicid)) {
						EduTopicList edu_temp = DBServiceEdu.getTopicByID(context,
								topicid);
						eduTopiclists.put(topicid, edu_temp);
					}
				}
			} else if (intent.getAction().equals(BroadcastConfig.EDU_CHILDSNDDEL)) {
				String TPid = intent.getStringExtra("topicid");
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).equals(TPid)) {
						EduTopicList edu_temp = DBServiceEdu.getTopicByID(context,
								TPid);
						eduTopiclists.put(TPid, edu_temp);
					}
				}
			} else if (intent.getAction().equals(BroadcastConfig.EDU_CHILDSNDPRAISE)) {
				String topicid = intent.getStringExtra("topicid");
				EduTopicList topic = DBServiceEdu.getTopicByID(mContext, topicid);
				eduTopiclists.put(topicid, topic);
				eduAdapter.notifyDataSetChanged();
			} else if (intent.getAction().equals(
					BroadcastConfig.EDU_OTHERPLATFORM)) {
				// Prepends the topic only when the database has it; a missing topic leaves the
				// list unchanged.
				String topicid = intent.getStringExtra("topicid");
				EduTopicList edu_temp = DBServiceEdu.getTopicByID(context,
						topicid);
				if (edu_temp != null) {
					mList.add(0, topicid);
					eduTopiclists.put(topicid, edu_temp);
				}
				eduAdapter.notifyDataSetChanged();
			} else if (intent.getAction().equals(
					BroadcastConfig.DOUBLEONCLICK)) {// 双击事件处理
				srcorZone();
				mListView.setRefrshLoading();
				mIsDown = true;
				regetdata = 0;
				getEduListInfo("");
			} else if (intent.getAction().equals(IConfig.SENDHELP)) {
				// Inserts text sent from the face panel, but only while the input field has focus.
				String sendStr = intent.getStringExtra("text");
				if (et_sendstr.isFocused()) {
					edittextAction(sendStr, et_sendstr);
				}
			}
		}
	}

	/**
	 * @Description: 加载广告图
	 * @param img
	 */
	private void adImgLoad(ImageView img, String pic) {
		// A null picture leaves the current image; otherwise the path is expanded by
		// getSmallUserFaceUrl before loading.
		if (pic != null) {
			ImageLoading.display(ImageLoading.getSmallUserFaceUrl(pic), img);
		}
	}

	/**
	 * @Description: 删除主题的操作逻辑
	 * @param topicid
	 */
	private void deleteTopic(String topicid) {
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).equals(topicid)) {
				eduTopiclists.remove(topicid);
				mList.remove(i);
			}
		}
		eduAdapter.notifyDataSetChanged();
		EduManager.deleteTopic(WelbelorApplication.welbelorQueue,
				mContext, topicid);
	}

	private void srcorZone() {
		// In load-more mode the list first jumps to position 2, so the posted smooth scroll to
		// position 0 starts near the top.
		if (!mIsDown) {
			mListView.setSelection(2);
		}
		mListView.post(new Runnable() {
			@Override
			public void run() {
				mListView.smoothScrollToPosition(0);
			}
		});
	}

	/**
	 * Stores the typed text as a draft under the current box type and target id, or deletes that
	 * draft when the field is empty.
	 */
	private void savaBox() {
		if (!TextUtils.isEmpty(et_sendstr.getText().toString())) {
			DBServiceChat.insertIntoXS_Draft(this,
					String.valueOf(IConfig.respbox_type),
					IConfig.respbox_who, et_sendstr.getText()
							.toString(), String.valueOf(System
							.currentTimeMillis()));
		} else {
			DBServiceChat.clearDBData(this,
					IConfig.respbox_who);
		}
	}

	/**
	 * Restores a saved draft for this target and puts the cursor at its end; with no draft the
	 * field stays empty.
	 */
	private void respTopicOrPersion(String id) {
		String respText = DBServiceChat.getIntoXS_Draft(
				mContext, id);
		if (!TextUtils.isEmpty(respText)) {
			et_sendstr.setText(respText);
			et_sendstr.setSelection(respText.length());
		}
	}
	/**
	 * Asks listeners, including this screen's own receiver, to recount unread notices.
	 */
	private void sendNotice() {
		Intent intent = new Intent(BroadcastConfig.TOPIC_NOTREADINFO);
		sendBroadcast(intent);
	}
}
