package com.welbelor.activity.info.snsgroup;

import android.content.DialogInterface;

import com.ali.fixHelper;

/**
 * Keeps the subjectArray array by reference, not a copy, so changes its creator makes after
 * construction are seen here.
 */
class CreateClassesActivity$7
        implements DialogInterface.OnClickListener {
    CreateClassesActivity this$0;
    private String[] val$subjectArray;

    static {
        fixHelper.fixfunc(new int[]{7430, 7431});
    }

    CreateClassesActivity$7(CreateClassesActivity activity, String[] subjectArray) {
        this.this$0 = activity;
        this.val$subjectArray = subjectArray;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);
}
