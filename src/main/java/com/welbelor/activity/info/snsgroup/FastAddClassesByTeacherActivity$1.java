package com.welbelor.activity.info.snsgroup;

import com.ali.fixHelper;
import com.android.volley.Response;

/**
 * This is the Volley success callback, and Volley delivers the raw response body as a String on
 * the main thread.
 */
class FastAddClassesByTeacherActivity$1
  implements Response.Listener<String>
{
  FastAddClassesByTeacherActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{19501, 19502, 19503});
  }

  FastAddClassesByTeacherActivity$1(FastAddClassesByTeacherActivity activity)
  {
    this.this$0 = activity;
  }

  public native void onResponse(String response);
}
