package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener with no captured request data; it can reach only the activity fields.
 */
class HanhaiAnswerMainActivityNews$13 implements Response.ErrorListener {

    HanhaiAnswerMainActivityNews this$0;

    static {
        fixHelper.fixfunc(new int[]{4391, 4392});
    }

    HanhaiAnswerMainActivityNews$13(HanhaiAnswerMainActivityNews activity) {
        this.this$0 = activity;

    }

    @Override
    public native void onErrorResponse(VolleyError arg0);


}
