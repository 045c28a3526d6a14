package com.welbelor.activity.info.snsgroup;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Keeps the classXueduan array by reference, not a copy, so changes its creator makes after
 * construction are seen here.
 */
class CreateClassesActivity$6
        implements DialogInterface.OnClickListener {
    CreateClassesActivity this$0;
    private String[] val$classXueduan;

    static {
        fixHelper.fixfunc(new int[]{7381, 7382});
    }

    CreateClassesActivity$6(CreateClassesActivity activity, String[] classXueduan) {
        this.this$0 = activity;
        this.val$classXueduan = classXueduan;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);
}
