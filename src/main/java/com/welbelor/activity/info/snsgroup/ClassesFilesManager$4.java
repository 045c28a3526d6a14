package com.welbelor.activity.info.snsgroup;

import android.view.View;

import com.ali.fixHelper;

class ClassesFilesManager$4
  implements View.OnClickListener
{
  ClassesFilesManager this$0;

  static
  {
    fixHelper.fixfunc(new int[] { 11700, 11701 });
  }

  /**
   * The manager is stored without a null check, so a null only surfaces when onClick uses it.
   */
  ClassesFilesManager$4(ClassesFilesManager manager)
  {
    this$0 = manager;
  }

  @Override
  public native void onClick(View view);
}
