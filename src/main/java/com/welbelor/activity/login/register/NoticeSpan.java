/*
 * ClickableSpan tied to one FindPwLidentifyCodeActivity, with natively implemented styling and
 * click handling for the text it spans.
 */
package com.welbelor.activity.login.register;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ali.fixHelper;

class NoticeSpan extends ClickableSpan {
	static {
		fixHelper.fixfunc(new int[]{9153, 9154, 9155});
	}

	FindPwLidentifyCodeActivity activity;

	NoticeSpan(FindPwLidentifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public native void updateDrawState(TextPaint ds);

	@Override
	public native void onClick(View widget);

}
