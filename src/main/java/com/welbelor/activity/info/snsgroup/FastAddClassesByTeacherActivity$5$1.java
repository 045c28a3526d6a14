package com.welbelor.activity.info.snsgroup;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * This dialog listener is created from a $5 click and reaches the activity through this$1 with
 * $5.access$0.
 */
class FastAddClassesByTeacherActivity$5$1
  implements DialogInterface.OnClickListener
{
  FastAddClassesByTeacherActivity$5 this$1;

  static
  {
    fixHelper.fixfunc(new int[]{14234, 14235});
  }

  FastAddClassesByTeacherActivity$5$1(FastAddClassesByTeacherActivity$5 listener)
  {
    this.this$1 = listener;
  }

  public native void onClick(DialogInterface dialog, int which);
}
