/*
 * Defines integer codes for handler messages so that senders and handlers share the same values.
 */
package com.welbelor.commonConfig;

public class HandlerConfig {
	public static final int HANDLER_ONE=1;
	public static final int HANDLER_TWO=2;
	public static final int HANDLER_THREE=3;
	public static final int HANDLER_FOUR=4;
	public static final int HANDLER_FIVE=5;
	public static final int HANDLER_SIX=6;
	public static final int HANDLER_SEVEN=7;
	public static final int HANDLER_EIGHT=8;
	public static final int HANDLER_NINE=9;
	/**
	 * Values jump from 9 to 16 here and from 23 to 32 below, so the constant names do not match
	 * their numbers. Compare against the constants, never against literal counts.
	 */
	public static final int HANDLER_TEN=16;
	public static final int HANDLER_ELEVEN=17;
	public static final int HANDLER_TWELEV=18;
	public static final int HANDLER_THRIDEEN=19;
	public static final int HANDLER_FOURTEEN=20;
	public static final int TEMP=21;
	public static final int HANDLER_TEMPONE=22;
	public static final int HANDLER_TEMPTWO=23;
	public static final int HANDLER_DBSUCCESS = 32;
	public static final int HANDLER_FAIL = 33;
	public static final int HANDLER_INTENTSUCCESS = 34;
	public static final int HANDLER_INTENTFAIL = 35;
	// 延时获取数据库数据
	public static final int HANDLER_GETDBDATE = 35;

	
}
