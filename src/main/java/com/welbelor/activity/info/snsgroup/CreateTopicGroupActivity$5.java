package com.welbelor.activity.info.snsgroup;

import android.view.View;

import com.ali.fixHelper;

class CreateTopicGroupActivity$5 implements View.OnClickListener {
    static {
        fixHelper.fixfunc(new int[]{2308, 2309});
    }

    /**
     * A static accessor, so CreateTopicGroupActivity$5$1 can reach the activity held by this click
     * listener.
     */
    static CreateTopicGroupActivity access$0(CreateTopicGroupActivity$5 listener) {
        return listener.activity;
    }

    CreateTopicGroupActivity$5(CreateTopicGroupActivity activity) {
        this.activity = activity;
    }
    public native void onClick(View v);

    CreateTopicGroupActivity activity;
}
