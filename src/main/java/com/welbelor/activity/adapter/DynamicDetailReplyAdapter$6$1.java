package com.welbelor.activity.adapter;

import android.content.DialogInterface;

import com.ali.fixHelper;
import com.welbelor.model.dynamic.DynamicReply;

/**
 * Dialog callback carrying the reply given with its DynamicDetailReplyAdapter$6. Which is a
 * DialogInterface button constant or list index.
 */
class DynamicDetailReplyAdapter$6$1 implements DialogInterface.OnClickListener {

    static {
        fixHelper.fixfunc(new int[]{7872, 7873});
    }

    private DynamicReply rep;
    DynamicDetailReplyAdapter$6 outer;

    DynamicDetailReplyAdapter$6$1(DynamicDetailReplyAdapter$6 outer, DynamicReply rep) {
this.outer = outer;
        this.rep = rep;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);
}
