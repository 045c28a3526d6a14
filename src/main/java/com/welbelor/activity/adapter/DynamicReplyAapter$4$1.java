package com.welbelor.activity.adapter;

import com.ali.fixHelper;
import com.welbelor.utils.widget.HHAlert;

/**
 * HHAlert selection callback created with a DynamicReplyAapter$4 and the row position that
 * listener carries.
 */
class DynamicReplyAapter$4$1 implements HHAlert.OnAlertSelectId {

    static {
        fixHelper.fixfunc(new int[]{21873, 21874});
    }

    private int position;
    DynamicReplyAapter$4 outer;

    DynamicReplyAapter$4$1(DynamicReplyAapter$4 outer, int position) {
this.outer = outer;
        this.position = position;
    }

    @Override
    public native void onClick(int whichButton);
}
