package com.welbelor.activity.info.snsgroup;

import com.ali.fixHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class FastAddClassActivity$3 implements Response.ErrorListener {
    static {
        fixHelper.fixfunc(new int[]{11402, 11403});
    }

    FastAddClassActivity$3(FastAddClassActivity activity) {
        this.activity = activity;
    }
    /**
     * For timeouts or no connection, error.networkResponse is null, so check it before reading a
     * status code.
     */
    public native void onErrorResponse(VolleyError error) ;

    FastAddClassActivity activity;
}
