package com.welbelor.activity.adapter;

import android.view.View;

import com.ali.fixHelper;
import com.welbelor.model.dynamic.DynamicReply;

/**
 * Another long-press handler for a reply. A true return stops the same gesture from also
 * triggering a click.
 */
class DynamicDetailReplyAdapter$6 implements View.OnLongClickListener {

    static {
        fixHelper.fixfunc(new int[]{4936, 4937});
    }

    private DynamicReply rep;
    DynamicDetailReplyAdapter outer;

    DynamicDetailReplyAdapter$6(DynamicDetailReplyAdapter outer, DynamicReply rep) {
this.outer = outer;
        this.rep = rep;
    }

    @Override
    public native boolean onLongClick(View v);
}
