package com.welbelor.activity.login;

import android.view.View;

import com.ali.fixHelper;

/**
 * View click listener bound to the activity passed to its constructor.
 */
class LoginPasswordActivity$4
  implements View.OnClickListener
{
  LoginPasswordActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{6043, 6044});
  }

  LoginPasswordActivity$4(LoginPasswordActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onClick(View v);
}
