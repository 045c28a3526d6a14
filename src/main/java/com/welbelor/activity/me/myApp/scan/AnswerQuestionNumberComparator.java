package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

import java.util.Comparator;

/**
 * Sort methods call compare(Object, Object) through the raw Comparator. compare(String, String) is
 * a separate method.
 */
class AnswerQuestionNumberComparator implements Comparator {
	AnswerMainActivityNew this$0;

	static {
		fixHelper.fixfunc(new int[]{14009, 14010, 14011});
	}

	AnswerQuestionNumberComparator(AnswerMainActivityNew activity) {
		this.this$0 = activity;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compare((String) lhs, (String) rhs);
	}

	public int compare(String lhs, String rhs) {
		// "12-2" (a question's second crop) sorts as 12
		String objone = lhs.contains("-") ? lhs.substring(0, lhs.indexOf("-")) : lhs;
		String objtwo = rhs.contains("-") ? rhs.substring(0, rhs.indexOf("-")) : rhs;
		return Integer.valueOf(objone).compareTo(Integer.valueOf(objtwo));
	}
}
