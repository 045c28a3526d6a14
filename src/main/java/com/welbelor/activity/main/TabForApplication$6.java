package com.welbelor.activity.main;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click listener holding the activity; v is the view that was clicked.
 */
class TabForApplication$6 implements View.OnClickListener {
    TabForApplication this$0;

    static {
        fixHelper.fixfunc(new int[]{20615, 20616});
    }

    TabForApplication$6(TabForApplication activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onClick(View v);
}
