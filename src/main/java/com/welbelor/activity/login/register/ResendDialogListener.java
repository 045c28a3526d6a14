/*
 * DialogInterface button listener keeping one FindPwLidentifyCodeActivity, whose resend response
 * is supplied by the native onClick method.
 */
package com.welbelor.activity.login.register;

import android.content.DialogInterface;

import com.ali.fixHelper;

class ResendDialogListener  implements DialogInterface.OnClickListener {
	static {
		fixHelper.fixfunc(new int[]{9451, 9452});
	}

	FindPwLidentifyCodeActivity activity;

	ResendDialogListener(FindPwLidentifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public native void onClick(DialogInterface dialog, int which);

}
