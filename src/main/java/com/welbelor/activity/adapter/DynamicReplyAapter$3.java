package com.welbelor.activity.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ali.fixHelper;

/**
 * Another clickable span keyed by row position. The index is the value when the text was built.
 */
class DynamicReplyAapter$3 extends ClickableSpan {

    static {
        fixHelper.fixfunc(new int[]{15432, 15433, 15434});
    }

    private int position;
    DynamicReplyAapter outer;

    DynamicReplyAapter$3(DynamicReplyAapter outer, int position) {
this.outer = outer;
        this.position = position;
    }

    @Override
    public native void updateDrawState(TextPaint ds);

    @Override
    public native void onClick(View view);
}
