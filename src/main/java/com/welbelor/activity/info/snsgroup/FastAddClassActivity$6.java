package com.welbelor.activity.info.snsgroup;

import android.view.View;

import com.ali.fixHelper;

class FastAddClassActivity$6 implements View.OnClickListener {
    static {
        fixHelper.fixfunc(new int[]{11575, 11576});
    }

    FastAddClassActivity$6(FastAddClassActivity activity) {
        this.activity = activity;
    }
    /**
     * Keeps the activity reachable for as long as a view holds this listener.
     */
    public native void onClick(View v);

    FastAddClassActivity activity;
}
