/*
 * Stand-in for the WeChat share SDK (old com.tencent.mm.sdk): a text to share.
 */
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;
}
