package com.welbelor.activity.info.snsgroup;

import android.text.Editable;
import android.text.TextWatcher;

import com.ali.fixHelper;

class FastAddClassActivity$1 implements TextWatcher {
    static {
        fixHelper.fixfunc(new int[]{11457, 11458, 11459, 11460});
    }

    FastAddClassActivity$1(FastAddClassActivity activity) {
        this.activity = activity;
    }
    /**
     * count characters starting at start replaced old text of length before. Typing one letter at
     * index 3 gives 3, 0, 1.
     */
    public native void onTextChanged(CharSequence s, int start, int before,
                                     int count) ;

    public native void beforeTextChanged(CharSequence s, int start, int count,
                                         int after) ;

    /**
     * Editing s here triggers this watcher again.
     */
    public native void afterTextChanged(Editable s) ;

    FastAddClassActivity activity;
}
