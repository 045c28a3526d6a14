package com.welbelor.activity.web;

import com.ali.fixHelper;

class WebBaseView$5 {
    WebBaseView outer;

    static {
        fixHelper.fixfunc(new int[]{20748, 20749});
    }

    WebBaseView$5(WebBaseView outer) {
        this.outer = outer;
    }

    /**
     * Static accessor returning the owning activity, for package classes holding a WebBaseView$5.
     */
    static WebBaseView access$0(WebBaseView$5 o) {
        return o.outer;
    }

    public native void clickOnAndroid(String payInfo);
}
