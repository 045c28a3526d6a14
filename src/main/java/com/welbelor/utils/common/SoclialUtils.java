package com.welbelor.utils.common;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 分享工具.
 */
public class SoclialUtils {

	/** 缩略图字节: the bitmap as PNG bytes; recycles it afterwards when needRecycle is true. */
	public static byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}
}
