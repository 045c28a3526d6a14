package com.welbelor.activity.other;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

/**
 * Handler bound to one activity through this$0; pending messages keep that activity reachable
 * until handled.
 */
class BroadCastListActivity$1 extends Handler {
    BroadCastListActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{12941, 12942});
    }

    BroadCastListActivity$1(BroadCastListActivity broadCastListActivity) {
        this.this$0 = broadCastListActivity;
    }

    public native void handleMessage(Message message);
}
