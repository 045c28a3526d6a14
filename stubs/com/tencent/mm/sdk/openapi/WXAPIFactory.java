/*
 * Stand-in for the WeChat share SDK (old com.tencent.mm.sdk): makes the API object. WeChat is not
 * installed here, so the object answers as the SDK does then: registerApp and sendReq fail and
 * isWXAppInstalled is false. The last request handed to any of them is kept in lastReq (tests
 * read it).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

	/** The last request handed to sendReq, or null. */
	public static volatile BaseReq lastReq;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return false;
			}

			public boolean isWXAppInstalled() {
				return false;
			}

			public boolean sendReq(BaseReq req) {
				lastReq = req;
				return false;
			}
		};
	}
}
