package com.welbelor.activity.adapter;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click handler keyed by row index rather than by reply. The index is the one current at bind
 * time.
 */
class DynamicDetailReplyAdapter$3 implements View.OnClickListener {

    static {
        fixHelper.fixfunc(new int[]{4297, 4298});
    }

    private int position;
    DynamicDetailReplyAdapter outer;

    DynamicDetailReplyAdapter$3(DynamicDetailReplyAdapter outer, int position) {
this.outer = outer;
        this.position = position;
    }

    @Override
    public native void onClick(View view);
}
