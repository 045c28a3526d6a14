/*
 * Declares a web-page activity built on WebBaseView whose methods are nearly all native, each
 * class registering its implementations through the fixHelper.fixfunc call in its static
 * initializer. The Java side holds view, animation, paging, share and dialog state in fields and
 * exposes much of it through static accessor and forwarding methods. The nested handlers,
 * runnables, web client, broadcast receiver and JavaScript bridge classes use those accessors to
 * reach that state. Each static nested helper keeps a reference, set once in its constructor, to
 * the activity, receiver or handler it works for. The public static essenceState and topState are
 * shared by every instance.
 */
package com.welbelor.activity.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.welbelor.activity.adapter.PagersAdapter;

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
	// Of these eight animations, translateAnimation, translateAnimationRight and
	// translateAnimationTopback have static getters below; the other five have none.
	private TranslateAnimation translateAnimation, animaButton_back,
			animaButton_come, translateAnimationback, translateAnimationTop,
			translateAnimationTopback, translateAnimationRight,
			translateAnimationRightback;
	// isMoveButton has a static getter and setter for the nested classes; comeOrback has neither.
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
	// Typed as the nested receiver class declared further down rather than plain
	// BroadcastReceiver.
	private WebCompus.webReceiver mWebReceiver;
	private PagersAdapter mPagerAp;
	private String mShareText;
	private String mShareTitle;
	private String mShareImg;
	private Handler handler;
	@SuppressLint("HandlerLeak")
	private Handler handler_publichistory;
	// Static, so one value is shared by every WebCompus instance and can be written from anywhere
	// in the app; a newly created activity sees whatever the previous one left, starting from 0.
	public static int essenceState;
	public static int topState;

	// Binds the hot-fix implementations of this class's native methods.
	static {
		fixHelper.fixfunc(new int[]{13827, 13828, 13829, 13830, 13831, 13832, 13833, 13834, 13835, 13836, 13837, 13838,
				13839, 13840, 13841, 13842, 13843, 13844, 13845, 13846, 13847, 13848});
	}

	// These static accessors give the nested handler, client and runnable classes read and write
	// access to private fields. When a field is renamed or retyped, change its accessor with it.
	static String getShareTitle(WebCompus compus) {
		return compus.mShareTitle;
	}

	static String getShareImg(WebCompus compus) {
		return compus.mShareImg;
	}

	static String getShareText(WebCompus compus) {
		return compus.mShareText;
	}

	static void setShareTitle(WebCompus compus, String mShareTitle) {
		compus.mShareTitle = mShareTitle;
	}

	static void setShareImg(WebCompus compus, String mShareImg) {
		compus.mShareImg = mShareImg;
	}

	static void setShareText(WebCompus compus, String mShareText) {
		compus.mShareText = mShareText;
	}

	static String getLinkURl(WebCompus compus) {
		return compus.mLinkURl;
	}

	static String getPublicID(WebCompus compus) {
		return compus.mPublicID;
	}

	static String getPublicBelong(WebCompus compus) {
		return compus.mPublicBelong;
	}

	static void setPublicID(WebCompus compus, String mPublicID) {
		compus.mPublicID = mPublicID;
	}

	static void setPublicBelong(WebCompus compus, String mPublicBelong) {
		compus.mPublicBelong = mPublicBelong;
	}

	static void setLinkURl(WebCompus compus, String mLinkURl) {
		compus.mLinkURl = mLinkURl;
	}

	// mPage is a plain int field, so it reads 0 until something sets it.
	static int getPage(WebCompus compus) {
		return compus.mPage;
	}

	static void setPage(WebCompus compus, int mPage) {
		compus.mPage = mPage;
	}

	static TextView getTvButtonshow(WebCompus compus) {
		return compus.tv_buttonshow;
	}

	static RelativeLayout getRlButtonMenue(WebCompus compus) {
		return compus.rl_buttonMenue;
	}

	static LinearLayout getLlMenu(WebCompus compus) {
		return compus.llMenu;
	}

	static TextView getTvMenuOne(WebCompus compus) {
		return compus.tvMenuOne;
	}

	static TextView getTvMenuthree(WebCompus compus) {
		return compus.tvMenuthree;
	}

	static TextView getTvMenutwo(WebCompus compus) {
		return compus.tvMenutwo;
	}

	static TranslateAnimation getTranslateAnimation(WebCompus compus) {
		return compus.translateAnimation;
	}

	static TranslateAnimation getTranslateAnimationRight(WebCompus compus) {
		return compus.translateAnimationRight;
	}

	static TranslateAnimation getTranslateAnimationTopback(WebCompus compus) {
		return compus.translateAnimationTopback;
	}

	// menuIndex has a getter but no static setter, so nested classes can read it but not change it
	// through these accessors.
	static int getMenuIndex(WebCompus compus) {
		return compus.menuIndex;
	}

	static void setDialog(WebCompus compus, Dialog mDialog) {
		compus.mDialog = mDialog;
	}

	static Dialog getDialog(WebCompus compus) {
		return compus.mDialog;
	}

	static ListView getPagerLv(WebCompus compus) {
		return compus.pagerLv;
	}

	static void setPagerAp(WebCompus compus, PagersAdapter mPagerAp) {
		compus.mPagerAp = mPagerAp;
	}

	static PagersAdapter getPagerAp(WebCompus compus) {
		return compus.mPagerAp;
	}

	static boolean isMoveButton(WebCompus compus) {
		return compus.isMoveButton;
	}

	static void setMoveButton(WebCompus compus, boolean isMoveButton) {
		compus.isMoveButton = isMoveButton;
	}

	static void setWebviewCountHeight(WebCompus compus, int webviewCountHeight) {
		compus.webviewCountHeight = webviewCountHeight;
	}

	static int getWebviewCountHeight(WebCompus compus) {
		return compus.webviewCountHeight;
	}

	// Forwards to the private native method of the same name so nested classes can trigger a page
	// load; animaButton, intentToOther, makeTop, makeessence and makeShareNum below forward in the
	// same way.
	static void poastWebviewLoad(WebCompus compus, int pageIndex, int menuIndex) {
		compus.poastWebviewLoad(pageIndex, menuIndex);
	}

	static void animaButton(WebCompus compus, boolean isback) {
		compus.animaButton(isback);
	}

	static Handler getHandlerPublichistory(WebCompus compus) {
		return compus.handler_publichistory;
	}

	static void intentToOther(WebCompus compus, String lccresourse) {
		compus.intentToOther(lccresourse);
	}

	static Handler getHandler(WebCompus compus) {
		return compus.handler;
	}

	static void makeTop(WebCompus compus, boolean istop) {
		compus.makeTop(istop);
	}

	static void makeessence(WebCompus compus, boolean isessence) {
		compus.makeessence(isessence);
	}

	static void makeShareNum(WebCompus compus, String topicIdlcc) {
		compus.makeShareNum(topicIdlcc);
	}

	// Android creates activities through this no-argument constructor, so setup belongs in
	// onCreate rather than here.
	public WebCompus() {

	}

	// Protected rather than private, so a subclass can override it; its seven arguments are passed
	// separately, six as strings plus the view to fill.
	protected native void Soclial(String Pagerconut, String number, View view, String postDate, String postTime,
			String postBusinessLogo, String postBusinessName);

	private native void setpublic_titledrawable(boolean isfirstpage);

	private native void makeTop(boolean istop);

	private native void makeessence(boolean isessence);

	// Named like the android.webkit annotation, but declared as a class; inside this file the
	// simple name refers to this class, so that annotation would need its full name here. Being an
	// inner class, each instance also carries the enclosing activity.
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

	// Inner class with a single String callback; this and the four bridge classes below each
	// declare one native method and an empty constructor.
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

	// Groups twelve native callbacks, each taking one String, so values such as page index, page
	// count, reply number and height all pass as text.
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

	// Inner class, so it reaches the activity through its enclosing instance; the four runnables
	// nested in it hold the receiver explicitly instead.
	class webReceiver extends BroadcastReceiver {

		static {
			fixHelper.fixfunc(new int[]{4584, 4585, 4586});
		}

		private webReceiver() {
		}

		/**
		 * The argument is never read; this constructor exists so code outside the class can create
		 * a receiver even though the no-argument constructor is private, and passing null works.
		 */
		webReceiver(WebCompus.webReceiver other) {
			this();
		}

		@Override
		public native void onReceive(Context context, Intent intent);

		/**
		 * Static nested class, so it reaches the activity only through the receiver stored at
		 * construction; the three runnables after it follow the same pattern.
		 */
		static class TopRunnable
			implements Runnable
		{
			WebCompus.webReceiver this$1;

			static {
				fixHelper.fixfunc(new int[]{3917, 3918});
			}

			TopRunnable(WebCompus.webReceiver receiver)
			{
				this.this$1 = receiver;
			}

			@Override
			public native void run();
		}

		static class UntopRunnable
			implements Runnable
		{
			WebCompus.webReceiver this$1;

			static {
				fixHelper.fixfunc(new int[]{3946, 3947});
			}

			UntopRunnable(WebCompus.webReceiver receiver)
			{
				this.this$1 = receiver;
			}

			@Override
			public native void run();
		}

		static class EssenceRunnable
			implements Runnable
		{
			WebCompus.webReceiver this$1;

			static {
				fixHelper.fixfunc(new int[]{4277, 4278});
			}

			EssenceRunnable(WebCompus.webReceiver receiver)
			{
				this.this$1 = receiver;
			}

			@Override
			public native void run();
		}

		static class UnessenceRunnable
			implements Runnable
		{
			WebCompus.webReceiver this$1;

			static {
				fixHelper.fixfunc(new int[]{4306, 4307});
			}

			UnessenceRunnable(WebCompus.webReceiver receiver)
			{
				this.this$1 = receiver;
			}

			@Override
			public native void run();
		}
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

	// Calls the no-argument Handler constructor implicitly, which binds to the creating thread's
	// Looper and throws if that thread has none, so it must be built on a thread with a Looper
	// such as the main thread. The stored activity stays reachable while the handler or its queued
	// messages live.
	static class PublicHistoryHandler
		extends Handler
	{
		WebCompus this$0;

		static {
			fixHelper.fixfunc(new int[]{22156, 22157});
		}

		PublicHistoryHandler(WebCompus compus)
		{
			this.this$0 = compus;
		}

		@Override
		public native void handleMessage(Message msg);
	}

	// Built like PublicHistoryHandler: bound to the creating thread's Looper and holding the
	// activity explicitly.
	static class MenuHandler
		extends Handler
	{
		WebCompus this$0;

		static {
			fixHelper.fixfunc(new int[]{22180, 22181});
		}

		/**
		 * Returns the activity stored at construction, or null if null was passed.
		 */
		static WebCompus getActivity(MenuHandler handler)
		{
			return handler.this$0;
		}

		MenuHandler(WebCompus compus)
		{
			this.this$0 = compus;
		}

		@Override
		public native void handleMessage(Message msg);

		/**
		 * This runnable reaches the activity only through the enclosing handler, via getActivity.
		 */
		static class HideMenuRunnable implements Runnable
		{
			MenuHandler this$1;

			static {
				fixHelper.fixfunc(new int[]{12203, 12204});
			}

			HideMenuRunnable(MenuHandler handler)
			{
				this.this$1 = handler;
			}

			@Override
			public native void run();
		}
	}

	// Holds the activity explicitly so its two native callbacks can reach the page and menu state
	// through the accessors.
	static class TopicWebViewClient
		extends WebViewClient
	{
		WebCompus this$0;

		static {
			fixHelper.fixfunc(new int[]{22208, 22209, 22210});
		}

		TopicWebViewClient(WebCompus compus)
		{
			this.this$0 = compus;
		}

		@Override
		public native void onPageFinished(WebView view, String url);

		@Override
		public native void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
	}

	// Runnable that holds the activity passed in; CloseButtonMenuRunnable below is built
	// identically.
	static class HideButtonMenuRunnable
		implements Runnable
	{
		WebCompus this$0;

		static {
			fixHelper.fixfunc(new int[]{22234, 22235});
		}

		HideButtonMenuRunnable(WebCompus compus)
		{
			this.this$0 = compus;
		}

		@Override
		public native void run();
	}

	static class CloseButtonMenuRunnable
		implements Runnable
	{
		WebCompus this$0;

		static {
			fixHelper.fixfunc(new int[]{22260, 22261});
		}

		CloseButtonMenuRunnable(WebCompus compus)
		{
			this.this$0 = compus;
		}

		@Override
		public native void run();
	}

	// The topic id is captured when the runnable is created, so a later run uses that value even
	// if the activity's state has changed since.
	static class ShareNumRunnable
		implements Runnable
	{
		WebCompus this$0;
		private String val$topicID;

		static {
			fixHelper.fixfunc(new int[]{22262, 22263});
		}

		ShareNumRunnable(WebCompus compus, String topicID)
		{
			this.this$0 = compus;
			this.val$topicID = topicID;
		}

		@Override
		public native void run();
	}
}
