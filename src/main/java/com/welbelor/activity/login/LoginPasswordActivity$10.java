package com.welbelor.activity.login;

import com.ali.fixHelper;
import com.welbelor.utils.widget.HHAlert;

/**
 * Alert selection callback bound to one activity. Which identifies the chosen entry.
 */
class LoginPasswordActivity$10 implements HHAlert.OnAlertSelectId
{
  LoginPasswordActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{5118, 5119});
  }

  LoginPasswordActivity$10(LoginPasswordActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onClick(int which);
}
