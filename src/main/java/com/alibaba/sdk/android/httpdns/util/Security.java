/*
 * Builds the signed, encrypted request parameter string and decrypts responses. encrypt takes an
 * MD5 checksum of the raw data, keyed by the value from HttpDnsPrivateArgs.getSecret. It then
 * URL-encodes the data, computes an HMAC-SHA1 of it keyed by argsHost, and passes the HMAC and the
 * encoded data to AliSecurityKP.encryptSvc. The result is formatted as "r=...&m=...". Failures are
 * logged and return strings instead of throwing.
 */
package com.alibaba.sdk.android.httpdns.util;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Security {

    private String argsHost;

    /**
     * Package-private accessor; the holder class creates the instance on the first call.
     */
    static Security getInstance() {
        return Singleton.instance;
    }

    private Security() {
    }

    private static class Singleton {
        static Security instance = new Security();
    }


    public String encrypt(String data) {

        String des = "";
        try {
            String rate = getCheckSum(data);

            data = URLEncoder.encode(data, "utf-8");

            String resources = getHmacSHA1(data, argsHost);

            resources = AliSecurityKP.encryptSvc(resources, data);
            if (resources != null) {
                des = resources;
            }
            // If encryptSvc returns null, the result is "r=&m=" followed by the checksum.
            des = ("r=" + des) + ("&m=" + rate);
        } catch (Exception e) {
            HttpDnsLog.Loge("httpdns", "encrypt failed : " + e.getMessage());
        }
        return des;
    }

    public String decrypt(String data) {

        String des = "";
        try {
            data = AliSecurityKP.decryptSvc(data);
            if (data != null) {
                des = data;
            }
        } catch (Exception e) {
            HttpDnsLog.Loge("httpdns", "decrypt failed : " + e.getMessage());
        }
        return des;
    }

    public String getCheckSum(String strSrc) {
        return dealChecksum(strSrc, HttpDnsPrivateArgs.getSecret());
    }

    private static String dealChecksum(String strSrc, String secret) {
        String strDes;
        if (strSrc == null || secret == null) {
            return strDes = "";
        }
        MessageDigest md = null;
        // The digest input is secret + "&" + data, encoded with the platform default charset by
        // getBytes(); e.g. secret "k" and data "a" hash "k&a".
        String strDefine = secret + "&" + strSrc;
        byte[] bt = strDefine.getBytes();
        strDes = "";
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(bt);
            strDes = bytes2Hex(md.digest());
        } catch (NoSuchAlgorithmException e) {

            return strDes;
        }
        // An MD5 digest is 16 bytes, so bytes2Hex produces exactly 32 characters and the substring
        // keeps them all.
        return strDes.length() >= 32 ? strDes.substring(0, 32) : "";
    }


    private static String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (byte bt : bts) {
            // Masking with 0xFF maps a negative byte to 0..255, and single-digit results get a
            // leading zero so each byte is two hex characters; e.g. 0x0A becomes "0a".
            tmp = Integer.toHexString(bt & 0xFF);
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }

    public static String getHmacSHA1(String data, String key) {
        final String SHA_ALGORITHM = "HmacSHA1";

        String result = "";

        // A null key returns "" without computing a MAC.
        if (key == null) {
            return result;
        }

        try {
            //get hmac key
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), SHA_ALGORITHM);

            //get instance
            Mac mac = Mac.getInstance(SHA_ALGORITHM);
            mac.init(signingKey);

            byte[] rawHmac = mac.doFinal(data.getBytes());

            // Base64.DEFAULT ends the output with a newline, which stays in the value passed to
            // encryptSvc.
            result = Base64.encodeToString(rawHmac, Base64.DEFAULT);

        } catch (Exception e) {
            HttpDnsLog.Loge("httpdns", e.getMessage());
        }

        return result;
    }


    boolean isEmptyOrNull(String value) {
        return ((value == null) || (value.length() == 0));
    }

}
