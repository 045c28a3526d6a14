package com.welbelor.activity.info.snsgroup;

import com.ali.fixHelper;
import com.android.volley.Response;

class FastAddClassActivity$2 implements Response.Listener<String> {
    static {
        fixHelper.fixfunc(new int[]{11474, 11475, 11476});
    }

    FastAddClassActivity$2(FastAddClassActivity activity) {
        this.activity = activity;
    }
    /**
     * Volley delivers onResponse on the main thread. userInfo is the raw response body.
     */
    @Override
    public native void onResponse(String userInfo);

    FastAddClassActivity activity;
}
