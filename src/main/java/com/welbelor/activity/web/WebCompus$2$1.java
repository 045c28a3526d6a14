package com.welbelor.activity.web;

import com.ali.fixHelper;

/**
 * This runnable reaches the activity only through the enclosing handler, via access$0.
 */
class WebCompus$2$1 implements Runnable
{
  WebCompus$2 this$1;

  static {
    fixHelper.fixfunc(new int[]{12203, 12204});
  }

  WebCompus$2$1(WebCompus$2 handler)
  {
    this.this$1 = handler;
  }

  @Override
  public native void run();
}
