/*
 * Stand-in for the Weibo share SDK (com.sina.weibo.sdk, 3.x share API): makes the API object.
 * Weibo is not installed here, so the object answers as the SDK does then: registerApp and
 * sendRequest fail, isWeiboAppInstalled and checkEnvironment are false and the supported API
 * level is -1. The last request handed to any of them is kept in lastRequest (tests read it).
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public final class WeiboShareSDK {

	/** The last request handed to sendRequest, or null. */
	public static volatile SendMultiMessageToWeiboRequest lastRequest;

	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			public boolean registerApp() {
				return false;
			}

			public boolean isWeiboAppInstalled() {
				return false;
			}

			public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
			}

			public boolean checkEnvironment(boolean showDownloadDialog) {
				return false;
			}

			public int getWeiboAppSupportAPI() {
				return -1;
			}

			public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
				lastRequest = request;
				return false;
			}
		};
	}
}
