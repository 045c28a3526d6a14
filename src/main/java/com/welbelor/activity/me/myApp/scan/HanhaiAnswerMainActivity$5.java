package com.welbelor.activity.me.myApp.scan;

import android.view.View;

import com.ali.fixHelper;

/**
 * This listener is separate from the activity's own onClick, so clicks routed here never reach
 * that method.
 */
class HanhaiAnswerMainActivity$5 implements View.OnClickListener {
    HanhaiAnswerMainActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{20481, 20482});
    }

    HanhaiAnswerMainActivity$5(HanhaiAnswerMainActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onClick(View v);
}
