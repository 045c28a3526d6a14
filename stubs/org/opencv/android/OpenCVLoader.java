/*
 * Stand-in for OpenCV's org.opencv.android.OpenCVLoader. There is no native OpenCV to load here
 * (the stand-in classes need none), so initialising always succeeds.
 */
package org.opencv.android;

public class OpenCVLoader {

	public static boolean initDebug() {
		return true;
	}
}
