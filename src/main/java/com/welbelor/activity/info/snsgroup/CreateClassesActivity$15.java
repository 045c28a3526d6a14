package com.welbelor.activity.info.snsgroup;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Dialog listener: button presses arrive as negative which values, and list rows arrive as
 * positions from 0.
 */
class CreateClassesActivity$15 implements DialogInterface.OnClickListener {
    CreateClassesActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{6907, 6908});
    }

    CreateClassesActivity$15(CreateClassesActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);
}
