package com.welbelor.activity.dynamic;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

/**
 * The no-argument Handler constructor binds to the constructing thread's Looper and throws if that
 * thread has none.
 */
class DynamicDetail$1 extends Handler {
	DynamicDetail this$0;

	static {
		fixHelper.fixfunc(new int[]{10699, 10700});
	}

	DynamicDetail$1(DynamicDetail activity) {
		this.this$0 = activity;
	}

	@Override
	public native void handleMessage(Message msg);


}
