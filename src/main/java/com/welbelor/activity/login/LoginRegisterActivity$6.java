package com.welbelor.activity.login;

import com.ali.fixHelper;

/**
 * Runnable holding the mobile string as it was when created. Later input edits do not affect it.
 */
class LoginRegisterActivity$6
  implements Runnable
{
  LoginRegisterActivity this$0;
  private String val$mobile;

  static
  {
    fixHelper.fixfunc(new int[]{127, 128});
  }

  LoginRegisterActivity$6(LoginRegisterActivity activity, String mobile)
  {
    this.this$0 = activity;
    this.val$mobile = mobile;
  }

  @Override
  public native void run();
}
