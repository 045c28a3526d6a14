package com.welbelor.activity.info.snsgroup;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click listener holding the activity through this$0, so an attached view keeps it reachable.
 */
class CreateClassesActivity$2 implements View.OnClickListener {
    CreateClassesActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{7280, 7281});
    }

    CreateClassesActivity$2(CreateClassesActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onClick(View v);
}
