package com.welbelor.activity.info.snsgroup;

import com.ali.fixHelper;
import com.welbelor.view.customButton.OnChangedListener;

/**
 * Receives the new checked state. Its access$0 lets the listeners nested under it reach the
 * activity.
 */
class CreateClassesActivity$3 implements OnChangedListener {
    CreateClassesActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{7306, 7307});
    }

    static CreateClassesActivity access$0(CreateClassesActivity$3 listener) {
        return listener.this$0;
    }

    CreateClassesActivity$3(CreateClassesActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void OnChanged(boolean checked);
}
