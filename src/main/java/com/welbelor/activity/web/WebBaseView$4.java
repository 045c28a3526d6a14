package com.welbelor.activity.web;

import com.ali.fixHelper;

class WebBaseView$4 {
    WebBaseView outer;

    static {
        fixHelper.fixfunc(new int[]{20705, 20706});
    }

    WebBaseView$4(WebBaseView outer) {
        this.outer = outer;
    }

    /**
     * Static accessor returning the owning activity, for package classes holding this object.
     */
    static WebBaseView access$0(WebBaseView$4 o) {
        return o.outer;
    }

    public native void clickOnAndroid();
}
