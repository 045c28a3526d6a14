/*
 * Stand-in for the Weibo share SDK (com.sina.weibo.sdk, 3.x share API): a failed share.
 */
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends RuntimeException {
}
