package com.welbelor.activity.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.welbelor.activity.adapter.PagersAdapter;

/**
 * The Handler subclasses and JavaScript bridge classes declared below are what these lint
 * suppressions cover.
 */
@SuppressLint({ "HandlerLeak", "JavascriptInterface", "SetJavaScriptEnabled" })
public class WebCompus extends WebBaseView implements View.OnClickListener {

	int isOwner;
	private TextView tvMenuOne, tvMenutwo, tvMenuthree, pgleft,
			pgright, tv_publictext;
	private Dialog mDialog;
	private ListView pagerLv;
	private String postDate;
	String mPagerCount;
	private int mPage;
	private int webviewCountHeight;
	private LinearLayout llMenu, layout_buttonPost, button_llmenu;
	private ImageView mImgUpOrDown;;
	private TranslateAnimation translateAnimation, animaButton_back,
			animaButton_come, translateAnimationback, translateAnimationTop,
			translateAnimationTopback, translateAnimationRight,
			translateAnimationRightback;
	private boolean comeOrback, isMoveButton;
	private RelativeLayout rl_buttonMenue;
	private TextView tv_buttonshow;

	private String mTopicid;

	private String mTopicName;
	private String mPublicBelong;
	private String mPublicID;
	private int menuIndex;
	private Intent mData;
	String mPagerIndex;
	String mRespcount;
	private String mLinkURl;
	private String mStrUrl;
	private boolean menuiscom;
	private WebCompus.webReceiver mWebReceiver;
	private PagersAdapter mPagerAp;
	private String mShareText;
	private String mShareTitle;
	private String mShareImg;
	private Handler handler;
	@SuppressLint("HandlerLeak")
	private Handler handler_publichistory;
	// These two are static, so all instances of this activity share them. A value written by one
	// screen is still there when the next one opens.
	public static int essenceState;
	public static int topState;

	// Binds the hot-fix implementations of this class's native methods.
	static {
		fixHelper.fixfunc(new int[]{13827, 13828, 13829, 13830, 13831, 13832, 13833, 13834, 13835, 13836, 13837, 13838,
				13839, 13840, 13841, 13842, 13843, 13844, 13845, 13846, 13847, 13848});
	}

	// These static accessors give the numbered handler, client and runnable classes read and write
	// access to private fields. When a field is renamed or retyped, change its accessor with it.
	static String access$23(WebCompus compus) {
		return compus.mShareTitle;
	}

	static String access$24(WebCompus compus) {
		return compus.mShareImg;
	}

	static String access$25(WebCompus compus) {
		return compus.mShareText;
	}

	static void access$28(WebCompus compus, String mShareTitle) {
		compus.mShareTitle = mShareTitle;
	}

	static void access$29(WebCompus compus, String mShareImg) {
		compus.mShareImg = mShareImg;
	}

	static void access$30(WebCompus compus, String mShareText) {
		compus.mShareText = mShareText;
	}

	static String access$19(WebCompus compus) {
		return compus.mLinkURl;
	}

	static String access$26(WebCompus compus) {
		return compus.mPublicID;
	}

	static String access$27(WebCompus compus) {
		return compus.mPublicBelong;
	}

	static void access$31(WebCompus compus, String mPublicID) {
		compus.mPublicID = mPublicID;
	}

	static void access$32(WebCompus compus, String mPublicBelong) {
		compus.mPublicBelong = mPublicBelong;
	}

	static void access$38(WebCompus compus, String mLinkURl) {
		compus.mLinkURl = mLinkURl;
	}

	static int access$1(WebCompus compus) {
		return compus.mPage;
	}

	static void access$17(WebCompus compus, int mPage) {
		compus.mPage = mPage;
	}

	static TextView access$13(WebCompus compus) {
		return compus.tv_buttonshow;
	}

	static RelativeLayout access$39(WebCompus compus) {
		return compus.rl_buttonMenue;
	}

	static LinearLayout access$12(WebCompus compus) {
		return compus.llMenu;
	}

	static TextView access$5(WebCompus compus) {
		return compus.tvMenuOne;
	}

	static TextView access$6(WebCompus compus) {
		return compus.tvMenuthree;
	}

	static TextView access$9(WebCompus compus) {
		return compus.tvMenutwo;
	}

	static TranslateAnimation access$7(WebCompus compus) {
		return compus.translateAnimation;
	}

	static TranslateAnimation access$8(WebCompus compus) {
		return compus.translateAnimationRight;
	}

	static TranslateAnimation access$10(WebCompus compus) {
		return compus.translateAnimationTopback;
	}

	static int access$0(WebCompus compus) {
		return compus.menuIndex;
	}

	static void access$20(WebCompus compus, Dialog mDialog) {
		compus.mDialog = mDialog;
	}

	static Dialog access$3(WebCompus compus) {
		return compus.mDialog;
	}

	static ListView access$15(WebCompus compus) {
		return compus.pagerLv;
	}

	static void access$14(WebCompus compus, PagersAdapter mPagerAp) {
		compus.mPagerAp = mPagerAp;
	}

	static PagersAdapter access$16(WebCompus compus) {
		return compus.mPagerAp;
	}

	static boolean access$33(WebCompus compus) {
		return compus.isMoveButton;
	}

	static void access$36(WebCompus compus, boolean isMoveButton) {
		compus.isMoveButton = isMoveButton;
	}

	static void access$34(WebCompus compus, int webviewCountHeight) {
		compus.webviewCountHeight = webviewCountHeight;
	}

	static int access$4(WebCompus compus) {
		return compus.webviewCountHeight;
	}

	// Forwards to the private page loader. Argument order is page index first, then menu index.
	static void access$2(WebCompus compus, int pageIndex, int menuIndex) {
		compus.poastWebviewLoad(pageIndex, menuIndex);
	}

	// Forwards to the private button animation. The flag selects the back direction.
	static void access$18(WebCompus compus, boolean isback) {
		compus.animaButton(isback);
	}

	static Handler access$35(WebCompus compus) {
		return compus.handler_publichistory;
	}

	// Forwards to the private navigation method with the given resource string.
	static void access$37(WebCompus compus, String lccresourse) {
		compus.intentToOther(lccresourse);
	}

	static Handler access$11(WebCompus compus) {
		return compus.handler;
	}

	// Forwards to the private makeTop so nested classes can call it.
	static void access$21(WebCompus compus, boolean istop) {
		compus.makeTop(istop);
	}

	// Forwards to the private makeessence so nested classes can call it.
	static void access$22(WebCompus compus, boolean isessence) {
		compus.makeessence(isessence);
	}

	// Forwards to the private makeShareNum with the given topic id.
	static void access$40(WebCompus compus, String topicIdlcc) {
		compus.makeShareNum(topicIdlcc);
	}

	// The framework creates activities through a public no-argument constructor, so this one must
	// stay.
	public WebCompus() {

	}

	// This method is protected, so subclasses can override it. Its seven string and view arguments
	// are positional and easy to swap.
	protected native void Soclial(String Pagerconut, String number, View view, String postDate, String postTime,
			String postBusinessLogo, String postBusinessName);

	private native void setpublic_titledrawable(boolean isfirstpage);

	private native void makeTop(boolean istop);

	private native void makeessence(boolean isessence);

	// This nested class has the same simple name as the android.webkit annotation. In this file
	// the annotation must therefore be written fully qualified, or the name resolves to this
	// class.
	public class JavascriptInterface {
		private Context context;

		static {
			fixHelper.fixfunc(new int[]{19809, 19810});
		}

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		public native void openImage(String img, String autoplayflag);
	}

	// Every bridge class here is a non-static inner class. Each instance holds the enclosing
	// activity and keeps it reachable while the instance lives.
	final class SchollbarJavaScriptInterface {

		static {
			fixHelper.fixfunc(new int[]{12806, 12807});
		}

		SchollbarJavaScriptInterface() {
		}

		public native void clickOnAndroid(String t);
	}

	final class ShareJavaScriptInterface {

		static {
			fixHelper.fixfunc(new int[]{14657, 14658});
		}

		ShareJavaScriptInterface() {
		}

		public native void clickOnAndroid();
	}

	public class WelbelorJavaScriptInterface_postbar {

		static {
			fixHelper.fixfunc(new int[]{15315, 15316});
		}

		WelbelorJavaScriptInterface_postbar() {
		}

		public native void clickonresponse(String string);
	}

	public class WelbelorJavaScriptInterface_postbarres {

		static {
			fixHelper.fixfunc(new int[]{15531, 15532});
		}

		WelbelorJavaScriptInterface_postbarres() {
		}

		public native void clickonresponse_topic();
	}

	public class WelbelorJavaScriptInterface_postbarxxid {

		static {
			fixHelper.fixfunc(new int[]{14335, 14336});
		}

		WelbelorJavaScriptInterface_postbarxxid() {
		}

		public native void clickOnAndroid(String rexxid);
	}

	private native void initData();

	private native void initAnima();

	private native void animaButton(boolean isback);

	// Every value arrives here as a String, counts and flags included. Callers must parse them and
	// handle empty or non-numeric text.
	final class InJavaScriptLocalObj {

		static {
			fixHelper.fixfunc(new int[]{9860, 9861, 9862, 9863, 9864, 9865, 9866, 9867, 9868, 9869, 9870, 9871, 9872});
		}

		InJavaScriptLocalObj() {

		}

		public native void showindex(String PagerIndex);

		public native void showcount(String PagerCount);

		public native void showSource(String xxid);

		public native void respNum(String num);

		public native void resIsEssence(String isEssence);

		public native void respIsTop(String isTop);

		public native void respIsMaster(String respIsMaster);

		public native void showText(String publicbuttontext);

		public native void showSourceHeight(String respsice);

		public native void showPublic(String mLinkURl);

		public native void showBelong(String topicIdlccyy);

		public native void showImgSrc(String mImgScr);

	}

	// The extra constructor ignores its argument. It only gives callers outside this class a way
	// into the private constructor.
	class webReceiver extends BroadcastReceiver {

		static {
			fixHelper.fixfunc(new int[]{4584, 4585, 4586});
		}

		private webReceiver() {
		}

		/**
		 * The argument is never read, so passing null is fine.
		 */
		webReceiver(WebCompus.webReceiver other) {
			this();
		}

		@Override
		public native void onReceive(Context context, Intent intent);
	}

	private native void initRigister();

	private native void clear();

	private native void poastWebviewLoad(int pageIndex, int menuIndex);

	private native void makeShareNum(String topicIdlcc);

	private native void menuback();

	@Override
	public native void onClick(View v);

	@Override
	protected native void onDestroy();

	private native void intentToOther(String lccresourse);

	@SuppressLint("JavascriptInterface")
	private native void initBar();

	@Override
	protected native void onActivityResult(int requestCode, int resultCode, Intent data);

	@Override
	public native void onCreate(Bundle savedInstanceState);

	@Override
	protected native void onPause();

	@Override
	protected native void onResume();

}
