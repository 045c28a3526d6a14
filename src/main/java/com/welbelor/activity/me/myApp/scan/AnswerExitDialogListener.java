/*
 * Dialog button listener that, on a click of any button, dismisses the dialog and then finishes
 * the owning AnswerMainActivityNew, closing that screen.
 */
package com.welbelor.activity.me.myApp.scan;

import android.content.DialogInterface;

import com.ali.fixHelper;

class AnswerExitDialogListener implements DialogInterface.OnClickListener {
	AnswerMainActivityNew this$0;

	static {
		fixHelper.fixfunc(new int[]{14451, 14452});
	}

	AnswerExitDialogListener(AnswerMainActivityNew activity) {
		this.this$0 = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this$0.finish();
	}
}
