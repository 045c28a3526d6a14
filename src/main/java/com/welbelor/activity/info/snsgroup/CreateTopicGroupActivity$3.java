package com.welbelor.activity.info.snsgroup;

import android.view.View;

import com.ali.fixHelper;

class CreateTopicGroupActivity$3 implements View.OnClickListener {
    static {
        fixHelper.fixfunc(new int[]{2105, 2106});
    }

    CreateTopicGroupActivity$3(CreateTopicGroupActivity activity) {
        this.activity=activity;
    }
    CreateTopicGroupActivity activity;
	/**
	 * v is the view that was clicked. One instance may serve several views.
	 */
	@Override
	public native void onClick(View v);
}
