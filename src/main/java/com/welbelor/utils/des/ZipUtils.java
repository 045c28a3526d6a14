package com.welbelor.utils.des;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Packs the group payloads (member lists, group lists): the text's UTF-8 bytes are gzipped and
 * the result is written as one line of standard Base64, so it travels in form fields, JSON and
 * XMPP bodies.
 */
public class ZipUtils {

	/** 压缩. Null or "" comes back unchanged. */
	public static String compress(String str) throws IOException {
		if (str == null || str.length() == 0) {
			return str;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(str.getBytes("UTF-8"));
		gzip.close();
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	/** 解压缩. Null or "" comes back unchanged; text that is not such a packing throws IOException. */
	public static String uncompress(String str) throws IOException {
		if (str == null || str.length() == 0) {
			return str;
		}
		byte[] packed;
		try {
			packed = Base64.getDecoder().decode(str.trim());
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
		GZIPInputStream gunzip = new GZIPInputStream(new ByteArrayInputStream(packed));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = gunzip.read(buffer)) >= 0) {
			out.write(buffer, 0, n);
		}
		gunzip.close();
		return out.toString("UTF-8");
	}
}
