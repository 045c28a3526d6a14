package com.welbelor.utils.common;

/**
 * 字符串判断.
 */
public class StringUtils {

	/**
	 * 有内容: not null, not blank, and not the text "null" that a JSON null or a stored null turns
	 * into.
	 */
	public static boolean isNotNull(String str) {
		return str != null && str.trim().length() > 0 && !"null".equals(str.trim());
	}

	/** 非空: not null and at least one character. */
	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}

	/** 只含字母和数字 (and not empty). */
	public static boolean isLetterAndNum(String str) {
		return str != null && str.matches("^[A-Za-z0-9]+$");
	}
}
