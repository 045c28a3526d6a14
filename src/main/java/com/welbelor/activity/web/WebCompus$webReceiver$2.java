package com.welbelor.activity.web;

import com.ali.fixHelper;

/**
 * This runnable reaches the activity only through the receiver it was built with.
 */
class WebCompus$webReceiver$2
  implements Runnable
{
  WebCompus.webReceiver this$1;

  static {
    fixHelper.fixfunc(new int[]{3946, 3947});
  }

  WebCompus$webReceiver$2(WebCompus.webReceiver receiver)
  {
    this.this$1 = receiver;
  }

  @Override
  public native void run();
}
