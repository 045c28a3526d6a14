package com.welbelor.utils.des;

import java.nio.charset.Charset;
import java.util.Base64;

/**
 * Base64 of a text's UTF-8 bytes, used to carry topic ids in links.
 */
public class Base64New {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/** "123" gives "MTIz". */
	public static String encryptBASE64(String str) {
		if (str == null) {
			return null;
		}
		return Base64.getEncoder().encodeToString(str.getBytes(UTF8));
	}

	/** The reverse of encryptBASE64. Text that is not Base64 throws IllegalArgumentException. */
	public static String decryptBASE64(String str) {
		if (str == null) {
			return null;
		}
		return new String(Base64.getDecoder().decode(str.trim()), UTF8);
	}
}
