package com.welbelor.activity.info.snsgroup;

import android.content.DialogInterface;

import com.ali.fixHelper;

class CreateTopicGroupActivity$4$1 implements DialogInterface.OnClickListener {
    static {
        fixHelper.fixfunc(new int[]{5780, 5781});
    }

    /**
     * Holds the outer $4 listener. The activity is reachable through
     * CreateTopicGroupActivity$4.access$0.
     */
    CreateTopicGroupActivity$4$1(CreateTopicGroupActivity$4 listener) {
        this.listener = listener;
    }
    public native void onClick(DialogInterface dialog, int which);

    CreateTopicGroupActivity$4 listener;
}
