package com.welbelor.activity.me.myApp.test;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

/**
 * Handler bound to one ShowText through this$0; queued messages keep that activity reachable.
 */
class ShowText$1 extends Handler {
    ShowText this$0;

    static {
        fixHelper.fixfunc(new int[]{10046, 10047});
    }

    ShowText$1(ShowText showText) {
        this.this$0 = showText;
    }

    public native void handleMessage(Message message);
}
