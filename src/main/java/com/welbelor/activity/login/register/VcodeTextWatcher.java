/*
 * TextWatcher for the verification code input, bound to one RegistVodeActivity. Android calls
 * beforeTextChanged, then onTextChanged, then afterTextChanged for each edit, and all three are
 * native here.
 */
package com.welbelor.activity.login.register;

import android.text.Editable;
import android.text.TextWatcher;

import com.ali.fixHelper;

class VcodeTextWatcher implements TextWatcher{
	static {
		fixHelper.fixfunc(new int[]{1368, 1369, 1370, 1371});
	}

	VcodeTextWatcher(RegistVodeActivity activity) {
		this.activity = activity;
	}
	
	RegistVodeActivity activity;
	@Override
	public native void onTextChanged(CharSequence s, int start, int before, int count);
	@Override
	public native void beforeTextChanged(CharSequence s, int start, int count,
			int after);
	@Override
	public native void afterTextChanged(Editable s);

}
