/*
 * Process-wide table of per-host resolution state: a map from each host to its list of
 * HttpDnsOrigin entries, separate host lists and an empty-host set, all guarded by a read-write
 * lock. Callers reach it only through getInstance, and every operation on it is native.
 * HttpDnsTools pulls its query, cache and timed-out host lists when it builds a request round.
 */
package com.alibaba.sdk.android.httpdns.cache;

import com.ali.fixHelper;
import com.alibaba.sdk.android.httpdns.HttpDnsOrigin;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;

import org.json.JSONArray;

public class HttpDnsCacheTable {
    private ReadWriteLock lock;
    private Map<String, ArrayList<HttpDnsOrigin>> originCacheTable;
    private ArrayList<String> hostCacheTable;
    private ArrayList<String> hostQueryTable;
    private Set<String> hostEmptyTable;
    private long lastClearEmptyTable;

    static {
        fixHelper.fixfunc(new int[]{14432, 14433, 14434, 14435, 14436, 14437, 14438, 14439, 14440, 14441, 14442, 14443,
                14444, 14445, 14446});
    }

    /**
     * Holder class: the JVM creates the single instance when getInstance first touches this class,
     * and class initialization makes that creation happen once even with concurrent callers.
     */
    private static class Singleton {
        static HttpDnsCacheTable instance;

        static {
            fixHelper.fixfunc(new int[]{13676, 1});
            __clinit__();
        }

        static void __clinit__() {
            instance = new HttpDnsCacheTable();
        }
    }

    public static HttpDnsCacheTable getInstance() {
        return Singleton.instance;
    }

    /**
     * Private, so the object built by the holder class is the only instance.
     */
    private HttpDnsCacheTable() {
    }

    public native int queryHostNumber();

    public native boolean addHost(String host);

    public native int addHosts(ArrayList<String> hosts);

    public native void removeHostFromQueryToEmpty(String host);

    public native void removeServerErrorHostToEmpty(ArrayList<String> hosts);

    public native ArrayList<String> getStringAllQueryHostList();

    public native boolean isRightMaxUrlNum();

    public native void addOriginListToCache(String host, ArrayList<HttpDnsOrigin> origins);

    public native ArrayList<String> getAllTimeOutHostList();

    public native ArrayList<String> getStringAllCacheHostList();

    public native HttpDnsOrigin getHttpDnsOrigin(String host);

    public native void clearEmptyTable();

    public native JSONArray buildJsonFromTable();
}
