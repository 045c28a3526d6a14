/*
 * Lazily created singleton that exposes token distribution through the TDSService interface;
 * distributeToken is a native method.
 */
package com.alibaba.sdk.android.tds;

import com.ali.fixHelper;
import com.alibaba.sdk.android.tds.config.TDSServiceType;
import com.alibaba.sdk.android.tds.util.TDSLog;

public class TDSServiceProvider implements TDSService {

    static {
        fixHelper.fixfunc(new int[]{19935, 19936});
    }

    private static TDSServiceProvider instance = null;

    private TDSServiceProvider() {
    }

    @Override
    public native FederationToken distributeToken(TDSServiceType serviceType);

    /**
     * Synchronized so that concurrent first calls create only one instance. The private
     * constructor makes this the only way to obtain one.
     */
    public static synchronized TDSServiceProvider getService() {
        if (instance == null) {
            TDSLog.logV("[TDSServiceProvider.getService] - Init TDS Service.");
            instance = new TDSServiceProvider();
        }
        return instance;
    }
}
