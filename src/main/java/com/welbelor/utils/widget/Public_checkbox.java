package com.welbelor.utils.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.welbelor.R;

/**
 * 修改答案: the options A to D as check boxes, those of the current answer checked. 确定 hands
 * the checked letters in order ("AC", "" for none) to the caller's checkbox_listen; 取消 closes
 * the dialog.
 */
public class Public_checkbox extends Dialog {

	/** 确定的回调 */
	public interface checkbox_listen {
		void onClick(View v, String text);
	}

	private final CheckBox[] mBoxes;

	public Public_checkbox(Context context, int theme, final checkbox_listen listener, String current) {
		super(context, theme);
		setContentView(R.layout.public_checkbox);
		mBoxes = new CheckBox[] { (CheckBox) findViewById(R.id.cb_a), (CheckBox) findViewById(R.id.cb_b),
				(CheckBox) findViewById(R.id.cb_c), (CheckBox) findViewById(R.id.cb_d) };
		for (CheckBox box : mBoxes) {
			box.setChecked(current != null && current.contains(box.getText()));
		}
		findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder text = new StringBuilder();
				for (CheckBox box : mBoxes) {
					if (box.isChecked()) {
						text.append(box.getText());
					}
				}
				if (listener != null) {
					listener.onClick(v, text.toString());
				}
			}
		});
		findViewById(R.id.bt_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
