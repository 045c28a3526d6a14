/*
 * Runnable that TDSClient.updateTimer schedules on TDSTimer ahead of a token's expiry; its run
 * method is native.
 */
package com.alibaba.sdk.android.tds;

import com.ali.fixHelper;

final class TDSRefreshTask implements Runnable {
    static {
        fixHelper.fixfunc(new int[]{7939, 7940});
    }

    @Override
    public native void run();
}
