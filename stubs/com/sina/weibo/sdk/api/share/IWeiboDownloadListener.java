/*
 * Stand-in for the Weibo share SDK (com.sina.weibo.sdk, 3.x share API): told when the user turns
 * down downloading the Weibo app.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {
	void onCancel();
}
