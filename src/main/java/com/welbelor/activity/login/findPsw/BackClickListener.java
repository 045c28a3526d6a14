/*
 * Click listener tied to the FindPwByEmailActivity passed to its constructor; what a click does is
 * the native onClick.
 */
package com.welbelor.activity.login.findPsw;

import android.view.View;

import com.ali.fixHelper;

class BackClickListener implements View.OnClickListener {
	static {
		fixHelper.fixfunc(new int[]{8847, 8848});
	}

	FindPwByEmailActivity activity;
	
	BackClickListener(FindPwByEmailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public native void onClick(View v);

}
