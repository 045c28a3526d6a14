/*
 * Holds one public static AppContext that any caller can read or replace; the static initializer
 * only calls fixHelper.fixfunc.
 */
package com.alibaba.cchannel.rpc.plugin.impl;

import com.ali.fixHelper;
import com.alibaba.sdk.android.app.AppContext;

public class RPCContext {

    public static AppContext context;
    static {
        fixHelper.fixfunc(new int[]{9318, 1});//'com/alibaba/cchannel/rpc/plugin/impl/RPCContext.java'
    }

    public RPCContext(){

    }

}
