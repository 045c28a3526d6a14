package com.welbelor.activity.dynamic;

import com.ali.fixHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class DynamicDetail$14 implements Response.ErrorListener {
	DynamicDetail this$0;

	static {
		fixHelper.fixfunc(new int[]{10702, 10703});
	}

	/**
	 * Exposes the held activity to the nested DynamicDetail$14$1 dialog listener.
	 */
	static DynamicDetail access$0(DynamicDetail$14 o) {
		return o.this$0;
	}

	DynamicDetail$14(DynamicDetail activity) {
		this.this$0 = activity;
	}

	@Override
	public native void onErrorResponse(VolleyError error);


}
