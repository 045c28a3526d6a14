package com.welbelor.activity.adapter;

import android.view.View;

import com.ali.fixHelper;
import com.welbelor.model.dynamic.DynamicWarn;

/**
 * Long-click listener holding a row's item and its position. access$0 below lets the nested dialog
 * callback reach the outer adapter.
 */
class DynamicUnReadAdapter$3
  implements View.OnLongClickListener
{
  DynamicUnReadAdapter this$0;

  private DynamicWarn val$itemData;
  
  private int val$position;

  static {
    fixHelper.fixfunc(new int[]{11125, 11126});
  }

  static DynamicUnReadAdapter access$0(DynamicUnReadAdapter$3 o) {
    return o.this$0;
  }
  
  DynamicUnReadAdapter$3(DynamicUnReadAdapter outer, DynamicWarn itemData, int position)
  {
  }

  public native boolean onLongClick(View v);
  
}
