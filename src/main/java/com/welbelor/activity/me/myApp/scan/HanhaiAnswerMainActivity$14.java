package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;
import com.android.volley.Response;

/**
 * This listener uses the raw Listener type, so Volley dispatches to onResponse(Object), not the
 * String overload.
 */
class HanhaiAnswerMainActivity$14 implements Response.Listener {
    HanhaiAnswerMainActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{14749, 14750, 14751});
    }

    HanhaiAnswerMainActivity$14(HanhaiAnswerMainActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onResponse(Object response);

    public native void onResponse(String response);
}
