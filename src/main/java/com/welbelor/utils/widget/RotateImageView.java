package com.welbelor.utils.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView of the image editor that can turn the picture it shows. It remembers the bitmap last
 * set through setImageBitmap; rotate turns that bitmap, shows the result and returns it.
 */
public class RotateImageView extends ImageView {

	/** Direction of a turn: RIGHT is clockwise, LEFT counter-clockwise. */
	public enum RotateType {
		LEFT, RIGHT
	}

	private Bitmap mBitmap;

	public RotateImageView(Context context) {
		super(context);
	}

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		mBitmap = bm;
		super.setImageBitmap(bm);
	}

	/**
	 * Turns the shown picture by degrees in the given direction and shows the turned copy.
	 *
	 * @return the turned picture, or null when no picture is shown
	 */
	public Bitmap rotate(RotateType type, float degrees) {
		if (mBitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(type == RotateType.RIGHT ? degrees : -degrees);
		Bitmap rotated = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
				mBitmap.getHeight(), matrix, true);
		setImageBitmap(rotated);
		return rotated;
	}
}
