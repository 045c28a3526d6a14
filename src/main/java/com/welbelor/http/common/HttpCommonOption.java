package com.welbelor.http.common;

public class HttpCommonOption {
	
	//! 定义
	
    static public final int MSGNumONCE = 100;// 每次检查邮箱条数
    static public final int HTTPTIMEOUT = 5000;
    static public final int CHECKRECVMESSAGE_INTERVAL_Min = 180; //! 3 hours
	
}
