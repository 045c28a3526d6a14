package com.welbelor.activity.login;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Dialog button listener created by the receiver. It reaches the activity only through
 * LoginPasswordActivity$2.access$0.
 */
class LoginPasswordActivity$2$1 implements DialogInterface.OnClickListener
{
  LoginPasswordActivity$2 this$1;

  static
  {
    fixHelper.fixfunc(new int[]{2169, 2170});
  }

  LoginPasswordActivity$2$1(LoginPasswordActivity$2 receiver)
  {
    this.this$1 = receiver;
  }

  @Override
  public native void onClick(DialogInterface dialog, int which);
}
