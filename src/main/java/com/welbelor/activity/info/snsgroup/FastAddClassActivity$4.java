package com.welbelor.activity.info.snsgroup;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

class FastAddClassActivity$4 extends Handler {
    static {
        fixHelper.fixfunc(new int[]{11430, 11431});
    }

    /**
     * Bound to the constructing thread's looper, so handleMessage runs on that thread.
     */
    FastAddClassActivity$4(FastAddClassActivity activity) {
        this.activity = activity;
    }
    @Override
    public native void handleMessage(Message msg);

    FastAddClassActivity activity;
}
