/*
 * Stand-in for the WeChat share SDK (old com.tencent.mm.sdk): the message a share request
 * carries.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	/** What a message carries: text, a picture or a web page. */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
