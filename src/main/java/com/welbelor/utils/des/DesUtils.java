package com.welbelor.utils.des;

import com.welbelor.commonConfig.CommonFinal;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密 (DES/ECB/PKCS5Padding). The key is the first 8 bytes of the key text in UTF-8,
 * padded with zero bytes when shorter. encode gives the cipher bytes as one line of standard
 * Base64; decode takes that form back.
 */
public class DesUtils {

	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	private static DesUtils des;

	private SecretKey mKey;

	/**
	 * The instance with the app's key, CommonFinal.DESKEY. The password sent at login, the stored
	 * login and the web user agent all use it.
	 */
	public static synchronized DesUtils getDes() {
		if (des == null) {
			des = new DesUtils(CommonFinal.DESKEY);
		}
		return des;
	}

	public DesUtils(String strKey) {
		try {
			byte[] src = strKey.getBytes("UTF-8");
			byte[] keyBytes = new byte[8];
			System.arraycopy(src, 0, keyBytes, 0, Math.min(src.length, keyBytes.length));
			mKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 加密 */
	public String encode(String strIn) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, mKey);
		return new BASE64Encoder().encode(cipher.doFinal(strIn.getBytes("UTF-8")));
	}

	/** 解密 */
	public String decode(String strIn) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, mKey);
		return new String(cipher.doFinal(Base64.getDecoder().decode(strIn.trim())), "UTF-8");
	}
}
