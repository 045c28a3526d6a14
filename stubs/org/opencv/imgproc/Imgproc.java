/*
 * Stand-in for OpenCV's org.opencv.imgproc.Imgproc. The answer-card scanner only turns a camera
 * frame (NV21) into a BGR matrix for the vendor's recognition library, which does not exist here,
 * so the stand-in sizes the result as OpenCV would (the frame's picture part, 3 channels) and puts
 * no pixels in it.
 */
package org.opencv.imgproc;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Imgproc {
	public static final int COLOR_YUV2BGR_NV21 = 93;

	public static void cvtColor(Mat src, Mat dst, int code) {
		dst.create(src.rows() * 2 / 3, src.cols(), CvType.CV_8UC3);
	}
}
