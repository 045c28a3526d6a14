package com.welbelor.activity.adapter;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click handler keyed by row position, not by reply. The index stays as it was when bound.
 */
class DynamicDetailReplyAdapter$5 implements View.OnClickListener {

    static {
        fixHelper.fixfunc(new int[]{4969, 4970});
    }

    private int position;
    DynamicDetailReplyAdapter outer;

    DynamicDetailReplyAdapter$5(DynamicDetailReplyAdapter outer, int position) {
this.outer = outer;
        this.position = position;
    }

    @Override
    public native void onClick(View view);
}
