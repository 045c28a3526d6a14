package com.welbelor.utils.common;

import android.util.Base64;

/**
 * Base64 编码 of the QR card's content.
 */
public class BaseEncryption {

	/** The bytes in Base64, on one line. */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
