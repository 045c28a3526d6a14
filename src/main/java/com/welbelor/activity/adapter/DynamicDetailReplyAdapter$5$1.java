package com.welbelor.activity.adapter;

import com.ali.fixHelper;
import com.welbelor.utils.widget.HHAlert;

/**
 * HHAlert selection callback built with a DynamicDetailReplyAdapter$5 and the row position that
 * listener holds.
 */
class DynamicDetailReplyAdapter$5$1 implements HHAlert.OnAlertSelectId {

    static {
        fixHelper.fixfunc(new int[]{10510, 10511});
    }

    private int position;
    DynamicDetailReplyAdapter$5 outer;

    DynamicDetailReplyAdapter$5$1(DynamicDetailReplyAdapter$5 outer, int position) {
this.outer = outer;
        this.position = position;
    }

    @Override
    public native void onClick(int whichButton);
}
