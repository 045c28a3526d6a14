/*
 * Hooks the resolver into the plugin lifecycle by implementing PluginSyncLifecycleAdapter; its
 * native syncStart receives the app and plugin contexts and can signal failure with
 * PluginLifecycleException.
 */
package com.alibaba.sdk.android.httpdns.plugin;

import com.ali.fixHelper;
import com.alibaba.sdk.android.app.AppContext;
import com.alibaba.sdk.android.plugin.PluginContext;
import com.alibaba.sdk.android.plugin.PluginLifecycleException;
import com.alibaba.sdk.android.plugin.PluginSyncLifecycleAdapter;

public class HttpDnsComponent implements PluginSyncLifecycleAdapter {
    static {
        fixHelper.fixfunc(new int[]{6965, 6966});
    }

    @Override
    public native void syncStart(AppContext appContext, PluginContext pluginContext) throws PluginLifecycleException;
}
