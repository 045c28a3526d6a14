package com.welbelor.activity.login;

import com.ali.fixHelper;
import com.android.volley.Response;

/**
 * Volley response listener. It captures the mobile number at request time, so handling uses that
 * value rather than the current input.
 */
class LoginRegisterActivity$9
  implements Response.Listener<String>
{
  LoginRegisterActivity this$0;
  private String val$mobile;

  static
  {
    fixHelper.fixfunc(new int[]{2190, 2191, 2192});
  }

  LoginRegisterActivity$9(LoginRegisterActivity activity, String mobile)
  {
    this.this$0 = activity;
    this.val$mobile = mobile;
  }

  @Override
  public native void onResponse(String response);
}
