package com.welbelor.activity.login;

import com.ali.fixHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley error callback, delivered on the main thread under Volley's default delivery.
 */
class LoginRegisterActivity$8
  implements Response.ErrorListener
{
  LoginRegisterActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{2230, 2231});
  }

  LoginRegisterActivity$8(LoginRegisterActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onErrorResponse(VolleyError error);
}
