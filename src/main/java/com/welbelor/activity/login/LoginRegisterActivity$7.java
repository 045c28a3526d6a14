package com.welbelor.activity.login;

import com.ali.fixHelper;
import com.android.volley.Response;

/**
 * Volley success listener. The mobile value is fixed when the listener is built, so later input
 * does not change what the response is handled with.
 */
class LoginRegisterActivity$7
  implements Response.Listener<String>
{
  LoginRegisterActivity this$0;
  private String val$mobile;

  static
  {
    fixHelper.fixfunc(new int[]{163, 164, 165});
  }

  LoginRegisterActivity$7(LoginRegisterActivity activity, String mobile)
  {
    this.this$0 = activity;
    this.val$mobile = mobile;
  }

  @Override
  public native void onResponse(String response);
}
