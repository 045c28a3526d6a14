package com.welbelor.activity.adapter;

import android.view.View;

import android.content.Intent;
import android.text.TextUtils;

import com.ali.fixHelper;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.me.myApp.schoolCard.SchoolCardMain;
import com.welbelor.model.info.UserInfo;

import java.util.ArrayList;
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
    this.this$0 = outer;
    this.val$item = item;
  }

  /**
   * The school card opens with the family's card holders, or says it is not allowed; the screen
   * that shows the grid opens any other app, which the view carries.
   */
  public void onClick(View v)
  {
    if ("SYCard".equals(val$item.getAppCode())) {
      ArrayList<UserInfo> holders = GridViewDynamicMenuTwo.access$0(this$0);
      if (holders != null && holders.size() > 0 && !TextUtils.isEmpty(this$0.xuexincardid)) {
        Intent intent = new Intent(this$0.ctx, SchoolCardMain.class);
        intent.putExtra("my", holders);
        intent.putExtra("xxid", this$0.xuexincardid);
        this$0.ctx.startActivity(intent);
      } else {
        BaseActivity.toastContext("您还没有使用该功能的权限 ,可联系学校申请", this$0.ctx);
      }
      return;
    }
    v.setTag(R.id.iv_menu, val$item);
    ((View.OnClickListener) this$0.ctx).onClick(v);
  }
}
