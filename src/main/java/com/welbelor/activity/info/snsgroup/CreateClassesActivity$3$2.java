package com.welbelor.activity.info.snsgroup;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Second dialog button listener holding CreateClassesActivity$3; it reaches the activity through
 * that class's access$0.
 */
class CreateClassesActivity$3$2 implements DialogInterface.OnClickListener {
    CreateClassesActivity$3 this$1;

    static {
        fixHelper.fixfunc(new int[]{12662, 12663});
    }

    CreateClassesActivity$3$2(CreateClassesActivity$3 listener) {
        this.this$1 = listener;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);
}
