package com.welbelor.activity.info.snsgroup;

import com.ali.fixHelper;

/**
 * This Runnable is created from a $5 click and reaches the activity through $5.access$0(this$1).
 */
class FastAddClassesByTeacherActivity$5$2
  implements Runnable
{
  FastAddClassesByTeacherActivity$5 this$1;

  static
  {
    fixHelper.fixfunc(new int[]{14337, 14338});
  }

  FastAddClassesByTeacherActivity$5$2(FastAddClassesByTeacherActivity$5 listener)
  {
    this.this$1 = listener;
  }

  public native void run();
}
