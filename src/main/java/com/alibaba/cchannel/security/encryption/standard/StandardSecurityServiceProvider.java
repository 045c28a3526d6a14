/*
 * Second implementation of SecurityServiceProvider, with the same operations as the block box
 * provider: RSA encryption and decryption, AES data encryption and decryption under a seed key,
 * and seed key generation. Every operation is native. Keys must be loaded through init,
 * initPrivateKey, initPublicKey or setPrivateKeyPath before any RSA call. Unlike the block box
 * class, its static block registers no security provider, so it relies on whatever JCE providers
 * are already installed.
 */
package com.alibaba.cchannel.security.encryption.standard;

import com.ali.fixHelper;
import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cchannel.security.encryption.SecurityServiceProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

public class StandardSecurityServiceProvider implements SecurityServiceProvider{

    /**
     * No Java code shown assigns privateKey or publicKey; the native key-loading methods are the
     * only path that can fill them.
     */
    private PrivateKey privateKey;
    private PublicKey publicKey;

    static {
        fixHelper.fixfunc(new int[]{6605, 6606, 6607, 6608, 6609, 6610, 6611, 6612, 6613, 6614, 6615, 6616, 6617});//'com/alibaba/cchannel/security/encryption/standard/StandardSecurityServiceProvider.java'
    }

    public StandardSecurityServiceProvider() {
    }

    @Override
    public native String generateSeedKey() ;

    @Override
    public native byte[] decryptDataWithAES(byte[] data, String seedKey) throws InvalidDataPacket;

    @Override
    public native byte[] encryptWithRSA(byte[] data);
    
    @Override
    public native byte[] encryptDataWithAES(byte[] data, String seedKey);

    @Override
    public native byte[] decryptWithRSA(byte[] data) throws InvalidDataPacket;

    @Override
    public native void init(File privateKeyFile, File publicKeyFile);

    /**
     * Takes both keys at once from streams, the counterpart of the File-based init.
     */
    @Override
    public native void init(InputStream privateKeyStream, InputStream publicKeyStream);

    @Override
    public native void initPrivateKey(File keyFile);
    
    public native void setPrivateKeyPath(String keyPath) throws Exception ;

    /**
     * Declares the KeyStore and certificate exceptions that stream-based loading can raise, which
     * the File overload does not declare.
     */
    @Override
    public native void initPrivateKey(InputStream keyStream) throws KeyStoreException,
            NoSuchAlgorithmException, CertificateException, IOException,
            UnrecoverableKeyException;

    @Override
    public native void initPublicKey(File keyFile);

    @Override
    public native void initPublicKey(InputStream keyStream) throws CertificateException;
}
