package com.welbelor.activity.login;

import android.view.View;

import com.ali.fixHelper;

/**
 * View click listener. While it is set on a view, it keeps the activity reachable.
 */
class LoginPasswordActivity$6
  implements View.OnClickListener
{
  LoginPasswordActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{5904, 5905});
  }

  LoginPasswordActivity$6(LoginPasswordActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onClick(View v);
}
