package com.welbelor.activity.login;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Dialog click listener tied to one receiver instance. The activity is reached through
 * LoginPasswordActivity$2.access$0.
 */
class LoginPasswordActivity$2$6 implements DialogInterface.OnClickListener
{
  LoginPasswordActivity$2 this$1;

  static
  {
    fixHelper.fixfunc(new int[]{2295, 2296});
  }

  LoginPasswordActivity$2$6(LoginPasswordActivity$2 receiver)
  {
    this.this$1 = receiver;
  }

  @Override
  public native void onClick(DialogInterface dialog, int which);
}
