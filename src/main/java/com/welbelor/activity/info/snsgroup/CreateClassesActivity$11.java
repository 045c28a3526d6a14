package com.welbelor.activity.info.snsgroup;

import com.ali.fixHelper;
import com.welbelor.utils.widget.HHAlert;

/**
 * Receives the selection from an HHAlert; whichButton is whatever that alert reports.
 */
class CreateClassesActivity$11
        implements HHAlert.OnAlertSelectId {
    CreateClassesActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{7000, 7001});
    }

    CreateClassesActivity$11(CreateClassesActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onClick(int whichButton);
}
