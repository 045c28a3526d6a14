package com.welbelor.activity.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ali.fixHelper;

/**
 * This page client holds the activity, and both the finish and error callbacks run against it.
 */
class WebCompus$3
  extends WebViewClient
{
  WebCompus this$0;

  static {
    fixHelper.fixfunc(new int[]{22208, 22209, 22210});
  }

  WebCompus$3(WebCompus compus)
  {
    this.this$0 = compus;
  }

  @Override
  public native void onPageFinished(WebView view, String url);

  @Override
  public native void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
