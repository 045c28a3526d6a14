package com.welbelor.activity.login;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Holds the receiver rather than the activity. Access$0 on that receiver yields the activity.
 */
class LoginPasswordActivity$2$2 implements DialogInterface.OnClickListener
{
  LoginPasswordActivity$2 this$1;

  static
  {
    fixHelper.fixfunc(new int[]{2142, 2143});
  }

  LoginPasswordActivity$2$2(LoginPasswordActivity$2 receiver)
  {
    this.this$1 = receiver;
  }

  @Override
  public native void onClick(DialogInterface dialog, int which);
}
