/*
 * Lets a caller block for up to ten seconds until the cache holds an unexpired entry for a host.
 * waitResultByHost and notifyAllWaitThread both synchronize on the class object. The waiter
 * releases that monitor inside wait(), and JsonTools.answerJsonReslove wakes it through
 * notifyAllWaitThread after handling an answer. The wait also ends early when HttpDnsArgs reports
 * too many failures.
 */
package com.alibaba.sdk.android.httpdns.util;

import com.alibaba.sdk.android.httpdns.HttpDnsOrigin;
import com.alibaba.sdk.android.httpdns.cache.HttpDnsCacheTable;
import com.alibaba.sdk.android.httpdns.config.HttpDnsArgs;

/**
 * Lets threads wait until the result for a host is in the cache.
 */
public class SynchronousWaitTool {

    public static final long maxWaitTimes = 10;
    /**
     * 1000 * 10 = 10,000 ms is the total budget across all rounds, not a per-round limit.
     */
    public static final long maxWaitTimeCostMs = 1000 * maxWaitTimes;

    synchronized public static boolean waitResultByHost(String host) {

        long beginTime = System.currentTimeMillis();
        long waitTime = maxWaitTimeCostMs;
        try {
            // At most ten wakeups are allowed; any notify, even one for another host, uses up a
            // round.
            for (int i = 0; i < maxWaitTimes && waitTime > 0; i++) {
                if (HttpDnsArgs.getInstance().isExceedMaxFailureTime()) {
                    break;
                }

                HttpDnsOrigin cached = HttpDnsCacheTable.getInstance().getHttpDnsOrigin(host);
                if (cached != null && cached.getTTL() > System.currentTimeMillis()) {
                    HttpDnsLog.Logd("httpdns", "waitResultByHost : " + host + " ,response.");
                    return true;
                }

                // wait releases the class monitor, so other threads can enter the synchronized
                // methods, including further waiters and notifyAllWaitThread.
                SynchronousWaitTool.class.wait(waitTime);

                HttpDnsOrigin origin = HttpDnsCacheTable.getInstance().getHttpDnsOrigin(host);

                if (origin == null || origin.getTTL() <= System.currentTimeMillis()) {
                    // The remaining budget is measured from beginTime; e.g. a wakeup 3,000 ms
                    // after the start leaves 7,000 ms for the next wait, and a value of zero or
                    // less ends the loop.
                    waitTime = maxWaitTimeCostMs + beginTime - System.currentTimeMillis();
                    if (waitTime > 0) {
                        HttpDnsLog.Logd("httpdns", "waitResultByHost : " + host
                                + " ,no response, continue wait");
                    }
                    continue;
                }

                HttpDnsLog.Logd("httpdns", "waitResultByHost : " + host + " ,response.");
                return true;
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; the method then returns false.
            Thread.currentThread().interrupt();
            HttpDnsLog.printStackTrace(e);
        }

        HttpDnsLog.Logd("httpdns", "waitResultByHost : " + host + " ,no response.");
        return false;
    }

    synchronized public static void notifyAllWaitThread() {
        //wake up all wait threads, check & process
        SynchronousWaitTool.class.notifyAll();
    }
}
