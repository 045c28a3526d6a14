package com.welbelor.activity.info.snsgroup;

import android.content.DialogInterface;

import com.ali.fixHelper;

class CreateTopicGroupActivity$1$1 implements DialogInterface.OnClickListener {
    static {
        fixHelper.fixfunc(new int[]{7467, 7468});
    }

    /**
     * Holds the handler rather than the activity. The activity is reachable through
     * CreateTopicGroupActivity$1.access$0.
     */
    CreateTopicGroupActivity$1$1(CreateTopicGroupActivity$1 handler) {
        this.handler=handler;
    }
    CreateTopicGroupActivity$1 handler;
	@Override
	public native void onClick(DialogInterface arg0, int arg1) ;
}
