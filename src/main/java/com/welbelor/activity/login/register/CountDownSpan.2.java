package com.welbelor.activity.login.register;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ali.fixHelper;

/**
 * Clickable span tied to a CountDown timer. Taps reach onClick only if the TextView uses a
 * LinkMovementMethod.
 */
class CountDownSpan extends ClickableSpan {
	static {
		fixHelper.fixfunc(new int[]{14012, 14013, 14014});
	}

	CountDownSpan(RegistVodeActivity.CountDown count) {
		this.countDown = count;
	}
	RegistVodeActivity.CountDown countDown;

	@Override
	public native void onClick(View widget);

	@Override
	public native void updateDrawState(TextPaint ds);
}
