package com.welbelor.activity.info.snsgroup;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Dialog listener: which is a negative BUTTON_ constant for buttons, or a zero-based item
 * position.
 */
class CreateClassesActivity$10 implements DialogInterface.OnClickListener {
    CreateClassesActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{7034, 7035});
    }

    CreateClassesActivity$10(CreateClassesActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);
}
