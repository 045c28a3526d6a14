package com.welbelor.utils.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelor.R;

/**
 * 站内分享对话框: a preview of what is shared (picture, title, text), a box for a note, and
 * 取消 / 发送. 发送 hands the note (trimmed, "" when none) to the listener, which closes the
 * dialog itself when it is done.
 */
public class Public_insideShare extends Dialog {

	public interface DialogListener {
		void onClick(View view, String text);
	}

	private DialogListener mListener;
	private String mTitle, mText, mImg;
	private boolean mIsShow;

	/**
	 * @param isShow whether the preview shows (the callers hide it when there is no title)
	 */
	public Public_insideShare(Activity context, int theme, DialogListener listener, String title, String text,
			String img, boolean isShow) {
		super(context, theme);
		mListener = listener;
		mTitle = title;
		mText = text;
		mImg = img;
		mIsShow = isShow;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_inside_share_dialog);
		View preview = findViewById(R.id.insideshare_preview);
		if (mIsShow) {
			preview.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.insideshare_title)).setText(mTitle);
			((TextView) findViewById(R.id.insideshare_text)).setText(mText);
			ImageLoading.display(ImageLoading.getSmallUserFaceUrl(mImg), (ImageView) findViewById(R.id.insideshare_img));
		} else {
			preview.setVisibility(View.GONE);
		}
		final EditText edit = (EditText) findViewById(R.id.insideshare_edit);
		findViewById(R.id.insideshare_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.insideshare_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClick(v, edit.getText().toString().trim());
				}
			}
		});
	}
}
