package com.welbelor.activity.info.snsgroup;

import com.ali.fixHelper;

/**
 * Runnable holding CreateClassesActivity$4; it reaches the activity through that class's access$0.
 */
class CreateClassesActivity$4$1 implements Runnable {
    CreateClassesActivity$4 this$1;

    static {
        fixHelper.fixfunc(new int[]{8636, 8637});
    }

    CreateClassesActivity$4$1(CreateClassesActivity$4 listener) {
        this.this$1 = listener;
    }

    @Override
    public native void run();
}
