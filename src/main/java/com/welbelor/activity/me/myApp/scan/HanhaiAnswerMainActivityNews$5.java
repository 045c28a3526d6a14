package com.welbelor.activity.me.myApp.scan;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click listener holding the activity, so it lives as long as the view it is set on.
 */
class HanhaiAnswerMainActivityNews$5 implements View.OnClickListener {

    HanhaiAnswerMainActivityNews this$0;

    static {
        fixHelper.fixfunc(new int[]{1767, 1768});
    }

    HanhaiAnswerMainActivityNews$5(HanhaiAnswerMainActivityNews activity) {
        this.this$0 = activity;

    }

    @Override
    public native void onClick(View arg0);


}
