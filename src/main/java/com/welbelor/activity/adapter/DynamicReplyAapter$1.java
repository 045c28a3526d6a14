package com.welbelor.activity.adapter;

import android.view.View;

import com.ali.fixHelper;

/**
 * Long-press listener for one reply's content. Returning true stops a click from firing as well.
 */
class DynamicReplyAapter$1 implements View.OnLongClickListener {

    static {
        fixHelper.fixfunc(new int[]{15321, 15322});
    }

    private String content;
    DynamicReplyAapter outer;

    DynamicReplyAapter$1(DynamicReplyAapter outer, String content) {
this.outer = outer;
        this.content = content;
    }

    @Override
    public native boolean onLongClick(View v);
}
