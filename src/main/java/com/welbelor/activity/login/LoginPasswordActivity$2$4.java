package com.welbelor.activity.login;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Another dialog button listener owned by the receiver. It reaches the activity through access$0.
 */
class LoginPasswordActivity$2$4 implements DialogInterface.OnClickListener
{
  LoginPasswordActivity$2 this$1;

  static
  {
    fixHelper.fixfunc(new int[]{2375, 2376});
  }

  LoginPasswordActivity$2$4(LoginPasswordActivity$2 receiver)
  {
    this.this$1 = receiver;
  }

  @Override
  public native void onClick(DialogInterface dialog, int which);
}
