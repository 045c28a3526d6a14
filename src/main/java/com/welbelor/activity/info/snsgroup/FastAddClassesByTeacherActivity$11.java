package com.welbelor.activity.info.snsgroup;

import com.ali.fixHelper;
import com.welbelor.utils.widget.HHAlert;

/**
 * This receives the choice made in an HHAlert, and the meaning of whichButton is set by HHAlert.
 */
class FastAddClassesByTeacherActivity$11
  implements HHAlert.OnAlertSelectId
{
  FastAddClassesByTeacherActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{7650, 7651});
  }

  FastAddClassesByTeacherActivity$11(FastAddClassesByTeacherActivity activity)
  {
    this.this$0 = activity;
  }

  public native void onClick(int whichButton);
}
