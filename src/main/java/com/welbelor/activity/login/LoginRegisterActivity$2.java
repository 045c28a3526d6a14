package com.welbelor.activity.login;

import android.view.View;

import com.ali.fixHelper;

/**
 * View click listener bound to the activity passed to its constructor.
 */
class LoginRegisterActivity$2
  implements View.OnClickListener
{
  LoginRegisterActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{52, 53});
  }

  LoginRegisterActivity$2(LoginRegisterActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onClick(View v);
}
