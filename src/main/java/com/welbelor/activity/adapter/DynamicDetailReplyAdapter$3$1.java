package com.welbelor.activity.adapter;

import com.ali.fixHelper;
import com.welbelor.utils.widget.HHAlert;

/**
 * HHAlert selection callback created with a DynamicDetailReplyAdapter$3 and the row position that
 * listener carries.
 */
class DynamicDetailReplyAdapter$3$1 implements HHAlert.OnAlertSelectId {

    static {
        fixHelper.fixfunc(new int[]{7189, 7190});
    }

    private int position;
    DynamicDetailReplyAdapter$3 outer;

    DynamicDetailReplyAdapter$3$1(DynamicDetailReplyAdapter$3 outer, int position) {
this.outer = outer;
        this.position = position;
    }

    @Override
    public native void onClick(int whichButton);
}
