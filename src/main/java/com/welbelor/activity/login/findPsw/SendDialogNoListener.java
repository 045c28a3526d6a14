/*
 * DialogInterface button listener that keeps the SendClickListener given at construction; its
 * response is the native onClick.
 */
package com.welbelor.activity.login.findPsw;

import android.content.DialogInterface;

import com.ali.fixHelper;

class SendDialogNoListener  implements DialogInterface.OnClickListener {
	static {
		fixHelper.fixfunc(new int[]{6862, 6863});
	}

	SendClickListener parent;
	
	SendDialogNoListener(SendClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public native void onClick(DialogInterface dialog, int which);

}
