/*
 * TextWatcher bound to one FindPwLidentifyCodeActivity, so every edit callback on the watched
 * field sees that activity. All three callbacks are native, and class initialization first passes
 * four ids to fixHelper.fixfunc.
 */
package com.welbelor.activity.login.register;

import android.text.Editable;
import android.text.TextWatcher;

import com.ali.fixHelper;

class CodeTextWatcher implements TextWatcher {
	static {
		fixHelper.fixfunc(new int[]{9545, 9546, 9547, 9548});
	}

	FindPwLidentifyCodeActivity activity;
	
	CodeTextWatcher(FindPwLidentifyCodeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public native void beforeTextChanged(CharSequence s, int start, int count,
			int after);

	@Override
	public native void onTextChanged(CharSequence s, int start, int before,
			int count);

	@Override
	public native void afterTextChanged(Editable s);

}
