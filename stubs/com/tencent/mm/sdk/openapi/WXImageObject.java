/*
 * Stand-in for the WeChat share SDK (old com.tencent.mm.sdk): a picture to share. It copies the
 * picture's bytes at once, since the callers recycle the bitmap right after.
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public byte[] imageData;

	public WXImageObject(Bitmap bitmap) {
		if (bitmap != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			imageData = out.toByteArray();
		}
	}
}
