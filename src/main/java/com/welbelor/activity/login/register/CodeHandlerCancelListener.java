/*
 * DialogInterface button listener that keeps the CodeHandler given at construction; the cancel
 * response is the native onClick.
 */
package com.welbelor.activity.login.register;

import android.content.DialogInterface;

import com.ali.fixHelper;

class CodeHandlerCancelListener implements DialogInterface.OnClickListener {
	static {
		fixHelper.fixfunc(new int[]{7810, 7811});
	}

	CodeHandler parent;

	CodeHandlerCancelListener(CodeHandler parent) {
		this.parent = parent;
	}

	@Override
	public native void onClick(DialogInterface dialog, int which);

}
