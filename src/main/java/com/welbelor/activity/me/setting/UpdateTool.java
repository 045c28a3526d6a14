package com.welbelor.activity.me.setting;

import android.content.Context;

/**
 * 版本检查
 */
public class UpdateTool {

	/** The installed version name, e.g. "3.2"; "" when it cannot be read. */
	public static String getVerCode(Context context) {
		try {
			String name = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * True when newVersion is later than nowVersion, comparing the dot-separated parts as numbers
	 * ("3.10" is later than "3.9", "3.2.1" than "3.2"). A part that is not a number counts as 0.
	 */
	public static boolean isNew(String newVersion, String nowVersion) {
		if (newVersion == null || newVersion.trim().length() == 0) {
			return false;
		}
		if (nowVersion == null) {
			nowVersion = "";
		}
		String[] newParts = newVersion.trim().split("\\.");
		String[] nowParts = nowVersion.trim().split("\\.");
		int len = Math.max(newParts.length, nowParts.length);
		for (int i = 0; i < len; i++) {
			int a = i < newParts.length ? toInt(newParts[i]) : 0;
			int b = i < nowParts.length ? toInt(nowParts[i]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}

	private static int toInt(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
