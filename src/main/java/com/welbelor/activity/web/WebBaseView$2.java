package com.welbelor.activity.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ali.fixHelper;

/**
 * Chrome client for one WebBaseView, keeping a reference to it in outer.
 */
class WebBaseView$2 extends WebChromeClient {
    WebBaseView outer;

    static {
        fixHelper.fixfunc(new int[]{20668, 20669, 20670, 20671, 20672, 20673});
    }

    WebBaseView$2(WebBaseView outer) {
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
