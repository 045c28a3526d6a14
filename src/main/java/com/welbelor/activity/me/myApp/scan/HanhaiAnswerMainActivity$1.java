package com.welbelor.activity.me.myApp.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ali.fixHelper;

// 接受广播
class HanhaiAnswerMainActivity$1 extends BroadcastReceiver {
    /**
     * This is a strong reference, so the receiver must be unregistered before the activity is
     * destroyed, or the activity leaks.
     */
    HanhaiAnswerMainActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{20666, 20667});
    }

    HanhaiAnswerMainActivity$1(HanhaiAnswerMainActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onReceive(Context context, Intent intent);
}
