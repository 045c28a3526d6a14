package com.welbelor.activity.web;

import com.ali.fixHelper;

class WebBaseView$5$2 implements Runnable {
    WebBaseView$5 outer;
    /**
     * Given at construction, so each Runnable carries the payInfo it was created with.
     */
    private String payInfo;

    static {
        fixHelper.fixfunc(new int[]{8478, 8479});
    }

    WebBaseView$5$2(WebBaseView$5 outer, String payInfo) {
        this.outer = outer;
        this.payInfo = payInfo;
    }

    @Override
    public native void run();
}
