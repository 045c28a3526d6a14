/*
 * Implements HttpResListener with empty callbacks, so every notification sent to it is ignored.
 */
package com.welbelor.http.common;

public class HttpResListenImp implements HttpResListener
{
	public HttpResListenImp()
	{
		
	}
	@Override
	public void isRequest(boolean isReq)
	{
	}

	@Override
	public void processPacket(int type, int ret, String exp, String listenerType)
	{
	}

}
