package com.welbelor.activity.me.myApp.scan;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

/**
 * This handler has no Looper argument, so it binds to the creating thread's looper. It throws if
 * that thread has none. Pending messages keep the activity alive.
 */
class HanhaiAnswerMainActivity$2 extends Handler {
    HanhaiAnswerMainActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{20528, 20529});
    }

    static HanhaiAnswerMainActivity access$0(HanhaiAnswerMainActivity$2 handler) {
        return handler.this$0;
    }

    HanhaiAnswerMainActivity$2(HanhaiAnswerMainActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void handleMessage(Message msg);
}
