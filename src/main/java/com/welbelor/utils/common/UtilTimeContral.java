package com.welbelor.utils.common;

/**
 * 防止重复点击: each check answers true when it is asked again within its own interval after the
 * last call it let through, so the caller drops that tap. A call let through starts a new
 * interval; a dropped one doesn't.
 */
public class UtilTimeContral {

	private static long lastFastDoubleClick;
	private static long lastFastDoubleClickTime;
	private static long lastLineMsgTime;
	private static long lastLastTime;
	private static long lastSelectCheck;
	private static long lastGetRosterData;

	/** 快速连续输入或点击: within 500 ms. */
	public static synchronized boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		if (isWithin(now, lastFastDoubleClick, 500)) {
			return true;
		}
		lastFastDoubleClick = now;
		return false;
	}

	/** 防连击 of a button that starts a request or a screen: within 1000 ms. */
	public static synchronized boolean isFastDoubleClickTime() {
		long now = System.currentTimeMillis();
		if (isWithin(now, lastFastDoubleClickTime, 1000)) {
			return true;
		}
		lastFastDoubleClickTime = now;
		return false;
	}

	/** 点赞、评论 sent twice: within 1000 ms. */
	public static synchronized boolean islineMsgTimeDouble() {
		long now = System.currentTimeMillis();
		if (isWithin(now, lastLineMsgTime, 1000)) {
			return true;
		}
		lastLineMsgTime = now;
		return false;
	}

	/** 防止两次弹出软键盘: within 500 ms. */
	public static synchronized boolean isLastTimeDouble() {
		long now = System.currentTimeMillis();
		if (isWithin(now, lastLastTime, 500)) {
			return true;
		}
		lastLastTime = now;
		return false;
	}

	/** 全选切换: within 500 ms. */
	public static synchronized boolean isSelectCheck() {
		long now = System.currentTimeMillis();
		if (isWithin(now, lastSelectCheck, 500)) {
			return true;
		}
		lastSelectCheck = now;
		return false;
	}

	/** 防止短时间内重复分享或提交: within 2000 ms. */
	public static synchronized boolean isGetRosterData() {
		long now = System.currentTimeMillis();
		if (isWithin(now, lastGetRosterData, 2000)) {
			return true;
		}
		lastGetRosterData = now;
		return false;
	}

	/** A clock that stood still or went back counts as a new tap. */
	private static boolean isWithin(long now, long last, long interval) {
		long diff = now - last;
		return diff > 0 && diff < interval;
	}
}
