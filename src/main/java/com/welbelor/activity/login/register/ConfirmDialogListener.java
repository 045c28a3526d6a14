/*
 * DialogInterface button listener holding one FindPwLidentifyCodeActivity, with the confirm
 * response supplied by the native onClick.
 */
package com.welbelor.activity.login.register;

import android.content.DialogInterface;

import com.ali.fixHelper;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	static {
		fixHelper.fixfunc(new int[]{9246, 9247});
	}

	FindPwLidentifyCodeActivity activity;

	ConfirmDialogListener(FindPwLidentifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public native void onClick(DialogInterface dialog, int which);
}
