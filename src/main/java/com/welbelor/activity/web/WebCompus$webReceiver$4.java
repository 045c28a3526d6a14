package com.welbelor.activity.web;

import com.ali.fixHelper;

/**
 * This runnable reaches the activity only through the receiver it was built with.
 */
class WebCompus$webReceiver$4
  implements Runnable
{
  WebCompus.webReceiver this$1;

  static {
    fixHelper.fixfunc(new int[]{4306, 4307});
  }

  WebCompus$webReceiver$4(WebCompus.webReceiver receiver)
  {
    this.this$1 = receiver;
  }

  @Override
  public native void run();
}
