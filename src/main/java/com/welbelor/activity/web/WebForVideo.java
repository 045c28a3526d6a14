/*
 * Declares a video-playing web activity built on WebBaseView whose methods are native and
 * registered through fixHelper.fixfunc. The nested WebChromeClient subclass receives progress,
 * title and full-screen custom-view events. Static accessors let it and the receiver read the
 * video container, web view, progress bar and two text views, and store or read the current custom
 * view and its callback.
 */
package com.welbelor.activity.web;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ali.fixHelper;

@SuppressWarnings({ "deprecation", "unused" })
@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class WebForVideo  extends WebBaseView{
	private View mCustomView;
	private FrameLayout mVideoView;
	private ProgressBar mProgressbars ;
	// The field and its type share the name mWebChromeClient; Java keeps type and variable names
	// apart, so both resolve.
	private mWebChromeClient mWebChromeClient;
	// Kept beside mCustomView because WebChromeClient expects this callback to be invoked when
	// full screen ends.
	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	private WebView mVideoWebView;
	private BroadcastReceiver mReceiver;
	private TextView tv_publicNumber_closes;
	private TextView tvTitles;

	// Binds the hot-fix implementations of this class's native methods.
	static {
		fixHelper.fixfunc(new int[]{14238, 14239, 14240, 14241, 14242, 14243, 14244});
	}

	static FrameLayout getVideoView(WebForVideo video) {
		return video.mVideoView;
	}

	static WebView getVideoWebView(WebForVideo video) {
		return video.mVideoWebView;
	}

	static View getCustomView(WebForVideo video) {
		return video.mCustomView;
	}

	static void setCustomView(WebForVideo video, View mCustomView) {
		video.mCustomView = mCustomView;
	}

	static void setCustomViewCallback(WebForVideo video, WebChromeClient.CustomViewCallback mCustomViewCallback) {
		video.mCustomViewCallback = mCustomViewCallback;
	}

	static WebChromeClient.CustomViewCallback getCustomViewCallback(WebForVideo video) {
		return video.mCustomViewCallback;
	}

	static ProgressBar getProgressbars(WebForVideo video) {
		return video.mProgressbars;
	}

	static TextView getTvPublicNumberCloses(WebForVideo video) {
		return video.tv_publicNumber_closes;
	}

	static TextView getTvTitles(WebForVideo video) {
		return video.tvTitles;
	}

	public WebForVideo() {
		
	}

	@Override
	public native void onCreate(Bundle savedInstanceState);


	private native void initRigister();

	private native void initwidget();

	public class mWebChromeClient extends WebChromeClient {

		static {
			fixHelper.fixfunc(new int[]{11438, 11439, 11440, 11441, 11442});
		}

		public mWebChromeClient() {
		}

		@Override
		public native void onProgressChanged(WebView view, int newProgress);

		@Override
		public native void onReceivedTitle(WebView view, String title);

		@Override
		public native void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

		@Override
		public native void onHideCustomView();


	}

	// Public so other classes can ask whether a full-screen custom view is showing and close it
	// with hideCustomView.
	public native boolean inCustomView();

	public native void hideCustomView();

	// Returning true consumes the key event; returning false lets the default activity handling
	// run.
	@Override
	public native boolean onKeyDown(int keyCode, KeyEvent event);

	private class PostMainReceiver extends BroadcastReceiver {

		static {
			fixHelper.fixfunc(new int[]{3994, 3995, 3996});
		}

		private PostMainReceiver() {
		}

		/**
		 * The argument is never read; this constructor only makes the private class constructible,
		 * and null is accepted.
		 */
		PostMainReceiver(PostMainReceiver other) {
			this();
		}

		@Override
		public native void onReceive(Context context, Intent intent);

	}
}
