package com.welbelor.activity.me.myApp.scan;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * which is either a button constant such as BUTTON_POSITIVE or the index of a list item.
 */
class HanhaiAnswerMainActivity$16 implements DialogInterface.OnClickListener {
    HanhaiAnswerMainActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{14698, 14699});
    }

    HanhaiAnswerMainActivity$16(HanhaiAnswerMainActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);
}
