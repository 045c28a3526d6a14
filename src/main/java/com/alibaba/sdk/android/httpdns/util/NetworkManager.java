/*
 * Tracks, in a process-wide singleton, whether the device's connection is mobile (wwan) or Wi-Fi.
 * setNetworkContext must be called first: it reads the active network and registers a connectivity
 * broadcast receiver that updates currentType on each change. Until then getNetWorkType returns
 * unknow. The static changeBegin and changeCount start at class load with the load time and zero,
 * and nothing in this file changes them.
 */
package com.alibaba.sdk.android.httpdns.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.sdk.android.httpdns.config.NetworkType;

public class NetworkManager {
    /**
     * One hour in milliseconds: 1000 * 60 * 60 = 3,600,000.
     */
    public static final long changeInterval = 1000 * 60 * 60;
    public static final long maxTimesLimit = 10;
    private Context context;
    private NetworkType currentType;
    public static long changeBegin;
    public static int changeCount;

    static {
        changeBegin = System.currentTimeMillis();
        changeCount = 0;
    }

    //singleton
    public static NetworkManager getInstance() {
        return Singleton.instance;
    }

    /**
     * Holder class, so the instance is built on the first getInstance call, with thread-safe
     * initialization provided by class loading.
     */
    private static class Singleton {
        static NetworkManager instance = new NetworkManager();
    }

    private NetworkManager() {
        currentType = NetworkType.unknow;
    }

    public void setNetworkContext(Context ctx) {
        context = ctx;
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = conn.getActiveNetworkInfo();
        if (net != null) {
            // Any active type other than TYPE_MOBILE, such as ethernet, is recorded as wifi; with
            // no active network the type stays unknow.
            currentType = net.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.wwan : NetworkType.wifi;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        bcReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                    NetworkInfo net = manager.getActiveNetworkInfo();

                    // With no active network the receiver keeps the last known type instead of
                    // switching back to unknow.
                    if (net == null) {
                        return;
                    }
                    //WIFI or GPRS
                    NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo gprsInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
                    NetworkInfo.State gprs = gprsInfo == null ? null : gprsInfo.getState();

                    // Read before the field is overwritten. The override below reports wifi
                    // whenever that interface is connected, and wwan only while wifi is not
                    // connected, even if the active network says otherwise.
                    NetworkType lastType = NetworkManager.this.currentType;
                    NetworkType currentType = net.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.wwan : NetworkType.wifi;

                    //switch between GPRS and WIFI
                    if (wifi == NetworkInfo.State.CONNECTED && lastType == NetworkType.wwan) {
                        currentType = NetworkType.wifi;
                    } else if (wifi != NetworkInfo.State.CONNECTED && gprs == NetworkInfo.State.CONNECTED && lastType == NetworkType.wifi) {
                        currentType = NetworkType.wwan;
                    }
                    NetworkManager.this.currentType = currentType;

                }
            }
        };
        // The receiver is held in bcReceiver and registered on the given context; each call to
        // this method registers another one.
        context.registerReceiver(bcReceiver, filter);
    }

    private BroadcastReceiver bcReceiver;

    //get network Type
    public NetworkType getNetWorkType() {
        // Returns unknow until setNetworkContext finds an active network or a connectivity
        // broadcast reports one.
        return currentType;
    }


}
