package com.welbelor.utils.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.welbelor.R;

/**
 * 删除菜单: one "删除" row; a tap hands the row to the caller's listener, which deletes and
 * closes the dialog. A touch beside it closes it.
 */
public class Public_dialogDel extends Dialog {

	/** 删除的回调 */
	public interface LeaveMeetingDialogListenerdel {
		void onClick(View v);
	}

	public Public_dialogDel(Context context, int theme, final LeaveMeetingDialogListenerdel listener) {
		super(context, theme);
		setContentView(R.layout.public_dialogdel);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.tv_dialogdel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}
}
