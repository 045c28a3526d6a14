/*
 * Handler bound to one FindPwByEmailActivity; incoming Messages are dispatched to the native
 * handleMessage.
 */
package com.welbelor.activity.login.findPsw;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

class ResultHandler extends Handler{
	static {
		fixHelper.fixfunc(new int[]{8810, 8811});
	}

	FindPwByEmailActivity activity;
	
	/**
	 * The implicit no-argument Handler constructor binds this handler to the Looper of the thread
	 * that creates it.
	 */
	ResultHandler(FindPwByEmailActivity activity){
		this.activity = activity;
	}

	@Override
	public native void handleMessage(Message msg);
}
