package com.welbelor.activity.adapter;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Dialog callback holding the content string passed down from the long-press listener
 * DynamicReplyAapter$1.
 */
class DynamicReplyAapter$1$1 implements DialogInterface.OnClickListener {

    static {
        fixHelper.fixfunc(new int[]{19550, 19551});
    }

    private String content;
    DynamicReplyAapter$1 outer;

    DynamicReplyAapter$1$1(DynamicReplyAapter$1 outer, String content) {
this.outer = outer;
        this.content = content;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);
}
