package com.welbelor.activity.me.myApp.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ali.fixHelper;

/**
 * Receiver holding the activity, so it keeps the activity reachable for as long as it stays
 * registered.
 */
class HanhaiAnswerMainActivityNews$1 extends BroadcastReceiver {

    HanhaiAnswerMainActivityNews this$0;

    static {
        // Runs once when this class is loaded, before the first instance exists.
        fixHelper.fixfunc(new int[]{1927, 1928});
    }

    HanhaiAnswerMainActivityNews$1(HanhaiAnswerMainActivityNews activity) {
        this.this$0 = activity;
    }


    @Override
    public native void onReceive(Context arg0, Intent arg1);
}
