package com.welbelor.activity.adapter;

import android.view.View;

import com.ali.fixHelper;
import com.welbelor.model.skin.Apps;

/**
 * Click listener tied to the single Apps entry it was created for.
 */
class GridViewDynamicMenu$1
  implements View.OnClickListener
{
  GridViewDynamicMenu this$0;
  private Apps val$item;

  static {
    fixHelper.fixfunc(new int[]{3066, 3067});
  }
  
  GridViewDynamicMenu$1(GridViewDynamicMenu outer, Apps item)
  {
    
  }

  public native void onClick(View v);
  
}
