package com.welbelor.utils.help;

import java.util.regex.Pattern;

public class StringHelp {

	private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");

	/** 去除空格、回车、换行和制表符. Null gives "". */
	public static String replaceBlank(String str) {
		if (str == null) {
			return "";
		}
		return BLANK.matcher(str).replaceAll("");
	}
}
