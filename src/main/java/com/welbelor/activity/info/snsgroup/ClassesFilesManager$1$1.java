package com.welbelor.activity.info.snsgroup;

import com.ali.fixHelper;

class ClassesFilesManager$1$1
  implements Runnable
{
  ClassesFilesManager$1 this$1;

  static
  {
    fixHelper.fixfunc(new int[] { 10473, 10474 });
  }

  /**
   * Bound to one ClassesFilesManager$1, which reaches the activity through its access$0.
   */
  ClassesFilesManager$1$1(ClassesFilesManager$1 handler)
  {
    this$1 = handler;
  }

  @Override
  public native void run();
}
