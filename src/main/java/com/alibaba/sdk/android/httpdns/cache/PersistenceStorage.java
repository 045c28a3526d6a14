/*
 * Singleton file store for resolved results, with its key names fixed in the constructor and its
 * file name kept in a static field. HttpDnsTools reads its string and then writes an empty string
 * back, and it writes encrypted JSON after each request round. The read and write methods
 * themselves are native.
 */
package com.alibaba.sdk.android.httpdns.cache;

import android.annotation.TargetApi;
import android.content.Context;

import com.ali.fixHelper;

public class PersistenceStorage {
    /**
     * Public and non-final, and set to "httpdns" during class initialization.
     */
    public static String defaultFileName;
    private Context appContext;
    private String dnsResultKey;
    private String dnsWriteTime;

    private static class Singleton {
        static PersistenceStorage instance;

        static {
            fixHelper.fixfunc(new int[]{3775, 1});
            __clinit__();
        }

        static void __clinit__() {
            instance = new PersistenceStorage();
        }
    }

    static {
        fixHelper.fixfunc(new int[]{7385, 7386, 7387, 7388, 7389, 7390});
        __clinit__();
    }

    static void __clinit__() {
        defaultFileName = "httpdns";
    }

    public static PersistenceStorage getInstance() {
        return Singleton.instance;
    }

    private PersistenceStorage() {
        this.dnsResultKey = "hosts";
        this.dnsWriteTime = "timestamp";
    }

    public native void setContext(Context context);

    native String getCurrentProcessName(Context context);

    @TargetApi(9)
    public native boolean write(String data);

    public native String read();
}
