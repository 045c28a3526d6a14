package com.welbelor.activity.me.myApp.scan;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Dialog button listener; which identifies the pressed button, as passed in by DialogInterface.
 */
class HanhaiAnswerMainActivityNews$14 implements DialogInterface.OnClickListener {
    HanhaiAnswerMainActivityNews this$0;

    static {
        fixHelper.fixfunc(new int[]{4327, 4328});
    }

    HanhaiAnswerMainActivityNews$14(HanhaiAnswerMainActivityNews activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);
}
