package com.welbelor.activity.info.snsgroup;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Dialog button listener holding CreateClassesActivity$3; it reaches the activity through that
 * class's access$0.
 */
class CreateClassesActivity$3$1 implements DialogInterface.OnClickListener {
    CreateClassesActivity$3 this$1;

    static {
        fixHelper.fixfunc(new int[]{12643, 12644});
    }

    CreateClassesActivity$3$1(CreateClassesActivity$3 listener) {
        this.this$1 = listener;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);
}
