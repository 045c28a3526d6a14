/*
 * Shows one education-circle topic in detail: a header with the topic's content, counts and images
 * sits above one list, which switches between the like list and the reply list. onCreate builds
 * the views, reads the topic id and a type flag from the intent, and sends three signed Volley
 * requests for the topic detail, its likes and its replies. Their results fill the shared fields
 * mEdulist, mArrLike and mArrRep and reach the UI through handler messages 1, 2 and 3. Likes,
 * replies and deletions are applied locally first (lists, counters, DBServiceEdu), then broadcast
 * and handed to EduManager or EduOfflineManager. Unsent reply text is kept as a draft keyed by
 * IConfig.respbox_type and respbox_who, and a receiver registered in onCreate and released in
 * onDestroy patches share counts and reply ids.
 */
package com.welbelor.activity.dynamic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.EduChildrenLikeAdapter;
import com.welbelor.activity.adapter.EduChildrenRepAdapter;
import com.welbelor.activity.adapter.EduDynamicFinal;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.activity.web.WebHelp;
import com.welbelor.commonConfig.BroadcastConfig;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.commonConfig.application.WelbelorApplication;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceEdu;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.db.sql.DictDBService;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.manager.message.EduManager;
import com.welbelor.manager.message.EduOfflineManager;
import com.welbelor.model.edu.EduLikeList;
import com.welbelor.model.edu.EduReplyList;
import com.welbelor.model.edu.EduShareList;
import com.welbelor.model.edu.EduTopicList;
import com.welbelor.model.info.UserInfo;
import com.welbelor.utils.common.HttpErrInfo;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.IntentUtils;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.expression.EmojiFilter;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.CustomListView;
import com.welbelor.utils.widget.DialogTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教育圈动态 子页面
 */
@SuppressLint("ShowToast")
public class EduTopicChildrenInfo extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Created and registered in rigester; onDestroy unregisters it only when it is non-null.
	 */
	private EduChildren mEduChildrenBraodCast;
	// 头部局
	private LayoutInflater mInflater;
	/**
	 * Inflated from its own layout and attached as the list's header, so it scrolls with whichever
	 * adapter is set and takes list position 0.
	 */
	private View mHeadView;

	protected EduLikeList edulike = new EduLikeList();
	private TextView tv_back, tv_title;
	private TextView tv_starnum, tv_sharenum, tv_repcomNum, tv_delete;
	LinearLayout ll_replaylayout;
	LinearLayout ll_shareonclick, ll_reponclick, ll_staronclick;

	private TextView tv_username, tv_address, tv_context, tv_time;// 用户名，地址、内容

	private ImageView imageAvatar; // 头像
	protected UserInfo userinfo;
	private String mWelbelorID; // 用户ID
	private View ll_like, ll_resp; // 点赞、评论

	private Dialog mPrgdialog;
	private Context mContext;
	View shareLayout;
	ImageView shareImg;
	TextView shareTv;

	/**
	 * Backs mEdulikeAdapter. Server pages are appended at the end, while the user's own new like
	 * is inserted at index 0.
	 */
	private ArrayList<EduLikeList> mArrLike = new ArrayList<EduLikeList>();// 点赞
	protected ArrayList<EduShareList> mArrShare = new ArrayList<EduShareList>();// 共享
	/**
	 * Backs mEedurepAdapter. Server replies are appended with uploaded 1, and locally sent replies
	 * are appended at the end with uploaded 0.
	 */
	private ArrayList<EduReplyList> mArrRep = new ArrayList<EduReplyList>();// 评论内容

	/**
	 * Topic id from the "topicid" intent extra. It is the key for all three requests and the draft
	 * key when replying to the topic itself.
	 */
	private String mTopoicID;

	protected CustomListView mListviewLike;
	LinearLayout ll_imgs_with_pop;// 图片父容器
	LinearLayout ll_img_container_lineone, ll_img_container_linetwo,
			ll_img_container_linethree;
	private TextView mLikeNum, mRepNum;

	private EduChildrenLikeAdapter mEdulikeAdapter;
	private EduChildrenRepAdapter mEedurepAdapter;
	/**
	 * Stays null until addDataOnThread parses the detail response; notiteChange does nothing while
	 * it is null.
	 */
	private EduTopicList mEdulist;
	/**
	 * Set false when a like request starts and true when any response arrives. The scroll listener
	 * asks for the next page only while it is true, so two page loads cannot overlap.
	 */
	private boolean mAddIsOk;
	private ScrollView scrollView;
	private TextView tv_likeTxt, tv_respTxt; // 点赞、回复字体

	private ImageView img_del, img_zan;
	/**
	 * An empty value means the next reply goes to the topic. Handler message 18 sets it to a
	 * reply's id, so the next reply is sent as a child of that reply. It is reset to "" after
	 * sending and when the topic reply box opens.
	 */
	private String mTopicrepID = "";
	/**
	 * A value of 1 (intent extra "type") makes notiteChange switch the list to the replies once
	 * the topic has loaded.
	 */
	private int mType = 0; // mType =1 跳转评论

	/**
	 * Chooses which draft key is cleared after a reply is sent: the topic id when true, or
	 * mTopicrepID when false.
	 */
	private boolean mRespTopic = true; // 回复主题(评论主题)

	protected EditText et_sendstr;
	protected Button bt_send;
	protected GridView gv_imgs;

	protected String topicID;

	/**
	 * Text captured before each edit, restored when an input-method emoji is rejected.
	 */
	private String mTemp;
	/**
	 * Marks the programmatic restore, so the watcher skips the change that its own setText
	 * triggers.
	 */
	private boolean resetText;

	InputMethodManager imm;

	protected View ll_jx_panel;
	protected SharedPreferences sp;
	private ImageButton mIB_sendImg;
	protected View mView;

	/**
	 * The order matters: initView creates the list and adapters that the responses from initData
	 * notify, and initInputView creates the panel views that the list's touch listener uses.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edu_mainchirdmain);
		initView();
		initInputView();
		initData();
		initListens();
		rigester();
	}

	/**
	 * Registers with IConfig.BROADCAST_PERMISSION, so only senders holding that permission reach
	 * the receiver. The receiver acts on the reply-id and share actions of this filter.
	 */
	private void rigester() {
		mEduChildrenBraodCast = new EduChildren();
		IntentFilter filter = new IntentFilter(); // 新建意图过滤器
		filter.addAction(BroadcastConfig.TOPIC_SENDA_SHARW);
		filter.addAction(BroadcastConfig.EDU_CHILDSENDREP);
		filter.addAction(BroadcastConfig.EDU_CHILDSNDDEL);
		filter.addAction(BroadcastConfig.TOPIC_SEND_SUCCESS);
		filter.addAction(BroadcastConfig.EDU_SENDREP);
		filter.addAction(BroadcastConfig.EDU_SENDSHARE);
		registerReceiver(mEduChildrenBraodCast, filter, IConfig.BROADCAST_PERMISSION, null);
	}

	// 初始化组件
	private void initView() {
		mInflater = LayoutInflater.from(this);
		// Inflated with no parent because it is attached later through addHeaderView.
		mHeadView = mInflater.inflate(R.layout.edu_mainchirdheader, null);
		img_del = (ImageView) findViewById(R.id.del_img);
		// Shown by getEduInfo and dismissed by handler message 1, by a failed detail response or
		// by a network error.
		mPrgdialog = DialogTools.createLoadingDialog(this, "数据加载中...");
		sp = getSharedPreferences("member", Context.MODE_PRIVATE);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mContext = this;

		// The current user's id is compared with the topic creator to show the delete action, and
		// it is stamped on local likes and replies.
		mWelbelorID = WelbelorUtils.getUid(mContext);
		userinfo = DBServiceUser.getBaseUserinfo(mContext, mWelbelorID);
		tv_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_title.setText(getResources().getString(R.string.topicinfo));

		ll_replaylayout = (LinearLayout) mHeadView
				.findViewById(R.id.replaylayout);
		tv_starnum = (TextView) mHeadView.findViewById(R.id.tv_starnum);
		tv_sharenum = (TextView) mHeadView.findViewById(R.id.tv_sharenum);
		tv_repcomNum = (TextView) mHeadView.findViewById(R.id.tv_repcom);
		tv_delete = (TextView) mHeadView.findViewById(R.id.tv_delete);
		tv_username = (TextView) mHeadView.findViewById(R.id.tv_username); // 用户名
		tv_address = (TextView) mHeadView.findViewById(R.id.tvAddress); // 地址显示控件
		tv_context = (TextView) mHeadView.findViewById(R.id.tv_context); // 帖子内容

		ll_shareonclick = (LinearLayout) mHeadView
				.findViewById(R.id.ll_shareonclick);
		ll_reponclick = (LinearLayout) mHeadView.findViewById(R.id.ll_reponclick);
		ll_staronclick = (LinearLayout) mHeadView
				.findViewById(R.id.ll_staronclick);

		imageAvatar = (ImageView) mHeadView.findViewById(R.id.imgFace); // 头像
		tv_time = (TextView) mHeadView.findViewById(R.id.tv_time); // 时间
		ll_imgs_with_pop = (LinearLayout) mHeadView
				.findViewById(R.id.ll_imgs_with_pop);
		ll_img_container_lineone = (LinearLayout) mHeadView
				.findViewById(R.id.ll_img_container_lineone);
		ll_img_container_linetwo = (LinearLayout) mHeadView
				.findViewById(R.id.ll_img_container_linetwo);
		ll_img_container_linethree = (LinearLayout) mHeadView
				.findViewById(R.id.ll_img_container_linethree);

		mListviewLike = (CustomListView) findViewById(R.id.lv_like);

		// Loads more likes when scrolling stops at the list's last row. The header counts in
		// getCount, so with 10 likes getCount is 11 and the bottom is reached when the last
		// visible position is 10.
		mListviewLike.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滑到底部时加载更多点赞
				if (scrollState == 0
						&& mListviewLike.getLastVisiblePosition() == mListviewLike
								.getCount() - 1) {
					// Fewer than 9 loaded likes is taken to mean no further page exists. For
					// example, 5 likes return here, while 20 likes send a request using the 20th
					// like's createDate as the cursor.
					if (mArrLike.size() < 9) {
						return;
					}
					if (mAddIsOk) {
						// The last loaded like's createDate is sent as lastDateStamp, so the
						// server continues after it.
						String time = String.valueOf(mArrLike.get(
								mArrLike.size() - 1).getCreateDate());
						getEduLike(mTopoicID, time);
					}
				}
				if(scrollState == SCROLL_STATE_TOUCH_SCROLL){
					new PauseOnScrollListener(ImageLoading.mImageLoader, false,
							false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// Touching the list closes the reply and emoji panels and the keyboard, and saves any
		// typed draft through savaBox. It returns false so that scrolling and item clicks still
		// proceed.
		mListviewLike.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ll_jx_panel.setVisibility(View.GONE);
					mIB_sendImg.setBackgroundResource(R.drawable.emoji);
					mView.setVisibility(View.GONE);
					WelbelorUtils.hideSoftKeyBoard(EduTopicChildrenInfo.this);
					savaBox();
				}

				return false;
			}
		});

		shareLayout = mHeadView.findViewById(R.id.shareLayout);
		shareImg = (ImageView) shareLayout.findViewById(R.id.imgLeft);
		shareTv = (TextView) shareLayout.findViewById(R.id.tvContext);
		mLikeNum = (TextView) mHeadView.findViewById(R.id.tv_liknum);
		mRepNum = (TextView) mHeadView.findViewById(R.id.tv_repnum);

		scrollView = (ScrollView) findViewById(R.id.scrollview);
		tv_likeTxt = (TextView) mHeadView.findViewById(R.id.tv_liknumText);
		tv_respTxt = (TextView) mHeadView.findViewById(R.id.tv_repnumtext);
		ll_like = (LinearLayout) mHeadView.findViewById(R.id.ll_like);
		ll_resp = (LinearLayout) mHeadView.findViewById(R.id.ll_resp);
		img_zan = (ImageView) mHeadView.findViewById(R.id.tvZan_Or_qianshou);

		// Added before setAdapter, because older Android versions accept header views only before
		// an adapter is set.
		mListviewLike.addHeaderView(mHeadView);

		mEdulikeAdapter = new EduChildrenLikeAdapter(mContext, mArrLike);

		mListviewLike.setAdapter(mEdulikeAdapter);
		// The reply adapter gets the handler so that its rows can post message 8 (delete a reply)
		// and message 18 (reply to a reply).
		mEedurepAdapter = new EduChildrenRepAdapter(mContext, mArrRep, handler);

	}

	/**
	 * 初始化回复框
	 */
	private void initInputView() {
		// Emoji picker panel. The send button and the emoji toggle are routed into onClick.
		mView = (RelativeLayout) findViewById(R.id.ll_facechoose);
		ll_jx_panel = findViewById(R.id.ll_jx_panel);
		et_sendstr = (EditText) ll_jx_panel.findViewById(R.id.publicmsg_Edit);
		bt_send = (Button) ll_jx_panel
				.findViewById(R.id.publicmsg_SendButton);
		bt_send.setOnClickListener(this);
		mIB_sendImg = (ImageButton) findViewById(R.id.btn_addsoming);
		mIB_sendImg.setOnClickListener(this);
		// Checks every insertion of exactly two characters with EmojiFilter.containsEmoji. When it
		// returns false, the text is put back to mTemp and a toast is shown. Insertions of any
		// other length are not checked.
		et_sendstr.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence msgText, int start,
					int before, int count) {
				if (!resetText) {
					if (count == 2) {
						// start and count give the inserted range, so these are the two new
						// characters. For example, with start 4 and count 2 they are the
						// characters at indices 4 and 5.
						String inputText = msgText.toString().substring(start,
								start + 2);
						if (!EmojiFilter.containsEmoji(inputText)) {
							// Set before setText, because setText fires this watcher again. That
							// second pass leaves mTemp as it is and clears the flag in the else
							// branch.
							resetText = true;
							et_sendstr.setText(mTemp);
							et_sendstr.invalidate();
							// The cursor is moved to the end only when the restored text has at
							// least two characters.
							if (et_sendstr.getText().length() > 1) {
								Editable ea = et_sendstr.getText();
								Selection.setSelection(ea,
										et_sendstr.getText().length());
							}
							toast("暂不支持输入法表情，可在此次粘贴知行表情");
						}
					}
				} else {
					resetText = false;
				}
			}


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (!resetText) {
					mTemp = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Touching the outer scroll view closes the reply panel and the keyboard. It returns false so
	 * that the scroll itself still happens.
	 */
	private void initListens() {
		tv_delete.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		ll_like.setOnClickListener(this);
		ll_resp.setOnClickListener(this);

		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ll_jx_panel.setVisibility(View.GONE);
				WelbelorUtils.hideSoftKeyBoard(EduTopicChildrenInfo.this);
				return false;
			}
		});

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The three requests are independent and their responses can arrive in any order. Each one
		// updates only its own list or the topic.
		mType = getIntent().getIntExtra("type", 0);
		mTopoicID = getIntent().getStringExtra("topicid");
		getEduInfo(mTopoicID);
		getEduLike(mTopoicID, "");
		getEduResp(mTopoicID);
	}

	/**
	 * 数据改变
	 */
	private void notiteChange() {
		if (mEdulist != null) {
			updataLike(mEdulist.getIsLike());
			tv_likeTxt.setTextColor(getResources().getColor(R.color.eduzan));
			if (IConfig.set.contains(mEdulist.getTopicType())) {
				shareLayout.setVisibility(View.VISIBLE);
				shareTv.setText(mEdulist.getTopicTitle());
				shareLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PublicWebView.IntentWeb(mContext, mEdulist.getTopicURL());
					}
				});
				if (!TextUtils.isEmpty(mEdulist.getEduimgs())) {
					// For link topics the images value is the card thumbnail. When it is empty, a
					// bundled drawable is shown instead.
					ImageLoading.display(ImageLoading.getSmallUserFaceUrl(mEdulist.getEduimgs()), shareImg);
				} else {
					try {
						ImageLoading.display("drawable://2130838122", shareImg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				shareLayout.setVisibility(View.GONE);
			}
			if (mEdulist.getCreator().equals(mWelbelorID)) {
				tv_delete.setVisibility(View.VISIBLE);
			} else {
				tv_delete.setVisibility(View.GONE);
			}
			tv_starnum.setText(String.valueOf(mEdulist.getCountLike()));
			tv_sharenum.setText(String.valueOf(mEdulist.getCountShare()));
			tv_repcomNum.setText(String.valueOf(mEdulist.getCountReply()));
			mRepNum.setText(String.valueOf(mEdulist.getCountReply()));
			mLikeNum.setText(String.valueOf(mEdulist.getCountLike()));

			if (!TextUtils.isEmpty(mEdulist.getProvice()))
				tv_address.setText(DictDBService.getProvince(mContext,
						mEdulist.getProvice()));

			tv_username.setText(mEdulist.getCreatorName());
			if (TextUtils.isEmpty(mEdulist.getTopicContent())) {
				tv_context.setVisibility(View.GONE);
			} else {
				tv_context.setVisibility(View.VISIBLE);
				tv_context.setText(mEdulist.getTopicContent());
				// Done after setText, because initTextView rewrites the spans of the text that is
				// now set.
				initTextView(tv_context, mContext);
				tv_context
						.setOnLongClickListener(new View.OnLongClickListener() {
							public boolean onLongClick(View v) {
								// Marks a long press, so that the ClickableSpan click that follows
								// the press does not open a link. MyURLSpan.onClick clears the
								// flag again, and so does the copy dialog's dismissal.
								WebHelp.isLongClick = true;
								// The only option copies the topic's whole content text to the
								// clipboard.
								final String[] items = new String[] { "复制" };
								new AlertDialog.Builder(mContext)
										.setItems(items,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														if (which == 0) {// 复制
															ClipboardManager clipboardManager = (ClipboardManager) mContext
																	.getSystemService(CLIPBOARD_SERVICE);
															if (clipboardManager != null&&mEdulist!=null) {
																clipboardManager
																		.setText(mEdulist
																				.getTopicContent());
																toastContext(
																		"内容已经复制到粘贴板",
																		mContext);
															}
														}
													}
												})
										.setOnDismissListener(new DialogInterface.OnDismissListener() {
											public void onDismiss(DialogInterface dialog) {
												WebHelp.isLongClick = false;
											}
										}).create().show();
								return true;
							}
						});
			}

			// createDate is shown in the format of WelbelorUtils.getSchoolHomeTime, not as raw
			// milliseconds.
			tv_time.setText(WelbelorUtils.getSchoolHomeTime(Long.valueOf(
					mEdulist.getCreateDate()).longValue()));
			String avatar = mEdulist.getCreatorAvatar(); // 头像
			if (!TextUtils.isEmpty(avatar)) {
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar), imageAvatar);
			} else {
				try {
					ImageLoading.display("drawable://2130838180", imageAvatar);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			imageAvatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					IntentUtils.startUserInfoAct(mContext,
							mEdulist.getCreator(), mEdulist.getCreatorName(), "");
					mEdulikeAdapter.notifyDataSetChanged();
				}
			});

			tv_username.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					IntentUtils.startUserInfoAct(mContext,
							mEdulist.getCreator(), mEdulist.getCreatorName(), "");

				}
			});

			String getImages = mEdulist.getEduimgs();

			// The comma-separated image list is drawn across the three row containers by
			// EduDynamicFinal. Link topics never show this grid, because their image is already on
			// the share card.
			if (!TextUtils.isEmpty(getImages) && !IConfig.set.contains(mEdulist.getTopicType())) { // 有图片的处理
				String[] images = getImages.split(",");

				if (images.length > 0) {
					ll_imgs_with_pop.setVisibility(View.VISIBLE);
					EduDynamicFinal edudy = new EduDynamicFinal(getImages,
							mContext);
					edudy.setImages(ll_img_container_lineone,
							ll_img_container_linetwo,
							ll_img_container_linethree, 0);

				} else {
					ll_imgs_with_pop.setVisibility(View.GONE);
				}

			} else {
				ll_imgs_with_pop.setVisibility(View.GONE);
			}

			// These listeners are attached only after the topic has loaded, because their onClick
			// cases read mEdulist.
			ll_reponclick.setOnClickListener(this);
			ll_shareonclick.setOnClickListener(this);
			ll_staronclick.setOnClickListener(this);
			// Opened with type 1, the screen lands on the reply list once the header is filled.
			if (mType == 1) {
				showRespView();
			}
		}

	}

	/**
	 * 赞的操作图
	 */
	private void updataLike(int isLike) {
		if (isLike == 0) {
			img_zan.setBackgroundResource(R.drawable.jyq_like);
		} else {
			img_zan.setBackgroundResource(R.drawable.jyq_like_pressed);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mEduChildrenBraodCast != null) {
			unregisterReceiver(mEduChildrenBraodCast);

		}

	}

	@Override
	public void onClick(View v) {

		// Every click is ignored while UtilTimeContral reports a fast repeat click.
		if (UtilTimeContral.isFastDoubleClickTime()) {
			return;
		}

		switch (v.getId()) {
		case R.id.imgFace:
			IntentUtils.startUserInfoAct(mContext, mEdulist.getCreator(),
					mEdulist.getCreatorName(), "");
			break;
		case R.id.tv_publicNumber_back:
			ll_jx_panel.setVisibility(View.GONE);
			WelbelorUtils.hideSoftKeyBoard(this);
			finish();
			break;
		// Asks for confirmation first. Confirming only broadcasts EDU_SENDDELTOPIC with the topic
		// id and closes this screen; no deletion is done here.
		case R.id.tv_delete:
			BaseDialog.getDialog(this, "提示", "确定删除该帖子", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, "确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							Intent intent = new Intent(BroadcastConfig.EDU_SENDDELTOPIC);
							intent.putExtra("topicid", mEdulist.getTopicID());
							sendBroadcast(intent);
							finish();
						}
					}).show();
			break;

		case R.id.ll_staronclick:

			// The like toggle runs only when isGetRosterData returns false.
			if (!UtilTimeContral.isGetRosterData()) {

				// Unliking lowers the count, deletes the local like record, removes the user's
				// entries from mArrLike and asks the server through EduManager.DelezanTopic.
				if (mEdulist.getIsLike() != 0) {// 取消赞
					mEdulist.setIsLike(0);
					mEdulist.setCountLike(mEdulist.getCountLike() - 1);
					tv_starnum.setText(String.valueOf(mEdulist.getCountLike()));
					DBServiceEdu.delZan(mContext, mEdulist.getTopicID(),
							mWelbelorID, mEdulist);
					for (int i = 0; i < mArrLike.size(); i++) {
						if (mArrLike.get(i).getCreator().equals(mWelbelorID)) {
							mArrLike.get(i).getLikeID();
							mArrLike.remove(i);
						}
					}
					EduManager.DelezanTopic(WelbelorApplication.welbelorQueue,
							mContext, mEdulist.getTopicID());
				} else {
					// A local like record is built with the current time as both its id and its
					// date. Uploaded 0 marks it as not yet sent. It is stored through
					// DBServiceEdu.addZan before sendOfflinePraise is called with the shared
					// request queue.
					EduLikeList edulike = new EduLikeList();
					edulike.setCreateDate(String.valueOf(System
							.currentTimeMillis()));
					edulike.setCreator(mWelbelorID);
					edulike.setUploaded(0);
					edulike.setCreatorName(DBServiceUser.findNameByUid(mContext, mWelbelorID));
					edulike.setLikeID(String.valueOf(System.currentTimeMillis()));
					edulike.setTopicID(mEdulist.getTopicID());
					edulike.setEffectValue(DBServiceUser.seleteEffic(mContext, mWelbelorID));
					mEdulist.setIsLike(1);
					edulike.setCreatorAvatar(DBServiceUser.getAvatarByUid(mContext, mWelbelorID));
					mEdulist.setCountLike(mEdulist.getCountLike() + 1);// 赞总数加1
					tv_starnum.setText(String.valueOf(mEdulist.getCountLike()));
					DBServiceEdu.addZan(mContext, edulike, mEdulist);
					DBServiceEdu.getTopicByID(mContext, mWelbelorID);
					mArrLike.add(0, edulike);
					EduOfflineManager.sendOfflinePraise(WelbelorApplication.welbelorQueue, mContext);
				}
				mLikeNum.setText(String.valueOf(mEdulist.getCountLike()));
				mEdulikeAdapter.notifyDataSetChanged();

				// Tells other screens that the like state of this topic changed.
				Intent intentAddPraise = new Intent(BroadcastConfig.EDU_CHILDSNDPRAISE); // 发送广播
				intentAddPraise.putExtra("topicid", mEdulist.getTopicID()); // topicid
				sendBroadcast(intentAddPraise);

				updataLike(mEdulist.getIsLike());

			}
			break;

		case R.id.ll_shareonclick: // 分享

			String img;
			// The thumbnail is the first entry of the comma-separated image list, or a fixed
			// default image when the topic has none.
			if (TextUtils.isEmpty(mEdulist.getEduimgs())) {
				img = "http://persist.example/image/20150814/2468860533753856_120X120.jpg";
			} else {
				img = ImageLoading.getSmallUserFaceUrl(mEdulist.getEduimgs().split(",")[0]);

			}
			String type = mEdulist.getTopicType();

			String str;
			// Link topics share their title, and other topics share their content. A fixed slogan
			// is used when that text is empty.
			if (IConfig.set.contains(type)) {
				str = mEdulist.getTopicTitle();
			} else {
				str = mEdulist.getTopicContent();
			}
			if (TextUtils.isEmpty(str)) {
				str = "知行 -让学习信息触手可及";
			}

			// Capped at 30 characters: a 45-character content is shared as its first 30
			// characters, and a 20-character one as it is.
			String mStr = str.length() > 30 ? (String) str.subSequence(0, 30)
					: str;

			String url = HttpRequestUrl.sharedEduWebToTopicDetail
					+ "topicID=" + mEdulist.getTopicID();
			showSocliaPopWindow(v, "知行 - 教育圈动态", "familyschool", img,
					this, url, mStr, "edu", mEdulist.getTopicID(), "", 2, "",
					0);
			break;

		case R.id.ll_reponclick: // 回复话题
			mTopicrepID = "";

			// Topics with allowReply 0 refuse replies; a toast is shown and the panel stays
			// closed.
			if (mEdulist.getAllowReply() == 0) {
				Toast.makeText(mContext,
						mContext.getResources().getString(R.string.allowrep), 0)
						.show();
				return;
			}
			ll_jx_panel.setVisibility(View.VISIBLE);
			mView.setVisibility(View.GONE);
			mIB_sendImg.setBackgroundResource(R.drawable.emoji);
			et_sendstr.setText("");
			et_sendstr.setHint("");
			et_sendstr.requestFocus();
			// A first argument of 1 is InputMethodManager.SHOW_IMPLICIT.
			imm.toggleSoftInput(1, InputMethodManager.HIDE_NOT_ALWAYS); // 弹出软键盘.

			// Draft key for a reply to the topic: type 4 with the topic id. respTopicOrPersion
			// then restores any draft saved under it.
			IConfig.respbox_type = 4;
			IConfig.respbox_who = mTopoicID;
			mRespTopic = true;
			respTopicOrPersion(IConfig.respbox_who);
			break;
		case R.id.btn_addsoming:

			WelbelorUtils.hideSoftKeyBoard(EduTopicChildrenInfo.this);
			et_sendstr.requestFocus();

			View view = (RelativeLayout) findViewById(R.id.ll_facechoose);

			// Toggles between the emoji panel and the keyboard, and swaps the button icon to show
			// the other option.
			if (view.getVisibility() == android.view.View.VISIBLE) {
				view.setVisibility(android.view.View.GONE);
				mIB_sendImg
						.setBackgroundResource(R.drawable.emoji);
				WelbelorUtils.ShowSoftKeyBoard(et_sendstr);
			} else {
				view.setVisibility(android.view.View.VISIBLE);
				mIB_sendImg
						.setBackgroundResource(R.drawable.chat_view_chat_softinput);
				WelbelorUtils.hideSoftKeyBoard(EduTopicChildrenInfo.this);
			}
			break;

		case R.id.publicmsg_SendButton: // 发送回复
			// Empty input is refused before any local record is made.
			if (TextUtils.isEmpty(et_sendstr.getText())) {
				toast("输入内容不能为空");
				return;
			}

			ll_jx_panel.setVisibility(View.VISIBLE);
			mView.setVisibility(View.GONE);

			showRespView();

			EduReplyList edur = new EduReplyList();
			edur.setCreator(mWelbelorID);
			edur.setCreatorName(DBServiceUser.findNameByUid(mContext,
					mWelbelorID));
			edur.setCreatorAvatar(DBServiceUser.getAvatarByUid(mContext,
					mWelbelorID));
			edur.setUploaded(0);
			edur.setReplyContent(et_sendstr.getText().toString());
			// The current time is a temporary reply id. An EDU_SENDREP broadcast later carries it
			// as oldreplyid, and the receiver swaps in the server's id.
			String mTopicreplyid = String.valueOf(System.currentTimeMillis());
			edur.setReplyID(mTopicreplyid);
			edur.setCreateDate(String.valueOf(System.currentTimeMillis()));
			edur.setTopicID(mEdulist.getTopicID());
			edur.setReplyPID(mTopicrepID);
			// When replying to a reply, the parent's creator, replyID and creatorName are taken
			// from edur_index (set by message 18) and stored as pEduReply JSON.
			if (!TextUtils.isEmpty(mTopicrepID)) {
				JSONObject json = new JSONObject();
				try {
					json.put("creator", edur_index.getCreator());
					json.put("replyID", edur_index.getReplyID());
					json.put("creatorName", edur_index.getCreatorName());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				edur.setpEduReply(json.toString());

			}

			mArrRep.add(edur);
			// The topic's countReply goes up by one for tv_repcomNum, while mRepNum shows the
			// number of loaded replies.
			mEdulist.setCountReply(mEdulist.getCountReply() + 1);// 评论总数加1
			tv_repcomNum.setText(String.valueOf(mEdulist.getCountReply()));
			mRepNum.setText(String.valueOf(mArrRep.size()));
			mEedurepAdapter.notifyDataSetChanged();

			DBServiceEdu.saveEduReplyItem(mContext, edur, mEdulist);

			Intent intents = new Intent(BroadcastConfig.EDU_CHILDSENDREP);
			intents.putExtra("topicid", mEdulist.getTopicID());
			sendBroadcast(intents);

			EduOfflineManager.sendOfflineResp(WelbelorApplication.welbelorQueue,
					mContext);
			// 设置为最后一条评论
			mListviewLike.setSelection(mArrRep.size());
			et_sendstr.setText("");
			et_sendstr.setHint("");
			ll_jx_panel.setVisibility(View.GONE);
			// Clears the draft under the same key it was saved with: the parent reply id for a
			// reply to a reply, otherwise the topic id.
			if (!mRespTopic) {
				DBServiceChat.clearDBData(mContext, mTopicrepID);
			} else {
				DBServiceChat.clearDBData(mContext, mEdulist.getTopicID());
			}
			WelbelorUtils.hideSoftKeyBoard(EduTopicChildrenInfo.this);
			mTopicrepID = "";

			break;

		case R.id.ll_like:

			if (mEdulist != null) {
				mLikeNum.setText(String.valueOf(mEdulist.getCountLike()));
			}

			tv_likeTxt.setTextColor(getResources().getColor(R.color.eduzan));
			tv_respTxt.setTextColor(getResources().getColor(
					R.color.eduzannormal));

			// Setting the adapter again switches the shared list back to likes, and the tab
			// colours and underline follow.
			mListviewLike.setAdapter(mEdulikeAdapter);
			ll_like.setBackgroundResource(R.drawable.jyq_line_comment);
			ll_resp.setBackgroundResource(R.drawable.transparent);

			break;

		case R.id.ll_resp:

			showRespView();
			break;

		default:
			break;
		}

	}

	/**
	 * Switches the shared list to replies. The count shown is the number of loaded replies, not
	 * the topic's countReply.
	 */
	private void showRespView() {
		mRepNum.setText(String.valueOf(mArrRep.size()));
		tv_likeTxt.setTextColor(getResources().getColor(R.color.eduzannormal));
		tv_respTxt.setTextColor(getResources().getColor(R.color.eduzan));
		mListviewLike.setAdapter(mEedurepAdapter);
		ll_like.setBackgroundResource(R.drawable.transparent);
		ll_resp.setBackgroundResource(R.drawable.jyq_line_comment);
	}

	// 根据话题ID获取话题详情
	private void getEduInfo(final String topicID) {
		mPrgdialog.show();
		try {
			Map<String, String> map = new HashMap<String, String>();
			String sign = Md5.getMD5Str("xuexinid="
					+ WelbelorUtils.getUid(mContext) + "&platform="
					+ WelbelorUtils.getPlatForm(mContext) + "&version="
					+ WelbelorUtils.getVer(mContext) + CommonData.keywords);
			map.put("xuexinid", WelbelorUtils.getUid(mContext));
			map.put("topicID", topicID);
			map.put("platform", WelbelorUtils.getPlatForm(mContext));
			map.put("version", WelbelorUtils.getVer(mContext));
			map.put("sign", sign);
			HttpReqStringManager.getReqStriInfo(WelbelorApplication.welbelorQueue,
					HttpRequestUrl.EduINFO, new Response.Listener<String>() {
						public void onResponse(String response) {
							JSONObject json;
							try {
								json = new JSONObject(response);
								if (json.optString("success").equals("true")) {
									JSONObject jsoncircle = json.optJSONObject(
											"result")
											.getJSONObject("eduCircleTopic");
									// Parsing continues off the main thread, and the dialog is
									// dismissed when message 1 is handled.
									addDataOnThread(jsoncircle);
								} else {
									if (mPrgdialog != null) {
										mPrgdialog.dismiss();
									}
									String err = json.getString("errorCode");
									// An errorCode containing "0004" makes the del_img view
									// visible. Other error codes only dismiss the dialog.
									if (err.contains("0004")) {
										img_del.setVisibility(View.VISIBLE);
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						public void onErrorResponse(VolleyError error) {
							if (mPrgdialog != null) {
								mPrgdialog.dismiss();
							}
							// A network error shows a dialog whose button closes the screen,
							// because there is no topic to show.
							BaseDialog mDialog = BaseDialog.getDialog(
									EduTopicChildrenInfo.this, "提示", "获取数据失败",
									"确定", new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											EduTopicChildrenInfo.this.finish();
										}
									});
							if (mDialog != null) {
								mDialog.show();
							}
						}
					}, map);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	// 填充数据
	private void addDataOnThread(final JSONObject jsonList) {
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					mEdulist = new EduTopicList();
					mEdulist.setTopicID(jsonList.optString("topicID"));
					mEdulist.setTopicTitle(jsonList.optString("topicTitle"));
					mEdulist.setTopicContent(jsonList.optString("topicContent"));
					mEdulist.setTopicURL(jsonList.optString("topicURL"));
					mEdulist.setTopicType(jsonList.optString("topicType"));
					mEdulist.setIsLike(jsonList.optInt("isLike"));
					mEdulist.setEduimgs(jsonList.optString("images"));
					mEdulist.setImageList(jsonList.optString("imageList"));
					mEdulist.setCreateDate(jsonList.optLong("createDate"));
					mEdulist.setCreator(jsonList.optString("creator"));
					mEdulist.setCreatorAvatar(jsonList
							.optString("creatorAvatar"));
					mEdulist.setCreatorName(jsonList.optString("creatorName"));
					mEdulist.setCountCollect(jsonList.optInt("countCollect"));
					mEdulist.setCountShare(jsonList.optInt("countShare"));
					mEdulist.setCountLike(jsonList.optInt("countLike"));
					mEdulist.setCountReply(jsonList.optInt("countReply"));
					mEdulist.setAllowReply(jsonList.optInt("allowReply"));
					mEdulist.setIsEffective(jsonList.optString("isEffective"));
					mEdulist.setEduCollectList(jsonList
							.optString("eduCollectList"));
					mEdulist.setProvice(jsonList.optString("province"));
					mEdulist.setCity(jsonList.optString("city"));
					handler.sendEmptyMessage(1);

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}).start();
	}

	// 点赞信息
	private void getEduLike(final String topicID, String time) {

		try {
			mAddIsOk = false;
			Map<String, String> map = new HashMap<String, String>();
			String sign = Md5.getMD5Str("xuexinid="
					+ WelbelorUtils.getUid(mContext) + "&platform="
					+ WelbelorUtils.getPlatForm(mContext) + "&version="
					+ WelbelorUtils.getVer(mContext) + CommonData.keywords);
			map.put("xuexinid", WelbelorUtils.getUid(mContext));
			if (!TextUtils.isEmpty(time)) {
				map.put("lastDateStamp", time);
			}
			map.put("topicID", topicID);
			map.put("platform", WelbelorUtils.getPlatForm(mContext));
			map.put("version", WelbelorUtils.getVer(mContext));
			map.put("sign", sign);
			HttpReqStringManager.getReqStriInfo(WelbelorApplication.welbelorQueue,
					HttpRequestUrl.EduChildLike,
					new Response.Listener<String>() {
						public void onResponse(String response) {
							// Set on every response, success or failure, so the scroll listener
							// can ask again.
							mAddIsOk = true;
							JSONObject json;
							try {
								json = new JSONObject(response);
								if (json.optString("success").equals("true")) {
									JSONArray jsonlike = json.optJSONObject(
											"result").getJSONArray(
											"eduLikeList");

									for (int i = 0; i < jsonlike.length(); i++) {
										JSONObject templike = jsonlike
												.optJSONObject(i);
										EduLikeList edulike = new EduLikeList();
										// getString throws for a missing key, which stops the
										// loop. Likes already added stay in the list but message 2
										// is not sent.
										edulike.setLikeID(templike
												.getString("likeID"));
										edulike.setTopicID(templike
												.getString("topicID"));
										edulike.setCreator(templike
												.getString("creator"));
										edulike.setCreatorName(templike
												.getString("creatorName"));
										edulike.setCreateDate(templike
												.getString("createDate"));
										edulike.setEffectValue(templike
												.optInt("effectValue"));
										edulike.setCreatorAvatar(templike
												.optString("creatorAvatar"));
										mArrLike.add(edulike);
									}

									System.out.println("data-网络请求次数"
											+ mArrLike.size());
									handler.sendEmptyMessage(2);

								} else {
									String err = json.getString("errorCode");
									if (!TextUtils.isEmpty(err)) {
										Toast.makeText(mContext,
												HttpErrInfo.gerErrInfo(err), 0).show();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						public void onErrorResponse(VolleyError error) {

						}
					}, map);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	// 评论信息
	private void getEduResp(final String topicID) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			String sign = Md5.getMD5Str("xuexinid="
					+ WelbelorUtils.getUid(mContext) + "&platform="
					+ WelbelorUtils.getPlatForm(mContext) + "&version="
					+ WelbelorUtils.getVer(mContext) + CommonData.keywords);

			map.put("xuexinid", WelbelorUtils.getUid(mContext));
			map.put("topicID", topicID);
			map.put("platform", WelbelorUtils.getPlatForm(mContext));
			map.put("version", WelbelorUtils.getVer(mContext));
			map.put("sign", sign);

			HttpReqStringManager.getReqStriInfo(WelbelorApplication.welbelorQueue,
					HttpRequestUrl.EDUINFOLIKE,
					new Response.Listener<String>() {
						public void onResponse(String response) {
							JSONObject json;
							try {
								json = new JSONObject(response);
								if (json.optString("success").equals("true")) {
									JSONArray jsonresp = json.optJSONObject(
											"result").getJSONArray(
											"eduReplyList");

									// mRepNum shows the number of replies the server returned
									// before they are parsed.
									if (jsonresp != null)
										mRepNum.setText(String
												.valueOf(jsonresp.length()));

									for (int i = 0; i < jsonresp.length(); i++) {
										JSONObject tempresp = jsonresp
												.getJSONObject(i);
										EduReplyList edulresp = new EduReplyList();
										edulresp.setReplyID(tempresp
												.getString("replyID"));
										edulresp.setTopicID(tempresp
												.getString("topicID"));
										edulresp.setCreator(tempresp
												.getString("creator"));
										edulresp.setCreatorName(tempresp
												.getString("creatorName"));
										edulresp.setCreateDate(tempresp
												.getString("createDate"));
										edulresp.setReplyContent(tempresp
												.getString("replyContent"));
										edulresp.setpEduReply(tempresp
												.optString("pEduReply"));
										edulresp.setCreatorAvatar(tempresp
												.optString("creatorAvatar"));
										// Uploaded 1 marks replies that came from the server,
										// unlike local ones created with 0.
										edulresp.setUploaded(1);
										mArrRep.add(edulresp);
									}

									handler.sendEmptyMessage(3);

								} else {
									String err = json.getString("errorCode");
									if (!TextUtils.isEmpty(err)) {
										Toast.makeText(mContext,
												HttpErrInfo.gerErrInfo(err), 0).show();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						public void onErrorResponse(VolleyError error) {

						}
					}, map);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Colours characters from i up to but not including j, and replaces the view's text with the
	 * styled copy of str.
	 */
	private void setcolor(TextView view, int i, int j, String str, int color) {
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(color), i, j,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(style);
	}

	/**
	 * Created on the main thread, so the worker thread and the reply adapter can route UI work
	 * here by message number.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: // 更新变化
				notiteChange();
				if (mPrgdialog != null) {
					mPrgdialog.dismiss();
				}
				break;
			case 2: // 更新点赞信息
				mEdulikeAdapter.notifyDataSetChanged();
				break;
			case 3: // 更新评论信息

				mEedurepAdapter.notifyDataSetChanged();
				break;
			// Sent by the reply adapter with the row position in arg2. The reply is removed and
			// counted down locally, deleted from the database, broadcast, and then deleted on the
			// server through EduManager.
			case 8: // 删除评论
				EduReplyList obj = (EduReplyList) msg.obj;
				int Position = msg.arg2;
				String repid = mArrRep.get(Position).getReplyID();
				mArrRep.remove(Position);
				mEdulist.setCountReply((mEdulist.getCountReply() - 1));
				tv_repcomNum.setText(String.valueOf(mEdulist.getCountReply()));
				mRepNum.setText(String.valueOf(mEdulist.getCountReply()));
				mEedurepAdapter.notifyDataSetChanged();

				// 先更新本地数据
				DBServiceEdu.deleteRep(mContext, repid, mEdulist);
				// 然后重刷
				Intent intentdel = new Intent(BroadcastConfig.EDU_CHILDSNDDEL);
				intentdel.putExtra("topicid", mEdulist.getTopicID());
				sendBroadcast(intentdel);

				EduManager.deleteRep(WelbelorApplication.welbelorQueue, mContext,
						repid, mEdulist.getTopicID());
				break;
			// Sent by the reply adapter when a reply is tapped. It remembers that reply as the
			// parent, sets the draft key to type 5 with the reply id, and restores any draft saved
			// under it.
			case 18: // 回复某条评论
				edur_index = (EduReplyList) msg.obj;
				topicID = edur_index.getTopicID();
				mTopicrepID = edur_index.getReplyID();
				mIB_sendImg.setBackgroundResource(R.drawable.emoji);
				ll_jx_panel.setVisibility(View.VISIBLE);
				mView.setVisibility(View.GONE);

				et_sendstr.setText("");
				et_sendstr.setHint("回复" + edur_index.getCreatorName());
				et_sendstr.requestFocus();
				imm.toggleSoftInput(1, InputMethodManager.HIDE_NOT_ALWAYS); // 弹出软键盘.
				mRespTopic = false;
				IConfig.respbox_type = 5;
				IConfig.respbox_who = mTopicrepID;
				respTopicOrPersion(IConfig.respbox_who);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * The reply being answered, set by message 18 and read by the send button when mTopicrepID is
	 * non-empty.
	 */
	EduReplyList edur_index;

	/**
	 * Stores non-empty typed text as a draft under the current respbox type and target with the
	 * current time. Empty text clears the draft for that target instead.
	 */
	private void savaBox() {

		if (!TextUtils.isEmpty(et_sendstr.getText().toString())) {
			DBServiceChat.insertIntoXS_Draft(this,
					String.valueOf(IConfig.respbox_type), IConfig.respbox_who,
					et_sendstr.getText().toString(),
					String.valueOf(System.currentTimeMillis()));
		} else {
			DBServiceChat.clearDBData(this, IConfig.respbox_who);
		}
	}

	/**
	 * Puts a saved draft for the id back into the box with the cursor at its end. With no draft,
	 * the box stays as the caller left it.
	 */
	private void respTopicOrPersion(String id) {

		String respText = DBServiceChat.getIntoXS_Draft(mContext, id);

		if (!TextUtils.isEmpty(respText)) {
			et_sendstr.setText(respText);
			et_sendstr.setSelection(respText.length());
		}
	}

	/**
	 * Patches this screen from broadcasts. EDU_SENDREP swaps a temporary reply id for the
	 * server's, so a later delete uses the real id. EDU_SENDSHARE reloads the share count of this
	 * topic from the database.
	 */
	private class EduChildren extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(BroadcastConfig.EDU_CHILDSNDPRAISEUPDATE)) {
				if (intent.getStringExtra("topicid").equals(
						mEdulist.getTopicID()))
					tv_sharenum.setText(String.valueOf(intent.getIntExtra(
							"like", 0)));

			} else if (intent.getAction().equals(BroadcastConfig.EDU_SENDREP)) {

				String mOldTopicid = intent.getStringExtra("oldreplyid");
				String mSuccessTopicid = intent.getStringExtra("replyid");

				for (EduReplyList replist : mArrRep) {
					if (replist.getReplyID().equals(mOldTopicid)) {
						replist.setReplyID(mSuccessTopicid);
					}
				}

			} else if (intent.getAction().equals(BroadcastConfig.EDU_SENDSHARE)) {
				String topicid = intent.getStringExtra("topicid");
				if (topicid.equals(mEdulist.getTopicID()))
					tv_sharenum.setText(String.valueOf(DBServiceEdu
							.getShareConut(context, topicid)));
			}

		}

	}

	/**
	 * Always sets LinkMovementMethod, so spans can be clicked. When the text is Spannable, each
	 * URLSpan is replaced by a MyURLSpan over the same range, so links open in PublicWebView.
	 */
	private void initTextView(TextView tv, Context context) {
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = tv.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) tv.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans(); // should clear old spans
			// The span positions are read from the original sp, because style had all of its spans
			// removed.
			for (URLSpan url : urls) {
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), context);
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv.setText(style);
		}
	}

	/**
	 * Opens its URL in PublicWebView when clicked, and uses WebHelp.isLongClick so that a long
	 * press on the content does not also open the link.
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
			// 长按后的点击不打开链接
			if (!WebHelp.isLongClick) {
				PublicWebView.IntentWeb(mContext, mUrl);
			} else {
				WebHelp.isLongClick = false;
			}

		}
	}
}
