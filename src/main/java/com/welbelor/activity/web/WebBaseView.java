/*
 * Hosts a WebView in an Activity that also handles its own view clicks, with lifecycle, key,
 * click, result and configuration callbacks declared native. The static IntentWeb picks which
 * activity opens a given URL, and toHexString turns a string into concatenated hex code units.
 * Package-level static getters and setters read and write the activity's share, profile, file and
 * handler fields, so classes holding a WebBaseView reference can reach that private state. Each
 * nested static helper (page handler, chrome client, download listener, script interfaces and
 * their runnables) keeps that reference in a field named outer, set once by its constructor.
 */
package com.welbelor.activity.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.welbelor.activity.dynamic.DynamicDetail;

/**
 * NewApi lint warnings are silenced for the whole class, so calls needing a newer API level than
 * the minimum get no lint check anywhere in it.
 */
@SuppressLint("NewApi")
public class WebBaseView extends Activity implements View.OnClickListener{
	/**
	 * Protected, like the progress bar, error views and title views below, so subclasses can reach
	 * these widgets directly.
	 */
	protected WebView mPublicView;
	/**加载网页进度**/
	protected ProgressBar mProgressbar;
	protected View img_err;
	protected View img_errChilder;
	/**接收广播**/
	private webReceiver mWebReceiver;
	/**分享的标题**/
	private String mShareTitle;
	/**分享的文字**/
	private String mShareText;
	/**分享的图标**/
	private String mShareImg;
	/**分享的link**/
	private String linkWebURL;
	/**个人主页的分享文件**/
	private String FileDown;
	/**文件名称与大小**/
	private RelativeLayout file_layout;
	private TextView tv_fileName;
	private TextView tv_fileSize;
	private TextView tv_filebutton;
	/**个人主页的其他信息*/
	private String mPublicID;
	private String mPublicBelong;
	Intent mData;
	/**
	 * Set from other classes of this package through setUploadMessage.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private final static int FILECHOOSER_RESULTCODE=1; 
	/**
	 * These fields have package access, so other classes in com.welbelor.activity.web can read or
	 * set them without going through the static accessors.
	 */
	String mTitle;
	String mWebUrl;
	String mUrlType;
	String mUuid;
	String mXuexinid;
	String mVersion;
	String mPlatform;
	String mUserAgent;
	int mShare;
	private IWXAPI api;
	/**
	 * mHandler and handler are two separate Handler fields, exposed through getMHandler and
	 * getHandler respectively; a change to one does not affect the other.
	 */
	private Handler mHandler;
	protected TextView tv_btnBack;
	protected TextView tvTitle;
	protected TextView tv_publicNumber_right;
	protected TextView tv_publicNumber_close;

	private Handler handler;
	private Context mContext;
	LinearLayout mLayout;
	int mBack;
	
	@Override
	public native void onCreate(Bundle savedInstanceState);
	@Override
	protected native void onDestroy();
	private native void initView();
	private native void initData();
	private native void initSetting();
	private native void setNetErr();
	private native void initRigister();
	private native void initLoad();
	private native String extractUidFromUri(String imgSrcArr);
	@Override
	protected native void onResume();
	@Override
	protected native void onRestart();
	@Override
	protected native void onPause();
	private native void reloadMenuRight();
	private native void invisibleView();
	private native void refush();
	/**
	 * A non-static inner class, so each instance holds an implicit reference to its WebBaseView;
	 * its eleven methods each take a single String or int.
	 */
	final class InJavaScriptLocalObj{
		static {
			fixHelper.fixfunc(new int[]{6286, 6287, 6288, 6289, 6290, 6291, 6292, 6293, 6294, 6295, 6296, 6297});
		}
		public native void showSource(String html);
		public native void showScr(int src);
		public native void onclickImgSrcArr(String imgSrcArr);
		public native void showText(String text);
		public native void showPublic(String wxa);
		public native void showType(String type);
		public native void showBelong(String belong);
		public native void shareUrl(String url);
		public native void shareIconStyle(int shareStyle);
		public native void showImgSrc(String scr);
		public native void rightItemType(int type);
		
	}
	/**
	 * Inside this file the simple name JavascriptInterface means this nested class, not the
	 * android.webkit annotation of the same name; it stores the Context passed to its constructor.
	 */
	public class JavascriptInterface {
		private Context context;
		static {
			fixHelper.fixfunc(new int[]{330, 331});
		}
		public JavascriptInterface(Context context){
			this.context = context;
		}
		public native void openImage(String img,String url);
	}
	/**
	 * A private non-static receiver, so it holds its activity implicitly; the mWebReceiver field
	 * keeps the instance.
	 */
	private class webReceiver extends BroadcastReceiver{
		static {
			fixHelper.fixfunc(new int[]{4419, 4420, 4421});
		}
		@Override
		public native void onReceive(Context context, Intent intent);
	}
	protected native void Soclial(String title,String url,View view,String img,String platform,String uuid,String type,int shareType);
	@Override
	public native void onClick(View v);
	@Override
	public native boolean onKeyDown(int keyCode, KeyEvent event);
	private native void goWebBack();
	/**
	 * Each of the script-interface classes from here down to WelbelorJavaScriptInterface exposes
	 * one method named clickOnAndroid; only the public-account one (a String) and the no-go-back
	 * one (an int) take an argument.
	 */
	final class PubAccountinfoJavaScriptInterface{
		static {
			fixHelper.fixfunc(new int[]{7282, 7283});
		}
		public native void clickOnAndroid(final String number);
	}
	
	/**
	 * 转发的功能
	 */
	final class ShareJavaScriptInterface{
		static {
			fixHelper.fixfunc(new int[]{15233, 15234});
		}
		public native void clickOnAndroid();
	}
	/**
	 * 不能返回的按钮响应
	 *
	 */
	final class nocanGoBackJavaScriptInterface{
		static {
			fixHelper.fixfunc(new int[]{12449, 12450});
		}
		public native void clickOnAndroid(final int go);
	}
	final class comeBackJavaScriptInterface{
		static {
			fixHelper.fixfunc(new int[]{12883, 12884});
		}
		public native void clickOnAndroid();
	}
	/**
	 * @function 学新分享获取信息
	 *
	 */
	final class WelbelorJavaScriptInterface{
		static {
			fixHelper.fixfunc(new int[]{9251, 9252});
		}
		public native void clickOnAndroid();
	}
	/**
	 * A private inner listener; FileDownloadListener further down has the same callback signature
	 * but is static and carries its activity explicitly in outer.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {   
		static {
			fixHelper.fixfunc(new int[]{21136, 21137});
		}
		@Override   
		public native void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype, long contentLength);  
	}
	@Override
	public native void onConfigurationChanged(Configuration newConfig);
	/**
	 * Final and static, so it is assigned exactly once, in the static initializer below.
	 */
	private static final Uri PROFILE_URI;

	static {
		fixHelper.fixfunc(new int[]{17302, 17303, 17304, 17305, 17306, 17307, 17308, 17309, 17310, 17311, 17312, 17313,
				17314, 17315, 17316, 17317, 17318, 17319, 17320, 17321, 17322, 17323});
		// Parsed a single time when the class loads and shared by every instance.
		PROFILE_URI = Uri
				.parse("com.youku.paike://message_private_url");
	}
	/**
	 * Starts an activity chosen from the URL's content and returns after one startActivity call.
	 * The tests run in a fixed order and the first match wins, so a URL containing both
	 * "bar/barTopic" and "ke." opens WebCompus, not WebForVideo.
	 */
	public static void IntentWeb(Context context,String url){
		if (url!=null) {
			// Topic URLs open WebCompus with the full URL plus the fixed extras chat="post" and
			// iscomeshare=1.
			if(url.contains("bar/barTopic")){
				Intent intent = new Intent(context, WebCompus.class);
				intent.putExtra("chat", "post");
				intent.putExtra("iscomeshare", 1);
				intent.putExtra("url", url);
				context.startActivity(intent);
				return;
			}else if (url.contains("edu/eduWebToTopicDetail")) {
				// The topic id is everything after the first "=": for
				// "x/edu/eduWebToTopicDetail?id=42" indexOf gives the position of "=", and the
				// substring is "42". With no "=", indexOf is -1, so substring(0) passes the whole
				// URL as topicid.
				int startindex = url.indexOf("=");
				int length = url.length();
				String subString = url.substring(startindex+1, length);
				Intent intent = new Intent(context, DynamicDetail.class);
				intent.putExtra("topicid", subString);
				context.startActivity(intent);
				return;
			}else if (url.contains("ke.")||url.contains("192.168.3.80")) {
				Intent intent = new Intent(context, WebForVideo.class);
				intent.putExtra("webUrl", url);
				context.startActivity(intent);
				return;
			}else{
				// Any other non-null URL reopens this same activity with the URL in webUrl.
				Intent intent = new Intent(context, WebBaseView.class);
				intent.putExtra("webUrl", url);
				context.startActivity(intent);
			    return ;
			}
		}
				// Reached only when url is null, since each branch above returns; this opens
				// WebBaseView with a null webUrl extra.
				Intent intent = new Intent(context, WebBaseView.class);
				intent.putExtra("webUrl", url);
				context.startActivity(intent);
				
	}
	
	/**
	 * Appends Integer.toHexString of each char with no padding or separator, in lowercase: "A"
	 * gives "41" and "\n" gives "a", so "A\n" returns "41a". An empty string returns "", and a
	 * null one throws NullPointerException at s.length().
	 */
	public static String toHexString(String s)
    {
      String str="";
      // charAt walks UTF-16 code units, so a character outside the Basic Multilingual Plane
      // contributes two hex chunks, one per surrogate.
      for (int i=0;i<s.length();i++)
      {
        int ch = (int)s.charAt(i);
        String s4 = Integer.toHexString(ch);
        str = str + s4;
      }
      return str;
    }

	/**
	 * These static accessors take the activity as an explicit argument and read or assign a single
	 * field, or call one private method, on it; they run no other logic and check nothing, so a
	 * null view throws NullPointerException.
	 */
	static String getLinkWebURL(WebBaseView view) {
		return view.linkWebURL;
	}

	static void refush(WebBaseView view) {
		view.refush();
	}

	static void setShareTitle(WebBaseView view, String mShareTitle) {
		view.mShareTitle = mShareTitle;
	}

	static void setShareImg(WebBaseView view, String mShareImg) {
		view.mShareImg = mShareImg;
	}

	static void setShareText(WebBaseView view, String mShareText) {
		view.mShareText = mShareText;
	}

	static void setPublicID(WebBaseView view, String mPublicID) {
		view.mPublicID = mPublicID;
	}

	static void setPublicBelong(WebBaseView view, String mPublicBelong) {
		view.mPublicBelong = mPublicBelong;
	}

	static void setLinkWebURL(WebBaseView view, String linkWebURL) {
		view.linkWebURL = linkWebURL;
	}

	static Handler getHandler(WebBaseView view) {
		return view.handler;
	}

	static String getShareTitle(WebBaseView view) {
		return view.mShareTitle;
	}

	static String getShareImg(WebBaseView view) {
		return view.mShareImg;
	}

	static String getShareText(WebBaseView view) {
		return view.mShareText;
	}

	static String getPublicID(WebBaseView view) {
		return view.mPublicID;
	}

	static String getPublicBelong(WebBaseView view) {
		return view.mPublicBelong;
	}

	static void goWebBack(WebBaseView view) {
		view.goWebBack();
	}

	static Context getContext(WebBaseView view) {
		return view.mContext;
	}

	static void setUploadMessage(WebBaseView view, ValueCallback<Uri> mUploadMessage) {
		view.mUploadMessage = mUploadMessage;
	}

	static void setFileDown(WebBaseView view, String fileDown) {
		view.FileDown = fileDown;
	}

	static Handler getMHandler(WebBaseView view) {
		return view.mHandler;
	}

	static IWXAPI getApi(WebBaseView view) {
		return view.api;
	}

	static String getFileDown(WebBaseView view) {
		return view.FileDown;
	}

	@Override
	 protected native void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * Holds its activity in outer; handleMessage receives every Message posted to this handler.
	 */
	static class PageHandler extends Handler {
		WebBaseView outer;

		static {
			fixHelper.fixfunc(new int[]{20658, 20659});
		}

		PageHandler(WebBaseView outer) {
			this.outer = outer;
		}

		@Override
		public native void handleMessage(Message msg);
	}

	/**
	 * Three openFileChooser overloads differ only in the optional acceptType and capture strings,
	 * and each receives a ValueCallback<Uri>, the same type that setUploadMessage stores on the
	 * activity. Progress and title changes of the WebView arrive through the two overridden
	 * callbacks.
	 */
	static class FileChooserChromeClient extends WebChromeClient {
		WebBaseView outer;

		static {
			fixHelper.fixfunc(new int[]{20668, 20669, 20670, 20671, 20672, 20673});
		}

		FileChooserChromeClient(WebBaseView outer) {
			this.outer = outer;
		}

		public native void openFileChooser(ValueCallback<Uri> data, String acceptType);

		public native void openFileChooser(ValueCallback<Uri> data, String acceptType, String capture);

		public native void openFileChooser(ValueCallback<Uri> uploadMsg);

		@Override
		public native void onProgressChanged(WebView view, int newProgress);

		@Override
		public native void onReceivedTitle(WebView view, String title);

	}

	/**
	 * Receives the URL, user agent, content disposition, MIME type and byte length for each
	 * download the WebView hands off.
	 */
	static class FileDownloadListener implements DownloadListener {
		WebBaseView outer;

		static {
			fixHelper.fixfunc(new int[]{20679, 20680});
		}

		FileDownloadListener(WebBaseView outer) {
			this.outer = outer;
		}

		@Override
		public native void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
	}

	/**
	 * Its getActivity accessor lets the nested ClickRunnable reach the activity through this
	 * object's outer field.
	 */
	static class ClickJavaScriptInterface {
		WebBaseView outer;

		static {
			fixHelper.fixfunc(new int[]{20705, 20706});
		}

		ClickJavaScriptInterface(WebBaseView outer) {
			this.outer = outer;
		}

		static WebBaseView getActivity(ClickJavaScriptInterface o) {
			return o.outer;
		}

		public native void clickOnAndroid();

		/**
		 * Runnable holding a ClickJavaScriptInterface; reaches the activity through
		 * ClickJavaScriptInterface.getActivity.
		 */
		static class ClickRunnable implements Runnable {
			ClickJavaScriptInterface outer;

			static {
				fixHelper.fixfunc(new int[]{4767, 4768});
			}

			ClickRunnable(ClickJavaScriptInterface outer) {
				this.outer = outer;
			}

			@Override
			public native void run();
		}
	}

	/**
	 * Pairs a clickOnAndroid taking a payInfo string with two nested classes: a callback interface
	 * whose clickOnAndroid takes nothing, and a runnable that carries the payInfo.
	 */
	static class PayJavaScriptInterface {
		WebBaseView outer;

		static {
			fixHelper.fixfunc(new int[]{20748, 20749});
		}

		PayJavaScriptInterface(WebBaseView outer) {
			this.outer = outer;
		}

		/**
		 * Static accessor returning the owning activity, for package classes holding a
		 * PayJavaScriptInterface.
		 */
		static WebBaseView getActivity(PayJavaScriptInterface o) {
			return o.outer;
		}

		public native void clickOnAndroid(String payInfo);

		/**
		 * Holds its PayJavaScriptInterface; this clickOnAndroid takes no payInfo, unlike the outer one.
		 */
		static class PayCallbackJavaScriptInterface {
			PayJavaScriptInterface outer;

			static {
				fixHelper.fixfunc(new int[]{8776, 8777});
			}

			PayCallbackJavaScriptInterface(PayJavaScriptInterface outer) {
				this.outer = outer;
			}

			public native void clickOnAndroid();
		}

		/**
		 * Captures payInfo at construction, so run works on the value given when it was created,
		 * not on any later one.
		 */
		static class PayRunnable implements Runnable {
			PayJavaScriptInterface outer;
			private String payInfo;

			static {
				fixHelper.fixfunc(new int[]{8478, 8479});
			}

			PayRunnable(PayJavaScriptInterface outer, String payInfo) {
				this.outer = outer;
				this.payInfo = payInfo;
			}

			@Override
			public native void run();
		}
	}

	/**
	 * Same arrangement as ClickJavaScriptInterface: getActivity exposes outer so the nested
	 * ActionRunnable can reach the activity.
	 */
	static class ActionJavaScriptInterface {
		WebBaseView outer;

		static {
			fixHelper.fixfunc(new int[]{20824, 20825});
		}

		ActionJavaScriptInterface(WebBaseView outer) {
			this.outer = outer;
		}

		static WebBaseView getActivity(ActionJavaScriptInterface o) {
			return o.outer;
		}

		public native void clickOnAndroid();

		/**
		 * Runnable holding an ActionJavaScriptInterface; reaches the activity through
		 * ActionJavaScriptInterface.getActivity.
		 */
		static class ActionRunnable implements Runnable {
			ActionJavaScriptInterface outer;

			static {
				fixHelper.fixfunc(new int[]{6018, 6019});
			}

			ActionRunnable(ActionJavaScriptInterface outer) {
				this.outer = outer;
			}

			@Override
			public native void run();
		}
	}

	/**
	 * Overrides four WebViewClient callbacks: URL override, page load errors, page finish and SSL
	 * errors. All of them reach the activity through outer.
	 */
	static class PageWebViewClient extends WebViewClient {
		WebBaseView outer;

		static {
			fixHelper.fixfunc(new int[]{20855, 20856, 20857, 20858, 20859});
		}

		PageWebViewClient(WebBaseView outer) {
			this.outer = outer;
		}

		@Override
		public native boolean shouldOverrideUrlLoading(WebView view, String url);

		@Override
		public native void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

		@Override
		public native void onPageFinished(WebView view, String url);

		@Override
		public native void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
	}
}
