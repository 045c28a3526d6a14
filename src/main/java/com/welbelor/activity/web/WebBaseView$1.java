package com.welbelor.activity.web;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

/**
 * Handler tied to one WebBaseView; it holds a strong reference to that activity while it lives.
 */
class WebBaseView$1 extends Handler {
    WebBaseView outer;

    static {
        fixHelper.fixfunc(new int[]{20658, 20659});
    }

    WebBaseView$1(WebBaseView outer) {
        this.outer = outer;
    }

    @Override
    public native void handleMessage(Message msg);
}
