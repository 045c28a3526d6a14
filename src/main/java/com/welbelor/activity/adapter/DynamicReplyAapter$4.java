package com.welbelor.activity.adapter;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click listener fixed to one row position at creation. Later list changes do not update it.
 */
class DynamicReplyAapter$4 implements View.OnClickListener {

    static {
        fixHelper.fixfunc(new int[]{15030, 15031});
    }

    private int position;
    DynamicReplyAapter outer;

    DynamicReplyAapter$4(DynamicReplyAapter outer, int position) {
this.outer = outer;
        this.position = position;
    }

    @Override
    public native void onClick(View view);
}
