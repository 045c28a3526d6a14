package com.welbelor.utils.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelor.R;

/**
 * 底部选择菜单: the items in order, then a cancel row. A tap closes the menu and hands its index
 * to the caller's OnAlertSelectId; the cancel row hands items.length.
 */
public class HHAlert {

	/** 菜单项的选择回调 */
	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	/** 当前显示的菜单, for dimissAlert */
	private static Dialog mAlertDialog;

	/**
	 * @param title 标题, none shown when empty
	 * @param items 菜单项
	 * @param exit  取消行的文字, "取消" when empty
	 */
	public static Dialog showAlert(Context context, String title, String[] items, String exit,
			final OnAlertSelectId alertDo) {
		final Dialog dialog = new Dialog(context, R.style.loading_dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.alert_dialog_menu_layout, null);
		TextView tvTitle = (TextView) layout.findViewById(R.id.popup_title);
		if (TextUtils.isEmpty(title)) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setText(title);
		}
		LinearLayout list = (LinearLayout) layout.findViewById(R.id.content_list);
		final int count = items == null ? 0 : items.length;
		for (int i = 0; i <= count; i++) {
			TextView row = (TextView) inflater.inflate(i < count ? R.layout.alert_dialog_menu_list_layout
					: R.layout.alert_dialog_menu_list_layout_cancel, list, false);
			if (i < count) {
				row.setText(items[i]);
			} else {
				row.setText(TextUtils.isEmpty(exit) ? "取消" : exit);
			}
			final int which = i;
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (alertDo != null) {
						alertDo.onClick(which);
					}
				}
			});
			list.addView(row);
		}
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
		mAlertDialog = dialog;
		dialog.show();
		return dialog;
	}

	/** 关闭当前显示的菜单 */
	public static void dimissAlert() {
		if (mAlertDialog != null) {
			if (mAlertDialog.isShowing()) {
				mAlertDialog.dismiss();
			}
			mAlertDialog = null;
		}
	}
}
