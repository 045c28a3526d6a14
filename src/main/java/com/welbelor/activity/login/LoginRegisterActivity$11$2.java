package com.welbelor.activity.login;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Dialog click listener tied to one handler instance. Which is the pressed button or item.
 */
class LoginRegisterActivity$11$2 implements DialogInterface.OnClickListener
{
  LoginRegisterActivity$11 this$1;

  static
  {
    fixHelper.fixfunc(new int[]{61, 62});
  }

  LoginRegisterActivity$11$2(LoginRegisterActivity$11 handler)
  {
    this.this$1 = handler;
  }

  @Override
  public native void onClick(DialogInterface dialog, int which);
}
