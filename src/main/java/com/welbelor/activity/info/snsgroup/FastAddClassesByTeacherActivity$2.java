package com.welbelor.activity.info.snsgroup;

import com.ali.fixHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * This is the Volley failure callback on the main thread. The VolleyError may carry no network
 * response, for example after a timeout.
 */
class FastAddClassesByTeacherActivity$2
  implements Response.ErrorListener
{
  FastAddClassesByTeacherActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{19463, 19464});
  }

  FastAddClassesByTeacherActivity$2(FastAddClassesByTeacherActivity activity)
  {
    this.this$0 = activity;
  }

  public native void onErrorResponse(VolleyError error);
}
