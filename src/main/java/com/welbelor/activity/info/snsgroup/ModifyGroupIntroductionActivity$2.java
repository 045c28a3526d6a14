package com.welbelor.activity.info.snsgroup;

import android.view.View;

import com.ali.fixHelper;

/**
 * This click listener holds the activity and reaches private members only through the static
 * access methods.
 */
class ModifyGroupIntroductionActivity$2
  implements View.OnClickListener
{
  ModifyGroupIntroductionActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{6251, 6252});
  }

  ModifyGroupIntroductionActivity$2(ModifyGroupIntroductionActivity activity)
  {
    this.this$0 = activity;
  }

  public native void onClick(View view);
}
