/*
 * Stand-in for the WeChat share SDK (old com.tencent.mm.sdk): the base of a request to WeChat.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	/** The caller's id of the request. */
	public String transaction;
}
