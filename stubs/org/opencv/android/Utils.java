/*
 * Stand-in for OpenCV's org.opencv.android.Utils. The stand-in Mat holds no pixels, so
 * matToBitmap leaves the bitmap as it is.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.Mat;

public class Utils {

	public static void matToBitmap(Mat mat, Bitmap bitmap) {
	}
}
