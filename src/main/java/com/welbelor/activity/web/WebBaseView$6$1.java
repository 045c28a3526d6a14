package com.welbelor.activity.web;

import com.ali.fixHelper;

/**
 * Runnable holding a WebBaseView$6; reaches the activity through WebBaseView$6.access$0.
 */
class WebBaseView$6$1 implements Runnable {
    WebBaseView$6 outer;

    static {
        fixHelper.fixfunc(new int[]{6018, 6019});
    }

    WebBaseView$6$1(WebBaseView$6 outer) {
        this.outer = outer;
    }

    @Override
    public native void run();
}
