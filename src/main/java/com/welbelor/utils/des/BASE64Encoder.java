package com.welbelor.utils.des;

import java.util.Base64;

/**
 * Base64 编码
 */
public class BASE64Encoder {

	/**
	 * Standard Base64 (with "+", "/" and "=" padding) on one line, without line breaks.
	 */
	public String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}
}
