package com.welbelor.activity.login;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Dialog button listener owned by the message handler. It holds the handler, not the activity.
 */
class LoginRegisterActivity$11$1 implements DialogInterface.OnClickListener
{
  LoginRegisterActivity$11 this$1;

  static
  {
    fixHelper.fixfunc(new int[]{21, 22});
  }

  LoginRegisterActivity$11$1(LoginRegisterActivity$11 handler)
  {
    this.this$1 = handler;
  }

  @Override
  public native void onClick(DialogInterface dialog, int which);
}
