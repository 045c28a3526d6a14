package com.welbelor.activity.web;

import com.ali.fixHelper;

/**
 * Runnable holding a WebBaseView$4; reaches the activity through WebBaseView$4.access$0.
 */
class WebBaseView$4$1 implements Runnable {
    WebBaseView$4 outer;

    static {
        fixHelper.fixfunc(new int[]{4767, 4768});
    }

    WebBaseView$4$1(WebBaseView$4 outer) {
        this.outer = outer;
    }

    @Override
    public native void run();
}
