package com.welbelor.activity.login;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click handler for one view. It keeps a reference to its activity.
 */
class LoginPasswordActivity$5
  implements View.OnClickListener
{
  LoginPasswordActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{5964, 5965});
  }

  LoginPasswordActivity$5(LoginPasswordActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onClick(View v);
}
