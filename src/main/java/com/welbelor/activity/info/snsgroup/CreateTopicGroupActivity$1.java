package com.welbelor.activity.info.snsgroup;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

class CreateTopicGroupActivity$1 extends Handler {
    static {
        fixHelper.fixfunc(new int[]{2167, 2168});
    }

    /**
     * Lets CreateTopicGroupActivity$1$1 reach the activity. The strong reference keeps the
     * activity alive until queued messages are handled.
     */
    static CreateTopicGroupActivity access$0(CreateTopicGroupActivity$1 handler) {
        return handler.activity;
    }

    CreateTopicGroupActivity$1(CreateTopicGroupActivity activity) {
        this.activity=activity;
    }
    @Override
    public native void handleMessage(Message msg);
    CreateTopicGroupActivity activity;
}
