/*
 * WebChromeClient tied to an AnswerMainActivityNew whose native onProgressChanged receives each
 * load-progress update from the WebView, where newProgress runs from 0 to 100.
 */
package com.welbelor.activity.me.myApp.scan;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ali.fixHelper;

class AnswerProgressChromeClient extends WebChromeClient {
	AnswerMainActivityNew this$0;

	static {
		fixHelper.fixfunc(new int[]{13961, 13962});
	}

	AnswerProgressChromeClient(AnswerMainActivityNew activity) {
		this.this$0 = activity;
	}

	@Override
	public native void onProgressChanged(WebView view, int newProgress);
}
