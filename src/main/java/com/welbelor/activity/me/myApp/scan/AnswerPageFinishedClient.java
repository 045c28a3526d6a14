/*
 * WebViewClient tied to an AnswerMainActivityNew that handles page-load completion in a native
 * onPageFinished, while other WebViewClient callbacks keep their default behaviour.
 */
package com.welbelor.activity.me.myApp.scan;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ali.fixHelper;

class AnswerPageFinishedClient extends WebViewClient {
	AnswerMainActivityNew this$0;

	static {
		fixHelper.fixfunc(new int[]{13906, 13907});
	}

	AnswerPageFinishedClient(AnswerMainActivityNew activity) {
		this.this$0 = activity;
	}

	@Override
	public native void onPageFinished(WebView view, String url);
}
