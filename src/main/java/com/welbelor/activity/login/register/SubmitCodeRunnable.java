/*
 * Runnable carrying a SubmitCodeListener and a string fixed at construction; its native run uses
 * them on whatever thread executes it.
 */
package com.welbelor.activity.login.register;

import com.ali.fixHelper;

class SubmitCodeRunnable implements Runnable {
	static {
		fixHelper.fixfunc(new int[]{16911, 16912});
	}

	SubmitCodeListener parent;
	private String mailMobile;

	SubmitCodeRunnable(SubmitCodeListener parent, String mailMobile) {
		this.parent = parent;
		this.mailMobile = mailMobile;
	}

	@Override
	public native void run();
}
