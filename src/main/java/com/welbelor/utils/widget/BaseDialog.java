package com.welbelor.utils.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelor.R;

/**
 * 通用提示框: a title, a message (or a view of the caller's in its place) and one or two
 * buttons. A button hands the dialog itself and its BUTTON_POSITIVE (first) or BUTTON_NEGATIVE
 * (second) to the listener the caller gave; a button without a listener only closes the dialog.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

	private TextView mHtvTitle;
	private TextView mHtvMessage;
	private LinearLayout mLayoutTitle;
	private LinearLayout mLayoutContent;
	private Button mBtnButton1;
	private Button mBtnButton2;
	private DialogInterface.OnClickListener mOnClickListener1;
	private DialogInterface.OnClickListener mOnClickListener2;

	public BaseDialog(Context context) {
		super(context, R.style.loading_dialog);
		setContentView(R.layout.common_dialog_generic);
		mLayoutTitle = (LinearLayout) findViewById(R.id.dialog_generic_layout_title);
		mHtvTitle = (TextView) findViewById(R.id.dialog_generic_htv_title);
		mLayoutContent = (LinearLayout) findViewById(R.id.dialog_generic_layout_content);
		mHtvMessage = (TextView) findViewById(R.id.dialog_generic_htv_message);
		mBtnButton1 = (Button) findViewById(R.id.dialog_generic_btn_button1);
		mBtnButton2 = (Button) findViewById(R.id.dialog_generic_btn_button2);
		mBtnButton1.setOnClickListener(this);
		mBtnButton2.setOnClickListener(this);
	}

	/** 一个按钮的提示框 */
	public static BaseDialog getDialog(Context context, CharSequence title, CharSequence message,
			CharSequence button1, DialogInterface.OnClickListener listener1) {
		BaseDialog dialog = new BaseDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setButton1(button1, listener1);
		return dialog;
	}

	/** 两个按钮的提示框 */
	public static BaseDialog getDialog(Context context, CharSequence title, CharSequence message,
			CharSequence button1, DialogInterface.OnClickListener listener1,
			CharSequence button2, DialogInterface.OnClickListener listener2) {
		BaseDialog dialog = getDialog(context, title, message, button1, listener1);
		dialog.setButton2(button2, listener2);
		return dialog;
	}

	@Override
	public void setTitle(CharSequence title) {
		if (TextUtils.isEmpty(title)) {
			mLayoutTitle.setVisibility(View.GONE);
		} else {
			mLayoutTitle.setVisibility(View.VISIBLE);
			mHtvTitle.setText(title);
		}
	}

	private void setMessage(CharSequence message) {
		mHtvMessage.setText(message);
		mHtvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}

	private void setButton1(CharSequence text, DialogInterface.OnClickListener listener) {
		mBtnButton1.setText(text);
		mOnClickListener1 = listener;
	}

	private void setButton2(CharSequence text, DialogInterface.OnClickListener listener) {
		mBtnButton2.setText(text);
		mBtnButton2.setVisibility(View.VISIBLE);
		mOnClickListener2 = listener;
	}

	/** 用调用方的视图（如输入框）代替提示文字 */
	public void setDialogContentView(View view) {
		mLayoutContent.removeAllViews();
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		mLayoutContent.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/** 设置第一个按钮的背景 */
	public void setButton1Background(int resid) {
		mBtnButton1.setBackgroundResource(resid);
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnButton1) {
			if (mOnClickListener1 != null) {
				mOnClickListener1.onClick(this, DialogInterface.BUTTON_POSITIVE);
			} else {
				dismiss();
			}
		} else if (v == mBtnButton2) {
			if (mOnClickListener2 != null) {
				mOnClickListener2.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			} else {
				dismiss();
			}
		}
	}
}
