/*
 * DialogInterface button listener storing the SendClickListener passed in; the button's response
 * is supplied by the native onClick.
 */
package com.welbelor.activity.login.findPsw;

import android.content.DialogInterface;

import com.ali.fixHelper;

class SendDialogYesListener implements DialogInterface.OnClickListener {
	static {
		fixHelper.fixfunc(new int[]{6893, 6894});
	}

	SendClickListener parent;

	SendDialogYesListener(SendClickListener parent) {
		this.parent = parent;
	}

	@Override
	public native void onClick(DialogInterface dialog, int which);
}
