package com.welbelor.activity.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ali.fixHelper;
import com.welbelor.model.dynamic.DynamicReply;

/**
 * Clickable span inside a reply's text. updateDrawState styles the span's paint. Taps reach
 * onClick only when the TextView uses a link movement method.
 */
class DynamicDetailReplyAdapter$2 extends ClickableSpan {

    static {
        fixHelper.fixfunc(new int[]{4219, 4220, 4221});
    }

    private DynamicReply rep;
    DynamicDetailReplyAdapter outer;

    DynamicDetailReplyAdapter$2(DynamicDetailReplyAdapter outer, DynamicReply rep) {
this.outer = outer;
        this.rep = rep;
    }

    @Override
    public native void updateDrawState(TextPaint ds);

    @Override
    public native void onClick(View view);
}
