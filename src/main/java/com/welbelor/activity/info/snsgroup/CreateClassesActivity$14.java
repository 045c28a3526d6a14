package com.welbelor.activity.info.snsgroup;

import com.ali.fixHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley calls this instead of the success listener when the request fails; error.networkResponse
 * may be null.
 */
class CreateClassesActivity$14 implements Response.ErrorListener {
    CreateClassesActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{6922, 6923});
    }

    CreateClassesActivity$14(CreateClassesActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onErrorResponse(VolleyError error);
}
