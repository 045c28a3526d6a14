/*
 * Stand-in for OpenCV's org.opencv.core.CvType: the matrix element types the answer-card scanner
 * names, with OpenCV's values.
 */
package org.opencv.core;

public class CvType {
	public static final int CV_8UC1 = 0;
	public static final int CV_8UC3 = 16;
}
