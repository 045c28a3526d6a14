/*
 * Stand-in for the Weibo share SDK (com.sina.weibo.sdk, 3.x share API): a text to share.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;
}
