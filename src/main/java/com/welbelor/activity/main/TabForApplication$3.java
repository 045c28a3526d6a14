package com.welbelor.activity.main;

import android.view.MotionEvent;
import android.view.View;

import com.ali.fixHelper;

/**
 * Touch listener that keeps a reference to the activity.
 */
class TabForApplication$3 implements View.OnTouchListener {
    TabForApplication this$0;

    static {
        fixHelper.fixfunc(new int[]{20840, 20841});
    }

    TabForApplication$3(TabForApplication activity){
        this.this$0=activity;
    }
    /** A touch beside the "+" menu closes it. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.setVisibility(View.GONE);
        return true;
    }
}
