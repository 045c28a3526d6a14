package com.welbelor.activity.adapter;

import android.view.View;

import com.ali.fixHelper;
import com.welbelor.R;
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
    this.this$0 = outer;
    this.val$item = item;
  }

  /** The screen that shows the grid opens the app, which the view carries. */
  public void onClick(View v)
  {
    v.setTag(R.id.iv_menu, val$item);
    ((View.OnClickListener) this$0.ctx).onClick(v);
  }
  
}
