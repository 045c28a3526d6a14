package com.welbelor.activity.info.snsgroup;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

/**
 * Handler that keeps a strong reference to the activity. A message still queued keeps that
 * activity reachable until it is handled.
 */
class CreateClassesActivity$1 extends Handler {
    CreateClassesActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{7261, 7262});
    }

    static CreateClassesActivity access$0(CreateClassesActivity$1 handler) {
        return handler.this$0;
    }

    CreateClassesActivity$1(CreateClassesActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void handleMessage(Message msg);
}
