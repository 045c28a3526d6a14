package com.welbelor.activity.dynamic;

import com.ali.fixHelper;

import org.json.JSONObject;

/**
 * 子线程解析数据
 *
 */
class DynamicDetail$15 implements Runnable {
	DynamicDetail this$0;

	/**
	 * Only the reference is stored, so later changes to the same JSONObject are visible when run
	 * executes.
	 */
	private JSONObject val$jsonList;

	static {
		fixHelper.fixfunc(new int[]{10801, 10802});
	}

	DynamicDetail$15(DynamicDetail activity, JSONObject jsonList) {
		this.this$0 = activity;
		this.val$jsonList = jsonList;
	}

	@Override
	public native void run();


}
