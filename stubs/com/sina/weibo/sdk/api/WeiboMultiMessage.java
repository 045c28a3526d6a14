/*
 * Stand-in for the Weibo share SDK (com.sina.weibo.sdk, 3.x share API): the message of a share
 * request.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
}
