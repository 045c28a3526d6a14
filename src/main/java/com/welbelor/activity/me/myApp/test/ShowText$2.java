package com.welbelor.activity.me.myApp.test;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click listener bound to one ShowText instance, held in this$0.
 */
class ShowText$2 implements View.OnClickListener {
    ShowText this$0;

    static {
        fixHelper.fixfunc(new int[]{9935, 9936});
    }

    ShowText$2(ShowText showText) {
        this.this$0 = showText;
    }

    public native void onClick(View view);
}
