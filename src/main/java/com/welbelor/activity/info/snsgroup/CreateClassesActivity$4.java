package com.welbelor.activity.info.snsgroup;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click listener whose access$0 lets its nested Runnable reach the activity held in this$0.
 */
class CreateClassesActivity$4 implements View.OnClickListener {
    CreateClassesActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{7330, 7331});
    }

    static CreateClassesActivity access$0(CreateClassesActivity$4 listener) {
        return listener.this$0;
    }

    CreateClassesActivity$4(CreateClassesActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onClick(View v);
}
