package com.welbelor.utils.common;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期区间 of the school-card records, in milliseconds. Weeks run Monday to Sunday.
 */
public class DataTools {

	/** 今天是本周第几天: Monday 1 … Sunday 7. */
	public static int getweekindex() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		return day == Calendar.SUNDAY ? 7 : day - Calendar.SUNDAY;
	}

	/** 第 weeksAgo 周前那一周的周一 00:00 (0 this week, 1 last week …). */
	public static long getstartweekdata(int weeksAgo) {
		Calendar cal = startOfToday();
		cal.add(Calendar.DAY_OF_MONTH, 1 - getweekindex());
		cal.add(Calendar.WEEK_OF_YEAR, -weeksAgo);
		return cal.getTimeInMillis();
	}

	/** 第 weeksAgo 周前那一周的周日 23:59:59.999. */
	public static long getendweekdata(int weeksAgo) {
		Calendar cal = startOfToday();
		cal.add(Calendar.DAY_OF_MONTH, 1 - getweekindex());
		cal.add(Calendar.WEEK_OF_YEAR, 1 - weeksAgo);
		return cal.getTimeInMillis() - 1;
	}

	/** 某月1日 00:00, offset months from this one (0 this month, -1 last month …). */
	public static long getStartmonth(int offset) {
		Calendar cal = startOfToday();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MONTH, offset);
		return cal.getTimeInMillis();
	}

	/** 某月最后一天 23:59:59.999, offset months from this one. */
	public static long getEndmontylastday(int offset) {
		Calendar cal = startOfToday();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MONTH, offset + 1);
		return cal.getTimeInMillis() - 1;
	}

	/** daysAgo 天前的 00:00 (0 today, 1 yesterday …). */
	public static long getdayStrart(int daysAgo) {
		Calendar cal = startOfToday();
		cal.add(Calendar.DAY_OF_MONTH, -daysAgo);
		return cal.getTimeInMillis();
	}

	/** daysAgo 天前的此刻 (0 now, 1 this time yesterday …). */
	public static Date getweekOne(int daysAgo) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, -daysAgo);
		return cal.getTime();
	}

	/** 是否今天: time is a time in milliseconds (as text) on today's date; false if it isn't a number. */
	public static boolean isToday(String time) {
		long millis;
		try {
			millis = Long.parseLong(time.trim());
		} catch (Exception e) {
			return false;
		}
		return millis >= getdayStrart(0) && millis < getdayStrart(-1);
	}

	private static Calendar startOfToday() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}
}
