/*
 * Performs the single HTTP GET used for resolve and timestamp calls. httpGet applies the
 * HttpDnsArgs timeouts and the caller's headers, appends the response body to the caller's buffer
 * on 200 or 403, and counts failures on 400 and 403. Non-IO errors become NOTSUCCESS, while
 * IOException is rethrown so HttpDnsTools can retry.
 */
package com.alibaba.sdk.android.httpdns.util;

import com.ali.fixHelper;
import com.alibaba.sdk.android.httpdns.config.HttpDnsArgs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpTools {
    /**
     * Negative, so it never equals a status returned by getResponseCode.
     */
    public static final int NOTSUCCESS = -200;
    public static final int SUCCESS = 200;
    public static final int ACCESSERROR403 = 403;
    public static final int ARGUMENTERROR400 = 400;

    static {
        fixHelper.fixfunc(new int[]{16239, 1});
    }

    public static int httpGet(String urlstring, HashMap<String, String> headers, StringBuffer answer)
            throws IOException {
        HttpDnsArgs serverArgs = HttpDnsArgs.getInstance();
        URL url = null;
        InputStream inputstream = null;
        InputStream errorstream = null;
        // Stays NOTSUCCESS if openConnection returns null, in which case nothing is read.
        int responseCode = NOTSUCCESS;
        HttpURLConnection conn = null;

        try {
            url = new URL(urlstring);
            HttpDnsLog.Logi("httpdns", "request : " + urlstring);
            conn = (HttpURLConnection) url.openConnection();
            if (conn != null) {
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(serverArgs.getHttpDnsConnectionTimeout());
                conn.setReadTimeout(serverArgs.getHttpDnsRequestTimeout());
                conn.setRequestProperty("Connection", "close");
                conn.setInstanceFollowRedirects(true);
                if (headers != null) {
                    for (Map.Entry<String, String> m : headers.entrySet()) {
                        conn.setRequestProperty(m.getKey(), m.getValue());
                    }
                }
                responseCode = conn.getResponseCode();
                HttpDnsLog.Logi("httpdns", "response code : " + responseCode);
                if (responseCode == SUCCESS) {
                    inputstream = conn.getInputStream();
                    inputStream2Str(inputstream, answer);
                } else if (responseCode == ACCESSERROR403) {
                    errorstream = conn.getErrorStream();
                    inputStream2Str(errorstream, answer);
                    serverArgs.failCountInc();
                    HttpDnsLog.Loge("httpdns", answer.toString());
                } else if (responseCode == ARGUMENTERROR400) {
                    serverArgs.failCountInc();
                }
            }
        } catch (AssertionError ae) {
            HttpDnsLog.Loge("httpdns", "libcore bug");
            responseCode = NOTSUCCESS;
        } catch (IOException e) {
            // Rethrown so sendNetworkRequest can count the failure and retry; other exceptions are
            // absorbed here.
            throw e;
        } catch (Exception e) {
            HttpDnsLog.Loge("httpdns", "catch Exception" + e.toString());
            responseCode = NOTSUCCESS;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return responseCode;
    }

    /**
     * Lines are appended without separators, so a body of "a", newline, "b" becomes "ab". The
     * buffer is never cleared, so each request needs a fresh one. With a null answer the stream is
     * neither read nor closed here.
     */
    public static void inputStream2Str(InputStream is, StringBuffer answer) throws IOException {
        BufferedReader bufferreader = new BufferedReader(new InputStreamReader(is));
        String line = null;
        if (answer != null) {
            try {
                while ((line = bufferreader.readLine()) != null) {
                    answer.append(line);
                }
            } catch (IOException e) {
                throw e;
            } finally {
                bufferreader.close();
            }
        }
    }
}
