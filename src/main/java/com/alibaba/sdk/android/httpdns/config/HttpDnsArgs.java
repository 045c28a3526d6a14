/*
 * Shared runtime settings and failure accounting for the resolver, reached through getInstance.
 * HttpTools reads its connection and read timeouts and calls failCountInc on 400 and 403
 * responses. HttpDnsTools calls failCountInc on IO and token failures, stops sending batches once
 * isExceedMaxFailureTime reports true, and clears domainTimeoutFlags after a timeout round.
 * ServerArgs asks isConnectByHost to choose the server address.
 */
package com.alibaba.sdk.android.httpdns.config;

import com.ali.fixHelper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class HttpDnsArgs {
    private int httpDnsTimeout;
    private int httpDnsConnTimeout;
    private AtomicInteger failCount;
    public AtomicBoolean domainTimeoutFlags;
    public static final String sdkVersion = "1.1.0";
    public static final long cacheResultTimeoutAvailable = 600000;
    public static final long fileResultTimeout = 172800000;
    public int maxNumUrlStoreFile;
    public int maxNumUrlDeal;
    public int maxNumUrlSendPerTime;
    public int maxnumTryTime;
    public static long clearEmptyTableTime;
    public static final long clearFailCountTime = 3600000;
    /**
     * HttpDnsTools.storageHandler checks this first; when it is false, reading and writing the
     * local result file are both skipped.
     */
    public AtomicBoolean isLocalFileCache;
    public static final long serverErrorMaxTimes = 15;
    public AtomicLong firstIncFailCountTime;
    /**
     * Static and shared by every caller, unlike the per-instance failCount; it starts at zero.
     */
    public static AtomicLong serverErrorTimes;

    static {
        fixHelper.fixfunc(new int[]{22390, 22391, 22392, 22393, 22394, 22395, 22396, 22397, 22398, 22399});
        clearEmptyTableTime = 3600000;
        serverErrorTimes = new AtomicLong(0);
    }

    private static class Singleton {
        static HttpDnsArgs instance;

        static {
            fixHelper.fixfunc(new int[]{14544, 1});
            __clinit__();
        }

        static void __clinit__() {
            instance = new HttpDnsArgs();
        }
    }

    public static HttpDnsArgs getInstance() {
        return Singleton.instance;
    }

    private HttpDnsArgs() {
    }

    public native boolean isConnectByHost();

    public native int getHttpDnsConnectionTimeout();

    public native int getHttpDnsRequestTimeout();

    public native long getFailCount();

    public native void setFailCountZero();

    public native boolean isExceedMaxFailureTime();

    public native void failCountInc();

    public native boolean clearFailCount();

}
