package com.welbelor.http.common;

public class HttpCommonInfoDis {

	//! Error Code
	
	static public final String Err_Timeout   							= "Http Time out";
	static public final String Err_OwnUserID_Blank						= "Own UserCode is blank space";
	static public final String Err_OwnUserID_Null						= "Own UserCode is null";
	static public final String Err_OwnUserPassword_Null					= "Own user password is null";
	static public final String Err_OwnUserPassword_Blank				= "Own user password is blank space";
	static public final String Err_RecvUserCode_Blank   				= "RecvUserCode is blank space";
	static public final String Err_RecvUserCode_Null   					= "RecvUserCode is null";
	static public final String Err_Message_Null   						= "Message is null";
	static public final String Err_Message_Blank   						= "Message is blank space";
	static public final String Err_Salt_Null   				= "Salt is null";
	static public final String Err_Salt_Blank   			= "Salt is blank space";
	static public final String Err_imLoginServer_URL_Null   	= "LoginServer_URL is null";
	static public final String Err_imLoginServer_URL_Blank   	= "LoginServer_URL is blank space";
	static public final String Err_imSendServer_URL_Null   		= "SendServer_URL is null";
	static public final String Err_imSendServer_URL_Blank   	= "SendServer_URL is blank space";
	static public final String Err_imRecvServer_URL_Null   		= "RecvServer_URL is null";
	static public final String Err_imRecvServer_URL_Blank   	= "RecvServer_URL is blank space";
	
	static public final String Err_MasterKey_Null   			= "MasterKey is null";
	static public final String Err_MasterKey_Blank   			= "MasterKey is blank space";
	
	static public final String Err_Protobuf_Byte_Null   		= "Protobuf byte data is null";
	
	static public final String Err_Protobuf_MsgList_Null   		= "Protobuf Msg List is Null";
	static public final String Err_Protobuf_MsgList_Length0  	= "Protobuf Msg List Length is Zero";
	static public final String Err_Protobuf_ResultProcess_Null  	= "Protobuf ResultProcess is blank space";
	
	static public final String Err_Protobuf_ResultProcess_Lt2  	= "Protobuf ResultProcess String Length lt 2 ";
	
	static public final String Err_Protobuf_ResultProcess_Error  	= "Protobuf ResultProcess Error is";
	
	
	//! OK
	
	static public final String OK   = "OK";	
	
	//! Error
	
	static public final String Error   = "ER";	

	
}
