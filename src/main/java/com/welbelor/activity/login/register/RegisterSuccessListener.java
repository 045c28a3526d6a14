/*
 * Volley success callback that receives the registration response body as a String, with a
 * reference back to RegistVodeActivity for acting on it.
 */
package com.welbelor.activity.login.register;

import com.ali.fixHelper;
import com.android.volley.Response;

class RegisterSuccessListener implements Response.Listener<String>{
	RegistVodeActivity activity;
	static {
		fixHelper.fixfunc(new int[]{1499, 1500, 1501});
	}

	RegisterSuccessListener(RegistVodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public native void onResponse(String arg0);
}
