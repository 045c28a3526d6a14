package com.welbelor.activity.web;

import com.ali.fixHelper;

/**
 * This runnable holds the activity, so the activity stays reachable while the task is queued or
 * posted.
 */
class WebCompus$5
  implements Runnable
{
  WebCompus this$0;

  static {
    fixHelper.fixfunc(new int[]{22260, 22261});
  }

  WebCompus$5(WebCompus compus)
  {
    this.this$0 = compus;
  }

  @Override
  public native void run();
}
