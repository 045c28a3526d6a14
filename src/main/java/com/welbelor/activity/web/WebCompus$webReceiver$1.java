package com.welbelor.activity.web;

import com.ali.fixHelper;

/**
 * This runnable reaches the activity only through the receiver it was built with.
 */
class WebCompus$webReceiver$1
  implements Runnable
{
  WebCompus.webReceiver this$1;

  static {
    fixHelper.fixfunc(new int[]{3917, 3918});
  }

  WebCompus$webReceiver$1(WebCompus.webReceiver receiver)
  {
    this.this$1 = receiver;
  }

  @Override
  public native void run();
}
