package com.welbelor.activity.login;

import com.ali.fixHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley error callback. Volley delivers it on the main thread by default, so it may touch views.
 */
class LoginRegisterActivity$10
  implements Response.ErrorListener
{
  LoginRegisterActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{7648, 7649});
  }

  LoginRegisterActivity$10(LoginRegisterActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onErrorResponse(VolleyError error);
}
