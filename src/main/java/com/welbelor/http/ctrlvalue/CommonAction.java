/*
 * String constants used as shared action names for receiving messages, service and activity
 * messaging, monitoring, and log tracing. Matching is by exact text, so a changed value must
 * change on both sending and receiving sides.
 */
package com.welbelor.http.ctrlvalue;

/*
 * 系统公用的ACTION文件
 */
public class CommonAction
{
	public final static String ACTION_RECVMESSAGE_COMMON = "com.interfacetrace.mgmt.recv.message";
	public final static String ACTION_RECVMESSAGE_LOGIN = "com.interfacetrace.mgmt.recv.message_login";
	public final static String ACTION_SENDTO_SERVICE_COMMON = "com.welbelor.server.sendto.service.common";
	public final static String ACTION_SENDTO_ACTIVITY_COMMON = "com.welbelor.server.sendto.activity.common";
	public final static String Action_START_MONITOR = "com.interfacetrace.guard.recv.start.monitor";
	public final static String Action_END_MONITOR = "com.interfacetrace.guard.recv.end.monitor";
	public final static String Action_LOGTRACE_START = "com.interfacetrace.guard.recv.logtrace.start";
	public final static String Action_LOGTRACE_END = "com.interfacetrace.guard.recv.logtrace.end";
}
