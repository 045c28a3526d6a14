package com.welbelor.activity.info.snsgroup;

import com.ali.fixHelper;
import com.welbelor.view.customButton.OnChangedListener;

class CreateTopicGroupActivity$4 implements OnChangedListener {
    static {
        fixHelper.fixfunc(new int[]{2140, 2141});
    }

    /**
     * Lets CreateTopicGroupActivity$4$1 and $4$2 reach the activity. The boolean parameter below
     * shares the method's name.
     */
    static CreateTopicGroupActivity access$0(CreateTopicGroupActivity$4 listener) {
        return listener.activity;
    }

    CreateTopicGroupActivity$4(CreateTopicGroupActivity activity) {
        this.activity = activity;
    }
    public native void OnChanged(boolean OnChanged);

    CreateTopicGroupActivity activity;
}
