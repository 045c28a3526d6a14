package com.welbelor.activity.login;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

/**
 * The implicit Handler() binds to the creating thread's Looper. Create it on a looper thread, or
 * construction throws.
 */
class LoginPasswordActivity$9 extends Handler
{
  LoginPasswordActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{6451, 6452});
  }

  LoginPasswordActivity$9(LoginPasswordActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void handleMessage(Message msg);
}
