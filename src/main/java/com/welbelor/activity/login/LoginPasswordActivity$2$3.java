package com.welbelor.activity.login;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Dialog click listener tied to one receiver. Which is the pressed button or item, as
 * DialogInterface defines.
 */
class LoginPasswordActivity$2$3 implements DialogInterface.OnClickListener
{
  LoginPasswordActivity$2 this$1;

  static
  {
    fixHelper.fixfunc(new int[]{2109, 2110});
  }

  LoginPasswordActivity$2$3(LoginPasswordActivity$2 receiver)
  {
    this.this$1 = receiver;
  }

  @Override
  public native void onClick(DialogInterface dialog, int which);
}
