package com.welbelor.activity.info.snsgroup;

import com.ali.fixHelper;
import com.android.volley.Response;

/**
 * Volley delivers onResponse on the main thread by default, after a successful request.
 */
class CreateClassesActivity$13 implements Response.Listener<String> {
    CreateClassesActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{6950, 6951, 6952});
    }

    CreateClassesActivity$13(CreateClassesActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onResponse(String response);
}
