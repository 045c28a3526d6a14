/*
 * Runnable holding one FindPwLidentifyCodeActivity; its native run executes on whichever thread or
 * handler runs it.
 */
package com.welbelor.activity.login.register;

import com.ali.fixHelper;

class ResendRunnable implements Runnable{
	static {
		fixHelper.fixfunc(new int[]{9314, 9315});
	}

	FindPwLidentifyCodeActivity activity;

	ResendRunnable(FindPwLidentifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public native void run();
}
