package com.welbelor.utils.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelor.R;

import java.util.HashMap;

/**
 * 字母索引条 beside a list: "#" and A to Z from top to bottom. Touching a letter shows it in
 * the screen's fast_position text (when the screen has one) and scrolls the list to the first
 * position the alpha indexer holds for that letter; a letter the indexer lacks leaves the list
 * where it is.
 */
public class QuickAlphabeticBar extends View {

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private TextView mDialogText;
	private ListView mList;
	private HashMap<String, Integer> mAlphaIndexer;
	private int mHeight;
	private int mChoose = -1;
	private final Paint mPaint = new Paint();

	public QuickAlphabeticBar(Context context) {
		super(context);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 找到界面上显示当前字母的文字 */
	public void init(Activity ctx) {
		mDialogText = (TextView) ctx.findViewById(R.id.fast_position);
		if (mDialogText == null) {
			mDialogText = (TextView) ctx.findViewById(R.id.fast_position_contact);
		}
		if (mDialogText != null) {
			mDialogText.setVisibility(View.INVISIBLE);
		}
	}

	public void setListView(ListView listView) {
		mList = listView;
	}

	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		mAlphaIndexer = alphaIndexer;
	}

	/** 索引条的高度, by which a touch is mapped to a letter */
	public void setHeight(int height) {
		mHeight = height;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = mHeight > 0 ? mHeight : getHeight();
		if (height <= 0) {
			return super.onTouchEvent(event);
		}
		int idx = (int) (event.getY() / height * LETTERS.length);
		if (idx < 0) {
			idx = 0;
		} else if (idx >= LETTERS.length) {
			idx = LETTERS.length - 1;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (idx != mChoose) {
				mChoose = idx;
				String letter = LETTERS[idx];
				if (mDialogText != null) {
					mDialogText.setText(letter);
					mDialogText.setVisibility(View.VISIBLE);
				}
				if (mList != null && mAlphaIndexer != null && mAlphaIndexer.containsKey(letter)) {
					mList.setSelection(mAlphaIndexer.get(letter));
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mChoose = -1;
			if (mDialogText != null) {
				mDialogText.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (height <= 0) {
			return;
		}
		float singleHeight = (float) height / LETTERS.length;
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.parseColor("#3F6FA8") : Color.parseColor("#666666"));
			float x = width / 2f - mPaint.measureText(LETTERS[i]) / 2f;
			float y = singleHeight * i + singleHeight * 0.8f;
			canvas.drawText(LETTERS[i], x, y, mPaint);
		}
	}
}
