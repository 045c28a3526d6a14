package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley delivers this on the main thread by default. error describes the failed request.
 */
class HanhaiAnswerMainActivity$15 implements Response.ErrorListener {
    HanhaiAnswerMainActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{14737, 14738});
    }

    HanhaiAnswerMainActivity$15(HanhaiAnswerMainActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onErrorResponse(VolleyError error);
}
