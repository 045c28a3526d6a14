/*
 * Shows one forum topic in a WebView and keeps native controls in step with what the page reports.
 * Every page load is a POST to mStrUrl whose body carries the user id, device uuid, page number
 * and two filter flags. After each page finishes, scripts read marked elements and pass their
 * values to the injected local_obj bridge. These values fill share fields, the pager count and
 * index, the reply count and the owner, top and essence flags, and handler messages turn them into
 * visible buttons and labels. A title drop-down picks one of three views and a bottom panel picks
 * a page; broadcast actions drive paging, the share popup, link actions and top or essence
 * toggles, which run as HTTP requests on worker threads and report back through
 * handler_publichistory.
 */
package com.welbelor.activity.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.PagersAdapter;
import com.welbelor.activity.dynamic.TopicSendActivity;
import com.welbelor.activity.me.myApp.post.PostMainChilder;
import com.welbelor.activity.other.SharedForPlatform;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.utils.common.IntentUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Base64New;
import com.welbelor.utils.des.DesUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.DialogTools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/**
 * Page-reported values live in plain fields that are written from the JavaScript bridge thread and
 * read on the main thread. Each field is overwritten by the next page that reports it.
 */
@SuppressLint({ "JavascriptInterface", "HandlerLeak", "SetJavaScriptEnabled" })
public class PublicCompusWeb extends BaseActivity implements View.OnClickListener {
	private WebView mWebView;
	private ProgressBar mProgress;
	// The launching intent is kept because onReceivedTitle checks its "chat" extra long after
	// initData has run.
	private Intent mData;
	// mStrUrl is the target of every POST and the host that decides which links stay in the
	// WebView. It is set only in initData, and only when the intent carries a "chat" extra.
	private String mStrUrl,mTopicName;
	// These are read once in initView and sent in every POST body and in the top and essence
	// requests.
	private String mXuexinid, mVersion, mUuid, mTopicid, mPlatform;
	private TextView tv_publicNumber_back, tv_publicNumber_back_title, tv_publicNumber_right,tv_web_close, tv_publictext, tv_buttonshow;
	private LinearLayout layout_buttonPost, llMenu;
	private LinearLayout button_llmenu;
	private RelativeLayout rl_buttonMenue;
	private TextView tvMenuOne, tvMenutwo, tvMenuthree,pgleft,pgright;
	private ListView pagerLv;
	// The share fields start empty and are filled after each page load by InJavaScriptLocalObj.
	// Soclial reads whatever values the last finished page supplied.
	private String mShareText = "";
	private String mShareImg = "";
	private String mShareTitle = "";
	private String mLinkURl = "";
	private String mPublicID = "";
	private String mPublicBelong = "";
	// Both values are strings taken from hidden inputs on the page and are parsed with
	// Integer.valueOf wherever numbers are needed. The count starts at "0" until a page reports
	// one, and the index stays null until showindex or clear sets it.
	private String mPagerCount = "0", mPagerIndex;
	// mPage is the 1-based page number used for the next request in the current view.
	private int mPage = 1;
	// This is passed to animaButton as the open flag when the pager label is tapped. The shown
	// code only ever sets it to true.
	private boolean menuiscom = true;
	// comeOrback is true while the title drop-down is closed. A title tap flips it, and menuback
	// resets it to true.
	private boolean comeOrback = true;
	/**
	 * 页数或时间排序 正序 1 只看楼主 2 倒序 3
	 * */
	private int menuIndex = 1;

	// This is the loading dialog shown while a top or essence request runs. Message 1 or 2 of
	// handler_publichistory dismisses it.
	private Dialog mDialog;
	// Value 1 means the topic is pinned or marked as essence. Because the fields are static, they
	// outlive this instance. They are seeded from intent extras, overwritten by each page report
	// and flipped after a successful request.
	public static int topState, essenceState;
	// A value above zero selects the owner form of the share popup in Soclial (last argument 5
	// instead of 3).
	int isOwner = 0;
	private webReceiver mWebReceiver;
	// The adapter is rebuilt on every handler message 6 or 7, so it always reflects the count
	// known at that time.
	private PagersAdapter mPagerAp = null;
	// This is set after returning from a new post in view 1. It makes the next page-height report
	// scroll the WebView down once.
	private boolean isMoveButton = false;
	// This holds the reply count as reported by the page. onActivityResult uses it to tell whether
	// a new reply opens a new page of ten.
	private String mRespcount = "0";
	// The user agent is the default string with " Welbelor/<version> (<uid encoded by DesUtils>)"
	// appended. If the encoding throws, the value stays null.
	String user_agent = null;
	private String postDate = null;
	// This handler takes results from the top and essence worker threads and from
	// showSourceHeight. It is created during construction on the main thread, so its messages run
	// on the UI thread.
	@SuppressLint("HandlerLeak")
	private Handler handler_publichistory = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Message 1 means the top or essence state changed, or needed no change. Reloading
				// the current view and page shows the new state.
				poastWebviewLoad(menuIndex, mPage);
				if (mDialog != null)
					mDialog.dismiss();
				break;

			case 2:
				if (mDialog != null)
					mDialog.dismiss();
				toast("操作失败,请重试");
				break;
				
			case 3:
				// The script scrolls by the whole body height that the page reported, which lands
				// at the end of the page.
				mWebView.loadUrl("javascript:window.scrollBy(0, "+webviewCountHeight+")");
				break;
			default:
				break;
			}
		}
	};

	// The page height is written by showSourceHeight just before it sends message 3, which reads
	// it.
	private int webviewCountHeight;
	// The steps must run in order. initView creates the views that later steps use. initData sets
	// mStrUrl and mTopicid before initWebLoad posts the first request. One try block wraps them
	// all, so an exception skips every later step.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_campus_web);
		try {
			initView();
			initAnima();
			initSetListens();
			initData();
			webChromeClient();
			initRigister();
			initWebLoad();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Resuming the WebView restarts what onPause suspended, and the analytics agent records the
	// session.
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		mWebView.onResume();
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		mWebView.onPause();
	}

	// Request code 3 comes from intentToOther, and result code 4 is the value TopicSendActivity
	// returns for a completed post.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// In view 1 the new reply lands on the last page, so that page is loaded and the pager
			// label and adapter index move to it. In the other views the current page is simply
			// reloaded.
			if (requestCode == 3 && resultCode == 4) {
				if (menuIndex == 1) {
					isMoveButton = true;
					// This step predicts whether the new reply opens a new page of ten. For
					// example, mRespcount "19" gives 20 % 10 == 0, so a count of "2" becomes "3"
					// and both the index and the count read "3". With "15" the result is 16 % 10
					// == 6, so the count stays the same and its current last page is loaded.
					if ((Integer.valueOf(mRespcount) + 1) % 10 == 0) {
						mPagerCount = String.valueOf(Integer.valueOf(mPagerCount) + 1);
						mPagerIndex = mPagerCount;
					}
						poastWebviewLoad(menuIndex,Integer.valueOf(mPagerCount));
					
					PagersAdapter.mIndex = Integer.valueOf(mPagerCount);
					mPage = Integer.valueOf(mPagerCount);
					tv_buttonshow.setText(new StringBuilder(String.valueOf(mPagerIndex)).append("/").append(mPagerCount).toString());
				}else{
					poastWebviewLoad(menuIndex,mPage);
				}
		}
	}

	// Only senders that hold IConfig.BROADCAST_PERMISSION can reach the receiver. onDestroy
	// unregisters it.
	private void initRigister() {
		mWebReceiver = new webReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.xuesms.adapter.pagerAdapter");
		filter.addAction("com.welbelor.essence");
		filter.addAction("com.welbelor.unessence");
		filter.addAction("com.welbelor.classtop");
		filter.addAction("com.welbelor.classuntop");
		filter.addAction("com.welbelor.browse");
		filter.addAction("com.welbelor.copyurl");
		filter.addAction("com.welbelor.rebreak");
		filter.addAction("com.welbelor.sharewindow");
		registerReceiver(mWebReceiver, filter, IConfig.BROADCAST_PERMISSION, null);
	}

	// The identity values are read first because the user agent built below contains the version
	// and the encoded uid.
	private void initView() {
		mPlatform = WelbelorUtils.getPlatForm(this);
		mVersion = WelbelorUtils.getVer(this);
		mUuid = WelbelorUtils.getDeviceUuid(this);
		mXuexinid = WelbelorUtils.getUid(this);
		
		mWebView = (WebView) findViewById(R.id.webview_publicnumber);
		WebSettings websettings = mWebView.getSettings();
		try {
			user_agent = new StringBuilder(String.valueOf(websettings.getUserAgentString()))
			.append(" Welbelor/")
			.append(mVersion)
			.append(" (")
			.append(DesUtils.getDes().encode(WelbelorUtils.getUid(this)))
			.append(")")
			.toString();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		websettings.setUserAgentString(user_agent);
		mProgress = (ProgressBar) findViewById(R.id.progressBar_Web);
		tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back);

		tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);

		tv_publicNumber_right = (TextView) findViewById(R.id.tv_publicNumber_Right);
		// The share button stays hidden until the page reports a title or text, when handler
		// message 1 shows it.
		tv_publicNumber_right.setBackgroundResource(R.drawable.public_apostropheonclick);
		tv_publicNumber_right.setVisibility(View.GONE);

		tv_web_close = (TextView) findViewById(R.id.tv_publicNumber_close);
		// The close button appears only after a load finishes with back history; see
		// onProgressChanged.
		tv_web_close.setVisibility(View.GONE);
		layout_buttonPost = (LinearLayout) findViewById(R.id.layout_buttonPost);
		tv_publictext = (TextView) layout_buttonPost.findViewById(R.id.tv_publictext);
		tv_buttonshow = (TextView) layout_buttonPost.findViewById(R.id.tv_buttonshow);
		tv_publictext.setOnClickListener(this);
		tv_buttonshow.setOnClickListener(this);

		llMenu = (LinearLayout) findViewById(R.id.menu);
		llMenu.setOnClickListener(this);
		tvMenuOne = (TextView) findViewById(R.id.menuone);
		tvMenuOne.setOnClickListener(this);
		tvMenutwo = (TextView) findViewById(R.id.menutwo);
		tvMenutwo.setOnClickListener(this);

		tvMenuthree = (TextView) findViewById(R.id.menuthree);
		tvMenuthree.setOnClickListener(this);

		rl_buttonMenue = (RelativeLayout) findViewById(R.id.button_meun);
		rl_buttonMenue.setOnClickListener(this);

		button_llmenu = (LinearLayout) findViewById(R.id.button_llmenu);
		pagerLv = (ListView) findViewById(R.id.pagelv);
		
		pgleft = (TextView) findViewById(R.id.pgleft);
		pgright = (TextView) findViewById(R.id.pgRight);
	}

	private void initSetListens() {
		tv_publicNumber_back.setOnClickListener(this);
		tv_publicNumber_right.setOnClickListener(this);
		tv_web_close.setOnClickListener(this);
		pgleft.setOnClickListener(this);
		pgright.setOnClickListener(this);
	}

	// The topic setup runs only when the "chat" extra is present. Without it, mStrUrl and mTopicid
	// stay unset and the page title drives the header instead.
	private void initData() {
		mData = getIntent();
		if (mData.getStringExtra("chat") != null) {
			tv_publicNumber_back_title.setOnClickListener(this);
			mTopicid = getIntent().getStringExtra("topicID");
			mTopicName = getIntent().getStringExtra("stickBarName");
			topState = getIntent().getIntExtra("istop", 0);
			essenceState = getIntent().getIntExtra("Essence", 0);
			isOwner = getIntent().getIntExtra("isOwner", 0);
			
			// An iscomeshare value of 0 builds the topic URL from the id. A value of 1 takes a
			// full URL and recovers the id from it. Any other value leaves mStrUrl unset.
			int isComeShare = getIntent().getIntExtra("iscomeshare", 0);
			if (isComeShare == 0) {
				final String url = HttpRequestUrl.urlBarTopic;
				mStrUrl = new StringBuilder(String.valueOf(url)).append(
						"topicID=").append(Base64New.encryptBASE64(mTopicid))
						.toString();

			} else if (isComeShare == 1) {
				mStrUrl = getIntent().getStringExtra("url");
				String[] index = mStrUrl.split("&");
				// The id is read from just after the last "topicID=" to the end of the first
				// "&"-separated segment. For example, "...?topicID=abc&k=1" gives "abc", which is
				// then decoded with Base64New. The id therefore has to sit inside that first
				// segment.
				final String temp_str = mStrUrl.substring(mStrUrl.lastIndexOf("topicID=") + 8, index[0].length());
				mTopicid = Base64New.decryptBASE64(temp_str);
			}

			tv_publicNumber_back_title.setText("帖子全文");
			tv_publicNumber_right.setBackgroundResource(R.drawable.public_apostropheonclick);
			// An up triangle under the title marks the drop-down as closed;
			// setpublic_titledrawable swaps it.
			Drawable titleDrawable = getResources().getDrawable(
					R.drawable.login_icon_uptriangle);
			titleDrawable.setBounds(0, 0,titleDrawable.getMinimumWidth(),titleDrawable.getMinimumHeight());
			tv_publicNumber_back_title.setCompoundDrawables(null, null, null, titleDrawable);
			layout_buttonPost.setVisibility(View.VISIBLE);
		}
	}

	private TranslateAnimation translateAnimation, translateAnimationTop, translateAnimationback,
			translateAnimationRight, translateAnimationRightback,translateAnimationTopback, animaButton_come, animaButton_back;

	// mWindowWidth and mWindowHeight come from BaseActivity and must be set before this runs. The
	// 200 ms side-item slides match the 200 ms delays on handler messages 5 and 6. The 300 ms
	// pager slides match the 300 ms delay that hides rl_buttonMenue.
	private void initAnima() {
		translateAnimation = new TranslateAnimation(mWindowWidth / 3, 0, 0, 0);
		translateAnimation.setDuration(200);

		translateAnimationRight = new TranslateAnimation(-mWindowWidth / 3, 0, 0, 0);
		translateAnimationRight.setDuration(200);

		translateAnimationTop = new TranslateAnimation(0, 0, -100, 0);
		translateAnimationTop.setDuration(200);

		translateAnimationback = new TranslateAnimation(0, mWindowWidth / 3, 0, 0);
		translateAnimationback.setDuration(200);

		translateAnimationRightback = new TranslateAnimation(0,-mWindowWidth / 3, 0, 0);
		translateAnimationRightback.setDuration(200);

		translateAnimationTopback = new TranslateAnimation(0, 0, 0,-100);
		translateAnimationTopback.setDuration(200);

		animaButton_come = new TranslateAnimation(0, 0, mWindowHeight, 0);
		animaButton_come.setDuration(300);

		animaButton_back = new TranslateAnimation(0, 0, 0, mWindowHeight);
		animaButton_back.setDuration(300);
	}

	/**
	 * 设置title列表箭头
	 */
	private void setpublic_titledrawable(boolean comeOrback) {
		// Passing true shows a down triangle for an opening menu, and passing false shows the up
		// triangle for a closed one.
		if (comeOrback) {
			Drawable titleDrawable = getResources().getDrawable(
					R.drawable.login_icon_belowtriangle);
			titleDrawable.setBounds(0, 0, titleDrawable.getMinimumWidth(),
					titleDrawable.getMinimumHeight());
			tv_publicNumber_back_title.setCompoundDrawables(null, null,
					null, titleDrawable);
		} else {
			Drawable titleDrawable = getResources().getDrawable(
					R.drawable.login_icon_uptriangle);
			titleDrawable.setBounds(0, 0, titleDrawable.getMinimumWidth(),
					titleDrawable.getMinimumHeight());
			tv_publicNumber_back_title.setCompoundDrawables(null, null,
					null, titleDrawable);
		}
	}

	// 加载URL 创建
	@SuppressLint("JavascriptInterface")
	private void initWebLoad() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Caching is off, so every POST fetches fresh page content.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		mWebView.setWebViewClient(new WebViewClient() {
			@SuppressLint("NewApi")
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}

		});

		// Each object is reachable from page scripts under the given name. The pages call
		// clickOnAndroid or clickonresponse on them.
		mWebView.addJavascriptInterface(new WelbelorJavaScriptInterface(),"welbelor");
		mWebView.addJavascriptInterface(new WelbelorJavaScriptInterface_postbar(),"postbar");
		mWebView.addJavascriptInterface(new WelbelorJavaScriptInterface_postbarres(),"postbarres");
		mWebView.addJavascriptInterface(new WelbelorJavaScriptInterface_postbarxxid(),"viewUserInfo");
		mWebView.addJavascriptInterface(new ShareJavaScriptInterface(), "viewShare");
		mWebView.addJavascriptInterface(new SchollbarJavaScriptInterface(),"viewBarInfo");
		// This client replaces the one set just above and is the one the WebView uses.
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links on the same host as mStrUrl load inside the WebView. Any other link is
				// handed to an external ACTION_VIEW activity. While mStrUrl is null, every link
				// goes outside.
				if (mStrUrl != null && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mStrUrl).getHost())) {
					return false;
				}
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}

			// After each load, eleven separate javascript: URLs read elements by class name and
			// pass their values to local_obj. Each value has its own script, so a missing element
			// loses only that value.
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// mLinkURl is the address that the browse, copy and reload broadcasts and the
				// share popup use.
				mLinkURl = url;
				try {
					view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByClassName('xx_share_title')[0].innerText)");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					view.loadUrl("javascript:window.local_obj.showImgSrc(document.getElementsByClassName('xx_share_img')[0].src)");
				} catch (Exception e) {
					e.printStackTrace();
				}
			
				try {
					view.loadUrl("javascript:window.local_obj.showText(document.getElementsByClassName('xx_share_text')[0].innerText)");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					view.loadUrl("javascript:window.local_obj.showPublic(document.getElementsByClassName('xx_share_publicId')[0].innerText)");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					view.loadUrl("javascript:window.local_obj.showBelong(document.getElementsByClassName('xx_share_gzMsgId')[0].innerText)");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					// showindex is requested before showcount because showcount's message 7
					// renders both values.
					view.loadUrl("javascript:window.local_obj.showindex(document.getElementsByClassName('xx_bar_topicInfo_page')[0].value)");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					view.loadUrl("javascript:window.local_obj.showcount(document.getElementsByClassName('xx_bar_topicInfo_allPage')[0].value)");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					// The body height is reported after every load, but showSourceHeight acts on
					// it only when isMoveButton is set.
					view.loadUrl("javascript:window.local_obj.showSourceHeight(document.body.offsetHeight)");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					view.loadUrl("javascript:window.local_obj.respNum(document.getElementsByClassName('xx_bar_topicInfo_replyNumber')[0].value)");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					view.loadUrl("javascript:window.local_obj.respIsMaster(document.getElementsByClassName('xx_bar_isMaster')[0].value)");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					view.loadUrl("javascript:window.local_obj.respIsTop(document.getElementsByClassName('xx_bar_isTop')[0].value)");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					view.loadUrl("javascript:window.local_obj.resIsEssence(document.getElementsByClassName('xx_bar_isEssence')[0].value)");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// This override only hands the error to the superclass.
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});
		// Downloads are opened by an external activity for the URL rather than inside the WebView.
		mWebView.setDownloadListener(new MyWebViewDownLoadListener());
		/**
		 * 添加这个对象映射到为 JS 的对象  JS  调用的时候 window.local_obj.showSource('Android');
		 * */
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(),"local_obj");
		
		// The first request opens view 1 (oldest first, all posters) at page 1.
		poastWebviewLoad(1,mPage);
	}

	/**
	 * 加载请求
	 * */
	private void poastWebviewLoad(int menuIndex, int page) {
		// This builds a form body from the view and page. For example, view 2 with page 3 gives
		// "xuexinid=..&uuid=..&page=3&isMaster=true&isDesc=false". If the view is not 1 to 3,
		// postDate keeps the previous body.
		if (menuIndex == 1) {// 页数 或 时间 正序 排序
			 postDate = "xuexinid="+mXuexinid+"&uuid="+mUuid+"&page="+page+"&isMaster=false&isDesc=false";
		} else if (menuIndex == 2) {// 楼主
			postDate = "xuexinid="+mXuexinid+"&uuid="+mUuid+"&page="+page+"&isMaster=true&isDesc=false";
		} else if (menuIndex == 3) {// 时间 逆序 排序
			postDate = "xuexinid="+mXuexinid+"&uuid="+mUuid+"&page="+page+"&isMaster=false&isDesc=true";
		}
		// The body is posted as UTF-8 bytes, and the response replaces the current page.
		mWebView.postUrl(mStrUrl, EncodingUtils.getBytes(postDate, "utf-8"));
	}
	

	// The bridge methods run on the WebView's JavaScript thread, not the UI thread. Any view
	// change therefore goes through handler messages, while plain fields are written directly.
	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String title) {
			// Entities of one to ten letters and any tags are removed, then the result is trimmed.
			// For example, "&nbsp;<b>Hi</b> " becomes "Hi".
			String strtitle = title.replaceAll("\\&[a-zA-Z]{1,10};", "")
			.replaceAll("<[^>]*>", "").trim();
			mShareTitle = strtitle;
			handler.sendEmptyMessage(1);
		}
		@JavascriptInterface
		public void showImgSrc(String imgurl) {
			mShareImg = imgurl;
		}
		@JavascriptInterface
		public void showText(String textContext) {
			// 把参数传到分享
			String str = textContext.replaceAll("\\&[a-zA-Z]{1,10};", "").replaceAll("<[^>]*>", "").trim();
			// The share text is capped at 20 characters after cleaning. A 35-character text keeps
			// its first 20.
			if (str.length() > 20) {
				str = str.substring(0, 20);
			}
			mShareText = str;
			handler.sendEmptyMessage(1);
		}
		@JavascriptInterface
		public void showPublic(String sPublicID) {
			mPublicID = sPublicID;
		}
		@JavascriptInterface
		public void showBelong(String publicBelong) {
			mPublicBelong = publicBelong;
		}
		@JavascriptInterface
		public void showindex(String index) {
			mPagerIndex = index;
		}
		@JavascriptInterface
		public void showcount(String count) {
			// Message 7 redraws the pager label and rebuilds the page list with this count.
			mPagerCount = count;
			handler.sendEmptyMessage(7);
		}
		@JavascriptInterface
		public void showSourceHeight(String height) {
			// Only the first height report after a new post scrolls the page. The flag is cleared
			// whether or not it was set.
			if (isMoveButton) {
				webviewCountHeight = Integer.valueOf(height);
				handler_publichistory.sendEmptyMessage(3);
			}
			isMoveButton = false;
		}
		@JavascriptInterface
		public void respNum(String num) {
			mRespcount = num;
		}
		@JavascriptInterface
		public void respIsMaster(String isMaster) {
			// Each flag is parsed as an int, and a null argument leaves the current value
			// unchanged.
			if (isMaster != null) {
				isOwner = Integer.valueOf(isMaster);
			}
		}
		@JavascriptInterface
		public void respIsTop(String isTop) {
			if (isTop != null) {
				topState = Integer.valueOf(isTop);
			}
		}
		@JavascriptInterface
		public void resIsEssence(String isEssence) {
			if (isEssence != null) {
				essenceState = Integer.valueOf(isEssence);
			}
		}
	}

	// The page's share control opens the same popup as the header share button, using the latest
	// page values.
	final class ShareJavaScriptInterface {
		public ShareJavaScriptInterface() {
		}
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void clickOnAndroid() {
			Soclial(mShareTitle, mShareImg, mWebView, mLinkURl,mShareText, mPublicID, mPublicBelong);
		}
	}
	
	// This opens the bar screen for the bar id the page passes in.
	final class SchollbarJavaScriptInterface {
		public SchollbarJavaScriptInterface() {
		}
		@JavascriptInterface
		public void clickOnAndroid(String barid) {
			Intent intent = new Intent(PublicCompusWeb.this,PostMainChilder.class);
			intent.putExtra("stickBarID", barid);
			PublicCompusWeb.this.startActivity(intent);
		}
	}
	
	
	final class WelbelorJavaScriptInterface {
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void clickOnAndroid() {
			// loadUrl has to run on the UI thread, so the call into the page is posted to the
			// handler.
			handler.post(new Runnable() {
				public void run() {
					mWebView.loadUrl("javascript:blockImage()");
				}
			});
		}
	}

	// The page passes the id of the post being answered, and intentToOther sends it as "respto".
	public class WelbelorJavaScriptInterface_postbar {
		WelbelorJavaScriptInterface_postbar() {
		}
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void clickonresponse(String pid) {
			intentToOther(pid);
		}
	}

	public class WelbelorJavaScriptInterface_postbarxxid {
		WelbelorJavaScriptInterface_postbarxxid() {
		}
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void clickOnAndroid(String xuexinid) {
			IntentUtils.startUserInfoAct(PublicCompusWeb.this, xuexinid, "", "");
		}
	}
	
	// "-1" as respto means a reply to the topic itself, the same as the bottom post button.
	public class WelbelorJavaScriptInterface_postbarres {
		WelbelorJavaScriptInterface_postbarres() {
		}
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void clickonresponse_topic() {
			intentToOther("-1");
		}
	}
	
	// The title is cut to 100 characters, and a default image is used when none was reported. When
	// the page gave no text, owners get the topic name as the description and others get a fixed
	// slogan. Any exception, such as a null title, is caught and printed.
	@SuppressWarnings("deprecation")
	protected void Soclial(String text,String picUrl,View view,String linkUrl,String strContext,String targetID,String belong) {
		try {
			MobclickAgent.onEvent(this, "PostDetailToShare");
			if (isOwner > 0) {
				showSocliaPopWindow(view, text.length()<100?text:text.substring(0, 100), "familyschool",
						TextUtils.isEmpty(picUrl)?"http://static.example/image/20150814/2468860533753856_120X120.jpg":picUrl,
								this, linkUrl,TextUtils.isEmpty(strContext)?mTopicName:strContext,
										"", targetID, belong, 0, "",5);
							
			}else{
				showSocliaPopWindow(view, text.length()<100?text:text.substring(0, 100), "familyschool",
						TextUtils.isEmpty(picUrl)?"http://static.example/image/20150814/2468860533753856_120X120.jpg":picUrl,
								this, linkUrl,TextUtils.isEmpty(strContext)?"学信 -让学习信息触手可及":strContext,
										"", targetID, belong, 0, "",3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	// The three view items share one pattern. The chosen item turns green with its highlighted
	// icon, the header takes its label, the menu closes, and the view loads from page 1.
	@Override
	public void onClick(View v) {
		Drawable img_one, img_two, img_three, imgt_one, imgt_two, imgt_three, imgthr_one, imgthr_two, imgthr_three;
		switch (v.getId()) {
		/** 帖子全文 */
		case R.id.menuone:
			img_one = getResources().getDrawable(R.drawable.login_icon_toreplyup);
			img_one.setBounds(0, 0, img_one.getMinimumWidth(),img_one.getMinimumHeight());
			tvMenuOne.setCompoundDrawables(null, img_one, null, null);
			tvMenuOne.setTextColor(getResources().getColor(R.color.green_bew));
			tvMenuOne.setText("帖子全文");

			img_two = getResources().getDrawable(R.drawable.login_icon_landlord);
			img_two.setBounds(0, 0, img_two.getMinimumWidth(),img_two.getMinimumHeight());
			tvMenutwo.setCompoundDrawables(null, img_two, null, null);
			tvMenutwo.setTextColor(getResources().getColor(R.color.sharetext_colr));
			tvMenutwo.setText("只看楼主");

			img_three = getResources().getDrawable(R.drawable.login_icon_reverse);
			img_three.setBounds(0, 0, img_three.getMinimumWidth(),img_three.getMinimumHeight());
			tvMenuthree.setCompoundDrawables(null, img_three, null, null);
			tvMenuthree.setTextColor(getResources().getColor(R.color.sharetext_colr));
			tvMenuthree.setText("倒序查看");
			
			tv_publicNumber_back_title.setText("帖子全文");
			menuback();
			setpublic_titledrawable(false);
			menuIndex = 1;
			mPage = 1;
			poastWebviewLoad(menuIndex, mPage);
			// clear runs after the request starts and shows index "1" until the new page reports
			// its own.
			clear();
			break;
			/** 只看楼主 */
		case R.id.menutwo:
			imgt_one = getResources().getDrawable(R.drawable.login_icon_toreply);
			imgt_one.setBounds(0, 0, imgt_one.getMinimumWidth(),
					imgt_one.getMinimumHeight());
			tvMenuOne.setCompoundDrawables(null, imgt_one, null, null);
			tvMenuOne.setTextColor(getResources()
					.getColor(R.color.sharetext_colr));
			tvMenuOne.setText("帖子全文");

			imgt_two = getResources().getDrawable(R.drawable.login_icon_landlordup);
			imgt_two.setBounds(0, 0, imgt_two.getMinimumWidth(),
					imgt_two.getMinimumHeight());
			tvMenutwo.setCompoundDrawables(null, imgt_two, null, null);
			tvMenutwo.setTextColor(getResources().getColor(R.color.green_bew));
			tvMenutwo.setText("只看楼主");

			imgt_three = getResources().getDrawable(R.drawable.login_icon_reverse);
			imgt_three.setBounds(0, 0, imgt_three.getMinimumWidth(),
					imgt_three.getMinimumHeight());
			tvMenuthree.setCompoundDrawables(null, imgt_three, null, null);
			tvMenuthree.setTextColor(getResources()
					.getColor(R.color.sharetext_colr));
			tvMenuthree.setText("倒序查看");

			tv_publicNumber_back_title.setText("只看楼主");
			menuback();
			setpublic_titledrawable(false);
			menuIndex = 2;
			mPage = 1;
			poastWebviewLoad(menuIndex, mPage);
			clear();
			break;
		/** 倒序查看 */
		case R.id.menuthree:
			imgthr_one = getResources().getDrawable(R.drawable.login_icon_toreply);
			imgthr_one.setBounds(0, 0, imgthr_one.getMinimumWidth(),
					imgthr_one.getMinimumHeight());
			tvMenuOne.setCompoundDrawables(null, imgthr_one, null, null);
			tvMenuOne.setTextColor(getResources()
					.getColor(R.color.sharetext_colr));
			tvMenuOne.setText("帖子全文");

			imgthr_two = getResources().getDrawable(R.drawable.login_icon_landlord);
			imgthr_two.setBounds(0, 0, imgthr_two.getMinimumWidth(),
					imgthr_two.getMinimumHeight());
			tvMenutwo.setCompoundDrawables(null, imgthr_two, null, null);
			tvMenutwo.setTextColor(getResources()
					.getColor(R.color.sharetext_colr));
			tvMenutwo.setText("只看楼主");

			imgthr_three = getResources().getDrawable(R.drawable.login_icon_reverseup);
			imgthr_three.setBounds(0, 0, imgthr_three.getMinimumWidth(),
					imgthr_three.getMinimumHeight());
			tvMenuthree.setCompoundDrawables(null, imgthr_three, null, null);
			tvMenuthree.setTextColor(getResources().getColor(R.color.green_bew));
			tvMenuthree.setText("倒序查看");

			tv_publicNumber_back_title.setText("倒序查看");
			menuback();
			setpublic_titledrawable(false);
			mPage = 1;
			menuIndex = 3;
			poastWebviewLoad(menuIndex, mPage);
			clear();
			break;
		// PagersAdapter.mIndex is static state that the adapter reads to mark the chosen page, so
		// it is set before notifying the adapter.
		case R.id.pgleft:
			PagersAdapter.mIndex = 1;
			mPage = 1;
			if (mPagerAp != null) {
				mPagerAp.notifyDataSetChanged();
			}
			poastWebviewLoad(menuIndex, 1);
			animaButton(false);
			break;
		case R.id.pgRight:
			// This jumps to the last page reported. Before any page reports a count, mPagerCount
			// is "0", so page 0 is requested.
			PagersAdapter.mIndex = Integer.valueOf(mPagerCount);
			mPage = Integer.valueOf(mPagerCount);
			if (mPagerAp != null) {
				mPagerAp.notifyDataSetChanged();
			}
			poastWebviewLoad(menuIndex, Integer.valueOf(mPagerCount));
			animaButton(false);
			break;
		// Tapping the backdrop of the drop-down closes it, as choosing an item does.
		case R.id.menu:
			menuback();
			setpublic_titledrawable(false);
			break;
		case R.id.button_meun:
			menuiscom = true;
			button_llmenu.startAnimation(animaButton_back);
			// The panel is hidden only after the 300 ms slide-out ends.
			handler.postDelayed(new Runnable() {
				public void run() {
					rl_buttonMenue.setVisibility(View.GONE);
				}
			}, 300);
			break;
		/** 返回 */
		case R.id.tv_publicNumber_back:
			// WebView history is used first, and the activity finishes only when there is nothing
			// to go back to.
			if (mWebView != null && mWebView.canGoBack()) {
				mWebView.goBack();
				
			} else {
				finish();
			}
			break;

		// Opening slides the middle item down first, and message 5 brings in the side items after
		// 200 ms. Closing slides the side items out, and message 6 hides everything once they are
		// gone.
		case R.id.tv_publicNumber_back_title:
			if (comeOrback) {
				setpublic_titledrawable(comeOrback);
				comeOrback = false;
				llMenu.setVisibility(View.VISIBLE);
				tvMenutwo.setVisibility(View.VISIBLE);
				tvMenutwo.startAnimation(translateAnimationTop);
				Message msg = Message.obtain();
				msg.what = 5;
				handler.sendMessageDelayed(msg, 200);
			} else {
				setpublic_titledrawable(comeOrback);
				comeOrback = true;
				tvMenuOne.startAnimation(translateAnimationback);
				tvMenuthree.startAnimation(translateAnimationRightback);
				Message msg = Message.obtain();
				msg.what = 6;
				handler.sendMessageDelayed(msg, 200);
			}
			break;

		case R.id.tv_publicNumber_Right:
			Soclial(mShareTitle, mShareImg, mWebView, mLinkURl,mShareText, mPublicID, mPublicBelong);
			break;

		case R.id.tv_publicNumber_close:
			finish();
			break;

		/** 发表 */
		case R.id.tv_publictext:
			intentToOther("-1");
			break;

		// The panel opens unless the label reads "确定".
		case R.id.tv_buttonshow:
			if (!tv_buttonshow.getText().equals("确定")) {
				animaButton(menuiscom);
			}

			break;
		}
	}

	// This resets both the displayed index and the requested page to 1.
	private void clear() {
		mPagerIndex = "1";
		mPage = 1;
	}

	/**
	 * 菜单动画
	 * */
	private void animaButton(boolean menuiscom) {
		// Opening shows the panel and then slides it up from below the window. Closing slides it
		// down and hides it after 300 ms, the length of the animation.
		if (menuiscom) {
			rl_buttonMenue.setVisibility(View.VISIBLE);
			button_llmenu.startAnimation(animaButton_come);
		} else {
			button_llmenu.startAnimation(animaButton_back);
			handler.postDelayed(new Runnable() {
				public void run() {
					rl_buttonMenue.setVisibility(View.GONE);
				}
			}, 300);
		}
	}

	/**
	 * 设置menu动画
	 */
	private void menuback() {
		// This matches the closing branch of the title tap, including message 6, which also
		// refreshes the pager.
		comeOrback = true;
		tvMenuOne.startAnimation(translateAnimationback);
		tvMenuthree.startAnimation(translateAnimationRightback);
		Message msg = Message.obtain();
		msg.what = 6;
		handler.sendMessageDelayed(msg, 200);
	}

	// Request code 3 is the one onActivityResult checks to reload after a post. respto carries a
	// post id or "-1" for the topic.
	private void intentToOther(String respto) {
		Intent intent = new Intent(PublicCompusWeb.this, TopicSendActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("respto", respto);
		intent.putExtra("topicID", mTopicid);
		startActivityForResult(intent, 3);
	}

	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	// The progress bar shows during a load and hides at 100. The close button is then shown only
	// when the WebView has back history.
	private void webChromeClient() {
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				mProgress.setVisibility(View.VISIBLE);
				mProgress.setProgress(newProgress);
				mProgress.postInvalidate();
				if (newProgress == 100) {

					mProgress.setVisibility(View.GONE);
					if (mWebView.canGoBack()) {
						tv_web_close.setVisibility(View.VISIBLE);
					} else {
						tv_web_close.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

				// Without the "chat" extra, the header shows the page title with line breaks
				// removed. Longer than 8 characters, it is cut to 8 plus "...", so a 10-character
				// title shows its first 8 and "...".
				if (mData.getStringExtra("chat") == null) {
					tv_publicNumber_back_title.setText(title.replace("\n", "").length() > 8 ? title.replace("\n", "").substring(0, 8)+ "..." : title.replace("\n", ""));
				}
			}
		});
	}

	// This runs on a worker thread and must not be called on the UI thread, because it opens a
	// network connection. It posts the topic and status, reads the whole response, and reports
	// through handler_publichistory: message 1 on success, message 2 on any other result or
	// exception.
	private void makeessence(boolean status) {
		try {
			URL url = new URL(HttpRequestUrl.addessence);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
			// The signature is the MD5 of the platform and version pair followed by
			// CommonData.keywords. The same value is sent as "sign".
			String sign = Md5.getMD5Str("platform=" + mPlatform + "&version=" + mVersion + CommonData.keywords);
			String data = "xuexinid=" + mXuexinid + "&uuid=" + mUuid+ "&topicID=" + mTopicid + "&status=" + status + "&platform="+ mPlatform + "&version=" + mVersion + "&sign=" + sign;
			try {
				out.write(data);
				out.flush();
			} finally {
				out.close();
			}
			// Response lines are joined with "\r\n", and the result is parsed as one JSON object.
			String sCurrentLine = "";
			String sTotalString = "";
			InputStream l_urlStream;
			l_urlStream = connection.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
			try {
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString += sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}
			JSONObject json = new JSONObject(sTotalString);
			String  success= json.getString("success");
			// Success flips essenceState instead of setting it from status. The two broadcasts ask
			// other screens to refresh their topic lists.
			if("true".equals(success)){
					if (essenceState == 1) {
						essenceState = 0;
					}else{
						essenceState = 1;
					}
					Message msg = new Message();
					msg.what = 1;
					handler_publichistory.sendMessage(msg);
					Intent intent = new Intent("com.xuesms.activity.post.one");
					sendBroadcast(intent);
					Intent intentmain = new Intent("com.xuesms.activity.post.attention");
					sendBroadcast(intentmain);
			} else {
				handler_publichistory.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			// A connect timeout of more than 10 seconds, an I/O error or a JSON error all end in
			// message 2, which dismisses the dialog and shows a toast.
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 2;
			handler_publichistory.sendMessage(msg);
		}

	}

	// makeTop is the pinning counterpart of makeessence. It posts to HttpRequestUrl.topurl, flips
	// topState on success and reports the same messages and broadcasts.
	private void makeTop(boolean status) {
		try {
			URL url = new URL(HttpRequestUrl.topurl);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
			String sign = Md5.getMD5Str("platform=" + mPlatform + "&version=" + mVersion + CommonData.keywords);
			String data = "xuexinid=" + mXuexinid + "&uuid=" + mUuid+ "&topicID=" + mTopicid + "&status=" + status + "&platform="+ mPlatform + "&version=" + mVersion + "&sign=" + sign;
			try {
				out.write(data);
				out.flush();
			} finally {
				out.close();
			}
			String sCurrentLine = "";
			String sTotalString = "";
			InputStream l_urlStream;
			l_urlStream = connection.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
			try {
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString += sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}
			JSONObject json = new JSONObject(sTotalString);
			String  success= json.getString("success");
			if("true".equals(success)){
				if (topState == 1) {

					topState = 0;
				} else {
					topState = 1;
				}

				Message msg = new Message();
				msg.what = 1;
				handler_publichistory.sendMessage(msg);
				Intent intent = new Intent("com.xuesms.activity.post.one");
				sendBroadcast(intent);
				Intent intentmain = new Intent("com.xuesms.activity.post.attention");
				sendBroadcast(intentmain);
			} else {
				handler_publichistory.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 2;
			handler_publichistory.sendMessage(msg);
		}

	}

	// 用来处理从分享获取的信息
	private Handler handler = new Handler() {
		// Message 1 reveals the share button. Message 8 comes from PagersAdapter with the chosen
		// page in msg.obj. Messages 5 and 6 finish the drop-down animations. Message 7 redraws the
		// pager.
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				tv_publicNumber_right.setVisibility(View.VISIBLE);
				tv_publicNumber_right.setBackgroundResource(R.drawable.public_apostropheonclick);
				break;
			case 8:
				// msg.obj holds the page number, which is parsed from its string form.
				mPage = Integer.valueOf(msg.obj.toString());
				poastWebviewLoad(menuIndex, mPage);
				animaButton(false);
				break;
			case 5:
				tvMenuOne.setVisibility(View.VISIBLE);
				tvMenuthree.setVisibility(View.VISIBLE);

				tvMenuOne.startAnimation(translateAnimation);
				tvMenuthree.startAnimation(translateAnimationRight);
				break;
			// The middle item is hidden 200 ms later, once its slide-up has played.
			case 6:
				tvMenuOne.setVisibility(View.GONE);
				tvMenuthree.setVisibility(View.GONE);
				tvMenutwo.startAnimation(translateAnimationTopback);
				handler.postDelayed(new Runnable() {
					public void run() {
						tvMenutwo.setVisibility(View.GONE);
						llMenu.setVisibility(View.GONE);
					}
				}, 200);
				// falls through: closing the menu also refreshes the pager display
			case 7:
				// The label reads "index/count", for example "2/5". A null index shows as "null".
				tv_buttonshow.setText(new StringBuilder(String.valueOf(mPagerIndex)).append("/").append(mPagerCount).toString());
				// A new adapter is built from the current count and page and receives this
				// handler, so it can send message 8.
				mPagerAp = new PagersAdapter(PublicCompusWeb.this,Integer.valueOf(mPagerCount), mPage, handler);
				pagerLv.setAdapter(mPagerAp);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebReceiver != null) {
			unregisterReceiver(mWebReceiver);
		}
		// The WebView is reloaded and then destroyed after the receiver is unregistered.
		mWebView.reload();
		mWebView.destroy();
	}

	private class webReceiver extends BroadcastReceiver {

		/**
		 * Every branch runs on the main thread, and every exception is caught and printed.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				/** 分页请求 */
				if ("com.xuesms.adapter.pagerAdapter".equals(intent.getAction())) {
					// The chosen page comes from the "pageindex" extra and defaults to 1.
					mPage = intent.getIntExtra("pageindex", 1);
					poastWebviewLoad(menuIndex, mPage);
					animaButton(false);

				} else if("com.welbelor.browse".equals(intent.getAction())){
					// This opens the last finished URL in an external viewer.
					Intent intentUrl = new Intent();
					intentUrl.setAction("android.intent.action.VIEW");
					Uri  content_url = Uri.parse(mLinkURl);
					intentUrl.setData(content_url);
					context.startActivity(intentUrl);
				} else if("com.welbelor.copyurl".equals(intent.getAction())){
					// This uses the text ClipboardManager, which stores mLinkURl as plain text.
					ClipboardManager clipboardManager = (ClipboardManager) PublicCompusWeb.this.getSystemService(Context.CLIPBOARD_SERVICE);
					if (clipboardManager != null) {
						clipboardManager.setText(mLinkURl);
						toastContext("复制成功",PublicCompusWeb.this);
					}
				} else if("com.welbelor.rebreak".equals(intent.getAction())){
					// This reloads the last finished URL with a plain GET rather than the POST
					// body.
					if (mWebView != null) {
						mWebView.loadUrl(mLinkURl);
					}
				}else if("com.welbelor.sharewindow".equals(intent.getAction())){
					SharedForPlatform.cancelPopupWindow();
				}else if ("com.welbelor.classtop".equals(intent.getAction())) {
					mDialog = DialogTools.createLoadingDialog(PublicCompusWeb.this, "数据正在处理中...");
					mDialog.show();
					// The request runs off the UI thread. If the topic is already pinned, it sends
					// message 1 directly, which reloads and dismisses the dialog.
					new Thread(new Runnable() {
						public void run() {
							if (topState != 1) {
								makeTop(true);
							} else {
								handler_publichistory.sendEmptyMessage(1);
							}
						}
					}).start();

				} else if ("com.welbelor.classuntop".equals(intent.getAction())) {
					// This mirrors the pin branch: it unpins only when topState is 1, and
					// otherwise only reloads.
					mDialog = DialogTools.createLoadingDialog(PublicCompusWeb.this, "数据正在处理中...");
					mDialog.show();
					new Thread(new Runnable() {
						public void run() {
							if (topState == 1) {
								makeTop(false);
							} else {
								handler_publichistory.sendEmptyMessage(1);
							}
						}
					}).start();

				} else if ("com.welbelor.essence".equals(intent.getAction())) {
					// This action and the next one both send the opposite of the current
					// essenceState, so either one toggles the mark.
					mDialog = DialogTools.createLoadingDialog(PublicCompusWeb.this, "数据正在处理中...");
					mDialog.show();
					new Thread(new Runnable() {
						public void run() {
							if (essenceState == 1) {
								makeessence(false);
							} else {
								makeessence(true);
							}
						}
					}).start();

				} else if ("com.welbelor.unessence".equals(intent.getAction())) {
					mDialog = DialogTools.createLoadingDialog(PublicCompusWeb.this, "数据正在处理中...");
					mDialog.show();
					new Thread(new Runnable() {
						public void run() {
							if (essenceState == 1) {
								makeessence(false);
							} else {
								makeessence(true);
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
