package com.welbelor.activity.web;

import com.ali.fixHelper;

/**
 * This runnable reaches the activity only through the receiver it was built with.
 */
class WebCompus$webReceiver$3
  implements Runnable
{
  WebCompus.webReceiver this$1;

  static {
    fixHelper.fixfunc(new int[]{4277, 4278});
  }

  WebCompus$webReceiver$3(WebCompus.webReceiver receiver)
  {
    this.this$1 = receiver;
  }

  @Override
  public native void run();
}
