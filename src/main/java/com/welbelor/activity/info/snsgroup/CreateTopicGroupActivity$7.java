package com.welbelor.activity.info.snsgroup;

import com.ali.fixHelper;
import com.welbelor.utils.widget.HHAlert;

class CreateTopicGroupActivity$7 implements HHAlert.OnAlertSelectId {
    static {
        fixHelper.fixfunc(new int[]{2243, 2244});
    }

    CreateTopicGroupActivity$7(CreateTopicGroupActivity activity) {
        this.activity = activity;
    }
    /**
     * HHAlert, not this class, defines what each whichButton value means.
     */
    public native void onClick(int whichButton) ;

    CreateTopicGroupActivity activity;
}
