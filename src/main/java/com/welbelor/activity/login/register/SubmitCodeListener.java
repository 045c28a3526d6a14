/*
 * DialogInterface button listener carrying the activity and one EditText fixed at construction, so
 * its native onClick has that field at hand without looking it up.
 */
package com.welbelor.activity.login.register;

import android.content.DialogInterface;
import android.widget.EditText;

import com.ali.fixHelper;

class SubmitCodeListener implements DialogInterface.OnClickListener {
	static {
		fixHelper.fixfunc(new int[]{9274, 9275});
	}

	FindPwLidentifyCodeActivity activity;
	private EditText et;

	SubmitCodeListener(FindPwLidentifyCodeActivity activity, EditText et) {
		this.activity = activity;
		this.et = et;
	}

	@Override
	public native void onClick(DialogInterface dialog, int which);
}
