/*
 * Hooks a component into the SDK's plugin lifecycle through a synchronous start callback. The
 * static block calls fixHelper.fixfunc when the class loads, and syncStart is a native method.
 */
package com.alibaba.sdk.android.man.plugin;

import com.ali.fixHelper;
import com.alibaba.sdk.android.app.AppContext;
import com.alibaba.sdk.android.plugin.PluginContext;
import com.alibaba.sdk.android.plugin.PluginLifecycleException;
import com.alibaba.sdk.android.plugin.PluginSyncLifecycleAdapter;

public class MANComponent implements PluginSyncLifecycleAdapter {

    static {
        fixHelper.fixfunc(new int[]{8798, 8799});
    }

    @Override
    public native void syncStart(AppContext appContext, PluginContext pluginContext) throws PluginLifecycleException;
}
