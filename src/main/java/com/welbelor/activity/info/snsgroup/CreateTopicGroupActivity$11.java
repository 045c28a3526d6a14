package com.welbelor.activity.info.snsgroup;

import android.content.DialogInterface;

import com.ali.fixHelper;

class CreateTopicGroupActivity$11 implements DialogInterface.OnClickListener {
    static {
        fixHelper.fixfunc(new int[]{2377, 2378});
    }

    CreateTopicGroupActivity$11(CreateTopicGroupActivity activity) {
        this.activity = activity;
    }
    /**
     * arg1 is a DialogInterface.BUTTON_* value, such as BUTTON_NEGATIVE = -2, or a list index from
     * 0.
     */
    public native void onClick(DialogInterface arg0, int arg1) ;

    CreateTopicGroupActivity activity;
}
