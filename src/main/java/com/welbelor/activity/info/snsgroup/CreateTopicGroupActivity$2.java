package com.welbelor.activity.info.snsgroup;

import com.ali.fixHelper;
import com.welbelor.view.customButton.OnChangedListener;

class CreateTopicGroupActivity$2 implements OnChangedListener {
    static {
        fixHelper.fixfunc(new int[]{2193, 2194});
    }

    /**
     * Keeps the activity reachable for as long as anything still holds this listener.
     */
    CreateTopicGroupActivity$2(CreateTopicGroupActivity activity) {
        this.activity=activity;
    }
    CreateTopicGroupActivity activity;

	@Override
	public native void OnChanged(boolean CheckState);
}
