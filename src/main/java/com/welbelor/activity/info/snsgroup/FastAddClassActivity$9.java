package com.welbelor.activity.info.snsgroup;

import android.content.DialogInterface;

import com.ali.fixHelper;

class FastAddClassActivity$9 implements DialogInterface.OnClickListener {
    static {
        fixHelper.fixfunc(new int[]{11520, 11521});
    }

    FastAddClassActivity$9(FastAddClassActivity activity) {
        this.activity = activity;
    }
    /**
     * whichButton is a DialogInterface.BUTTON_* value, such as BUTTON_NEGATIVE = -2, or an item
     * index.
     */
    public native void onClick(DialogInterface dialog, int whichButton);

    FastAddClassActivity activity;
}
