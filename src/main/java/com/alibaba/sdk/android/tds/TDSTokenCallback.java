/*
 * Receives the result of one token RPC sent by TDSClient.updateFederationToken, with a new
 * instance for each request. The success, failure and network-error handlers are native methods.
 */
package com.alibaba.sdk.android.tds;

import com.ali.fixHelper;
import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cchannel.rpc.ServiceRequestCallback;
import com.alibaba.cchannel.rpc.ServiceResponse;

final class TDSTokenCallback implements ServiceRequestCallback {
    static {
        fixHelper.fixfunc(new int[]{7844, 7845, 7846, 7847});
    }

    /**
     * Service type string of the request this callback answers, as passed in by
     * updateFederationToken.
     */
    String serviceTypeContext;

    TDSTokenCallback(String serviceTypeContext) {
        this.serviceTypeContext = serviceTypeContext;
    }

    @Override
    public native void onSuccess(ServiceResponse response);

    @Override
    public native void onFailed(ServiceInvokeException exp);

    @Override
    public native void networkException();
}
