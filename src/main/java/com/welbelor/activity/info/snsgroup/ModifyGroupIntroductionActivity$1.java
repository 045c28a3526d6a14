package com.welbelor.activity.info.snsgroup;

import android.view.View;

import com.ali.fixHelper;

/**
 * This click listener holds the activity and reaches private members only through the static
 * access methods.
 */
class ModifyGroupIntroductionActivity$1
  implements View.OnClickListener
{
  ModifyGroupIntroductionActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{6301, 6302});
  }

  ModifyGroupIntroductionActivity$1(ModifyGroupIntroductionActivity activity)
  {
    this.this$0 = activity;
  }

  public native void onClick(View view);
}
