/*
 * DialogInterface button listener holding the CodeHandler given at construction; the retry
 * response lives in the native onClick.
 */
package com.welbelor.activity.login.register;

import android.content.DialogInterface;

import com.ali.fixHelper;

class CodeHandlerRetryListener implements DialogInterface.OnClickListener {
	static {
		fixHelper.fixfunc(new int[]{7970, 7971});
	}

	CodeHandler parent;

	CodeHandlerRetryListener(CodeHandler parent) {
		this.parent = parent;
	}

	@Override
	public native void onClick(DialogInterface dialog, int which);
}
