package com.welbelor.activity.info.snsgroup;

import android.view.View;

import com.ali.fixHelper;

class ClassesFilesManager$GridViewAdapter$1
  implements View.OnClickListener
{
  ClassesFilesManager.GridViewAdapter this$1;
  private int val$position;

  static
  {
    fixHelper.fixfunc(new int[] { 7927, 7928 });
  }

  /**
   * The position is fixed here, so a recycled row keeping an old listener would report the old
   * position.
   */
  ClassesFilesManager$GridViewAdapter$1(ClassesFilesManager.GridViewAdapter adapter, int position)
  {
    this$1 = adapter;
    val$position = position;
  }

  @Override
  public native void onClick(View view);
}
