package com.welbelor.activity.info.snsgroup;

import android.content.DialogInterface;

import com.ali.fixHelper;

class FastAddClassActivity$7$1 implements DialogInterface.OnClickListener {
    static {
        fixHelper.fixfunc(new int[]{102, 103});
    }

    /**
     * Holds the outer FastAddClassActivity$7 listener rather than the activity itself.
     */
    FastAddClassActivity$7$1(FastAddClassActivity$7 listener) {
        this.listener = listener;
    }
    public native void onClick(DialogInterface dialog, int which);

    FastAddClassActivity$7 listener;
}
