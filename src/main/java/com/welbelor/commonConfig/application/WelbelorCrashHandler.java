package com.welbelor.commonConfig.application;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 异常崩溃捕获: an uncaught exception is logged and written to crash/crash-<time>.log in the
 * app's files folder, then handed on to the handler that was in place before, which ends the
 * process as usual.
 */
public class WelbelorCrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "WelbelorCrashHandler";

	private static WelbelorCrashHandler instance;

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private WelbelorCrashHandler() {
	}

	public static synchronized WelbelorCrashHandler getInstance() {
		if (instance == null) {
			instance = new WelbelorCrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		Log.e(TAG, "uncaught exception in " + thread.getName() + "\n" + trace);
		try {
			File dir = new File(mContext.getFilesDir(), "crash");
			dir.mkdirs();
			String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
			FileWriter writer = new FileWriter(new File(dir, "crash-" + time + ".log"));
			writer.write(trace.toString());
			writer.close();
		} catch (Exception e) {
			Log.e(TAG, "cannot save the crash log", e);
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
