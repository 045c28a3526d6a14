package com.welbelor.activity.info.snsgroup;

import android.content.DialogInterface;

import com.ali.fixHelper;

class CreateTopicGroupActivity$12 implements DialogInterface.OnClickListener {
    static {
        fixHelper.fixfunc(new int[]{2107, 2108});
    }

    CreateTopicGroupActivity$12(CreateTopicGroupActivity activity) {
        this.activity = activity;
    }
    /**
     * arg1 is a DialogInterface.BUTTON_* value, such as BUTTON_NEUTRAL = -3, or a list index from
     * 0.
     */
    public native void onClick(DialogInterface arg0, int arg1);

    CreateTopicGroupActivity activity;
}
