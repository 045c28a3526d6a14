/*
 * Stand-in for the WeChat share SDK (old com.tencent.mm.sdk): the "send a message to WeChat"
 * request and its scenes.
 */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {
		/** To a chat the user picks. */
		public static final int WXSceneSession = 0;
		/** To the user's Moments. */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
