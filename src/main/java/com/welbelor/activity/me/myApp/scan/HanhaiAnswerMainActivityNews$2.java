package com.welbelor.activity.me.myApp.scan;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

/**
 * Handler on the looper of the thread that creates it. Every queued message keeps this$0, and with
 * it the activity, reachable.
 */
class HanhaiAnswerMainActivityNews$2 extends Handler {


    HanhaiAnswerMainActivityNews this$0;

    static {
        fixHelper.fixfunc(new int[]{2017, 2018});
    }

    /**
     * Lets the nested Runnables $2$1 to $2$4 reach the activity that owns this handler.
     */
    static HanhaiAnswerMainActivityNews access$0(HanhaiAnswerMainActivityNews$2 handler) {
        return handler.this$0;
    }

    HanhaiAnswerMainActivityNews$2(HanhaiAnswerMainActivityNews activity) {
        this.this$0 = activity;
    }

    @Override
    public native void handleMessage(Message msg);


}
