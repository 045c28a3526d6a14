/*
 * Callback contract for HTTP work: one flag for request state and one typed result per request.
 */
package com.welbelor.http.common;

public interface HttpResListener {
	public void isRequest(boolean isReq);
	// type:HTTP服务类型
	// ret:此次请求的返回结果
	// exp:此次请求的返回内容
	// listenerType:监听者类型
	public void processPacket(int type, int ret, String exp, String listenerType);

}
