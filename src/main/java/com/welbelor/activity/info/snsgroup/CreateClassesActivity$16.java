package com.welbelor.activity.info.snsgroup;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Dialog listener: which is negative for the positive, negative or neutral button, otherwise a row
 * index.
 */
class CreateClassesActivity$16 implements DialogInterface.OnClickListener {
    CreateClassesActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{6901, 6902});
    }

    CreateClassesActivity$16(CreateClassesActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);
}
