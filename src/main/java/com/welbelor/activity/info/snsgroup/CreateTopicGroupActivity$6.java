package com.welbelor.activity.info.snsgroup;

import android.content.DialogInterface;

import com.ali.fixHelper;

class CreateTopicGroupActivity$6 implements DialogInterface.OnClickListener {
    static {
        fixHelper.fixfunc(new int[]{2379, 2380});
    }

    CreateTopicGroupActivity$6(CreateTopicGroupActivity activity) {
        this.activity = activity;
    }
    /**
     * which is a DialogInterface.BUTTON_* value, such as BUTTON_POSITIVE = -1, or a list index
     * from 0.
     */
    public native void onClick(DialogInterface dialog, int which);

    CreateTopicGroupActivity activity;}
