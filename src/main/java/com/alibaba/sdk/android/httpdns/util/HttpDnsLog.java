package com.alibaba.sdk.android.httpdns.util;

import android.util.Log;

/**
 * Log of the HTTPDNS resolver: each line goes to the Android log under the tag given.
 */
public class HttpDnsLog {
    private static final String TAG = "httpdns";

    /** Whether debug detail is logged, as set for the tag "httpdns" in the Android log. */
    public static boolean isEnable() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void Logd(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void Logi(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void Loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void printStackTrace(Throwable t) {
        Log.w(TAG, t);
    }
}
