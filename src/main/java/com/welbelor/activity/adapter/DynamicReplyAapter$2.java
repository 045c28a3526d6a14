package com.welbelor.activity.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ali.fixHelper;

/**
 * Clickable span bound to a row position. updateDrawState sets its paint, and taps need a link
 * movement method.
 */
class DynamicReplyAapter$2 extends ClickableSpan {

    static {
        fixHelper.fixfunc(new int[]{15373, 15374, 15375});
    }

    private int position;
    DynamicReplyAapter outer;

    DynamicReplyAapter$2(DynamicReplyAapter outer, int position) {
this.outer = outer;
        this.position = position;
    }

    @Override
    public native void updateDrawState(TextPaint ds);

    @Override
    public native void onClick(View view);
}
