package com.welbelor.activity.login;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click listener holding its activity for as long as the view holds the listener.
 */
class LoginPasswordActivity$7
  implements View.OnClickListener
{
  LoginPasswordActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{5873, 5874});
  }

  LoginPasswordActivity$7(LoginPasswordActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onClick(View v);
}
