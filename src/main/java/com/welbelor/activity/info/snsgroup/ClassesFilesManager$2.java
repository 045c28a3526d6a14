package com.welbelor.activity.info.snsgroup;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

class ClassesFilesManager$2 extends Handler
{
  ClassesFilesManager this$0;

  static
  {
    fixHelper.fixfunc(new int[] { 11715, 11716 });
  }

  /**
   * Like ClassesFilesManager$1, binds to the constructing thread's Looper, so its messages run on
   * that thread.
   */
  ClassesFilesManager$2(ClassesFilesManager manager)
  {
    this$0 = manager;
  }

  @Override
  public native void handleMessage(Message msg);
}
