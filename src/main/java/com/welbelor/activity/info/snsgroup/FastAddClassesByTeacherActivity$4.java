package com.welbelor.activity.info.snsgroup;

import android.view.View;

import com.ali.fixHelper;

/**
 * This click listener holds the activity passed in for as long as a view keeps the listener.
 */
class FastAddClassesByTeacherActivity$4
  implements View.OnClickListener
{
  FastAddClassesByTeacherActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{19528, 19529});
  }

  FastAddClassesByTeacherActivity$4(FastAddClassesByTeacherActivity activity)
  {
    this.this$0 = activity;
  }

  public native void onClick(View view);
}
