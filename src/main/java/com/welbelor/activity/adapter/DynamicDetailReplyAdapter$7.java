package com.welbelor.activity.adapter;

import android.view.View;

import com.ali.fixHelper;
import com.welbelor.model.dynamic.DynamicReply;

/**
 * Click handler for a reply row. It is bound to the DynamicReply object itself instead of its list
 * index.
 */
class DynamicDetailReplyAdapter$7 implements View.OnClickListener {

    static {
        fixHelper.fixfunc(new int[]{5033, 5034});
    }

    private DynamicReply rep;
    DynamicDetailReplyAdapter outer;

    DynamicDetailReplyAdapter$7(DynamicDetailReplyAdapter outer, DynamicReply rep) {
this.outer = outer;
        this.rep = rep;
    }

    @Override
    public native void onClick(View view);
}
