/*
 * Stand-in for the Weibo share SDK (com.sina.weibo.sdk, 3.x share API): a share request.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
	/** The caller's id of the request. */
	public String transaction;
	public WeiboMultiMessage multiMessage;
}
