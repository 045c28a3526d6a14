/*
 * Opens HTTP connections that can skip system name lookup. When detectIfProxyExist finds no proxy,
 * the URL's host is resolved through HttpdnsMini, the IP replaces the host in the URL, and the
 * original name is sent as the Host header. With a proxy, or when resolution returns null, the URL
 * is opened as given. Only the connection object is created here; nothing is connected or sent.
 */
package com.alibaba.cchannel.core.support;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;

import com.ali.fixHelper;
import com.alibaba.sdk.android.dpa.util.HttpdnsMini;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDNSMini {

    static {
        fixHelper.fixfunc(new int[]{12561, 1});
    }

    public static HttpURLConnection getHttpURLConnection(String urlStr, Context context) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection conn;
        if(detectIfProxyExist(context)) {
            conn = (HttpURLConnection) url.openConnection();
        }else{
            String host = url.getHost();
            String ip = HttpdnsMini.getInstance().getIpByHost(host);
            if (ip != null) {
                urlStr = urlStr.replaceFirst(host, ip);
                url = new URL(urlStr);
                conn = (HttpURLConnection) url.openConnection();
                // keep the original host name for the server once the URL points at the resolved IP
                conn.setRequestProperty("Host", host);
            }else{
                conn = (HttpURLConnection) url.openConnection();
            }
        }
        return conn;
    }

    public static boolean detectIfProxyExist(Context ctx) {
        // API level 14 and above read the JVM proxy system properties; older levels ask
        // android.net.Proxy with the context.
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= 14;

        String proxyHost;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyHost = System.getProperty("http.proxyHost");
            String port = System.getProperty("http.proxyPort");
            // A missing http.proxyPort counts as -1; a non-numeric value throws
            // NumberFormatException.
            proxyPort = Integer.parseInt(null != port ? port : "-1");
        } else {
            proxyHost = Proxy.getHost(ctx);
            proxyPort = Proxy.getPort(ctx);
        }

        // A proxy counts as present only when a host is set and the port is not -1.
        return !(null == proxyHost || -1 == proxyPort);
    }
}
