/*
 * Broadcast receiver tied to an AnswerMainActivityNew with a native onReceive; if no native
 * implementation is bound when a broadcast arrives, the call throws UnsatisfiedLinkError.
 */
package com.welbelor.activity.me.myApp.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ali.fixHelper;

class AnswerOtherLoginReceiver extends BroadcastReceiver {
	AnswerMainActivityNew this$0;

	static {
		fixHelper.fixfunc(new int[]{20035, 20036});
	}

	AnswerOtherLoginReceiver(AnswerMainActivityNew activity) {
		this.this$0 = activity;
	}

	@Override
	public native void onReceive(Context context, Intent intent);
}
