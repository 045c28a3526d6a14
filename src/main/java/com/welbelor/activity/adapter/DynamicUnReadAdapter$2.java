package com.welbelor.activity.adapter;

import android.view.View;

import com.ali.fixHelper;
import com.welbelor.model.dynamic.DynamicWarn;

/**
 * Second click listener, also tied to one DynamicWarn and to its adapter through this$0.
 */
class DynamicUnReadAdapter$2
  implements View.OnClickListener
{
  DynamicUnReadAdapter this$0;
 
  private DynamicWarn val$warn;

  static {
    fixHelper.fixfunc(new int[]{11054, 11055});
  }
  
  DynamicUnReadAdapter$2(DynamicUnReadAdapter outer, DynamicWarn warn)
  {
   
  }

  public native void onClick(View v);
}
