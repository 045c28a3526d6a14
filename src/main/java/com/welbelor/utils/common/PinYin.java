package com.welbelor.utils.common;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音 (pinyin4j): the initials and the full spelling of names, and the letter-index key
 * made from them.
 */
public class PinYin {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 拼音首字母: for each Chinese character the first letter of its (first) pinyin, ASCII letters
	 * and digits as they are; anything else is left out. "张三" gives "zs", "Tom李" gives "Toml".
	 */
	public static String getFirstSpell(String chinese) {
		StringBuilder sb = new StringBuilder();
		if (chinese == null) {
			return "";
		}
		for (char c : chinese.toCharArray()) {
			String pinyin = toPinyin(c);
			if (pinyin != null) {
				sb.append(pinyin.charAt(0));
			} else if (isAsciiLetterOrDigit(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 全拼: for each Chinese character its (first) pinyin without tone, lower case; any other
	 * character as it is. "张三" gives "zhangsan".
	 */
	public static String getFullSpell(String chinese) {
		StringBuilder sb = new StringBuilder();
		if (chinese == null) {
			return "";
		}
		for (char c : chinese.toCharArray()) {
			String pinyin = toPinyin(c);
			sb.append(pinyin != null ? pinyin : String.valueOf(c));
		}
		return sb.toString();
	}

	/**
	 * 转化成 A-Z 或 #: the letter a sort key is filed under, the upper-cased first character when
	 * it is a letter, else "#". "ZS" gives "Z", "3M" and "" give "#".
	 */
	public static String zhuanhuan(String str) {
		if (str == null || str.length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(str.charAt(0));
		return (c >= 'A' && c <= 'Z') ? String.valueOf(c) : "#";
	}

	private static String toPinyin(char c) {
		if (c < 128) {
			return null;
		}
		try {
			String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			if (all != null && all.length > 0 && all[0].length() > 0) {
				return all[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static boolean isAsciiLetterOrDigit(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
	}
}
