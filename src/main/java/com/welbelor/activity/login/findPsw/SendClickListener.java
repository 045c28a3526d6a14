/*
 * Click listener holding one FindPwByEmailActivity; its click response is the native onClick
 * method.
 */
package com.welbelor.activity.login.findPsw;

import android.view.View;

import com.ali.fixHelper;

class SendClickListener implements View.OnClickListener {
	static {
		fixHelper.fixfunc(new int[]{9075, 9076});
	}

	FindPwByEmailActivity activity;
	
	SendClickListener(FindPwByEmailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public native void onClick(View v);

}
