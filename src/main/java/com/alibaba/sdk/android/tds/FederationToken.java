/*
 * Holds one temporary credential and its expiry data. For OSS or HTTPDNS that credential is an
 * access key pair with a security token; for CAS it is just a token string.
 * TDSClient.getTokenFromRPCResponse fills it through the protected setters, and
 * TDSClient.updateTimer reads its local expiry and fired flag. Every accessor is a native method.
 */
package com.alibaba.sdk.android.tds;

import com.ali.fixHelper;

public class FederationToken {

    static {
        fixHelper.fixfunc(new int[]{701, 702, 703, 704, 705, 706, 707, 708, 709, 710, 711, 712, 713, 714, 715, 716, 717, 718, 719, 720, 721, 722, 723});
    }

    private String requestId;
    private String serviceType;
    private String appId;
    /**
     * Expiry value copied as received from the response's expiration field; staleness checks and
     * timer scheduling use localExpiration instead.
     */
    private long expiration;
    private String federatedUser;
    /**
     * Remaining lifetime in seconds as reported by the service; getTokenFromRPCResponse adds it to
     * the current time to get localExpiration.
     */
    private int remainingTimeSec;
    /**
     * Expiry on the device clock in epoch seconds: parse time plus remainingTimeSec, e.g. 1000 +
     * 3600 = 4600.
     */
    private long localExpiration;
    /**
     * True once updateTimer has scheduled a refresh for this token, so it is not chosen again;
     * false when freshly parsed.
     */
    private boolean fired;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public native String getAppId();

    protected native long getLocalExpiration();

    protected native boolean isFired();

    protected native void setRequestId(String requestID);

    protected native String getRequestId();

    protected native String getServiceType();

    protected native void setServiceType(String serviceType);

    protected native void setAppId(String appId);

    protected native long getExpiration();

    protected native void setExpiration(long expiration);

    protected native String getFederatedUser();

    protected native void setFederatedUser(String federatedUser);

    protected native int getRemainingTimeSec();

    protected native void setRemainingTimeSec(int remainingTimeSec);

    protected native void setLocalExpiration(long localExpiration);

    protected native void setFired(boolean fired);

    public native String getAccessKeyId();

    protected native void setAccessKeyId(String accessKeyId);
    public native String getAccessKeySecret();

    protected native void setAccessKeySecret(String accessKeySecret);

    public native String getSecurityToken();

    protected native void setSecurityToken(String securityToken);
}
