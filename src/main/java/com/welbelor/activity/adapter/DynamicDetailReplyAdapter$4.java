package com.welbelor.activity.adapter;

import android.view.View;

import com.ali.fixHelper;
import com.welbelor.model.dynamic.DynamicReply;

/**
 * Long-press handler for one reply. Returning true consumes the press, so no ordinary click fires
 * as well.
 */
class DynamicDetailReplyAdapter$4 implements View.OnLongClickListener {

    static {
        fixHelper.fixfunc(new int[]{4309, 4310});
    }

    private DynamicReply rep;
    DynamicDetailReplyAdapter outer;

    DynamicDetailReplyAdapter$4(DynamicDetailReplyAdapter outer, DynamicReply rep) {
this.outer = outer;
        this.rep = rep;
    }

    @Override
    public native boolean onLongClick(View v);
}
