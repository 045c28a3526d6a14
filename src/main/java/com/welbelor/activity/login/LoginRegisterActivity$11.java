package com.welbelor.activity.login;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

/**
 * The implicit Handler() binds to the creating thread's Looper. Construct it on a looper thread.
 */
class LoginRegisterActivity$11 extends Handler
{
  LoginRegisterActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{7696, 7697});
  }

  LoginRegisterActivity$11(LoginRegisterActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void handleMessage(Message msg);
}
