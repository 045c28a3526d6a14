package com.welbelor.activity.adapter;

import android.view.View;

import com.ali.fixHelper;
import com.welbelor.model.skin.Apps;

/**
 * Click listener tied to the single Apps entry it was created for.
 */
class GridViewDynamicMenuTwo$1
  implements View.OnClickListener
{
  GridViewDynamicMenuTwo this$0;
  private Apps val$item;

  static {
    fixHelper.fixfunc(new int[]{12909, 12910});
  }
  
  GridViewDynamicMenuTwo$1(GridViewDynamicMenuTwo outer, Apps item)
  {
 
  }

  public native void onClick(View v);
}
