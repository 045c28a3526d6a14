package com.welbelor.activity.me.myApp.scan;

import android.util.Log;

import com.welbelor.commonConfig.CommonData;

/**
 * 调试日志: the scan screens and the request receipts print their steps through it. Nothing is
 * written unless CommonData.isOpenLogList is on.
 */
public class LogList {
	private static final String TAG = "LogList";
	private static LogList instance;

	public static synchronized LogList getInstance() {
		if (instance == null) {
			instance = new LogList();
		}
		return instance;
	}

	/** 打印一条日志 */
	public static void print(String msg) {
		if (CommonData.isOpenLogList) {
			Log.i(TAG, String.valueOf(msg));
		}
	}
}
