/*
 * WebViewClient tied to an AnswerMainActivityNew that decides URL navigation in a native
 * shouldOverrideUrlLoading; returning true stops the WebView from loading the URL itself.
 */
package com.welbelor.activity.me.myApp.scan;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ali.fixHelper;

class AnswerUrlLoadingClient extends WebViewClient {
	AnswerMainActivityNew this$0;

	static {
		fixHelper.fixfunc(new int[]{14034, 14035});
	}

	AnswerUrlLoadingClient(AnswerMainActivityNew activity) {
		this.this$0 = activity;
	}

	@Override
	public native boolean shouldOverrideUrlLoading(WebView view, String url);
}
