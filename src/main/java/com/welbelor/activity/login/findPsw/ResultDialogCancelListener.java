/*
 * DialogInterface button listener that keeps the ResultHandler it was built with; the cancel
 * response itself is the native onClick.
 */
package com.welbelor.activity.login.findPsw;

import android.content.DialogInterface;

import com.ali.fixHelper;

class ResultDialogCancelListener implements DialogInterface.OnClickListener  {
	static {
		fixHelper.fixfunc(new int[]{13706, 13707});
	}

	ResultHandler parent;
	
	ResultDialogCancelListener(ResultHandler parent){
		this.parent = parent;
	}
	
	@Override
	public native void onClick(DialogInterface dialog, int which);

}
