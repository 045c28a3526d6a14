package com.welbelor.activity.info.snsgroup;

import android.content.DialogInterface;

import com.ali.fixHelper;

class CreateTopicGroupActivity$4$2 implements DialogInterface.OnClickListener {
    static {
        fixHelper.fixfunc(new int[]{7290, 7291});
    }

    /**
     * Holds the outer $4 listener. The activity is reachable through
     * CreateTopicGroupActivity$4.access$0.
     */
    CreateTopicGroupActivity$4$2(CreateTopicGroupActivity$4 listener) {
        this.listener = listener;
    }
    public native void onClick(DialogInterface dialog, int which);

    CreateTopicGroupActivity$4 listener;


}
