/*
 * Stand-in for OpenCV's org.opencv.core.Mat (an image matrix held in native memory): a size, a
 * type and the pixels, 8-bit channels row by row as OpenCV keeps them, with its "native address"
 * a number: new Mat(addr) is the matrix with that address, sharing its pixels, as the app and the
 * answer-card recognition hand matrices to each other by address. new Mat() is empty, as
 * OpenCV's is: no rows, no columns.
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
		synchronized (LIVE) {
			addr = nextAddr++;
			LIVE.put(addr, this);
		}
		create(rows, cols, type);
	}

	public Mat(long addr) {
		this.addr = addr;
		synchronized (LIVE) {
			Mat m = LIVE.get(addr);
			if (m != null) {
				rows = m.rows;
				cols = m.cols;
				type = m.type;
				data = m.data;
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

	/** 1 to 4, from the type as OpenCV encodes it. */
	public int channels() {
		return (type >> 3) + 1;
	}

	public long getNativeObjAddr() {
		return addr;
	}

	/** Copies the bytes in from (row, col) on, row by row; returns how many were copied. */
	public int put(int row, int col, byte[] bytes) {
		int at = (row * cols + col) * channels();
		int n = Math.max(0, Math.min(bytes.length, data.length - at));
		System.arraycopy(bytes, 0, data, at, n);
		return n;
	}

	/** Copies the bytes out from (row, col) on into bytes; returns how many were copied. */
	public int get(int row, int col, byte[] bytes) {
		int at = (row * cols + col) * channels();
		int n = Math.max(0, Math.min(bytes.length, data.length - at));
		System.arraycopy(data, at, bytes, 0, n);
		return n;
	}

	/** Sizes the matrix (new pixels, all 0) unless it has this size and type already. */
	public void create(int rows, int cols, int type) {
		if (data != null && this.rows == rows && this.cols == cols && this.type == type) {
			return;
		}
		this.rows = rows;
		this.cols = cols;
		this.type = type;
		data = new byte[rows * cols * channels()];
	}

	public void release() {
		synchronized (LIVE) {
			if (LIVE.get(addr) == this) {
				LIVE.remove(addr);
			}
		}
		rows = 0;
		cols = 0;
		data = new byte[0];
	}
}
