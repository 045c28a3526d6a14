/*
 * Runs resolve rounds and holds validation helpers. httpDnsRequest queues a round on
 * TaskThreadPool. sendRequest gathers hosts from HttpDnsCacheTable by round type, splits them into
 * batches of five and sends each batch through sendNetworkRequest, which calls sendResolveRequest
 * and HttpTools.httpGet and recovers once from a clock-skew rejection. After a round the cache is
 * written to local storage, and storageHandler can also load that file back.
 */
package com.alibaba.sdk.android.httpdns.util;

import android.content.Context;

import com.ali.fixHelper;
import com.alibaba.sdk.android.httpdns.cache.HttpDnsCacheTable;
import com.alibaba.sdk.android.httpdns.cache.PersistenceStorage;
import com.alibaba.sdk.android.httpdns.config.HttpDnsArgs;
import com.alibaba.sdk.android.httpdns.config.ServerArgs;
import com.alibaba.sdk.android.httpdns.config.ThreadType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class HttpDnsTools {
    private static Context context;
    private static final String rex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
    private static Pattern pattern;

    static {
        fixHelper.fixfunc(new int[]{1335, 1});
        pattern = Pattern.compile(rex);
    }

    public static void setContext(Context context) {
        if (HttpDnsTools.context == null) {
            HttpDnsTools.context = context;
        }
    }

    /**
     * Without a context the request is logged and dropped rather than kept for later.
     */
    public static void httpDnsRequest(ThreadType type) {
        if (context == null) {
            HttpDnsLog.Loge("httpdns", "context null return,request type:" + type);
            return;
        }

        TaskThreadPool.getInstance().addTaskToPool(type);
    }

    /**
     * Accepts 1 to 255 characters drawn only from ASCII letters, digits, '.' and '-'. For example,
     * "a_b.com" fails on the underscore, and an empty string fails the length check.
     */
    public static boolean isLogicHost(String logicHost) {
        if (logicHost == null) {
            return false;
        }

        char[] charArray = logicHost.toCharArray();
        if (charArray.length <= 0 || charArray.length > 255) {
            return false;
        }

        for (int i = 0; i < charArray.length; i++) {
            if ((charArray[i] < 'A' || charArray[i] > 'Z') && (charArray[i] < 'a' || charArray[i] > 'z')
                    && (charArray[i] < '0' || charArray[i] > '9') && charArray[i] != '.' && charArray[i] != '-') {
                return false;
            }
        }

        return true;
    }

    public static boolean isLogicIP(String ip) {
        if (ip == null || ip.length() < 7 || ip.length() > 15 || ip.equals("")) {
            return false;
        }

        if (!pattern.matcher(ip).matches()) {
            return false;
        }

        return true;
    }

    /**
     * Always starts with the pending query hosts, then appends every cached host for a network
     * change or the timed-out hosts for a timeout round; other types get only the query hosts.
     * Lists are appended as returned, so a host found in two lists appears twice.
     */
    public static ArrayList<String> getAllDomainsNeedQueryList(ThreadType type) {
        ArrayList<String> allQueryList = new ArrayList<String>();
        HttpDnsCacheTable cacheTable = HttpDnsCacheTable.getInstance();

        ArrayList<String> queryList = cacheTable.getStringAllQueryHostList();
        if (queryList != null) {
            for (int i = 0; i < queryList.size(); i++) {
                allQueryList.add(queryList.get(i));
            }
        }

        if (type == ThreadType.HTTPDNSREQUEST_NETWORKCHANGE) {
            ArrayList<String> allCacheList = cacheTable.getStringAllCacheHostList();
            if (allCacheList != null) {
                for (int i = 0; i < allCacheList.size(); i++) {
                    allQueryList.add(allCacheList.get(i));
                }
            }
        } else if (type == ThreadType.HTTPDNSREQUEST_TIMEOUT) {
            ArrayList<String> timeOutList = cacheTable.getAllTimeOutHostList();
            if (timeOutList != null) {
                for (int i = 0; i < timeOutList.size(); i++) {
                    allQueryList.add(timeOutList.get(i));
                }
            }
        }

        return allQueryList;
    }

    public static void sendRequest(ThreadType type) {
        // The result is not checked here; sendResolveRequest repeats the refresh for each batch
        // and acts on its result.
        ServerArgs.updateServerArgs();

        ArrayList<String> totalList = getAllDomainsNeedQueryList(type);
        if (totalList == null || totalList.isEmpty()) {
            // An empty timeout round still resets domainTimeoutFlags, as a completed round does
            // below.
            if (type == ThreadType.HTTPDNSREQUEST_TIMEOUT) {
                HttpDnsLog.Logd("httpdns", "triger timeout but host length = 0");
                HttpDnsArgs.getInstance().domainTimeoutFlags.set(false);
            }
            return;
        }
        HttpDnsLog.Logi("httpdns", "request type : " + type + ", host number " + totalList.size());

        // hosts sent per resolve request
        int maxNum = 5;
        // Ceiling division: 12 hosts give (12 + 4) / 5 = 3 batches covering indexes 0-4, 5-9 and
        // 10-11.
        int times = (totalList.size() + maxNum - 1) / maxNum;
        for (int i = 0; i < times; i++) {
            // Once the failure limit is reported, the remaining batches are skipped, but the flag
            // reset and the storage write below still run whether or not any batch succeeded.
            if (!HttpDnsArgs.getInstance().isExceedMaxFailureTime()) {
                HttpDnsLog.Logi("httpdns", "request type : " + type + ",request index : " + (i + 1));
                ArrayList<String> newList = new ArrayList<String>();
                for (int j = i * maxNum; j < i * maxNum + maxNum && j < totalList.size(); j++) {
                    newList.add(totalList.get(j));
                }
                sendNetworkRequest(newList);
            } else {
                break;
            }
        }

        if (type == ThreadType.HTTPDNSREQUEST_TIMEOUT) {
            HttpDnsArgs.getInstance().domainTimeoutFlags.set(false);
        }

        storageHandler(ThreadType.HTTPDNSFILE_WRITE);
    }

    public static void sendNetworkRequest(ArrayList<String> hostList) {
        StringBuffer answer = new StringBuffer();
        if (hostList == null) {
            return;
        }

        // Only an IOException leads to another pass; any returned status, success or not, ends the
        // loop, so there are at most three attempts.
        for (int requestRetryIndex = 0; requestRetryIndex < 3; requestRetryIndex++) {
            try {
                if (requestRetryIndex > 0) {
                    HttpDnsLog.Loge("httpdns", "retry index " + requestRetryIndex);
                }
                long responseCode = sendResolveRequest(hostList, answer);
                if (responseCode == HttpTools.ACCESSERROR403) {
                    // A 403 whose error body carries the RequestTimeTooSkewed code triggers a time
                    // sync. The buffer is replaced because httpGet appends, the fetched timestamp
                    // is processed, and the resolve is sent once more with its status ignored. If
                    // the timestamp fetch fails, the loop still ends.
                    if (ServerArgs.timeErrorValue.equals(JsonTools.getErrorCode(answer.toString()))) {
                        answer = new StringBuffer();
                        responseCode = HttpTools.httpGet(ServerArgs.getTimestampUrl(), null, answer);
                        if (responseCode == HttpTools.SUCCESS) {
                            JsonTools.processTimestamp(answer.toString());
                            answer = new StringBuffer();
                            sendResolveRequest(hostList, answer);
                            break;
                        }
                    }
                }
                break;
            } catch (IOException e) {
                HttpDnsArgs.getInstance().failCountInc();
                HttpDnsLog.printStackTrace(e);
            }
        }
    }

    private static long sendResolveRequest(ArrayList<String> hostList, StringBuffer answer) throws IOException {
        long responseCode;
        // Each attempt refreshes the token and can block through all of updateServerArgs' retries.
        // A failure counts toward the failure limit and returns NOTSUCCESS without any network
        // call.
        if (!ServerArgs.updateServerArgs()) { // token update fail
            HttpDnsArgs.getInstance().failCountInc();
            responseCode = HttpTools.NOTSUCCESS;
            HttpDnsLog.Logd("httpdns", "[HttpDnsTools.sendResolveRequest] - get TDS token failed.");
        } else {
            // A single timestamp feeds both the URL and the signed headers, so the two always
            // match.
            long currentTime = ServerArgs.getCurrentTimeSeconds();
            responseCode = HttpTools.httpGet(ServerArgs.getServerUrl(hostList, currentTime),
                    ServerArgs.getRequestHeaders(hostList, currentTime), answer);
            if (responseCode == HttpTools.SUCCESS) {
                JsonTools.answerJsonReslove(answer.toString(), "server", hostList);
            }
        }

        return responseCode;
    }

    public static void storageHandler(ThreadType type) {
        String storage;
        if (!HttpDnsArgs.getInstance().isLocalFileCache.get()) {
            return;
        }

        if (type == ThreadType.HTTPDNSFILE_READ) {
            storage = PersistenceStorage.getInstance().read();
            if (storage != null) {
                // Stored text is decrypted and parsed with the "Storage" source tag, and then the
                // file is overwritten with an empty string.
                JsonTools.answerJsonReslove(Security.getInstance().decrypt(storage), "Storage", null);
                PersistenceStorage.getInstance().write("");
            }
        } else if (type == ThreadType.HTTPDNSFILE_WRITE) {
            // A null JSON result skips the write and leaves the previous file content in place.
            storage = JsonTools.buildJsonFromLocal();
            if (storage != null) {
                PersistenceStorage.getInstance().write(Security.getInstance().encrypt(storage));
            }
        }
    }

    /**
     * An interrupt ends the sleep early and is only logged.
     */
    public static void threadWait(long timems) {
        try {
            Thread.sleep(timems);
        } catch (InterruptedException e) {
            HttpDnsLog.printStackTrace(e);
        }
    }

    public static void waitNewAddHost(ThreadType type) {
        if (type == ThreadType.HTTPDNSREQUEST_NEWADD) {
            // A new-host round with fewer than two queued hosts pauses for one second first; other
            // round types never wait here.
            if (HttpDnsCacheTable.getInstance().queryHostNumber() < 2) {
                threadWait(1000);
            }
        }
    }

    /**
     * Only null and zero length count as empty; whitespace such as " " does not.
     */
    public static boolean isEmptyOrNull(String string) {
        return (string == null || string.length() == 0);
    }


    public static void calibrationTimestampOnStart() {

        StringBuffer answer = new StringBuffer();
        // Starts as NOTSUCCESS, so after an IOException, which is only printed, processTimestamp
        // is skipped.
        long responseCode = HttpTools.NOTSUCCESS;
        try {
            responseCode = HttpTools.httpGet(ServerArgs.getTimestampUrl(), null, answer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (responseCode == HttpTools.SUCCESS) {

            JsonTools.processTimestamp(answer.toString());

        }
    }

}
