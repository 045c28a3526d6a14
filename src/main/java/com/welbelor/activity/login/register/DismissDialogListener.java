/*
 * DialogInterface button listener holding one FindPwLidentifyCodeActivity; dismissal behaviour is
 * in the native onClick.
 */
package com.welbelor.activity.login.register;

import android.content.DialogInterface;

import com.ali.fixHelper;

class DismissDialogListener implements  DialogInterface.OnClickListener {
	static {
		fixHelper.fixfunc(new int[]{9219, 9220});
	}

	FindPwLidentifyCodeActivity activity;

	DismissDialogListener(FindPwLidentifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public native void onClick(DialogInterface dialog, int which);
}
