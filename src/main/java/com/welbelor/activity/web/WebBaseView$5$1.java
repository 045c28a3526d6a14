package com.welbelor.activity.web;

import com.ali.fixHelper;

/**
 * Holds its WebBaseView$5; this clickOnAndroid takes no payInfo, unlike the outer one.
 */
class WebBaseView$5$1 {
    WebBaseView$5 outer;

    static {
        fixHelper.fixfunc(new int[]{8776, 8777});
    }

    WebBaseView$5$1(WebBaseView$5 outer) {
        this.outer = outer;
    }

    public native void clickOnAndroid();
}
