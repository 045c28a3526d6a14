/*
 * Stand-in for OpenCV's org.opencv.android.Utils: matToBitmap copies a matrix's pixels into a
 * bitmap of its size, as OpenCV does: one channel as grey, three as RGB, four as RGBA.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.Mat;

public class Utils {

	public static void matToBitmap(Mat mat, Bitmap bitmap) {
		int ch = mat.channels();
		int n = mat.rows() * mat.cols();
		byte[] d = new byte[n * ch];
		mat.get(0, 0, d);
		int[] pixels = new int[n];
		for (int i = 0; i < n; i++) {
			int r = d[i * ch] & 0xff;
			int g = ch < 3 ? r : d[i * ch + 1] & 0xff;
			int b = ch < 3 ? r : d[i * ch + 2] & 0xff;
			int a = ch == 4 ? d[i * ch + 3] & 0xff : 255;
			pixels[i] = a << 24 | r << 16 | g << 8 | b;
		}
		bitmap.setPixels(pixels, 0, mat.cols(), 0, 0, mat.cols(), mat.rows());
	}
}
