/*
 * Implements SecurityBox with native methods for the state a secure channel needs: a session id,
 * app id, app key, device id, platform id, seed key and custom key-value state. It encrypts and
 * decrypts payloads, using either the stored seed key or one passed in, and performs RSA
 * operations. It also builds request signatures from a timestamp and nonce or from a parameter map
 * and secret, and derives a temporary seed key from an encrypted one.
 */
package com.alibaba.cchannel.security.encryption.impl;

import com.ali.fixHelper;
import com.alibaba.cchannel.security.encryption.SecurityBox;

import java.util.Map;

public class DefaultSecurityBox implements SecurityBox{

    /**
     * None of appSecret, seedKey or deviceID is written by any Java code shown; only the native
     * methods can use them.
     */
    private String appSecret ;

    private String seedKey ;

    private String deviceID ;


    static {
        fixHelper.fixfunc(new int[]{4688, 4689, 4690, 4691, 4692, 4693, 4694, 4695, 4696, 4697, 4698, 4699, 4700, 4701, 4702, 4703, 4704, 4705, 4706, 4707, 4708, 4709, 4710});//'com/alibaba/cchannel/security/encryption/impl/DefaultSecurityBox.java'
    }

    public DefaultSecurityBox() {
    }

    @Override
    public native void storeSID(String sid);

    @Override
    public native String getSID();

    @Override
    public native String getDeviceID(boolean appOwned);

    @Override
    public native void storeAppID(int appID);

    @Override
    public native String getSeedKey();

    @Override
    public native int getAppID();

    @Override
    public native String getAppKey();

    @Override
    public native byte[] getEncryptedSeedKey(boolean client);

    @Override
    public native int getPlatformId();

    public native void setSeedKey(String seedKey);

    /**
     * This overload takes no key, unlike the one that accepts a seedKey argument, and so it
     * depends on whatever key the instance already holds.
     */
    @Override
    public native byte[] decryptPayload(byte[] payload);

    @Override
    public native byte[] encryptPayload(byte[] payload);

    @Override
    public native byte[] encryptWithRSA(byte[] input);

    @Override
    public native byte[] decryptWithRSA(byte[] input);

    @Override
    public native byte[] decryptPayload(byte[] payload, String seedKey);

    @Override
    public native byte[] encryptPayload(byte[] payload, String seedKey);

    @Override
    public native void storeCustomState(String key, Object value);

    /**
     * The caller passes valueClazz to say what type the stored value should come back as, since
     * storeCustomState accepts any Object.
     */
    @Override
    public native <T> T readCustomState(String key, Class<T> valueClazz);

    @Override
    public native String generateSign(String timestamp, String nonceID);

    /**
     * Unlike the timestamp and nonce overload, this one signs a map of parameters with a secret
     * supplied by the caller.
     */
    @Override
    public native String generateSign(Map<String, String> sigParams, String secret);

    @Override
    public native String generateTempSeedKey(String seedKeyEncrypt);

    @Override
    public native void setPublicKey(String publicKey);

}
