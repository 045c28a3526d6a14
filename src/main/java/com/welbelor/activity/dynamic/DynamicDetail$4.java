package com.welbelor.activity.dynamic;

import android.text.Editable;
import android.text.TextWatcher;

import com.ali.fixHelper;

/**
 * 监听输入的字符
 */
class DynamicDetail$4 implements TextWatcher {
	/**
	 * Edits made to s inside afterTextChanged trigger this watcher again, so any change there must
	 * stop repeating itself.
	 */
	DynamicDetail this$0;

	static {
		fixHelper.fixfunc(new int[]{9177, 9178, 9179, 9180});
	}

	DynamicDetail$4(DynamicDetail activity) {
		this.this$0 = activity;
	}

	@Override
	public native void onTextChanged(CharSequence s, int start, int before, int count);


	@Override
	public native void beforeTextChanged(CharSequence s, int start, int count, int after);


	@Override
	public native void afterTextChanged(Editable s);


}
