package com.welbelor.activity.login;

import com.ali.fixHelper;

/**
 * Runnable holding the password string as it was when created. Later edits to the input do not
 * change it.
 */
class LoginPasswordActivity$8
  implements Runnable
{
  LoginPasswordActivity this$0;
  private String val$password;

  static
  {
    fixHelper.fixfunc(new int[]{6508, 6509});
  }

  LoginPasswordActivity$8(LoginPasswordActivity activity, String password)
  {
    this.this$0 = activity;
    this.val$password = password;
  }

  @Override
  public native void run();
}
