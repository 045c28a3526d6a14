package com.welbelor.activity.login;

import android.view.View;

import com.ali.fixHelper;

/**
 * View click listener. While it is set on a view, it keeps the activity reachable.
 */
class LoginRegisterActivity$4
  implements View.OnClickListener
{
  LoginRegisterActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{93, 94});
  }

  LoginRegisterActivity$4(LoginRegisterActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onClick(View v);
}
