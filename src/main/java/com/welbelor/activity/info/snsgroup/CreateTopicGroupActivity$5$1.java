package com.welbelor.activity.info.snsgroup;

import com.ali.fixHelper;

class CreateTopicGroupActivity$5$1 implements Runnable {
    static {
        fixHelper.fixfunc(new int[]{906, 907});
    }

    /**
     * Reaches the activity through CreateTopicGroupActivity$5.access$0 on the stored listener.
     */
    CreateTopicGroupActivity$5$1(CreateTopicGroupActivity$5 listener) {
        this.listener = listener;
    }
    public native void run();

    CreateTopicGroupActivity$5 listener;
}
