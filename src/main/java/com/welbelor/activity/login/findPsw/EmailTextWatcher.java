/*
 * TextWatcher bound to one FindPwByEmailActivity, so all three edit callbacks see that activity.
 * Each callback is native, so the Java side carries only the activity reference and a static block
 * that passes four ids to fixHelper.fixfunc.
 */
package com.welbelor.activity.login.findPsw;

import android.text.Editable;
import android.text.TextWatcher;

import com.ali.fixHelper;

class EmailTextWatcher implements TextWatcher {

	static {
		fixHelper.fixfunc(new int[]{8985, 8986, 8987, 8988});
	}

	FindPwByEmailActivity activity;
	
	EmailTextWatcher(FindPwByEmailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public native void beforeTextChanged(CharSequence s, int start, int count, int after);

	@Override
	public native void onTextChanged(CharSequence s, int start, int before, int count);

	@Override
	public native void afterTextChanged(Editable s);

}
