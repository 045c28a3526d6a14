/*
 * DialogInterface button listener keeping the CodeHandler given to its constructor; the native
 * onClick holds its response.
 */
package com.welbelor.activity.login.register;

import android.content.DialogInterface;

import com.ali.fixHelper;

class CodeHandlerOkListener implements DialogInterface.OnClickListener {
	static {
		fixHelper.fixfunc(new int[]{7784, 7785});
	}

	CodeHandler parent;

	CodeHandlerOkListener(CodeHandler parent) {
		this.parent = parent;
	}

	@Override
	public native void onClick(DialogInterface dialog, int which);

}
