/*
 * Keeps a per-service-type cache of temporary tokens and requests new ones over RPC.
 * getFederationToken reads TDSCache, and when an entry is missing or past its local expiry it
 * calls updateFederationToken and returns null. updateFederationToken sends a throttled
 * asynchronous request whose reply goes to a TDSTokenCallback built for that service type.
 * getTokenFromRPCResponse turns a JSON reply into a FederationToken, and updateTimer schedules
 * TDSRefreshTask ahead of the earliest unfired expiry. All state is static and is built once by
 * initialize from the static block, so every caller shares one cache, one RPC client and one
 * timer.
 */
package com.alibaba.sdk.android.tds;

import com.ali.fixHelper;
import com.alibaba.cchannel.rpc.DefaultRPCServiceClient;
import com.alibaba.cchannel.rpc.RPCServiceClient;
import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.dpa.util.DpaReschedulableTimer;
import com.alibaba.sdk.android.tds.config.TDSServiceType;
import com.alibaba.sdk.android.tds.util.TDSLog;
import com.alibaba.sdk.android.ut.UserTrackerService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class TDSClient {

    static {
        fixHelper.fixfunc(new int[]{10274, 1});
    }

    private static final String SDKNAME = "TDS-ANDROID";
    private static final String SDKVERSION = "1.0.4";
    private static final int operationalDataEventID = 66681;  // UT

    /**
     * Seconds that must pass before another request for the same service type is sent; calls
     * inside this window send nothing.
     */
    private static final long tokenRequireTimeout = 60;
    /**
     * Seconds before local expiry at which the refresh timer is set to fire.
     */
    public static final int expireBeforeExpiration = 300;


    private static final String TDSDomain = "aliyun";
    /**
     * Keyed by the toString() form of the service type, the same key form used for TDSResource
     * lookups.
     */
    private static Map<String, FederationToken> TDSCache;

    /**
     * Holds request metadata for each service type. Only CAS, OSS and HTTPDNS have entries; for
     * any other key updateFederationToken gets null and throws NullPointerException.
     */
    private static Map<String, TokenMeta> TDSResource;
    private static TokenMeta CASTokenMeta;
    private static TokenMeta HTTPDNSTokenMeta;
    private static TokenMeta OSSTokenMeta;


    private final static String HSF_SERVICE_VERSION = "1.0.0";

    private static RPCServiceClient rpcClient;
    private static DpaReschedulableTimer TDSTimer;
    private static Runnable TDSTimerTask;

    private static boolean reported;

    static void initialize() {
        TDSCache = new ConcurrentHashMap<String, FederationToken>();

        // 两种资源：CAS 资源 和 Federation 资源
        CASTokenMeta = new TokenMeta("tdsCasToken1");
        // OSS and HTTPDNS share one resource ID but get separate TokenMeta objects, so each keeps
        // its own last-request timestamp.
        HTTPDNSTokenMeta = new TokenMeta("tdsFederationToken1");
        OSSTokenMeta = new TokenMeta("tdsFederationToken1");

        // Must come after the three TokenMeta assignments, because the TDSResourceMap constructor
        // reads those static fields and would otherwise store nulls.
        TDSResource = new TDSResourceMap();

        rpcClient = new DefaultRPCServiceClient();
        TDSTimer = new DpaReschedulableTimer();
        TDSTimerTask = new TDSRefreshTask();
        reported = false;
    }

    static {
        TDSClient.initialize();
    }

    protected static FederationToken getFederationToken(final TDSServiceType serviceType) {
        if (serviceType == null) {
            throw new IllegalArgumentException();
        }

        FederationToken token = TDSCache.get(serviceType.toString());

        if (token != null) {
            // A token is stale once its local expiry in epoch seconds is below the current time:
            // localExpiration 4600 is still valid at 4600 and stale at 4601. The request started
            // here is asynchronous, so this call cannot return a fresh token.
            if (token.getLocalExpiration() < System.currentTimeMillis() / 1000) {
                updateFederationToken(serviceType);
                token = null;
            }
        } else {
            updateFederationToken(serviceType);
            token = null;
        }

        // Null both for a missing entry and for a stale one, including when the throttle
        // suppressed the request.
        return token;
    }

    private static void updateFederationToken(String serviceType) {
        // Throws NullPointerException for a service type that has no TDSResource entry.
        long lastRequired = TDSResource.get(serviceType).requiredTime.get();
        long now = System.currentTimeMillis();
        // Requests are throttled to one per tokenRequireTimeout. If the last request was at 10 000
        // ms and now is 50 000 ms, only 40 s have passed and nothing is sent; at 70 000 ms the gap
        // is 60 s and the request goes ahead. compareAndSet lets only one of several racing
        // callers win. The timestamp is set when the request is sent, so a failed request also
        // blocks retries for the window.
        if ((lastRequired == 0 || (now - lastRequired) / 1000 >= tokenRequireTimeout)
                && TDSResource.get(serviceType).requiredTime.compareAndSet(lastRequired, now)) {

            ServiceRequest request = new ServiceRequest();
            request.setDomain(TDSDomain)
                    .setVersion(HSF_SERVICE_VERSION)
                    .setResource(TDSResource.get(serviceType).resourceID)
                    .addParameters("serviceType", serviceType);

            TDSLog.logV("[TDSClient.updateFederationToken] - RPC request for " + serviceType);

            final String serviceTypeContext = serviceType;
            // The reply is handled asynchronously by TDSTokenCallback, which holds the service
            // type string of this request.
            rpcClient.call(request, new TDSTokenCallback(serviceTypeContext));
        }
    }


    /**
     *
     * Call updateFederationToken(String) with the string form of the service type
     *
     */
    private static void updateFederationToken(final TDSServiceType serviceType) {
        updateFederationToken(serviceType.toString());
    }

    /**
     *
     * Setup or update timer
     *
     */
    private static synchronized void updateTimer() {
        // Looks for the unfired token with the smallest localExpiration; an expireTime of 0 means
        // none has been found yet.
        long expireTime = 0;
        FederationToken electedToken = null;

        for (String key: TDSCache.keySet()) {
            FederationToken token = TDSCache.get(key);
            // Skips tokens that already have a timer scheduled.
            if (token.isFired()) continue;

            if (expireTime == 0 || token.getLocalExpiration() < expireTime) {
                expireTime = token.getLocalExpiration();
                electedToken = token;
            }
        }

        if (electedToken != null) {
            // We have an unfired token
            long remainingTimeSec = expireTime - System.currentTimeMillis()/1000;

            // Marking the token first means a later call picks a different token; each call marks
            // at most one token.
            electedToken.setFired(true);

            TDSLog.logV("[TDSClient.updateTimer] - new timer set up: " + remainingTimeSec);
            // The delay in ms makes the task run expireBeforeExpiration seconds early: with 3600 s
            // left, (3600 - 300) * 1000 = 3 300 000 ms. With 300 s or less left, including an
            // already expired token, the delay is 0 and the task runs at once.
            TDSTimer.schedule(TDSTimerTask, (remainingTimeSec > expireBeforeExpiration) ? (remainingTimeSec - expireBeforeExpiration) * 1000: 0);
        }
    }

    /**
     * Pairs an RPC resource ID with the time of the last request for it in epoch milliseconds,
     * where 0 means never requested.
     */
    private static class TokenMeta {

        static {
            fixHelper.fixfunc(new int[]{19363, 1});
        }

        public String resourceID;
        public AtomicLong requiredTime;

        public TokenMeta(String resourceID) {
            this.resourceID = resourceID;
            this.requiredTime = new AtomicLong(0);
        }
    }

    /**
     *
     * Maps each service type name to the token resource it is requested from
     *
     */
    private static final class TDSResourceMap extends HashMap<String, TokenMeta> {
        static {
            fixHelper.fixfunc(new int[]{7921, 1});
        }

        TDSResourceMap() {
            // The keys match the serviceType values that getTokenFromRPCResponse accepts.
            put("CAS", CASTokenMeta);
            put("OSS", OSSTokenMeta);
            put("HTTPDNS", HTTPDNSTokenMeta);
        }
    }

    /**
     *
     * Parse the response string into a FederationToken, or null on failure
     *
     */
    private static FederationToken getTokenFromRPCResponse(String result){
        FederationToken token = null;

        try {

            TDSLog.logV("[TDSClient.getTokenFromRPCResponse] - result received");

            JSONObject jsonObj = new JSONObject(result);

            // getBoolean throws if the field is missing or not boolean; the catch below turns that
            // into null.
            if (jsonObj.getBoolean("success")) {

                // report token usage to AlibabaSDK UT service
                if (!reported) {
                    UserTrackerService ut = AlibabaSDK.getService(UserTrackerService.class);
                    if (ut != null) {
                        ut.sendCustomHit(SDKNAME, operationalDataEventID, SDKVERSION, System.currentTimeMillis(), "", null);
                        reported = true;
                    }
                }

                token = new FederationToken();

                // OSS and HTTPDNS replies carry a full key pair; a CAS reply carries only a token,
                // which is stored as the security token. Any other value returns null before the
                // common fields are read.
                switch (jsonObj.getString("serviceType")) {
                    case "OSS":
                    case "HTTPDNS":
                        token.setAccessKeyId(jsonObj.getString("accessKeyId"));
                        token.setAccessKeySecret(jsonObj.getString("accessKeySecret"));
                        token.setSecurityToken(jsonObj.getString("securityToken"));
                        token.setFederatedUser(jsonObj.getString("federatedUser"));
                        token.setRequestId(jsonObj.getString("requestId"));
                        break;
                    case "CAS":
                        token.setSecurityToken(jsonObj.getString("token"));
                        break;
                    default:
                        TDSLog.logW("[TDSClient.getTokenFromRPCResponse] - invalid serviceType: " + jsonObj.getString("serviceType"));
                        return null;
                }

                token.setServiceType(jsonObj.getString("serviceType"));
                token.setAppId(jsonObj.getString("appId"));
                token.setExpiration(jsonObj.getLong("expiration"));
                token.setRemainingTimeSec(jsonObj.getInt("remainDurationSeconds"));
                // Local expiry comes from the relative remainDurationSeconds on the device clock,
                // so the staleness check in getFederationToken compares device time with device
                // time: 3600 remaining at now 1000 gives 4600.
                token.setLocalExpiration(System.currentTimeMillis()/1000 + token.getRemainingTimeSec() );
                // Left unfired so the next updateTimer call can schedule a refresh for this token.
                token.setFired(false);
            } else {
                TDSLog.logW("[TDSClient.getTokenFromRPCResponse] - errorMessage: " + jsonObj.getString("errorMessage"));

                return null;
            }
        } catch (Exception e) {
            TDSLog.logW("[TDSClient.getTokenFromRPCResponse] - Parsing error: " + e.getMessage());
            return null;
        }

        return token;
    }


}
