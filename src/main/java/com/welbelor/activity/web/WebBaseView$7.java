package com.welbelor.activity.web;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ali.fixHelper;

/**
 * Page client for one WebBaseView: URL interception, load errors, page finish and SSL errors.
 */
class WebBaseView$7 extends WebViewClient {
    WebBaseView outer;

    static {
        fixHelper.fixfunc(new int[]{20855, 20856, 20857, 20858, 20859});
    }

    WebBaseView$7(WebBaseView outer) {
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
