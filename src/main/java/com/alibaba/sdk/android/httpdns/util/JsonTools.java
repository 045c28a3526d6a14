/*
 * Converts between the cache table and the JSON that the resolver service exchanges, and also
 * reads error codes and server timestamps from response text. buildJsonFromLocal serializes the
 * cache as a "dns" array. answerJsonReslove parses an answer and stores each host's valid IPs,
 * with an absolute expiry, in the HttpDnsCacheTable singleton. It then clears the requested hosts
 * that the answer left out and wakes the threads blocked in SynchronousWaitTool. processTimestamp
 * passes a positive numeric server time to ServerArgs.
 */
package com.alibaba.sdk.android.httpdns.util;

import com.alibaba.sdk.android.httpdns.HttpDnsOrigin;
import com.alibaba.sdk.android.httpdns.cache.HttpDnsCacheTable;
import com.alibaba.sdk.android.httpdns.config.HttpDnsArgs;
import com.alibaba.sdk.android.httpdns.config.ServerArgs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonTools {

    // build Json from local
    public static String buildJsonFromLocal() {
        HttpDnsCacheTable hTable = HttpDnsCacheTable.getInstance();
        JSONObject json = new JSONObject();
        try {
            JSONArray dnsArray = hTable.buildJsonFromTable();

            if (dnsArray != null) {
                json.put("dns", dnsArray);
            }
            if (json.length() > 0) {
                return json.toString();
            }
        } catch (Exception e) {
            HttpDnsLog.Loge("httpdns", "build Json From local failed " + e.getMessage());
        }

        return "";
    }

    // analyze result from HTTPDNS
    public static void answerJsonReslove(String answer, String source,
            ArrayList<String> requestHosts) {

        // Each host found in the answer is removed from requestHosts, which the caller owns and
        // which is changed in place. After the loop the list holds only the hosts the server did
        // not answer, and those are cleared from the table as server errors.
        HttpDnsCacheTable hTable = HttpDnsCacheTable.getInstance();
        String strJson = answer;
        // An empty answer clears the pending hosts and wakes waiting threads before returning.
        if (strJson == null || strJson.isEmpty()) {
            hTable.removeServerErrorHostToEmpty(requestHosts);
            SynchronousWaitTool.notifyAllWaitThread();
            return;
        }
        // One timestamp, taken before parsing, is the base for every host's expiry, so all entries
        // from one answer share the same reference time.
        long cTime = System.currentTimeMillis();
        HttpDnsLog.Logd("httpdns", "from " + source + ", json is : " + strJson);
        try {
            JSONTokener jsonParser = new JSONTokener(strJson);

            // A top-level array or other non-object value throws ClassCastException here and lands
            // in the catch below, which counts a failure.
            JSONObject jsonHosts = (JSONObject) jsonParser.nextValue();

            if (jsonHosts == null) {
                hTable.removeServerErrorHostToEmpty(requestHosts);
                return;
            }

            JSONArray dnsArray = jsonHosts.optJSONArray("dns");
            if (dnsArray == null) {
                hTable.removeServerErrorHostToEmpty(requestHosts);
                return;
            }
            for (int i = 0; i < dnsArray.length(); i++) {
                JSONObject dns = dnsArray.optJSONObject(i);
                if (dns == null) {
                    continue;
                }
                String host = dns.optString("host");
                if (host == null) {
                    continue;
                }
                if (requestHosts != null) {
                    requestHosts.remove(host);
                }
                int baseTime = 0;
                long ttlTime = 0;
                // optInt gives 0 when "ttl" is missing, so the expiry equals cTime and waiters see
                // the entry as already stale; a negative ttl leaves ttlTime at 0. Example: ttl 60
                // at cTime 1,000,000 gives 1,060,000.
                baseTime = dns.optInt("ttl");
                if (baseTime >= 0) {
                    ttlTime = baseTime * 1000 + cTime;// server return ttl seconds
                }
                // A host entry without an "ips" array is marked empty for the query and skipped.
                JSONArray ipsArray = dns.optJSONArray("ips");
                if (ipsArray == null) {
                    hTable.removeHostFromQueryToEmpty(host);
                    continue;
                }
                int m = ipsArray.length();
                ArrayList<HttpDnsOrigin> originList = new ArrayList<HttpDnsOrigin>();

                for (int j = 0; j < m; j++) {
                    JSONObject jsonHost = ipsArray.optJSONObject(j);
                    if (jsonHost == null) {
                        continue;
                    }
                    String ip = jsonHost.optString("ip");
                    // Addresses that fail HttpDnsTools.isLogicIP are dropped one by one without
                    // discarding the host's other addresses.
                    if (ip == null || !HttpDnsTools.isLogicIP(ip)) {
                        continue;
                    }

                    HttpDnsOrigin origin = new HttpDnsOrigin(ip, ttlTime);
                    originList.add(origin);
                }

                // When no address survived, the host is marked empty, and the empty list is still
                // handed to the cache below.
                if (originList.size() == 0) {
                    hTable.removeHostFromQueryToEmpty(host);
                }
                if (originList.size() >= 0) {
                    hTable.addOriginListToCache(host, originList);
                }
            }

            hTable.removeServerErrorHostToEmpty(requestHosts);

        } catch (Exception e) {
            hTable.removeServerErrorHostToEmpty(requestHosts);
            HttpDnsArgs.getInstance().failCountInc();

            if (HttpDnsLog.isEnable()) {
                e.printStackTrace();
            }
        }
        // Reached after a full parse or an exception, this wakes every thread waiting in
        // waitResultByHost so each can recheck the cache.
        SynchronousWaitTool.notifyAllWaitThread();
    }

    /**
     * Returns "" for an answer that isn't a JSON object, including a top-level array, a plain
     * string or null.
     */
    public static String getErrorCode(String answer) {
        JSONObject jsonErrorCode = null;
        try {
            JSONTokener jsonParser = new JSONTokener(answer);
            jsonErrorCode = (JSONObject) jsonParser.nextValue();
        } catch (Exception e) {
            HttpDnsLog.printStackTrace(e);
        }

        // An object without a "code" key also yields "" from optString.
        return jsonErrorCode == null ? "" : jsonErrorCode.optString("code");

    }

    /**
     * Surrounding whitespace is trimmed; text that isn't a long, zero, or a negative value leaves
     * the stored server time unchanged.
     */
    public static void processTimestamp(String answer) {
        long serverTimestamp = -1;

        if (answer != null) {
            HttpDnsLog.Logi("httpdns", "server time : " + answer);
            try {
                serverTimestamp = Long.parseLong(answer.trim());
            } catch (NumberFormatException e) {
                HttpDnsLog.printStackTrace(e);
            }
            if (serverTimestamp > 0) {
                ServerArgs.setServerTime(serverTimestamp);
            }
        }
    }
}
