/*
 * DialogInterface button listener keeping the ResultHandler given at construction, with its retry
 * response in the native onClick.
 */
package com.welbelor.activity.login.findPsw;

import android.content.DialogInterface;

import com.ali.fixHelper;

class ResultDialogRetryListener implements DialogInterface.OnClickListener {
	static {
		fixHelper.fixfunc(new int[]{13683, 13684});
	}

	ResultHandler parent;
	
	ResultDialogRetryListener(ResultHandler parent){
		this.parent = parent;
	}
	
	@Override
	public native void onClick(DialogInterface dialog, int which);
}
