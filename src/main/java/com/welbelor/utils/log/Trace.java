package com.welbelor.utils.log;

import android.util.Log;

/**
 * 日志输出
 */
public class Trace {

	private static final String TAG = "welbelor";

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
