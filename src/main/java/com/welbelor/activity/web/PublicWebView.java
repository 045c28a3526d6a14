/*
 * Hosts one WebView screen that chooses how to open a page from the launching intent's "webUrl"
 * and "url_type" extras. It can issue a plain GET, a POST carrying the user id with an MD5 sign
 * built from login data and CommonData.keywords, or render inline HTML. onCreate runs the init
 * steps in a fixed order, because initSetting reads the extras that initData branches on. After
 * each page finishes, injected scripts copy share fields from elements with xx_share_* class names
 * back through the local_obj bridge. The right header button or the page's viewShare bridge then
 * opens the share popup with those fields. A broadcast receiver lets that popup open, copy or
 * reload the last finished URL.
 */
package com.welbelor.activity.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.dynamic.EduTopicChildrenInfo;
import com.welbelor.activity.info.pubAccount.PublicNumber_detailInfo;
import com.welbelor.activity.other.SharedForPlatform;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.model.login.LoginModel;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.BASE64Encoder;
import com.welbelor.utils.des.DesUtils;
import com.welbelor.utils.des.Md5;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class PublicWebView extends BaseActivity implements View.OnClickListener {
	private ProgressBar mProgressbar;
	private WebView mPublicView;
	/**
	 * Callback handed over by openFileChooser and kept until onActivityResult answers it; a newer
	 * chooser request overwrites a pending one.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private final static int FILECHOOSER_RESULTCODE = 1;
	private webReceiver mWebReceiver;
	private Handler mHandler = new Handler();
	/**
	 * Only the scheme of this URI is used: launch data with the same scheme is accepted as
	 * carrying a web address in its "uid" query parameter.
	 */
	private static final Uri PROFILE_URI = Uri.parse("com.youku.paike://message_private_url");
	private TextView tvTitle;
	private TextView tv_btnBack;
	private TextView tv_publicNumber_back_right;
	private TextView tv_publicNumber_close;
	private RelativeLayout file_layout;
	private TextView tv_fileName;
	private TextView tv_fileSize;
	private TextView tv_filebutton;
	String mUrlType;
	
	/**
	 * Share type that the right header button passes to Soclial; the handler switches it from 4 to
	 * 3 once the page reports a share title, image or text.
	 */
	int webType = 4;
	private String mShareText = "";

	private Context mContext;
	private String mShareImg = "";
	private String mShareTitle = "";

	/**
	 * URL that gets shared; initData sets it for direct http(s) loads, onPageFinished overwrites
	 * it, and the viewShare bridge may rebuild it.
	 */
	private String mLinkURl = "";
	private String mPublicID = "";
	private String mPublicBelong = "";
	String mWebUrl;
	private String mShare_type = "";
	/**
	 * Last URL reported by onPageFinished; the broadcast receiver opens, copies or reloads this
	 * one.
	 */
	private String linkWebURL = "";
	Intent mData;
	
	/**
	 * Views must exist before the settings touch mPublicView, and initSetting fills mWebUrl and
	 * mUrlType before initData branches on them; the receiver is registered last, after the first
	 * load has started.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_web);
		mContext = this;
		
		mData = getIntent();
		initView();// 初始化控件
		initSetting();// 初始化web设置
		initData();// 初始化数据
		initLoad();
		initRigister();
	}
	/**
	 * 初始化加载数据
	 */
	private void initLoad(){
		// 设置好链接后,被系统自动调用起来显示进度
		mPublicView.setWebChromeClient(new WebChromeClient() {

			// The progress bar is shown while loading and hidden at 100; at that point the close
			// button appears if there is back history, so the user can leave in one tap instead of
			// stepping back page by page.
			@Override
			public void onProgressChanged(WebView view, int progress) {
				mProgressbar.setVisibility(View.VISIBLE);
				mProgressbar.setProgress(progress);
				mProgressbar.postInvalidate();
				if (progress == 100) {
					mProgressbar.setVisibility(View.GONE);
					if(mPublicView.canGoBack()){
						tv_publicNumber_close.setVisibility(View.VISIBLE);
					}
					
				}

			}
			// 显示title
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Customer-service pages get a fixed string title; other titles longer than eight
				// characters are cut, e.g. "ABCDEFGHIJ" becomes "ABCDEFGH...".
				if (!TextUtils.isEmpty(title)) {
					if(mWebUrl != null && mWebUrl.contains(IConfig.kfService)){
						tvTitle.setText(getResources().getString(R.string.serviceandresp));
					}else{
						//如果title长度大于8个字符,后面加...
						String strTitle = title;
						if(strTitle.length() > 8){
							strTitle = title.substring(0, 8) + "...";
						}
						tvTitle.setText(strTitle);
					}
					
				}
			}
			//浏览器打开文件
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				// Each overload stores the callback and starts a chooser whose result comes back
				// through onActivityResult under FILECHOOSER_RESULTCODE; this form and the
				// one-argument form limit the pick to images, the two-argument form accepts any
				// type.
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				PublicWebView.this.startActivityForResult(Intent
						.createChooser(i, "选择要使用的应用"),
						FILECHOOSER_RESULTCODE);

			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				mUploadMessage = uploadMsg;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("*/*");
				PublicWebView.this.startActivityForResult(Intent
						.createChooser(intent, "完成操作需要使用"),
						FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				PublicWebView.this.startActivityForResult(Intent
						.createChooser(intent, "完成操作需要使用"),
						FILECHOOSER_RESULTCODE);
			}

		});
		// 设置下载监听
		mPublicView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are not handled in the app; the URL goes to whatever activity answers
				// ACTION_VIEW for it.
				Uri uri = Uri.parse(url);
				// 调用系统的浏览器
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

	}
	/**
	 * 初始化广播监听
	 */
	private void initRigister(){
		// 注册广播
		mWebReceiver = new webReceiver();
		// The four actions are sent by the share popup; the permission argument accepts broadcasts
		// only from senders holding IConfig.BROADCAST_PERMISSION.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welbelor.browse");
		filter.addAction("com.welbelor.copyurl");
		filter.addAction("com.welbelor.rebreak");
		filter.addAction("com.welbelor.sharewindow");
		PublicWebView.this.registerReceiver(mWebReceiver, filter, IConfig.BROADCAST_PERMISSION, null);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mWebReceiver != null){
			unregisterReceiver(mWebReceiver);
		}
		
		// Releases the WebView after the receiver is gone; nothing may call mPublicView after
		// this.
		mPublicView.destroy();
	}

	/**
	 * 从启动Uri的uid参数中提取网址，以www开头的补上http://，https开头的保持https
	 * 
	 * @return 提取到的网址，没有时返回空字符串
	 */
	private String extractUidFromUri() {
		Uri uri = this.getIntent().getData();
		String webUrl = "";
		if (uri != null && PROFILE_URI.getScheme().equals(uri.getScheme())) {
			webUrl = uri.getQueryParameter("uid");
		}

		if (webUrl != null && webUrl.indexOf("www") == 0) {
			webUrl = "http://" + webUrl;
		}else if(webUrl != null && webUrl.indexOf("https")==0){
			String tUrl = webUrl.substring(5, webUrl.length());
			webUrl = "https"+tUrl;
		}

		return webUrl;
	}
	/**
	 * 初始化数据->post or  get 加载 链接
	 */
	private void initData() {

		// Branches are tested top to bottom and the first match wins. For "xl" types the last six
		// characters of the type are the key mixed into the MD5 sign, e.g. "xl_abc123" gives
		// "abc123"; a type shorter than six characters makes substring throw.
		if (!TextUtils.isEmpty(mUrlType) && mUrlType.startsWith("xl")) {
			tv_publicNumber_back_right.setVisibility(View.GONE);
			LoginModel loginModel = SystemDBService.getLoginInfo(mContext);

			String paString = "";
			// A failed password read leaves paString empty, so the sign is then built over an
			// empty password field.
			try {
				paString = loginModel.getPassWord();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String key = mUrlType.substring(mUrlType.length()-6, mUrlType.length());
			// sign is the MD5 of "user&password&key" followed by CommonData.keywords; the POST
			// body carries the user name and this sign, not the password.
			String sn = Md5.getMD5Str(loginModel.getUserName()+"&"+paString+
					"&"+key + CommonData.keywords);
			
			String postDate = "xuexinid=" + loginModel.getUserName() + "&sn="+sn;
			mPublicView.postUrl(mWebUrl, EncodingUtils.getBytes(postDate, "utf-8"));

		}else if(!TextUtils.isEmpty(mUrlType)&& "publicMsg".equals(mUrlType)){
			if(!TextUtils.isEmpty(mWebUrl) && mWebUrl.startsWith("xl")){
				if(mWebUrl.startsWith("xl:")){
					mWebUrl = mWebUrl.replace("xl:", "http:");
				}else if (mWebUrl.startsWith("xls:")) {
					mWebUrl = mWebUrl.replace("xls:", "https:");
				}
				/*
				 * 公众号 活动信息
				 */
				LoginModel loginModel = SystemDBService.getLoginInfo(mContext);

				String paString = "";
				try {
					paString = loginModel.getPassWord();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				String k_values = mWebUrl.substring(mWebUrl.lastIndexOf("k=")+2, mWebUrl.length());
				String sn = Md5.getMD5Str(loginModel.getUserName()+"&"+paString+
						"&"+k_values + CommonData.keywords);
				String postDate = "xuexinid=" + loginModel.getUserName() + "&sn="+sn;
				mPublicView.postUrl(mWebUrl, EncodingUtils.getBytes(postDate, "utf-8"));
			}else{
				// mWebUrl must be non-null to reach this check; plain http URLs get only the user
				// id in the POST body.
				if(mWebUrl.length() > 0 && mWebUrl.startsWith("http://")){
					/*
					 * 公众号 活动信息
					 */
					String postDate = "xuexinid=" + WelbelorUtils.getUid(this);
					mPublicView.postUrl(mWebUrl, EncodingUtils.getBytes(postDate, "utf-8"));
				}else{
					/*
					 * 查看群消息与公众号消息读的是同一个查看消息接口
					 */
					/*校信端的消息*/
						mWebUrl = HttpRequestUrl.tempViewMsg
						+ "msgId="+Long.toHexString(Long.valueOf(mData.getStringExtra("msgID")))
						+ "&pubId="+getIntent().getStringExtra("pubId");
					// The URL above is rebuilt from the msgID extra, read as a decimal long and
					// written in hex ("255" becomes "ff"); a missing or non-numeric msgID throws.
					String postDate = "xuexinid=" + WelbelorUtils.getUid(this);
					mPublicView.postUrl(mWebUrl, EncodingUtils.getBytes(postDate, "utf-8"));
				}
			}
		}else if(!TextUtils.isEmpty(mUrlType) && mUrlType.equals("ccda")){
			// Here the parameters go in a GET query string, and sign is the MD5 of that exact
			// query text plus CommonData.keywords, so changing the field order or spelling changes
			// the sign.
			tv_publicNumber_back_right.setVisibility(View.VISIBLE);
			tv_publicNumber_back_right.setBackgroundResource(R.drawable.public_sx);
			mWebUrl = HttpRequestUrl.url_entrance; 
			String classid = getIntent().getStringExtra("classid");
			String platform = WelbelorUtils.getPlatForm(mContext);
			String version = WelbelorUtils.getVer(mContext);
			String xuexinid = WelbelorUtils.getUid(mContext);
			
			String postDate = "xuexinid="+xuexinid+"&classid="+classid+
					"&platform="+platform+"&version="+version;
			String sign = Md5.getMD5Str(postDate+CommonData.keywords);
			 
			mWebUrl = mWebUrl +"?"+postDate+"&sign="+ sign;
			mPublicView.loadUrl(mWebUrl);
		}else if(!TextUtils.isEmpty(mUrlType) && mUrlType.equals("fileshow")){
			tv_publicNumber_back_right.setVisibility(View.VISIBLE);
			tv_publicNumber_back_right.setBackgroundResource(R.drawable.public_sx);
			String filetype = getIntent().getStringExtra("filetype");
			String filesize = getIntent().getStringExtra("filesize");
			String filename = getIntent().getStringExtra("filename");
			
			// Only txt, jpg and png are rendered directly; other types hide the WebView and show
			// the file panel, whose button loads mWebUrl later. A missing filetype extra throws
			// here.
			if(filetype.equals("txt") || filetype.equals("jpg") || filetype.equals("png")){
				mPublicView.loadUrl(mWebUrl);
			}else{
				 invisibleView();
				tv_fileSize.setText(filesize);
				tv_fileName.setText(filename);
			}
		}else if(!TextUtils.isEmpty(mWebUrl) && "welbelor_static_web".equals(mUrlType)){
			tv_publicNumber_back_right.setVisibility(View.VISIBLE);
			tv_publicNumber_back_right.setBackgroundResource(R.drawable.public_sx);
			mPublicView.loadUrl(mWebUrl);
			
		//直接登录h5
		}else if(!TextUtils.isEmpty(mWebUrl) && "welbelor_single_login".equals(mUrlType)){
			// Unlike the branches above, this POST sends a hashed password field, MD5 of
			// "user&password" plus CommonData.keywords, with no extra key.
			tv_publicNumber_back_right.setVisibility(View.GONE);
			if (mWebUrl.startsWith("xl:")) {
				mWebUrl = mWebUrl.replace("xl:", "http:");
			} else if (mWebUrl.startsWith("xls:")) {
				mWebUrl = mWebUrl.replace("xls:", "https:");
			}
			LoginModel loginModel = SystemDBService.getLoginInfo(this);
			String paString = "";
			try {
				paString = loginModel.getPassWord();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String password = Md5.getMD5Str(loginModel.getUserName() + "&"+ paString + CommonData.keywords);
			String postDate = "xuexinid=" + loginModel.getUserName()+"&password="+password;
			mPublicView.postUrl(mWebUrl, EncodingUtils.getBytes(postDate,"utf-8"));
			
		} else if (mWebUrl!=null && mWebUrl.split(",")[0].equals("rc")) {
			tv_publicNumber_back_right.setVisibility(View.GONE);
			String sign=Md5.getMD5Str("xuexinid="+WelbelorUtils.getUid(mContext) +"&platform="+WelbelorUtils.getPlatForm(mContext)+"&version="+WelbelorUtils.getVer(mContext)+CommonData.keywords);
			String postDate="xuexinid="+WelbelorUtils.getUid(mContext)+"&platform="+WelbelorUtils.getPlatForm(mContext)+"&version="+WelbelorUtils.getVer(mContext)+"&sign="+sign+"&rechargeID="+mWebUrl.split(",")[1];
			mPublicView.postUrl(HttpRequestUrl.voucherUrl, EncodingUtils.getBytes(postDate, "utf-8"));
		}else if(!TextUtils.isEmpty(mUrlType) && mUrlType.equals("ScanResult")){
			tv_publicNumber_back_right.setVisibility(View.VISIBLE);
			tv_publicNumber_back_right.setBackgroundResource(R.drawable.public_sx);
			// answer "1,A;2,B" becomes {"1":"A","2":"B"}, and a SubjectiveQuestions entry "5,3,4"
			// becomes "5" -> "3$4". Entries need two or three comma-separated parts or indexing
			// throws, and a repeated question number overwrites the earlier one.
			String welbelor = mData.getStringExtra("welbelor");
			String xuehao = mData.getStringExtra("xuehao");
			String answer = mData.getStringExtra("answer");
			String branch = mData.getStringExtra("branch");
			String SubjectiveQuestions = mData.getStringExtra("SubjectiveQuestions");
			if(answer == null){
				answer = "";
			}
			String[] answers = answer.length() > 0 ? answer.split(";") : new String[0];
			Map<String, String> map = new HashMap<String, String>();
			map.put("paperCode", xuehao);
			map.put("xuexinid", welbelor);
			Map<String, String > score = new HashMap<String, String>();
			
			for (int s = 0; s < answers.length; s++) {
				String[] str_arr = answers[s].split(",");
				score.put(str_arr[0], str_arr[1]);
			}
			if(SubjectiveQuestions != null && SubjectiveQuestions.length() > 0){
				String[] answers_q = SubjectiveQuestions.split(";");
				for (int i = 0; i < answers_q.length; i++ ) {
					String[] str_arrq = answers_q[i].split(",");
					score.put(str_arrq[0], str_arrq[1] + "$" +str_arrq[2]);
				}
			}
			if(!TextUtils.isEmpty(branch)){
				score.put("branch", branch);
			}
			
			// The score map is turned into JSON and stored as a string inside the outer JSON, so
			// ansResult holds escaped JSON text; the sign covers only operName, platform and
			// version, not the answers.
			Gson gson = new GsonBuilder().create();
			String strjson = gson.toJson(score);
			map.put("ansResult", strjson);
			
			String jsonAll = gson.toJson(map);

			String platform = "ANDROID";
			String version = WelbelorUtils.getVer(this);
			String xuexinid = WelbelorUtils.getUid(this);
			String sign = Md5.getMD5Str("operName="+xuexinid+"&platform="+platform
					+"&version="+version+CommonData.keywords);
			String scanUrl = "operName="+xuexinid+"&answerResult="+jsonAll+"&platform="+platform
					+"&version="+version+"&sign="+sign;
			//校信成绩接口
        	String mTempUri = HttpRequestUrl.scanscores+"exam/calcScores?";
			
			mPublicView.postUrl(mTempUri, EncodingUtils.getBytes(scanUrl, "utf-8"));
			
		}else if (!TextUtils.isEmpty(mWebUrl) && mWebUrl.contains("/bc/bcInfo")) {
			tv_publicNumber_back_right.setVisibility(View.VISIBLE);
			tv_publicNumber_back_right.setBackgroundResource(R.drawable.public_apostropheonclick);

			String postDate = "xuexinid="+WelbelorUtils.getUid(this)+"&uuid="+WelbelorUtils.getDeviceUuid(this);
			mPublicView.postUrl(mWebUrl, EncodingUtils.getBytes(postDate, "utf-8"));
		}else if (!TextUtils.isEmpty(mWebUrl) && mWebUrl.contains("gz/gzMsgHistory")) {
			tv_publicNumber_back_right.setVisibility(View.VISIBLE);
			tv_publicNumber_back_right.setBackgroundResource(R.drawable.public_apostropheonclick);
			mPublicView.loadUrl(mWebUrl);
		}else if (!TextUtils.isEmpty(mWebUrl) && mWebUrl.contains("/gz/viewMsg")) {
			tv_publicNumber_back_right.setVisibility(View.VISIBLE);
			tv_publicNumber_back_right.setBackgroundResource(R.drawable.public_apostropheonclick);
			String postDate = "xuexinid=" + WelbelorUtils.getUid(this);
			mPublicView.postUrl(mWebUrl, EncodingUtils.getBytes(postDate, "utf-8"));
		}else{
			// In this fallback, http(s) URLs load directly and become the share link. Otherwise an
			// address from the launch URI's uid parameter is tried, and failing that, mWebUrl
			// itself is rendered as HTML with the share button hidden.
			tv_publicNumber_back_right.setVisibility(View.VISIBLE);
			if(mWebUrl != null && mWebUrl.contains(IConfig.kfService)){
				tvTitle.setText(getResources().getString(R.string.serviceandresp));
				tv_publicNumber_back_right.setVisibility(View.GONE);
			}
			tv_publicNumber_back_right.setBackgroundResource(R.drawable.public_apostropheonclick);
			if (mWebUrl != null && (mWebUrl.startsWith("http://") || mWebUrl.startsWith("https://"))) {
				mLinkURl = mWebUrl;
				mPublicView.loadUrl(mWebUrl);
			} else {
				String url = extractUidFromUri();
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					mLinkURl = url;
					mPublicView.loadUrl(url);
				} else {
					tv_publicNumber_back_right.setVisibility(View.GONE);
					mPublicView.loadDataWithBaseURL(null, mWebUrl, "text/html","uft-8", null);
				}
			}

		}
		
		WebViewClient mWebviewclient = new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		};

		mPublicView.setWebViewClient(mWebviewclient);

				mPublicView.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {

						view.getSettings().setAllowFileAccess(true);
						view.loadUrl(url);
						return true;
					}
				});

				//查看公众号详情
				mPublicView.addJavascriptInterface(new PubAccountinfoJavaScriptInterface(), "viewPubAccountInfo");
				
				//关闭页面
				mPublicView.addJavascriptInterface(new Object() {
					@JavascriptInterface
					public void clickOnAndroid() {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								PublicWebView.this.finish();
							}
						});
					}
				}, "loginConfirm");
				
				mPublicView.addJavascriptInterface(new WelbelorJavaScriptInterface(), "welbelor");
				
				
				//获取网页中源码   获取分享的网页内容一些平台分享的内容
				mPublicView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
				//校信分享
				mPublicView.addJavascriptInterface(new ShareJavaScriptInterface(), "viewShare");
				
				mPublicView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);

						// linkWebURL is overwritten with the finished URL either way, and mLinkURl
						// follows it, so a share link set earlier by initData is replaced once any
						// page loads.
						if (!TextUtils.isEmpty(linkWebURL)) {
							linkWebURL = "";
						}
							linkWebURL = url;
						// 记录当前页面链接，并赋值给mLinkUrl
						mLinkURl = linkWebURL;
						
						try {
							// Each script reads the first element with the given class and passes
							// its content to InJavaScriptLocalObj. When the element is absent, the
							// error happens inside the page script, not in Java, so the catch
							// never sees it and that field keeps its previous value.
							view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByClassName('xx_share_title')[0].innerText)");
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						try {
							view.loadUrl("javascript:window.local_obj.showType(document.getElementsByClassName('xx_share_type')[0].value)");
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						try {
							view.loadUrl(
									"javascript:window.local_obj.showImgSrc(document.getElementsByClassName('xx_share_img')[0].src)");
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							view.loadUrl(
									"javascript:window.local_obj.showText(document.getElementsByClassName('xx_share_text')[0].innerText)");
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							view.loadUrl(
									"javascript:window.local_obj.showPublic(document.getElementsByClassName('xx_share_publicId')[0].innerText)");
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							view.loadUrl(
									"javascript:window.local_obj.showBelong(document.getElementsByClassName('xx_share_gzMsgId')[0].innerText)");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onReceivedError(WebView view, int errorCode,
							String description, String failingUrl) {
						super.onReceivedError(view, errorCode, description, failingUrl);
					}
				});
		
	}

	/*
	 * 初始化web
	 */
	String user_agent = null;
	/**
	 * Turns off caching, enables JavaScript and appends " Welbelor/<version> (<DES-encoded uid>)"
	 * to the default user agent; if the encoding throws, user_agent stays null and null is what
	 * gets set.
	 */
	private void initSetting() {
		/* 读取url及url类型 */
		mWebUrl = mData.getStringExtra("webUrl");
		mUrlType = mData.getStringExtra("url_type");
		
		WebSettings websettings = mPublicView.getSettings();
		// 不使用缓存机制
		websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		try {
			// 设置user-agent
			user_agent = websettings.getUserAgentString() + " Welbelor/" + WelbelorUtils.getVer(mContext) 
				    + " (" + DesUtils.getDes().encode(WelbelorUtils.getUid(mContext)) + ")";
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		websettings.setUserAgentString(user_agent);

		// 启用JavaScript
		websettings.setJavaScriptEnabled(true);

	}

	/**
	 * 文件不能显示
	 */
	private void invisibleView() {
		// Swaps the WebView and progress bar for the file panel that shows name and size.
		mPublicView.setVisibility(View.GONE);
		mProgressbar.setVisibility(View.GONE);
		file_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// The right button starts hidden with a default background; initData later decides whether
		// it shows and with which icon. The close button stays hidden until onProgressChanged
		// finds back history.
		file_layout = (RelativeLayout) findViewById(R.id.file_layout);
		tv_filebutton = (TextView) findViewById(R.id.fil_button);
		tv_filebutton.setOnClickListener(this);
		tv_fileName = (TextView) findViewById(R.id.filename);
		tv_fileSize = (TextView) findViewById(R.id.fileSize);

		mProgressbar = (ProgressBar) findViewById(R.id.progressBar_Web);
		tvTitle = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_btnBack = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_btnBack.setOnClickListener(this);

		mPublicView = (WebView) findViewById(R.id.privacy_view);

		tv_publicNumber_back_right = (TextView) findViewById(R.id.tv_publicNumber_Right);
		tv_publicNumber_back_right
				.setBackgroundResource(R.drawable.public_character_margindarkonclick);
		tv_publicNumber_back_right.setOnClickListener(this);
		tv_publicNumber_back_right.setVisibility(View.GONE);
		
		tv_publicNumber_close = (TextView) findViewById(R.id.tv_publicNumber_close);
		tv_publicNumber_close.setOnClickListener(this);
		tv_publicNumber_close.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Back steps through web history before closing. For ccda, fileshow, welbelor_static_web
		// and ScanResult the right button reloads; otherwise it shares, with type 1 for group
		// message history and webType for the rest.
		final int id = v.getId();
		switch (id) {
		case R.id.tv_publicNumber_back:
			if (mPublicView != null && mPublicView.canGoBack()) {
				mPublicView.goBack();
			} else {
				finish();
			}
			WelbelorUtils.hideSoftKeyBoard(this);
			break;
		case R.id.tv_publicNumber_Right:
			if ("ccda".equals(mUrlType) || "fileshow".equals(mUrlType) || "welbelor_static_web".equals(mUrlType) || "ScanResult".equals(mUrlType)) {
				if(mPublicView != null){
					mPublicView.reload();
				}
				break;
			}
			
			//群消息
			if(!TextUtils.isEmpty(mLinkURl) && mLinkURl.contains("gz/gzMsgHistory")){
				Soclial(mShareTitle, mShareImg, mPublicView, mLinkURl,mShareText, mPublicID, mPublicBelong,1);
			}else{
				Soclial(mShareTitle, mShareImg, mPublicView, mLinkURl,mShareText, mPublicID, mPublicBelong,webType);
			}
			
			break;
		case R.id.fil_button:
			mPublicView.loadUrl(mWebUrl);
			break;
		case R.id.tv_publicNumber_close:
			finish();
			break;
		}
	}
	
	

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking is paired with the WebView's own pause and resume, so timers
		// and scripts stop while the screen is hidden.
		MobclickAgent.onResume(this);
		mPublicView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPublicView.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// A pending callback gets exactly one value, null on cancel or when there is no data, and
		// is then cleared so the next chooser starts fresh.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			Uri uri = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(uri);
			mUploadMessage = null;
		}
	}
	/**
	 * barTopic links go to PublicCompusWeb. eduWebToTopicDetail links go to the topic screen, with
	 * everything after the first "=" as topicid ("...?topicid=7" gives "7"). Any other URL opens
	 * this activity with only webUrl, so initData falls through to its URL-pattern branches.
	 */
	public static void IntentWeb(Context setting, String url) {
		if (url != null && url.contains("bar/barTopic")){											//公众号 => 吧
			Intent intentWeb = new Intent(setting, PublicCompusWeb.class);
			intentWeb.putExtra("chat", "post");
			intentWeb.putExtra("iscomeshare", 1);
			intentWeb.putExtra("url", url);
			setting.startActivity(intentWeb);
		} else if (url != null && url.contains("edu/eduWebToTopicDetail")){				//公众号 => 圈
			int start = url.indexOf("=");
			String topicid = url.substring(start + 1, url.length());
			Intent intentWeb = new Intent(setting, EduTopicChildrenInfo.class);
			intentWeb.putExtra("topicid", topicid);
			setting.startActivity(intentWeb);
		} else {
			Intent intentWeb = new Intent(setting, PublicWebView.class);
			intentWeb.putExtra("webUrl", url);
			setting.startActivity(intentWeb);
		}
	}
	/**
	 * 返回键优先后退网页
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same rule as the header back button: web history first, then the normal key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mPublicView.canGoBack()) {
			mPublicView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	//将字符串转化为16进制字符串
	public static String toHexString(String s) {  
        // "AB" gives "4142"; there is no padding, so characters below 0x10 give a single digit and
        // the output cannot always be split back into characters.
        String str = "";  
        for (int i = 0; i < s.length(); i++) {  
            int ch = (int) s.charAt(i);  
            String s4 = Integer.toHexString(ch);  
            str = str + s4;  
        }  
        return str;  
    }  

	protected void Soclial(String text,String picUrl,final View view, String linkUrl,String strContext,
			String targetID,String belong,int type) {
		// The title is capped at 100 characters, with a default text when empty and a default
		// image URL when picUrl is empty; any failure while opening the popup is only logged.
		try {
			if (!TextUtils.isEmpty(text)) {
				if (text.length() >= 100) {
					text = text.substring(0, 100);
				}
			} else {
				text = "学信 -让学习信息触手可及";
			}
			MobclickAgent.onEvent(PublicWebView.this, "BroadcastDetailToShare");
			showSocliaPopWindow(view, text, "familyschool", TextUtils.isEmpty(picUrl)?"http://img.example/image/share_default_120X120.jpg":picUrl, this, linkUrl,strContext,"",targetID,belong,0,"",type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 广播接收器
	 */
	private class webReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Every action uses linkWebURL, so before the first page finishes they act on an
				// empty string.
				if ("com.welbelor.browse".equals(intent.getAction())) {
					Intent intentUrl = new Intent();
					intentUrl.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(linkWebURL);
					intentUrl.setData(content_url);
					context.startActivity(intentUrl);
				} else if ("com.welbelor.copyurl".equals(intent.getAction())) {
					ClipboardManager clipboardManager 
					   = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					if (clipboardManager != null) {
						clipboardManager.setText(linkWebURL);
						toastContext("复制成功", PublicWebView.this);
					}
				} else if ("com.welbelor.rebreak".equals(intent.getAction())) {
					if (mPublicView != null) {
						mPublicView.loadUrl(linkWebURL);
					}
				} else if ("com.welbelor.sharewindow".equals(intent.getAction())) {
					SharedForPlatform.cancelPopupWindow();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	final class PubAccountinfoJavaScriptInterface {

		@JavascriptInterface

		public void clickOnAndroid(String xuexinid) {
			// The id the page passes in is forwarded as pnID.
			Intent intent = new Intent(PublicWebView.this, PublicNumber_detailInfo.class);
			intent.putExtra("pnID", xuexinid);
			startActivity(intent);
		}
	}
	final class ShareJavaScriptInterface {
		@JavascriptInterface
		public void clickOnAndroid() {
			// On xx_share_bc pages, logged-in users get "&linkUser=<Base64 of uid>" appended to
			// the last finished URL, and logged-out users share that URL as is. For other page
			// types, mLinkURl is kept unless it is empty, in which case it falls back to
			// linkWebURL.
			if (mShare_type != null && mShare_type.equals("xx_share_bc")) {
				if(!isLogin(PublicWebView.this)){
					if(!TextUtils.isEmpty(mLinkURl)){
						mLinkURl = "";
					}
					mLinkURl = linkWebURL;
				}else{
					BASE64Encoder base64Encoder = new BASE64Encoder();
					try {
						byte[] b = WelbelorUtils.getUid(PublicWebView.this).getBytes("UTF8");
						String Uid = base64Encoder.encode(b);
						if(!TextUtils.isEmpty(mLinkURl)){
							mLinkURl = "";
						}
						mLinkURl = linkWebURL +  "&linkUser=" + Uid;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
			}
			if(TextUtils.isEmpty(mLinkURl)){
				mLinkURl = "";
				mLinkURl = linkWebURL;
			}
			// bcInfo links are shared with type -2, everything else with type 3.
			if (mLinkURl != null && mLinkURl.contains("/bc/bcInfo")) {
				Soclial(mShareTitle, mShareImg, mPublicView, mLinkURl,mShareText,
						mPublicID, mPublicBelong,-2);
			} else {
				Soclial(mShareTitle, mShareImg, mPublicView, mLinkURl,mShareText,
						mPublicID, mPublicBelong,3);
			}
		}
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 is sent by showSource, showImgSrc and showText; it marks the page as
			// shareable with type 3 and shows the share icon, running on the main thread where
			// this handler was created.
			switch (msg.what) {
			case 1:
				webType = 3;
				if(tv_publicNumber_back_right != null){
					tv_publicNumber_back_right.setVisibility(View.VISIBLE);
				}
				tv_publicNumber_back_right.setBackgroundResource(R.drawable.public_apostropheonclick);
				break;

			default:
				break;
			}
		}
	};
	
	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String title) {
			// Strips HTML entities of one to ten letters and then tags, e.g. "A&amp;B <b>C</b>"
			// becomes "AB C"; a null from the page would throw here.
			title = title.replaceAll("\\&[a-zA-Z]{1,10};", "").replaceAll("<[^>]*>", "").trim();
			mShareTitle = title;
			handler.sendEmptyMessage(1);
		}

		@JavascriptInterface

		public void showImgSrc(String imgurl) {
			mShareImg = imgurl;
			handler.sendEmptyMessage(1);
		}

		@JavascriptInterface

		public void showText(String textContext) {
			String str =textContext.replaceAll("\\&[a-zA-Z]{1,10};", "").replaceAll("<[^>]*>", "").trim();
			// Same cleanup as showSource, then keeps at most the first 20 characters as the share
			// text.
			mShareText =str.length()>20?str.substring(0, 20):str;
			handler.sendEmptyMessage(1);
		}

		@JavascriptInterface

		public void showPublic(String sPublicID) {
			// showPublic, showBelong and showType only store values and send no message, so they
			// do not reveal the share button.
			mPublicID = sPublicID;
		}

		@JavascriptInterface

		public void showBelong(String publicBelong) {
			mPublicBelong = publicBelong;

		}
		@JavascriptInterface
		public void showType(String type) {
			mShare_type = type;
		}
	}
	/*
	 * JS接口：调用页面的blockImage()
	 */
	final class WelbelorJavaScriptInterface {
		@JavascriptInterface
		public void clickOnAndroid() {
			// The bridge call arrives on a background thread; posting to mHandler moves loadUrl
			// onto the main thread, where WebView calls must be made.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mPublicView != null) {
						mPublicView.loadUrl("javascript:blockImage()");
					}
				}
			});
		}
	}
}
