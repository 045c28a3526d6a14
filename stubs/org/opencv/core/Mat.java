/*
 * Stand-in for OpenCV's org.opencv.core.Mat (an image matrix held in native memory). The app only
 * passes Mats along and asks their size (the answer-card recognition that fills them is the
 * vendor's native library, which does not exist here), so this plain stand-in is always an empty
 * matrix, as OpenCV's new Mat() is: no rows, no columns, no pixels.
 */
package org.opencv.core;

public class Mat {

	public int rows() {
		return 0;
	}

	public int cols() {
		return 0;
	}
}
