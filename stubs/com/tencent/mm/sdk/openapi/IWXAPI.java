/*
 * Stand-in for the WeChat share SDK (old com.tencent.mm.sdk): the API object the app registers
 * and hands its share requests to. See WXAPIFactory for how it answers here.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);
}
