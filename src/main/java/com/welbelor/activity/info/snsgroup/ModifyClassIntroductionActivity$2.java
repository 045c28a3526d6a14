package com.welbelor.activity.info.snsgroup;

import android.view.View;

import com.ali.fixHelper;

/**
 * This click listener holds the activity and reaches its private views only through the static
 * access methods.
 */
class ModifyClassIntroductionActivity$2
  implements View.OnClickListener
{
  ModifyClassIntroductionActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{20739, 20740});
  }

  ModifyClassIntroductionActivity$2(ModifyClassIntroductionActivity activity)
  {
    this.this$0 = activity;
  }

  public native void onClick(View view);
}
