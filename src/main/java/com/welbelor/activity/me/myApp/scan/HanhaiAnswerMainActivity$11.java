package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;
import com.android.volley.Response;

/**
 * Both overloads are declared because with the raw Listener type, Volley calls onResponse(Object).
 */
class HanhaiAnswerMainActivity$11 implements Response.Listener {
    HanhaiAnswerMainActivity this$0;
    private Long val$ACRObjAddr;

    static {
        fixHelper.fixfunc(new int[]{14858, 14859, 14860});
    }

    /**
     * This lets HanhaiAnswerMainActivity$11$1, which holds only this listener, reach the activity.
     */
    static HanhaiAnswerMainActivity access$1(HanhaiAnswerMainActivity$11 listener) {
        return listener.this$0;
    }

    HanhaiAnswerMainActivity$11(HanhaiAnswerMainActivity activity, Long ACRObjAddr) {
        this.this$0 = activity;
        this.val$ACRObjAddr = ACRObjAddr;
    }

    @Override
    public native void onResponse(Object response);

    public native void onResponse(String response);
}
