package com.welbelor.activity.login;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Dialog listener that also carries the apkUrl the receiver supplied when it built this listener.
 */
class LoginPasswordActivity$2$5 implements DialogInterface.OnClickListener
{
  LoginPasswordActivity$2 this$1;
  private String val$apkUrl;

  static
  {
    fixHelper.fixfunc(new int[]{2364, 2365});
  }

  LoginPasswordActivity$2$5(LoginPasswordActivity$2 receiver, String apkUrl)
  {
    this.this$1 = receiver;
    this.val$apkUrl = apkUrl;
  }

  @Override
  public native void onClick(DialogInterface dialog, int which);
}
