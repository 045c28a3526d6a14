/*
 * Stand-in for OpenCV's org.opencv.imgproc.Imgproc: the one conversion the answer-card scanner
 * asks for, a camera frame (NV21: the luma plane, then V and U for each 2x2 block) to a BGR
 * matrix, with the BT.601 formulas.
 */
package org.opencv.imgproc;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Imgproc {
	public static final int COLOR_YUV2BGR_NV21 = 93;

	public static void cvtColor(Mat src, Mat dst, int code) {
		int w = src.cols();
		int h = src.rows() * 2 / 3;
		byte[] yuv = new byte[src.rows() * w];
		src.get(0, 0, yuv);
		byte[] bgr = new byte[w * h * 3];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int l = yuv[y * w + x] & 0xff;
				int uv = w * h + (y / 2) * w + (x & ~1);
				int v = (yuv[uv] & 0xff) - 128;
				int u = (yuv[uv + 1] & 0xff) - 128;
				int i = (y * w + x) * 3;
				bgr[i] = clamp(l + 1.772 * u);
				bgr[i + 1] = clamp(l - 0.344 * u - 0.714 * v);
				bgr[i + 2] = clamp(l + 1.402 * v);
			}
		}
		dst.create(h, w, CvType.CV_8UC3);
		dst.put(0, 0, bgr);
	}

	private static byte clamp(double v) {
		return (byte) Math.max(0, Math.min(255, (int) Math.round(v)));
	}
}
