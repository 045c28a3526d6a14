/*
 * DialogInterface button listener keeping the ResultHandler given to its constructor; its close
 * response lives in the native onClick.
 */
package com.welbelor.activity.login.findPsw;

import android.content.DialogInterface;

import com.ali.fixHelper;

class ResultDialogCloseListener implements DialogInterface.OnClickListener  {
	static {
		fixHelper.fixfunc(new int[]{13632, 13633});
	}

	ResultHandler parent;
	
	ResultDialogCloseListener(ResultHandler parent){
		this.parent = parent;
	}
	
	@Override
	public native void onClick(DialogInterface dialog, int which);
}
