package com.welbelor.activity.me.myApp.scan;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

/**
 * The no-argument Handler constructor binds this handler to the Looper of the creating thread.
 * handleMessage runs on that thread.
 */
class AnswerMainActivity$2 extends Handler {
	AnswerMainActivity this$0;

	static {
		fixHelper.fixfunc(new int[]{20057, 20058});
	}

	static AnswerMainActivity access$0(AnswerMainActivity$2 handler) {
		return handler.this$0;
	}

	AnswerMainActivity$2(AnswerMainActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public native void handleMessage(Message msg);
}
