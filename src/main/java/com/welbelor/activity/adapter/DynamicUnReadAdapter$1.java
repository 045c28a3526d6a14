package com.welbelor.activity.adapter;

import android.view.View;

import com.ali.fixHelper;
import com.welbelor.model.dynamic.DynamicWarn;

/**
 * Click listener tied to one DynamicWarn through val$warn and to its adapter through this$0.
 */
class DynamicUnReadAdapter$1
  implements View.OnClickListener
{
  DynamicUnReadAdapter this$0;
  
  private DynamicWarn val$warn;

  static {
    fixHelper.fixfunc(new int[]{11022, 11023});
  }
  
  DynamicUnReadAdapter$1(DynamicUnReadAdapter outer, DynamicWarn warn)
  {
   
  }

  public native void onClick(View v);
  
 }
