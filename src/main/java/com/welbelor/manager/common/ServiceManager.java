package com.welbelor.manager.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 进程管理
 */
public class ServiceManager {

	/** True when a process of exactly this name (e.g. "com.welbelor:DaemonServiceAidl") runs. */
	public static boolean isProessRunning(Context context, String processName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (processName.equals(info.processName)) {
					return true;
				}
			}
		}
		return false;
	}
}
