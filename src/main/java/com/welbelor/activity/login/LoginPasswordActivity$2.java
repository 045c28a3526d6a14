package com.welbelor.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ali.fixHelper;

class LoginPasswordActivity$2 extends BroadcastReceiver
{
  LoginPasswordActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{6111, 6112});
  }

  /**
   * Static accessor. The dialog listeners hold only this receiver, so they use it to reach its
   * activity.
   */
  static LoginPasswordActivity access$0(LoginPasswordActivity$2 receiver)
  {
    return receiver.this$0;
  }

  LoginPasswordActivity$2(LoginPasswordActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onReceive(Context context, Intent intent);
}
