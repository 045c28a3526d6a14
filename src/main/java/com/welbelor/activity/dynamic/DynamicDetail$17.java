package com.welbelor.activity.dynamic;

import com.ali.fixHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley error listener for a request whose success side is handled elsewhere.
 */
class DynamicDetail$17 implements Response.ErrorListener {
	DynamicDetail this$0;

	static {
		fixHelper.fixfunc(new int[]{10539, 10540});
	}

	DynamicDetail$17(DynamicDetail activity) {
		this.this$0 = activity;
	}

	@Override
	public native void onErrorResponse(VolleyError error);


}
