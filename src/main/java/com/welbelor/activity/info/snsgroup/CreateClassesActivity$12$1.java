package com.welbelor.activity.info.snsgroup;

import com.ali.fixHelper;

/**
 * Runnable holding the upload listener; it reaches the activity through
 * CreateClassesActivity$12.access$0.
 */
class CreateClassesActivity$12$1 implements Runnable {
    CreateClassesActivity$12 this$1;

    static {
        fixHelper.fixfunc(new int[]{12879, 12880});
    }

    CreateClassesActivity$12$1(CreateClassesActivity$12 listener) {
        this.this$1 = listener;
    }

    @Override
    public native void run();
}
