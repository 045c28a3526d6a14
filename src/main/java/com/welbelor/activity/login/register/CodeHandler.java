/*
 * Handler tied to one FindPwLidentifyCodeActivity and bound to its creating thread's Looper;
 * handleMessage is native.
 */
package com.welbelor.activity.login.register;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

class CodeHandler extends Handler {
	static {
		fixHelper.fixfunc(new int[]{9525, 9526});
	}

	FindPwLidentifyCodeActivity activity;

	CodeHandler(FindPwLidentifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public native void handleMessage(Message msg);
}
