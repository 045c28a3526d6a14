package com.welbelor.utils.expression;

import android.content.Context;

/**
 * Keyboard (input method) emoji, which the app does not take: its own expressions are written as
 * "[name]" text.
 */
public class EmojiFilter {

	/**
	 * True when the text holds at least one ordinary character; false for a text made only of
	 * emoji characters (surrogate halves and the other code units outside the ordinary ranges),
	 * or an empty one. The input boxes check each two-char insertion with it and roll back on
	 * false, so a keyboard emoji (one surrogate pair) is refused while two typed characters pass.
	 */
	public static boolean containsEmoji(String source) {
		if (source == null) {
			return false;
		}
		int len = source.length();
		for (int i = 0; i < len; i++) {
			if (isOrdinaryCharacter(source.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** 过滤表情: the text without its emoji characters ("a😀b" gives "ab"). */
	public static String filterEmoji(String source, Context context) {
		if (source == null || source.length() == 0) {
			return source;
		}
		StringBuilder buf = new StringBuilder(source.length());
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char c = source.charAt(i);
			if (isOrdinaryCharacter(c)) {
				buf.append(c);
			}
		}
		return buf.toString();
	}

	private static boolean isOrdinaryCharacter(char c) {
		return (c == 0x0) || (c == 0x9) || (c == 0xA) || (c == 0xD)
				|| ((c >= 0x20) && (c <= 0xD7FF))
				|| ((c >= 0xE000) && (c <= 0xFFFD));
	}
}
