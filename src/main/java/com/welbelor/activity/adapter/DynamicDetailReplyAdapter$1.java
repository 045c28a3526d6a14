package com.welbelor.activity.adapter;

import android.view.View;

import com.ali.fixHelper;
import com.welbelor.model.dynamic.DynamicReply;

/**
 * Click handler for one reply row. The DynamicReply is fixed when the listener is created.
 */
class DynamicDetailReplyAdapter$1 implements View.OnClickListener {

    static {
        fixHelper.fixfunc(new int[]{4165, 4166});
    }

    private DynamicReply rep;
    DynamicDetailReplyAdapter outer;

    DynamicDetailReplyAdapter$1(DynamicDetailReplyAdapter outer, DynamicReply rep) {
this.outer = outer;
        this.rep = rep;
    }

    @Override
    public native void onClick(View view);
}
