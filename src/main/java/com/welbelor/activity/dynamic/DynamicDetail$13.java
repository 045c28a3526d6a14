package com.welbelor.activity.dynamic;

import com.ali.fixHelper;
import com.android.volley.Response;

/**
 * Volley success listener. The bridge below casts, so a non-String response throws
 * ClassCastException.
 */
class DynamicDetail$13 implements Response.Listener<Object> {
	DynamicDetail this$0;

	static {
		fixHelper.fixfunc(new int[]{10720, 10721, 10722});
	}

	DynamicDetail$13(DynamicDetail activity) {
		this.this$0 = activity;
	}

	public native void onResponse(String response);


	@Override
	public void onResponse(Object response) {
		onResponse((String) response);
	}

}
