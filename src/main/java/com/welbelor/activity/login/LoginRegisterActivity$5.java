package com.welbelor.activity.login;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click listener holding its activity for as long as the view holds the listener.
 */
class LoginRegisterActivity$5
  implements View.OnClickListener
{
  LoginRegisterActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{110, 111});
  }

  LoginRegisterActivity$5(LoginRegisterActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onClick(View v);
}
