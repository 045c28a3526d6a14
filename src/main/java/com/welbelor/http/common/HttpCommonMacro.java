package com.welbelor.http.common;

public class HttpCommonMacro {

	
	static public int AppServiceType_RECV  = 1;
	static public int AppServiceType_SEND  = 2;
	static public final String MessageCheckPoint_All = "MESSAGECHECKPOINTALL";
	
	//! 服务接口返回值
	static public int AppResResult_OK			= 0;	///成功
	static public int AppResResult_ERROR		= -1;	///错误
}
