package com.welbelor.activity.info.snsgroup;

import com.ali.fixHelper;

class CreateTopicGroupActivity$8$1 implements Runnable {
    static {
        fixHelper.fixfunc(new int[]{76, 77});
    }

    /**
     * Reaches the activity through CreateTopicGroupActivity$8.access$0 on the stored listener.
     */
    CreateTopicGroupActivity$8$1(CreateTopicGroupActivity$8 listener) {
        this.listener = listener;
    }
    public native void run();

    CreateTopicGroupActivity$8 listener;
}
