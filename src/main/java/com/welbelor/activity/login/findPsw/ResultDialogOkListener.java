/*
 * DialogInterface button listener that stores the ResultHandler given at construction; the native
 * onClick holds its response.
 */
package com.welbelor.activity.login.findPsw;

import android.content.DialogInterface;

import com.ali.fixHelper;

class ResultDialogOkListener implements DialogInterface.OnClickListener {
	static {
		fixHelper.fixfunc(new int[]{13802, 13803});
	}

	ResultHandler parent;
	
	ResultDialogOkListener(ResultHandler parent){
		this.parent = parent;
	}
	
	@Override
	public native void onClick(DialogInterface dialog, int which);
}
