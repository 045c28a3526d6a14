package com.welbelor.activity.info.snsgroup;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Keeps the classnianji array by reference, not a copy, so changes its creator makes after
 * construction are seen here.
 */
class CreateClassesActivity$9 implements DialogInterface.OnClickListener {
    CreateClassesActivity this$0;
    private String[] val$classnianji;

    static {
        fixHelper.fixfunc(new int[]{7454, 7455});
    }

    CreateClassesActivity$9(CreateClassesActivity activity, String[] classnianji) {
        this.this$0 = activity;
        this.val$classnianji = classnianji;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);
}
