/*
 * Volley success callback for the resend-code request that receives the raw response String. It
 * keeps the activity passed to its constructor for handling the result.
 */
package com.welbelor.activity.login.register;

import com.ali.fixHelper;
import com.android.volley.Response;

/**
 * 重新发送短信验证码 返回
 *
 */
class ResendSuccessListener implements Response.Listener<String>{
	static {
		fixHelper.fixfunc(new int[]{1455, 1456, 1457});
	}

	ResendSuccessListener(RegistVodeActivity activity) {
		this.activity = activity;
	}

	RegistVodeActivity activity;

	@Override
	public native void onResponse(String arg0);
}
