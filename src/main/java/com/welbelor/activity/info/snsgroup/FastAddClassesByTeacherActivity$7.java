package com.welbelor.activity.info.snsgroup;

import android.content.DialogInterface;

import com.ali.fixHelper;

class FastAddClassesByTeacherActivity$7
  implements DialogInterface.OnClickListener
{
  FastAddClassesByTeacherActivity this$0;
  /**
   * The array is stored as a reference, not a copy, so later changes to the caller's array are
   * seen here.
   */
  private String[] val$subjectArray;

  static
  {
    fixHelper.fixfunc(new int[]{19393, 19394});
  }

  FastAddClassesByTeacherActivity$7(FastAddClassesByTeacherActivity activity, String[] subjectArray)
  {
    this.this$0 = activity;
    this.val$subjectArray = subjectArray;
  }

  public native void onClick(DialogInterface dialog, int which);
}
