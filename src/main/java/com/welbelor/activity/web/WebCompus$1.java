package com.welbelor.activity.web;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

/**
 * This handler holds the activity, so queued messages keep the activity reachable until they are
 * handled.
 */
class WebCompus$1
  extends Handler
{
  WebCompus this$0;

  static {
    fixHelper.fixfunc(new int[]{22156, 22157});
  }

  WebCompus$1(WebCompus compus)
  {
    this.this$0 = compus;
  }

  @Override
  public native void handleMessage(Message msg);
}
