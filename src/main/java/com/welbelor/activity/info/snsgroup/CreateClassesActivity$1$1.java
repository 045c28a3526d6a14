package com.welbelor.activity.info.snsgroup;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Dialog button listener that holds the handler and reaches the activity only through
 * CreateClassesActivity$1.access$0.
 */
class CreateClassesActivity$1$1 implements DialogInterface.OnClickListener {
    CreateClassesActivity$1 this$1;

    static {
        fixHelper.fixfunc(new int[]{10536, 10537});
    }

    CreateClassesActivity$1$1(CreateClassesActivity$1 handler) {
        this.this$1 = handler;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);
}
