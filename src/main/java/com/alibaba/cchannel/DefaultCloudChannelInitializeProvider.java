/*
 * Supplies the cloud channel's initialization step: the constructor keeps the Android context, and
 * init, whose body is native, takes a session-only flag and a user-info map and returns a string.
 */
package com.alibaba.cchannel;

import android.content.Context;

import com.ali.fixHelper;
import com.alibaba.cchannel.core.config.ConfigManager;

import java.util.Map;

public class DefaultCloudChannelInitializeProvider implements CloudChannelInitializeProvider {
    private static final String TAG = "CCP:InitializeProvider";
    private Context context;
    private String sid;
    private String deviceId;
    private volatile long lastUpdateTime;
    /**
     * 1 * 60 * 1000 evaluates to 60000.
     */
    public static final int MAX_WAITING_TIME = 1 * 60 * 1000;
    private ConfigManager configManager;

    static {
        fixHelper.fixfunc(new int[]{13173, 13174});
    }

    public DefaultCloudChannelInitializeProvider(Context context) {
        this.context = context;
    }

    @Override
    public native String init(boolean useSessionOnly, Map<String, String> userInfo);

}
