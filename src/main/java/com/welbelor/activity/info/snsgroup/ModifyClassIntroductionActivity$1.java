package com.welbelor.activity.info.snsgroup;

import android.view.View;

import com.ali.fixHelper;

/**
 * This click listener holds the activity and reaches its private views only through the static
 * access methods.
 */
class ModifyClassIntroductionActivity$1
  implements View.OnClickListener
{
  ModifyClassIntroductionActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{20813, 20814});
  }

  ModifyClassIntroductionActivity$1(ModifyClassIntroductionActivity activity)
  {
    this.this$0 = activity;
  }

  public native void onClick(View view);
}
