/*
 * Volley error callback for the registration request. It holds the activity passed to its
 * constructor, and its onErrorResponse is native.
 */
package com.welbelor.activity.login.register;

import com.ali.fixHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 注册失败
 * 
 */
class RegisterErrorListener implements Response.ErrorListener{
	RegistVodeActivity activity;
	
	static {
		fixHelper.fixfunc(new int[]{1397, 1398});
	}

	RegisterErrorListener(RegistVodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public native void onErrorResponse(VolleyError arg0);
}
