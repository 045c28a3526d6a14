package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

import java.util.Comparator;

/**
 * Sort methods call compare(Object, Object) through the raw Comparator. compare(String, String) is
 * a separate method.
 */
class AnswerMainActivity$11 implements Comparator {
	AnswerMainActivity this$0;

	static {
		fixHelper.fixfunc(new int[]{14009, 14010, 14011});
	}

	AnswerMainActivity$11(AnswerMainActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public native int compare(Object lhs, Object rhs);

	public native int compare(String lhs, String rhs);
}
