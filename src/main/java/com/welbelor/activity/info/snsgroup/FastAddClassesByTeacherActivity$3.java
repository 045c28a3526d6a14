package com.welbelor.activity.info.snsgroup;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

/**
 * This Handler holds the activity strongly, so the activity stays reachable while its messages are
 * still queued.
 */
class FastAddClassesByTeacherActivity$3 extends Handler
{
  FastAddClassesByTeacherActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{19580, 19581});
  }

  FastAddClassesByTeacherActivity$3(FastAddClassesByTeacherActivity activity)
  {
    this.this$0 = activity;
  }

  public native void handleMessage(Message msg);
}
