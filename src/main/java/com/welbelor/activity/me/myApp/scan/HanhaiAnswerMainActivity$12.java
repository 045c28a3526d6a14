package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * By default Volley delivers errors on the main thread, so UI updates from here need no extra
 * posting.
 */
class HanhaiAnswerMainActivity$12 implements Response.ErrorListener {
    HanhaiAnswerMainActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{14801, 14802});
    }

    HanhaiAnswerMainActivity$12(HanhaiAnswerMainActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onErrorResponse(VolleyError error);
}
