package com.welbelor.activity.info.snsgroup;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Dialog listener: which is a negative BUTTON_ constant for buttons, or the chosen row starting at
 * 0.
 */
class CreateClassesActivity$17 implements DialogInterface.OnClickListener {
    CreateClassesActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{6881, 6882});
    }

    CreateClassesActivity$17(CreateClassesActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);
}
