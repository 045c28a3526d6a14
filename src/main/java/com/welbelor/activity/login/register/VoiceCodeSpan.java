/*
 * Clickable span tied to RegistVodeActivity. onClick fires when the marked text is tapped, and
 * updateDrawState sets how that text is painted; both are native.
 */
package com.welbelor.activity.login.register;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ali.fixHelper;

class VoiceCodeSpan extends ClickableSpan {
	RegistVodeActivity activity;

	static {
		fixHelper.fixfunc(new int[]{1243, 1244, 1245});
	}

	VoiceCodeSpan(RegistVodeActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public native void onClick(View widget);

	@Override
	public native void updateDrawState(TextPaint ds);

}
