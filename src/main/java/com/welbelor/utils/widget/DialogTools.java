package com.welbelor.utils.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.welbelor.R;

/**
 * 对话框工具
 */
public class DialogTools {

	/**
	 * 加载框: a spinner over the given text. The caller shows and dismisses it; the back key
	 * closes it, a touch beside it does not.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setContentView(R.layout.progressdialog);
		TextView tipTextView = (TextView) loadingDialog.findViewById(R.id.tipTextView);
		tipTextView.setText(msg);
		loadingDialog.setCanceledOnTouchOutside(false);
		return loadingDialog;
	}
}
