package com.welbelor.activity.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.welbelor.activity.dynamic.DynamicDetail;

/**
 * Activity hosting the WebView mPublicView; IntentWeb below is the static entry that decides which
 * screen opens a link. Lint's NewApi check is off for the whole class, so calls above the minimum
 * API level are not flagged anywhere in it.
 */
@SuppressLint("NewApi")
public class WebBaseView extends Activity implements View.OnClickListener{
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
	 * Set from other classes of this package through access$16.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private final static int FILECHOOSER_RESULTCODE=1; 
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
	 * Assigned exactly once, in the static block below, after the fixHelper.fixfunc call.
	 */
	private static final Uri PROFILE_URI;

	static {
		// Runs once when the class is loaded, before any instance exists.
		fixHelper.fixfunc(new int[]{17302, 17303, 17304, 17305, 17306, 17307, 17308, 17309, 17310, 17311, 17312, 17313,
				17314, 17315, 17316, 17317, 17318, 17319, 17320, 17321, 17322, 17323});
		PROFILE_URI = Uri
				.parse("com.youku.paike://message_private_url");
	}
	/**
	 * Routes url by substring and the first match wins, so the order of the checks decides the
	 * screen. A null url skips every check and still opens WebBaseView, with a null "webUrl"
	 * extra.
	 */
	public static void IntentWeb(Context context,String url){
		if (url!=null) {
			// Tested first, so a topic link that also contains "ke." still goes to WebCompus.
			if(url.contains("bar/barTopic")){
				Intent intent = new Intent(context, WebCompus.class);
				intent.putExtra("chat", "post");
				intent.putExtra("iscomeshare", 1);
				intent.putExtra("url", url);
				context.startActivity(intent);
				return;
			}else if (url.contains("edu/eduWebToTopicDetail")) {
				// The topic id is everything after the first "=": "...?id=42" gives "42",
				// "...?id=42&x=1" gives "42&x=1". With no "=", indexOf returns -1 and the whole
				// URL becomes the id.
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
				Intent intent = new Intent(context, WebBaseView.class);
				intent.putExtra("webUrl", url);
				context.startActivity(intent);
			    return ;
			}
		}
				// Reached only when url is null.
				Intent intent = new Intent(context, WebBaseView.class);
				intent.putExtra("webUrl", url);
				context.startActivity(intent);
				
	}
	
	/**
	 * Each char becomes its hex code with no padding or separator, so the result cannot be split
	 * back: "A" gives "41", "\n" gives "a", and "A\n" gives "41a". Empty input gives ""; null
	 * throws NullPointerException.
	 */
	public static String toHexString(String s)
    {
      String str="";
      for (int i=0;i<s.length();i++)
      {
        int ch = (int)s.charAt(i);
        String s4 = Integer.toHexString(ch);
        str = str + s4;
      }
      return str;
    }

	/**
	 * These static accessors let other classes of this package read or set the private fields, or
	 * call the private methods, of a given WebBaseView; each touches only the member it names.
	 */
	static String access$0(WebBaseView view) {
		return view.linkWebURL;
	}

	static void access$1(WebBaseView view) {
		view.refush();
	}

	static void access$2(WebBaseView view, String mShareTitle) {
		view.mShareTitle = mShareTitle;
	}

	static void access$3(WebBaseView view, String mShareImg) {
		view.mShareImg = mShareImg;
	}

	static void access$4(WebBaseView view, String mShareText) {
		view.mShareText = mShareText;
	}

	static void access$5(WebBaseView view, String mPublicID) {
		view.mPublicID = mPublicID;
	}

	static void access$6(WebBaseView view, String mPublicBelong) {
		view.mPublicBelong = mPublicBelong;
	}

	static void access$7(WebBaseView view, String linkWebURL) {
		view.linkWebURL = linkWebURL;
	}

	static Handler access$8(WebBaseView view) {
		return view.handler;
	}

	static String access$9(WebBaseView view) {
		return view.mShareTitle;
	}

	static String access$10(WebBaseView view) {
		return view.mShareImg;
	}

	static String access$11(WebBaseView view) {
		return view.mShareText;
	}

	static String access$12(WebBaseView view) {
		return view.mPublicID;
	}

	static String access$13(WebBaseView view) {
		return view.mPublicBelong;
	}

	/**
	 * Runs the private goWebBack on the given activity.
	 */
	static void access$14(WebBaseView view) {
		view.goWebBack();
	}

	static Context access$15(WebBaseView view) {
		return view.mContext;
	}

	static void access$16(WebBaseView view, ValueCallback<Uri> mUploadMessage) {
		view.mUploadMessage = mUploadMessage;
	}

	static void access$17(WebBaseView view, String fileDown) {
		view.FileDown = fileDown;
	}

	static Handler access$18(WebBaseView view) {
		return view.mHandler;
	}

	static IWXAPI access$19(WebBaseView view) {
		return view.api;
	}

	static String access$20(WebBaseView view) {
		return view.FileDown;
	}

	@Override
	 protected native void onActivityResult(int requestCode, int resultCode, Intent data);
}
