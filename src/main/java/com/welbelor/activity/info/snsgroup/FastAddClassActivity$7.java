package com.welbelor.activity.info.snsgroup;

import android.view.View;

import com.ali.fixHelper;

class FastAddClassActivity$7 implements View.OnClickListener {
    static {
        fixHelper.fixfunc(new int[]{11561, 11562});
    }

    FastAddClassActivity$7(FastAddClassActivity activity) {
        this.activity = activity;
    }
   /**
    * Keeps the activity reachable for as long as a view holds this listener.
    */
   public native void onClick(View v);

    FastAddClassActivity activity;
}
