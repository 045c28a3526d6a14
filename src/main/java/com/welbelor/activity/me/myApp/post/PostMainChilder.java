/*
 * Shows one post bar's topics in a paged ListView, with a header holding the bar's details and a
 * footer for loading more, and lets the user switch between three sort modes through an animated
 * drop-down menu. getData resets paging and starts a worker thread that posts to barFindTopicList.
 * The result comes back to the main-thread handler as message 1, or message 2 on failure; message
 * 1 refreshes the header on page 1 and appends the page to the adapter's list. Scrolling to the
 * bottom and stopping fetches the next page, but only while isadd is set. Following or unfollowing
 * the bar goes through a Volley request whose listeners report back through messages 7 and 2. A
 * broadcast, and a result from the posting screen, each reload the current mode from page 1.
 */
package com.welbelor.activity.me.myApp.post;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.PostAdapterChilder;
import com.welbelor.activity.dynamic.TopicSendActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.model.PostBar.PostBarChildren;
import com.welbelor.model.PostBar.TopicListPost;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.DialogTools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks on the title bar, header and sort menu, and tracks list scrolling to drive
 * paging.
 */
public class PostMainChilder extends BaseActivity implements
		View.OnClickListener,AbsListView.OnScrollListener  {

	private ListView mListView;
	
	private LayoutInflater inflater;

	private View header;
	
	private View footView;// ListView 底部显示加载更多布局

	private TextView tv_addMore; // footView里显示“加载更多数据”或“数据加载中”的TextView
	private ProgressBar pb_addMore;// footView底部自带的旋转等待图标
	
	private TextView tv_publicNumber_back; //返回显示帖吧标题
	private TextView tv_publicNumber_back_title; //返回帖吧标题
	private TextView tv_publicNumber_Right; //发帖

	private ImageView img_post; //帖吧图片
	private TextView tv_post,person_num,article_num,resp_num,isattention; //帖吧名称

	private LinearLayout menu ;
	private TextView menuone ;
	private TextView menutwo ;
	private TextView menuthree ;
	
	/**
	 * Read once in initview and sent with every topic-list and follow request; platform and
	 * version also feed the topic-list sign.
	 */
	private String xuexinid;
	private String platform;
	private String version;

	private Context mContext;

	private PostAdapterChilder pachilder;
	/**
	 * Backing list of the adapter. Only the handler clears it or appends to it, so it is changed
	 * on the main thread.
	 */
	private ArrayList<TopicListPost> arrList = new ArrayList<TopicListPost>();
	
	/**
	 * Staging list that each page is copied into before it is merged into arrList. initclear also
	 * empties it.
	 */
	private ArrayList<TopicListPost> arrListTemp = new ArrayList<TopicListPost>();
	
	/**
	 * Bar summary built by the worker thread from the last successful response; initTopView reads
	 * it to fill the header.
	 */
	private PostBarChildren topiclschildren;
	
	/**
	 * Set from the "stickBarName" extra; being static, it keeps the last opened bar's name after
	 * this screen is gone.
	 */
	public static String  topicName = "";
	
	private TranslateAnimation translateAnimation; //菜单出现动画
	private TranslateAnimation translateAnimationRight; //菜单出现动画
	private TranslateAnimation translateAnimationback; //菜单返回动画
	private TranslateAnimation translateAnimationRightback; //菜单返回动画
	
	private TranslateAnimation translateAnimationTop;
	private TranslateAnimation translateAnimationTopback;
	
	private ContacterReceiver receiver;
	TextView contactNumText ;
	
	/**
	 * Current sort mode, using the same codes as getData's type. It is static, so initdata resets
	 * it to 2 on each opening.
	 */
	public static int menuType = 2;
	
	/**
	 * Next page to request. initclear resets it to 1, and it only advances when a full page of 10
	 * items arrives.
	 */
	private int page = 1;
	
	/**
	 * True while the sort menu is closed. A title click opens the menu when it is true and closes
	 * it when it is false.
	 */
	private boolean comeOrback = true;
	
	/**
	 * Static copy of the "isOwner" value from the last successful topic-list response.
	 */
	public static int isOwner;
	
	private Dialog prgdialog;                  
	
	/**
	 * Gate for loading more. It is set when the last page was full or a page load failed, and
	 * cleared when a load starts, so a second scroll cannot start a duplicate request.
	 */
	private boolean isadd = false;
	
	private RequestQueue mPostMainQueue;
	
	private String stickBarID;  //吧ID
	
	/**
	 * 1 means the user follows this bar; any other value means not. It starts from the "state"
	 * extra (default 0) and is updated by the follow response.
	 */
	private int postettentionState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initview must run before initdata, because initdata sets the adapter on mListView. The
		// animations must exist before the first click can start them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postmain_children);
		initview();
		initAnima();
		initdata();
		initRigister();
	}

	private void initview() {
		mContext = this;

		platform = WelbelorUtils.getPlatForm(mContext);
		version = WelbelorUtils.getVer(mContext);
		xuexinid = WelbelorUtils.getUid(mContext);
		
		mListView = (ListView) findViewById(R.id.lv_listview);
		
		inflater = LayoutInflater.from(mContext);
		
		// The header and footer are added before initdata sets the adapter; on older platform
		// versions ListView does not accept header or footer views added after setAdapter.
		header = (LinearLayout) inflater.inflate(R.layout.postmain_childrenheader, null);
		mListView.addHeaderView(header);
		
		footView = inflater.inflate(R.layout.footer, null);
		tv_addMore = (TextView) footView.findViewById(R.id.tvMoredata);
		pb_addMore = (ProgressBar) footView
				.findViewById(R.id.pbLoadMore);
		tv_addMore.setText("加载更多数据");
		mListView.addFooterView(footView);
		
		mListView.setOnScrollListener(this);

		 tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		 tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		 tv_publicNumber_back.setOnClickListener(this);
		 // The title starts as the newest-replies label, which matches the default mode 2.
		 tv_publicNumber_back_title.setText("最新回复");
		 tv_publicNumber_back_title.setOnClickListener(this);
		 tv_publicNumber_Right = (TextView) findViewById(R.id.tv_publicNumber_Right);
		 tv_publicNumber_Right.setOnClickListener(this);
		 tv_publicNumber_Right.setBackgroundResource(R.drawable.campus_messageonclick);
		 Drawable titleDrawable = getResources().getDrawable(R.drawable.login_icon_uptriangle);
		 titleDrawable.setBounds(0, 0, titleDrawable.getMinimumWidth(), titleDrawable.getMinimumHeight());
		 tv_publicNumber_back_title.setCompoundDrawables(null, null, null, titleDrawable);
		 
		img_post = (ImageView) header.findViewById(R.id.img_post);
		tv_post = (TextView) header.findViewById(R.id.tv_post);
		person_num = (TextView) header.findViewById(R.id.person_num);
		article_num = (TextView) header.findViewById(R.id.article_num);
		resp_num = (TextView) header.findViewById(R.id.resp_num);
		isattention = (TextView) header.findViewById(R.id.isattention);
		isattention.setOnClickListener(this);
		
		menu = (LinearLayout) findViewById(R.id.menu);
		menu.setOnClickListener(this);
		menuone = (TextView) findViewById(R.id.menuone);
		menuone.setOnClickListener(this);
		menutwo = (TextView) findViewById(R.id.menutwo);
		menutwo.setOnClickListener(this);
		menuthree = (TextView) findViewById(R.id.menuthree);
		menuthree.setOnClickListener(this);
	}
	private void initAnima() {
		// menuone slides in from a third of mWindowWidth to the right, menuthree from a third to
		// the left, and menutwo drops from 100 px above. Each back animation reverses one of
		// these. They all last 200 ms, the same delay used for messages 5 and 6, so each step
		// starts when the previous slide ends.
		translateAnimation = new TranslateAnimation(mWindowWidth/3, 0, 0, 0);
		translateAnimation.setDuration(200);
		
		translateAnimationRight = new TranslateAnimation(-mWindowWidth/3, 0, 0, 0);
		translateAnimationRight.setDuration(200);
		
		 translateAnimationTop = new TranslateAnimation(0,0,-100,0);
		 translateAnimationTop.setDuration(200);
		
		 translateAnimationback = new TranslateAnimation(0, mWindowWidth/3, 0, 0);
		 translateAnimationback.setDuration(200);
		
		
		 translateAnimationRightback = new TranslateAnimation(0, -mWindowWidth/3, 0, 0);
		 translateAnimationRightback.setDuration(200);
		
		
		 translateAnimationTopback = new TranslateAnimation(0, 0, 0, -100);
		 translateAnimationTopback.setDuration(200);
	}
	private void initdata() {
		// menuType is static, so it is reset here and each opening starts in newest-replies mode.
		menuType = 2;
		mPostMainQueue = Volley.newRequestQueue(this);
		
		stickBarID = getIntent().getStringExtra("stickBarID");
		topicName = getIntent().getStringExtra("stickBarName");
		// A missing "state" extra gives 0, which is treated as not following.
		postettentionState = getIntent().getIntExtra("state", 0);
		
		pachilder = new PostAdapterChilder(mContext,arrList);
		mListView.setAdapter(pachilder);
		
		getData(menuType);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Scrolls back to the top on every resume, including the return from the posting screen.
		mListView.setSelection(0);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver registered in onCreate is removed here, and the Volley queue created in
		// initdata is stopped.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (mPostMainQueue != null) {
			mPostMainQueue.stop();
		}
	}
	private void initRigister() {
		receiver = new ContacterReceiver();
		IntentFilter filter = new IntentFilter();
		// Any broadcast with this action reloads the current mode from page 1.
		filter.addAction("com.xuesms.activity.post.one");
		registerReceiver(receiver, filter);
	}
	private class ContacterReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.xuesms.activity.post.one".equals(intent.getAction())) {
				getData(menuType);
			}
		}
	}
	/**
	 * Closes the menu in two steps. menuone and menuthree slide out now, then message 6 hides them
	 * 200 ms later and slides menutwo up. comeOrback is set true so the next title click opens the
	 * menu again.
	 */
	private void menuback(){
		comeOrback = true;
		menuone.startAnimation(translateAnimationback);
		menuthree.startAnimation(translateAnimationRightback);
		Message msg = Message.obtain();
		msg.what = 6;
		handler_postchildren.sendMessageDelayed(msg, 200);
	}
	
	/**
	 * true shows the below triangle while the menu is open; false restores the up triangle.
	 */
	private void setpublic_titledrawable(boolean comeOrback){
		if(comeOrback){
			Drawable titleDrawable = getResources().getDrawable(R.drawable.login_icon_belowtriangle);
			titleDrawable.setBounds(0, 0, titleDrawable.getMinimumWidth(), titleDrawable.getMinimumHeight());
			tv_publicNumber_back_title.setCompoundDrawables(null, null, null, titleDrawable);
		}else{
			 Drawable titleDrawable = getResources().getDrawable(R.drawable.login_icon_uptriangle);
			 titleDrawable.setBounds(0, 0, titleDrawable.getMinimumWidth(), titleDrawable.getMinimumHeight());
			 tv_publicNumber_back_title.setCompoundDrawables(null, null, null, titleDrawable);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each of the three menu cases gives the chosen item its highlighted icon and green
		// colour, resets the other two, copies the label to the title, closes the menu and reloads
		// with the new mode.
		switch (v.getId()) {
		case R.id.menu:
			
			menuback();
			setpublic_titledrawable(false);
			break;
		case R.id.menuone:
			Drawable img_one = getResources().getDrawable(R.drawable.login_icon_creamup);
			img_one.setBounds(0, 0, img_one.getMinimumWidth(), img_one.getMinimumHeight());
			menuone.setCompoundDrawables(null, img_one, null, null);
			menuone.setTextColor(getResources().getColor(R.color.green_bew));
			menuone.setText("精华帖");
			
			Drawable img_two = getResources().getDrawable(R.drawable.login_icon_topost);
			img_two.setBounds(0, 0, img_two.getMinimumWidth(), img_two.getMinimumHeight());
			menutwo.setCompoundDrawables(null, img_two, null, null);
			menutwo.setTextColor(getResources().getColor(R.color.sharetext_colr));
			menutwo.setText("最新发帖");
			
			Drawable img_three = getResources().getDrawable(R.drawable.login_icon_toreply);
			img_three.setBounds(0, 0, img_three.getMinimumWidth(), img_three.getMinimumHeight());
			menuthree.setCompoundDrawables(null, img_three, null, null);
			menuthree.setTextColor(getResources().getColor(R.color.sharetext_colr));
			menuthree.setText("最新回复");
			
			tv_publicNumber_back_title.setText("精华帖");
			menuback();
			setpublic_titledrawable(false);
			// Mode 3 makes threadgetdata request essence posts only.
			menuType = 3;
			getData(menuType);
			break;
		case R.id.menutwo:
			Drawable imgt_one = getResources().getDrawable(R.drawable.login_icon_cream);
			imgt_one.setBounds(0, 0, imgt_one.getMinimumWidth(), imgt_one.getMinimumHeight());
			menuone.setCompoundDrawables(null, imgt_one, null, null);
			menuone.setTextColor(getResources().getColor(R.color.sharetext_colr));
			menuone.setText("精华帖");
			
			Drawable imgt_two = getResources().getDrawable(R.drawable.login_icon_topostup);
			imgt_two.setBounds(0, 0, imgt_two.getMinimumWidth(), imgt_two.getMinimumHeight());
			menutwo.setCompoundDrawables(null, imgt_two, null, null);
			menutwo.setTextColor(getResources().getColor(R.color.green_bew));
			menutwo.setText("最新发帖");
			
			Drawable imgt_three = getResources().getDrawable(R.drawable.login_icon_toreply);
			imgt_three.setBounds(0, 0, imgt_three.getMinimumWidth(), imgt_three.getMinimumHeight());
			menuthree.setCompoundDrawables(null, imgt_three, null, null);
			menuthree.setTextColor(getResources().getColor(R.color.sharetext_colr));
			menuthree.setText("最新回复");
			
			tv_publicNumber_back_title.setText("最新发帖");
			menuback();
			setpublic_titledrawable(false);
			menuType = 1;
			getData(menuType);
			break;
		case R.id.menuthree:
			Drawable imgthr_one = getResources().getDrawable(R.drawable.login_icon_cream);
			imgthr_one.setBounds(0, 0, imgthr_one.getMinimumWidth(), imgthr_one.getMinimumHeight());
			menuone.setCompoundDrawables(null, imgthr_one, null, null);
			menuone.setTextColor(getResources().getColor(R.color.sharetext_colr));
			menuone.setText("精华帖");
			
			Drawable imgthr_two = getResources().getDrawable(R.drawable.login_icon_topost);
			imgthr_two.setBounds(0, 0, imgthr_two.getMinimumWidth(), imgthr_two.getMinimumHeight());
			menutwo.setCompoundDrawables(null, imgthr_two, null, null);
			menutwo.setTextColor(getResources().getColor(R.color.sharetext_colr));
			menutwo.setText("最新发帖");
			
			Drawable imgthr_three = getResources().getDrawable(R.drawable.login_icon_toreplyup);
			imgthr_three.setBounds(0, 0, imgthr_three.getMinimumWidth(), imgthr_three.getMinimumHeight());
			menuthree.setCompoundDrawables(null, imgthr_three, null, null);
			menuthree.setTextColor(getResources().getColor(R.color.green_bew));
			menuthree.setText("最新回复");
			
			tv_publicNumber_back_title.setText("最新回复");
			menuback();
			setpublic_titledrawable(false);
			menuType = 2;
			getData(menuType);
			break;
		case R.id.isattention:
			// Acts only for a logged-in user. State 1 sends an unfollow (false); any other state
			// sends a follow (true).
			if(BaseActivity.isLogin(this)){
				if(postettentionState == 1){
					AttentionAction(stickBarID,false);
				}else{
					AttentionAction(stickBarID,true);
				}
			}
			break;
		case R.id.tv_publicNumber_back:
			finish();
			break;
		case R.id.tv_publicNumber_back_title:
			// Opening shows the backdrop and menutwo at once and drops menutwo in. Message 5, 200
			// ms later, reveals menuone and menuthree and slides them in from the sides.
			if(comeOrback){
				setpublic_titledrawable(comeOrback);
				comeOrback = false;
				menu.setVisibility(View.VISIBLE);
				menutwo.setVisibility(View.VISIBLE);
				menutwo.startAnimation(translateAnimationTop);
				Message msg = Message.obtain();
				msg.what = 5;
				handler_postchildren.sendMessageDelayed(msg, 200);
			}else{
				setpublic_titledrawable(comeOrback);
				comeOrback = true;
				menuone.startAnimation(translateAnimationback);
				menuthree.startAnimation(translateAnimationRightback);
				Message msg = Message.obtain();
				msg.what = 6;
				handler_postchildren.sendMessageDelayed(msg, 200);
			}
			break;
		case R.id.tv_publicNumber_Right:
			// The double-click guard stops two posting screens from opening. onActivityResult
			// reloads when this request code 1 comes back with result code 4.
			if (!UtilTimeContral.isFastDoubleClickTime()) {
				Intent intent = new Intent(PostMainChilder.this,TopicSendActivity.class);
				intent.putExtra("barID", stickBarID);
				intent.putExtra("type", 2);
				startActivityForResult(intent, 1);
				MobclickAgent.onEvent(mContext, " BroadcastDetailToSendTopic");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created on the main thread, so every message runs there. Codes: 1 a page arrived, 2 a
	 * failure, 5 and 6 the second steps of opening and closing the menu, 7 the follow state
	 * changed.
	 */
	private Handler handler_postchildren = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 初始化
				arrListTemp.addAll((ArrayList<TopicListPost>) msg.obj);
				// Hides the footer text and spinner after each page arrives.
				tv_addMore.setVisibility(View.GONE);
				pb_addMore.setVisibility(View.GONE);

				// On page 1 the header is refreshed and the old rows are cleared, so a reload or
				// mode switch replaces the rows. Later pages only append. The old rows stay
				// visible until the response arrives.
				if (topiclschildren != null && page == 1) {
					initTopView();
					arrList.clear();
				}
				if(arrListTemp.size()>0){
					// A page of exactly 10 items counts as full: page advances and isadd allows
					// another load. For example, 10 items on page 1 move page to 2; then 4 items
					// on page 2 are appended, page stays 2 and no further load is allowed.
					if(arrListTemp.size() == 10){
						page = page + 1;
						isadd = true;
					}
					arrList.addAll(arrListTemp);
					arrListTemp.clear();
				}
				pachilder.notifyDataSetChanged();
				if (prgdialog != null)
					prgdialog.dismiss();
				break;
			case 2: // 请求失败
				if (prgdialog != null)
					prgdialog.dismiss();
				// arg1 is 1 only for a failed topic-list load; re-enabling isadd lets the user
				// retry by scrolling again. Follow failures arrive with arg1 0 and only close the
				// dialog.
				if (msg.arg1 == 1) {
					tv_addMore.setText("加载更多数据");
					isadd = true;
				}
				break;
			case 5:
				menuone.setVisibility(View.VISIBLE);
				menuthree.setVisibility(View.VISIBLE);
				menuone.startAnimation(translateAnimation);
				menuthree.startAnimation(translateAnimationRight);
				break;
			case 6:
				menuone.setVisibility(View.GONE);
				menuthree.setVisibility(View.GONE);
				menutwo.startAnimation(translateAnimationTopback);
				// A second 200 ms delay hides menutwo and the backdrop once menutwo has finished
				// sliding up.
				handler_postchildren.postDelayed(new Runnable() {
					@Override
					public void run() {
						menutwo.setVisibility(View.GONE);
						menu.setVisibility(View.GONE);
					}
				}, 200);
				break;
			case 7:
				if (prgdialog != null)
					prgdialog.dismiss();
				// Runs after the follow response has updated postettentionState, and redraws the
				// follow button to match.
				if(postettentionState == 1){
					isattention.setBackgroundResource(R.drawable.login_icon_attentionup);
				}else{
					isattention.setBackgroundResource(R.drawable.login_icon_attention);
				}
				break;
			default:
				break;

			}
		}
	};
	
	private void initTopView(){
		String avatar = topiclschildren.getStickBarArwork();
		// A null or empty artwork string, or the literal text "null", falls back to the default
		// image.
		if (avatar != null && !TextUtils.isEmpty(avatar)&&!avatar.equals("")&&!avatar.equals("null")) {
			ImageLoading.display(ImageLoading
					.getSmallUserFaceUrl(avatar), img_post);
		} else {
			img_post.setImageResource(R.drawable.touxiang);
		}
		tv_post.setText(topiclschildren.getStickBarName());
		// Each count is appended to "" to pass text; setText with an int would treat the number as
		// a resource ID.
		person_num.setText(topiclschildren.getCountMember()+"");
		article_num.setText(topiclschildren.getCountTopic()+"");
		resp_num.setText(topiclschildren.getCountReply()+"");
		if(postettentionState == 1){
			isattention.setBackgroundResource(R.drawable.login_icon_attentionup);
		}else{
			isattention.setBackgroundResource(R.drawable.login_icon_attention);
		}
	}
	
	/**
	 * 初始化开启线程获取数据
	 * type  1-最新发帖  2-最新回复  3-精华帖
	 */
	private void getData(final int type) {
		// The previous dialog is dismissed first so only one loading dialog is shown. initclear
		// runs before threadgetdata reads page, so this path always requests page 1.
		if (prgdialog != null)
			prgdialog.dismiss();
		prgdialog = DialogTools.createLoadingDialog(this, "数据加载中...");
		prgdialog.show();
		initclear();
		threadgetdata(type,page);
	}
	
	/**
	 * Maps type to exactly one of the three flags: 1 newest posts, 2 newest replies, 3 essence.
	 * Any other type sends no request.
	 */
	private void threadgetdata(final int type,final int pageindex){
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(type == 1){
					gettopiclsInfo(false,true,false,pageindex);
				}else if(type == 2){
					gettopiclsInfo(false,false,true,pageindex);
				}else if(type == 3){
					gettopiclsInfo(true,false,false,pageindex);
				}
			}
		}).start();
	}
	
	private void initclear(){
		// Resets paging and blocks loading more until a response decides whether another page
		// exists.
		arrListTemp.clear();
		page = 1;
		isadd =false;
	}

	/**
	 * 帖子数据
	 */
	private void gettopiclsInfo(boolean isEssence,boolean isNewTopic,boolean isNewReply,int page) {
		// Runs on a worker thread. It posts form fields to barFindTopicList, fills topiclschildren
		// and a local topic list, and then reports back to the handler with message 1 or 2.
		String sTotal = "";
		ArrayList<TopicListPost> topicList = new ArrayList<TopicListPost>();
		try {
			URL url = new URL(HttpRequestUrl.barFindTopicList);
			URLConnection url_conn = url.openConnection();
			// Ten-second connect timeout. setDoOutput switches the connection to a POST with the
			// form fields as its body.
			url_conn.setConnectTimeout(10000);
			url_conn.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(
					url_conn.getOutputStream(), "utf-8");
			// The sign is the MD5 of the platform and version text joined with
			// CommonData.keywords.
			String sign = Md5.getMD5Str("platform=" + platform
					+ "&version=" + version + CommonData.keywords);
			out.write("xuexinid=" + xuexinid + "&uuid="+WelbelorUtils.getDeviceUuid(this)+"&stickBarID="+stickBarID+"&page="+page+"&platform=" + platform + "&isEssence="+isEssence+"&isNewTopic="+isNewTopic+"&isNewReply="+isNewReply+"&version="+version+"&sign="+sign);// 输入url请求的参数，用&区分
			out.flush();
			out.close();
			String sCurrentLine = "";
			InputStream l_urlStream = url_conn.getInputStream();
			BufferedReader l_reader = new BufferedReader(
					new InputStreamReader(l_urlStream));
			// Lines are joined back with CRLF; the JSON parser ignores that whitespace.
			while ((sCurrentLine = l_reader.readLine()) != null) {
				sTotal += sCurrentLine + "\r\n";
			}
			l_reader.close();
			JSONObject jsObject = new JSONObject(sTotal);
			String success = jsObject.optString("success");

			// If success is not "true", nothing is parsed and message 1 still goes out with an
			// empty list, so the dialog closes and no rows are appended.
			if (("true").equals(success)) {
				JSONObject jsonAll = new JSONObject(
						jsObject.optString("result"));
				
				topiclschildren = new PostBarChildren();
				topiclschildren.setStickBarName(jsonAll.optString("stickBarName"));
				topiclschildren.setStickBarID(jsonAll.optString("stickBarID"));
				topiclschildren.setStickBarArwork(jsonAll.optString("stickBarArtwork"));
				topiclschildren.setStatus(jsonAll.optInt("status"));
				topiclschildren.setCountMember(jsonAll.optInt("countMember"));
				topiclschildren.setCountTopic(jsonAll.optInt("countTopic"));
				topiclschildren.setCountReply(jsonAll.optInt("countReply"));
				// isOwner is kept both in the static field and on the summary object.
				isOwner = jsonAll.optInt("isOwner");
				topiclschildren.setIsOwner(jsonAll.optInt("isOwner"));
				// topicList is parsed from its string form. If the key is missing, the empty
				// string makes JSONArray throw, which leads to message 2.
				JSONArray jsonarr = new JSONArray(jsonAll.optString("topicList"));
				for (int i = 0; i < jsonarr.length(); i++) {
					TopicListPost topicls = new TopicListPost();
					
					JSONObject json = jsonarr.getJSONObject(i);
					topicls.setTopicID(json.optString("topicID"));
					topicls.setTopicTitle(json.optString("topicTitle"));
					topicls.setOperator(json.optString("operator"));
					topicls.setOperatorName(json.optString("operatorName"));
					topicls.setOperatorArtwork(json.optString("operatorArtwork"));
					topicls.setIsTop(json.optInt("isTop"));
					topicls.setIsEssence(json.optInt("isEssence"));
					topicls.setIsHot(json.optInt("isHot"));
					topicls.setNewReplyDate(json.optString("newReplyDate"));
					topicls.setCountReply(json.optInt("countReply"));
					topicls.setCreateDate(json.optString("createDate"));
					
					topicList.add(topicls);
					System.out.println("data-f名称"+topicls.getTopicTitle()+"/"+topicls.getNewReplyDate());
				}
				topiclschildren.setTopicArr(arrList);
			}
			// The message carries the list built on this thread; the handler copies it into
			// arrListTemp on the main thread.
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = topicList;
			handler_postchildren.sendMessage(msg);
		} catch (Exception e) {
			// Any network or JSON failure sends message 2, which dismisses the dialog, restores the
			// footer and leaves the list as it was.
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 2;
			msg.arg1 = 1;
			handler_postchildren.sendMessage(msg);
		}
	}

	private void AttentionAction(final String stickBarID,final boolean isStatic) {
		// Reuses the existing loading dialog if one was ever created, otherwise creates one.
		if (prgdialog != null) {
			prgdialog.show();
		} else {
			prgdialog = DialogTools.createLoadingDialog(this, "数据加载中...");
			prgdialog.show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				attentionPostBar(stickBarID,isStatic);
			}
		}).start();
	}

	/**
	 * 关注接口
	 */
	private void attentionPostBar(String stickBarID,boolean isstatic) {

		try {
			// 创建一个Map集合保存post的请求数据
			Map<String, String> map = new HashMap<String, String>();
			// Builds the same sign as the topic request, but reads platform and version again from
			// WelbelorUtils.
			String sign = Md5.getMD5Str("platform="
					+ WelbelorUtils.getPlatForm(mContext) + "&version="
					+ WelbelorUtils.getVer(mContext) + CommonData.keywords);

			map.put("xuexinid", xuexinid);
			map.put("uuid", WelbelorUtils.getDeviceUuid(mContext));
			map.put("stickBarID", stickBarID);
			// "true" asks to follow and "false" to unfollow.
			map.put("status", String.valueOf(isstatic));
			map.put("platform", platform);
			map.put("version", version);
			map.put("sign", sign);
			// Volley delivers resListen or resErrPostMain on the main thread.
			HttpReqStringManager.getReqStriInfo(mPostMainQueue,
					HttpRequestUrl.attentionUrl, resListen, resErrPostMain, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/* 返回成功监听 */
	private Response.Listener<String> resListen = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			try {
				// 此response里面就是请求并返回的数据
				JSONObject jsObject = new JSONObject(response);
				// A response that is not successful sends message 2 with arg1 0, which only closes
				// the dialog.
				if (!"true".equals(jsObject.optString("success"))) {
					handler_postchildren.sendEmptyMessage(2);
				}
				// getString throws if "success" is missing; the catch below absorbs it and the
				// dialog stays open.
				if (jsObject.getString("success").equals("true")) {
					JSONObject jsobject = jsObject.getJSONObject("result");
					// The server's returned status, not the requested one, decides the new state.
					// The broadcast then tells other screens the follow state changed.
					Boolean state = jsobject.optBoolean("status");
					if(state){
						postettentionState = 1;
					}else{
						postettentionState = 0;
					}
					Message msg = new Message();
					msg.what = 7;
					handler_postchildren.sendMessage(msg);
					
					Intent intent = new Intent(
							"com.xuesms.activity.post.attention");
					mContext.sendBroadcast(intent);
					
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/* 返回失败监听 */
	private Response.ErrorListener resErrPostMain = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Any Volley error only closes the loading dialog.
			Message msg = new Message();
			msg.what = 2;
			handler_postchildren.sendMessage(msg);
		}
	};
	
	/**
	 * Set by onScroll when the last adapter row, counting the footer, is on screen.
	 */
	boolean isLastRow = false; // 变量，标记"加载更多"是否在屏幕底部显示部分

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Loads the next page only when the list has stopped at its last row and isadd allows it.
		// Both flags are cleared first so the next idle event cannot start another request. Unlike
		// getData, page keeps its value and no dialog is shown.
		if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&isadd) {
				isadd = false;
				isLastRow = false;
				tv_addMore.setVisibility(View.VISIBLE);
				tv_addMore.setText("数据加载中");
				threadgetdata(menuType,page);
		}
	}

	int lastItem; //初始化当前屏幕最后一项Item的ID值
	int visibleLastIndex; //初始化当前屏幕最后一个可见Item的ID值
	int visibleItemCount; // 刚初始化时，当前屏幕可见Item的数量

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the header and footer. For example, first visible 8 plus 5
		// visible equals a total of 13, so the last row is shown.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
			isLastRow = true; // 滑动到最后Item
		} else {
			isLastRow = false;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from the post button; result code 4 reloads the current mode from
		// page 1.
		if (requestCode == 1 && resultCode == 4) {
			getData(menuType);
		}
	}
}
