/*
 * Stand-in for OpenCV's org.opencv.core.Mat (an image matrix held in native memory). The app only
 * builds Mats from camera frames, passes them along by address and asks their size (the
 * answer-card recognition that reads and fills them is the vendor's native library, which does not
 * exist here), so this plain stand-in keeps a size and the bytes put into it, and stands for its
 * "native address" with a number: new Mat(addr) is a matrix of the size of the one with that
 * address, no pixels. new Mat() is empty, as OpenCV's is: no rows, no columns.
 */
package org.opencv.core;

import java.util.HashMap;

public class Mat {
	private static final HashMap<Long, Mat> LIVE = new HashMap<Long, Mat>();
	private static long nextAddr = 1;

	private final long addr;
	private int rows;
	private int cols;
	private int type;
	private byte[] data;

	public Mat() {
		this(0, 0, CvType.CV_8UC1);
	}

	public Mat(int rows, int cols, int type) {
		this.rows = rows;
		this.cols = cols;
		this.type = type;
		synchronized (LIVE) {
			addr = nextAddr++;
			LIVE.put(addr, this);
		}
	}

	public Mat(long addr) {
		this.addr = addr;
		synchronized (LIVE) {
			Mat m = LIVE.get(addr);
			if (m != null) {
				rows = m.rows;
				cols = m.cols;
				type = m.type;
			}
		}
	}

	public int rows() {
		return rows;
	}

	public int cols() {
		return cols;
	}

	public int type() {
		return type;
	}

	public long getNativeObjAddr() {
		return addr;
	}

	public int put(int row, int col, byte[] bytes) {
		data = bytes;
		return bytes == null ? 0 : bytes.length;
	}

	/** Sets the size, as OpenCV's create does (used by the Imgproc stand-in). */
	public void create(int rows, int cols, int type) {
		this.rows = rows;
		this.cols = cols;
		this.type = type;
	}

	public void release() {
		synchronized (LIVE) {
			if (LIVE.get(addr) == this) {
				LIVE.remove(addr);
			}
		}
		data = null;
	}
}
