package com.welbelor.activity.web;

import com.ali.fixHelper;

class WebBaseView$6 {
    WebBaseView outer;

    static {
        fixHelper.fixfunc(new int[]{20824, 20825});
    }

    WebBaseView$6(WebBaseView outer) {
        this.outer = outer;
    }

    /**
     * Static accessor returning the owning activity, for package classes holding this object.
     */
    static WebBaseView access$0(WebBaseView$6 o) {
        return o.outer;
    }

    public native void clickOnAndroid();
}
