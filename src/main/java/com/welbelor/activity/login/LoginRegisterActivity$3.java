package com.welbelor.activity.login;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click handler for one view. It keeps a reference to its activity.
 */
class LoginRegisterActivity$3
  implements View.OnClickListener
{
  LoginRegisterActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{54, 55});
  }

  LoginRegisterActivity$3(LoginRegisterActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onClick(View v);
}
