/*
 * DialogInterface button listener storing the CodeHandler passed in; its close response is
 * supplied by the native onClick.
 */
package com.welbelor.activity.login.register;

import android.content.DialogInterface;

import com.ali.fixHelper;

class CodeHandlerCloseListener implements DialogInterface.OnClickListener  {
	static {
		fixHelper.fixfunc(new int[]{8102, 8103});
	}

	CodeHandler parent;

	CodeHandlerCloseListener(CodeHandler parent) {
		this.parent = parent;
	}

	@Override
	public native void onClick(DialogInterface dialog, int which);
}
