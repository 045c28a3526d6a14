package com.welbelor.activity.info.snsgroup;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * This listener gets dialog clicks, where which is a DialogInterface button constant or the index
 * of the chosen item.
 */
class FastAddClassesByTeacherActivity$9
  implements DialogInterface.OnClickListener
{
  FastAddClassesByTeacherActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{19137, 19138});
  }

  FastAddClassesByTeacherActivity$9(FastAddClassesByTeacherActivity activity)
  {
    this.this$0 = activity;
  }

  public native void onClick(DialogInterface dialog, int which);
}
