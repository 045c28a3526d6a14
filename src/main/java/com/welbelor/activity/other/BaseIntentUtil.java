package com.welbelor.activity.other;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

/**
 * 页面跳转: opens a screen with the system's default transition, each map entry an extra.
 */
public class BaseIntentUtil {

	/**
	 * @param activity 当前页面
	 * @param cls      目标页面
	 * @param map      the String extras to pass, or null for none
	 */
	public static void intentSysDefault(Activity activity, Class<?> cls, Map<String, String> map) {
		Intent intent = new Intent(activity, cls);
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		activity.startActivity(intent);
	}
}
