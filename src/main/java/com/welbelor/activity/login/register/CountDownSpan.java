/*
 * ClickableSpan that can serve either activity's CountDown timer, with native drawing and click
 * behaviour.
 */
package com.welbelor.activity.login.register;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ali.fixHelper;

class CountDownSpan extends ClickableSpan {
	static {
		fixHelper.fixfunc(new int[]{4446, 4447, 4448});
		fixHelper.fixfunc(new int[]{14012, 14013, 14014});
	}

	/**
	 * Set only by the first constructor; an instance built from a RegistVodeActivity.CountDown
	 * leaves it null.
	 */
	FindPwLidentifyCodeActivity.CountDown parent;

	CountDownSpan(FindPwLidentifyCodeActivity.CountDown parent) {
		this.parent = parent;
	}

	/**
	 * Sets only countDown, leaving parent null, so each instance is tied to exactly one of the two
	 * timer types.
	 */
	CountDownSpan(RegistVodeActivity.CountDown count) {
		this.countDown = count;
	}
	RegistVodeActivity.CountDown countDown;

	@Override
	public native void updateDrawState(TextPaint ds);

	@Override
	public native void onClick(View widget);

}
