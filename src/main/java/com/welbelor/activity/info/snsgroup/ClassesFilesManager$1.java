package com.welbelor.activity.info.snsgroup;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

class ClassesFilesManager$1 extends Handler
{
  ClassesFilesManager this$0;

  static
  {
    fixHelper.fixfunc(new int[] { 11818, 11819 });
  }

  static ClassesFilesManager access$0(ClassesFilesManager$1 handler)
  {
    return handler.this$0;
  }

  /**
   * The implicit Handler() call binds to the Looper of the constructing thread and throws if that
   * thread has none.
   */
  ClassesFilesManager$1(ClassesFilesManager manager)
  {
    this$0 = manager;
  }

  @Override
  public native void handleMessage(Message msg);
}
