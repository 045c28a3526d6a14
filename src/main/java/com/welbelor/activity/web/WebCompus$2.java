package com.welbelor.activity.web;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

class WebCompus$2
  extends Handler
{
  WebCompus this$0;

  static {
    fixHelper.fixfunc(new int[]{22180, 22181});
  }

  /**
   * The nested runnable uses this accessor to get at the activity this handler holds.
   */
  static WebCompus access$0(WebCompus$2 handler)
  {
    return handler.this$0;
  }

  WebCompus$2(WebCompus compus)
  {
    this.this$0 = compus;
  }

  @Override
  public native void handleMessage(Message msg);
}
