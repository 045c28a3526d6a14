package com.welbelor.activity.info.snsgroup;

import android.view.View;

import com.ali.fixHelper;

class FastAddClassesByTeacherActivity$5
  implements View.OnClickListener
{
  FastAddClassesByTeacherActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{19361, 19362});
  }

  /**
   * This lets the nested listener and the Runnable, kept in separate files, reach the outer
   * activity. Keep it while they use it.
   */
  static FastAddClassesByTeacherActivity access$0(FastAddClassesByTeacherActivity$5 listener)
  {
    return listener.this$0;
  }

  FastAddClassesByTeacherActivity$5(FastAddClassesByTeacherActivity activity)
  {
    this.this$0 = activity;
  }

  public native void onClick(View view);
}
