/*
 * Holds one resolved address string and its long lifetime value, set by the two-argument
 * constructor and read back through native accessors.
 */
package com.alibaba.sdk.android.httpdns;

import com.ali.fixHelper;

public class HttpDnsOrigin {
    private String ip;
    private long ttl;

    static {
        fixHelper.fixfunc(new int[]{10464, 10465, 10466, 10467, 10468});
    }

    @Override
    public native String toString();

    public HttpDnsOrigin() {
    }

    public HttpDnsOrigin(String ip, long ttl) {
        this.ip = ip;
        this.ttl = ttl;
    }

    public native String getIP();

    public native long getTTL();
}
