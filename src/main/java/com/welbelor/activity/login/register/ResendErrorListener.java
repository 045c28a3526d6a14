/*
 * Volley error callback for the request that resends the SMS verification code. It keeps the
 * activity passed to its constructor, and its handler is native.
 */
package com.welbelor.activity.login.register;

import com.ali.fixHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 重新发送短信验证码 异常
 *
 */
class ResendErrorListener implements Response.ErrorListener{
	static {
		fixHelper.fixfunc(new int[]{1336, 1337});
	}

	ResendErrorListener(RegistVodeActivity activity) {
		this.activity = activity;
	}

	RegistVodeActivity activity;

	@Override
	public native void onErrorResponse(VolleyError arg0);

}
