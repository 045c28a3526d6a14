/*
 * Runnable holding a SendClickListener; its native run executes on whatever thread or handler runs
 * it.
 */
package com.welbelor.activity.login.findPsw;

import com.ali.fixHelper;

class SendRunnable implements Runnable {
	static {
		fixHelper.fixfunc(new int[]{7473, 7474});
	}

	SendClickListener parent;
	
	SendRunnable(SendClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public native void run();
}
