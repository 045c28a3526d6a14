package com.welbelor.activity.info.snsgroup;

import android.view.View;

import com.ali.fixHelper;

class FastAddClassActivity$5 implements View.OnClickListener {
    static {
        fixHelper.fixfunc(new int[]{11550, 11551});
    }

    FastAddClassActivity$5(FastAddClassActivity activity) {
        this.activity = activity;
    }
    /**
     * v is the clicked view. The same listener may be set on several views.
     */
    public native void onClick(View v);

    FastAddClassActivity activity;
}
