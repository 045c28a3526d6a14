package com.welbelor.utils.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welbelor.R;

/**
 * 输入框提示: a title, a message and an input box over 取消 (dialog_generic_btn_button1) and 确定
 * (dialog_generic_btn_button2). Either button hands itself and the text typed to the caller's
 * listener, which tells them apart by id and closes the dialog.
 */
public class Public_dialogEdittext extends Dialog {

	/** 按钮的回调 */
	public interface LeaveMeetingDialogListenerEt {
		void onClick(View v, String string);
	}

	public Public_dialogEdittext(Context context, int theme, final LeaveMeetingDialogListenerEt listener,
			String title, String message) {
		super(context, theme);
		setContentView(R.layout.common_dialog_genericnew);
		((TextView) findViewById(R.id.dialog_generic_htv_title)).setText(title);
		((TextView) findViewById(R.id.dialog_generic_htv_message)).setText(message);
		final EditText input = (EditText) findViewById(R.id.dt_input);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v, input.getText().toString().trim());
				}
			}
		};
		findViewById(R.id.dialog_generic_btn_button1).setOnClickListener(click);
		findViewById(R.id.dialog_generic_btn_button2).setOnClickListener(click);
	}
}
