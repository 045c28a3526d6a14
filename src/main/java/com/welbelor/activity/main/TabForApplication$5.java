package com.welbelor.activity.main;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click listener holding the activity; clicks arrive on the main thread with the clicked view.
 */
class TabForApplication$5 implements View.OnClickListener {
    TabForApplication this$0;

    static {
        fixHelper.fixfunc(new int[]{20574, 20575});
    }

    TabForApplication$5(TabForApplication activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onClick(View v);
}
