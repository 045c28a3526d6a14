package com.welbelor.activity.info.snsgroup;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Dialog listener: which is a negative BUTTON_ constant for buttons, or a row position from 0.
 */
class CreateClassesActivity$5 implements DialogInterface.OnClickListener {
    CreateClassesActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{7359, 7360});
    }

    CreateClassesActivity$5(CreateClassesActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);
}
