package com.welbelor.activity.adapter;

import android.content.DialogInterface;

import com.ali.fixHelper;
import com.welbelor.model.dynamic.DynamicReply;

/**
 * Dialog callback tied to one reply. Which follows DialogInterface: a button constant or a list
 * index.
 */
class DynamicDetailReplyAdapter$4$1 implements DialogInterface.OnClickListener {

    static {
        fixHelper.fixfunc(new int[]{11328, 11329});
    }

    private DynamicReply rep;
    DynamicDetailReplyAdapter$4 outer;

    DynamicDetailReplyAdapter$4$1(DynamicDetailReplyAdapter$4 outer, DynamicReply rep) {
this.outer = outer;
        this.rep = rep;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);
}
