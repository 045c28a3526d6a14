/*
 * Builds what a call to the resolve server needs: a token-derived app id, the server address and
 * port, a server-aligned clock and signed request headers. Every public method is static
 * synchronized, so all of them share the class lock over these static fields. HttpDnsTools
 * refreshes the token with updateServerArgs, takes one timestamp from getCurrentTimeSeconds and
 * passes it to both getServerUrl and getRequestHeaders.
 */
package com.alibaba.sdk.android.httpdns.config;

import android.content.Context;

import com.ali.fixHelper;
import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.httpdns.util.HttpDnsLog;
import com.alibaba.sdk.android.httpdns.util.HttpDnsTools;
import com.alibaba.sdk.android.httpdns.util.Security;
import com.alibaba.sdk.android.tds.FederationToken;
import com.alibaba.sdk.android.tds.TDSService;
import com.alibaba.sdk.android.tds.config.TDSServiceType;

import java.util.ArrayList;
import java.util.HashMap;

public class ServerArgs {
    public static final String errorCodeKey = "code";
    public static final String timeErrorValue = "RequestTimeTooSkewed";
    private static final String serverHost = "httpdns.aliyuncs.com";
    public static final String serverIpConfig = "140.205.143.143";
    public static final long tdsTokenRetryTimes = 10l;
    public static final long tdsTokenRetryIntervalMs = 500;
    private static final String version = "1";
    private static String appId;
    private static String serverIp;
    private static String port;
    /**
     * Offset added to local seconds to track server time; only setServerTime writes it, and it is
     * zero until then.
     */
    private static long timeEquationSeconds;
    private static Context context;
    private static TDSService tdsService;
    public static final String TAG = "httpdns_ServerArgs";

    static {
        fixHelper.fixfunc(new int[]{11769, 1});
        appId = null;
        serverIp = serverIpConfig;
        port = "80";
        timeEquationSeconds = 0;
        tdsService = AlibabaSDK.getService(TDSService.class);
    }

    /**
     * The first non-null context is kept and later calls leave it unchanged; the token call runs
     * on every call and its result is discarded.
     */
    public static synchronized void init(Context context) {
        tdsService.distributeToken(TDSServiceType.HTTPDNS_TOKEN);
        if (ServerArgs.context == null) {
            ServerArgs.context = context;
        }
    }

    /**
     * Makes up to tdsTokenRetryTimes (10) attempts and sleeps tdsTokenRetryIntervalMs (500 ms)
     * after each null token, so a full failure blocks for about 5000 ms. On success appId is
     * replaced; on failure the previous appId stays.
     */
    public static synchronized boolean updateServerArgs() {
        for (int i = 0; i < tdsTokenRetryTimes; i++) {
            FederationToken federationToken = tdsService.distributeToken(TDSServiceType.HTTPDNS_TOKEN);
            if (federationToken != null) {
                appId = federationToken.getAppId();
                HttpDnsLog.Logi(TAG, "appid = " + appId);
                return true;
            } else {
                HttpDnsTools.threadWait(tdsTokenRetryIntervalMs);
            }
        }
        return false;
    }

    public static synchronized long getCurrentTimeSeconds() {
        return System.currentTimeMillis() / 1000 + timeEquationSeconds;
    }

    /**
     * Each argument replaces its field only when it is non-null and non-empty, so passing null
     * keeps the current value.
     */
    public static synchronized void turnOnTestMode(String serverip, String port, String appId) {
        if (!HttpDnsTools.isEmptyOrNull(appId)) {
            ServerArgs.appId = appId;
        }

        if (!HttpDnsTools.isEmptyOrNull(serverip)) {
            ServerArgs.serverIp = serverip;
        }

        if (!HttpDnsTools.isEmptyOrNull(port)) {
            ServerArgs.port = port;
        }
    }

    /**
     * Example: hosts [a.com, b.com] at time 1010 give
     * /resolve?host=a.com,b.com&version=1&appid=...&timestamp=1010 on the chosen host and port.
     */
    public static synchronized String getServerUrl(ArrayList<String> hosts, long currenttime) {
        return "http://" + getServerHost() + ":" + port + "/resolve?host=" + getHost(hosts) + "&version=" + version
                + "&appid=" + appId + "&timestamp=" + currenttime;
    }

    public static synchronized HashMap<String, String> getRequestHeaders(ArrayList<String> hosts, long currenttime) {
        HashMap<String, String> headers = new HashMap<String, String>();
        FederationToken federationToken = tdsService.distributeToken(TDSServiceType.HTTPDNS_TOKEN);
        // The HMAC-SHA1 input joins version, appId, timestamp, the comma-joined hosts and the
        // security token in that order, keyed with the access key secret. With a null token each
        // token field becomes an empty string, but the header is still sent.
        headers.put("Authorization", "HTTPDNS " + (federationToken == null ? "" : federationToken.getAccessKeyId()) + ":" +
                Security.getHmacSHA1(version + appId + currenttime + getHost(hosts)
                                + (federationToken == null ? "" : federationToken.getSecurityToken()),
                        federationToken == null ? "" : federationToken.getAccessKeySecret()));
        headers.put("X-HTTPDNS-Security-Token", federationToken == null ? "" : federationToken.getSecurityToken());
        // only header names are logged, the values carry credentials
        HttpDnsLog.Logd(TAG, "headers : " + headers.keySet());
        return headers;
    }

    /**
     * Joins hosts with commas and no spaces; a null or empty list yields an empty string.
     */
    private static String getHost(ArrayList<String> hosts) {
        String hostslist = "";
        if (hosts == null) {
            return hostslist;
        }

        for (int index = 0; index < hosts.size(); index++) {
            if (index > 0) {
                hostslist += ",";
            }
            hostslist += hosts.get(index);
        }

        return hostslist;
    }

    public static synchronized String getTimestampUrl() {
        return "http://" + getServerHost() + ":" + port + "/timestamp";
    }

    public static synchronized void setServerTime(long time) {
        // Stores server time minus local seconds: a server time of 1010 at local 1000 sets the
        // offset to 10, which getCurrentTimeSeconds then adds.
        timeEquationSeconds = time - System.currentTimeMillis() / 1000;
    }

    /**
     * Returns the fixed domain name when HttpDnsArgs asks to connect by host. Otherwise it returns
     * the IP, which starts as serverIpConfig unless turnOnTestMode has replaced it.
     */
    public static synchronized String getServerHost() {
        if (HttpDnsArgs.getInstance().isConnectByHost()) {
            HttpDnsLog.Logi(TAG, "Connect by host.");
            return serverHost;
        } else {
            return serverIp;
        }
    }
}
