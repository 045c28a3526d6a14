/*
 * Click listener holding one FindPwByEmailActivity reference, with its click response supplied by
 * the native onClick method.
 */
package com.welbelor.activity.login.findPsw;

import android.view.View;

import com.ali.fixHelper;

class ClearClickListener implements View.OnClickListener {
	static {
		fixHelper.fixfunc(new int[]{9128, 9129});
	}

	FindPwByEmailActivity activity;
	
	ClearClickListener(FindPwByEmailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public native void onClick(View v);

}
