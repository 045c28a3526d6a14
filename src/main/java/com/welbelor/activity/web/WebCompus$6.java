package com.welbelor.activity.web;

import com.ali.fixHelper;

class WebCompus$6
  implements Runnable
{
  WebCompus this$0;
  /**
   * The topic id is captured once at construction. Later changes to the activity's fields do not
   * affect it.
   */
  private String val$topicID;

  static {
    fixHelper.fixfunc(new int[]{22262, 22263});
  }

  WebCompus$6(WebCompus compus, String topicID)
  {
    this.this$0 = compus;
    this.val$topicID = topicID;
  }

  @Override
  public native void run();
}
