/*
 * Implements SecurityServiceProvider in native code: RSA encryption and decryption with a key
 * pair, AES encryption and decryption of payloads under a string seed key, and seed key
 * generation. Keys are loaded first through init, initPrivateKey, initPublicKey or
 * setPrivateKeyPath, from File or InputStream sources. Loading the class registers the
 * BouncyCastle JCE provider, so any security provider lookups made later can find it.
 */
package com.alibaba.cchannel.security.encryption.blackbox;

import com.ali.fixHelper;
import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cchannel.security.encryption.SecurityServiceProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class BlockBoxSecurityServiceProvider implements SecurityServiceProvider {

    static {
        // The static block registers BouncyCastle only after fixHelper.fixfunc returns.
        fixHelper.fixfunc(new int[]{14968, 14969, 14970, 14971, 14972, 14973, 14974, 14975, 14976, 14977, 14978, 14979, 14980, 14981});//'com/alibaba/cchannel/security/encryption/blackbox/BlockBoxSecurityServiceProvider.java'
        registerProvider();
    }

    /**
     * Security.addProvider returns -1 and adds nothing if a provider with the same name is already
     * installed, so loading this class in several places does not duplicate the registration.
     */
    private static void registerProvider(){
        Security.addProvider(new BouncyCastleProvider()) ;
    }
    
    private native byte[] md5(byte[] input);

    /**
     * No Java method shown assigns privateKey or publicKey, so only the native key-loading methods
     * can set them.
     */
    private PrivateKey privateKey ;
    private PublicKey publicKey ;

    public BlockBoxSecurityServiceProvider(){
    }

    /**
     * Runs a manual AES round trip: the message goes in as UTF-8 bytes, is encrypted and decrypted
     * with the same fixed seed key string, and the decoded text is printed, so a working provider
     * prints the original message.
     */
    public static void main(String[] args) throws UnsupportedEncodingException, InvalidDataPacket {
        String msg = "this is test" ;
        String key = "1CD204F2C3F7A5506C12584FFC37A88F" ;

        BlockBoxSecurityServiceProvider provider = new BlockBoxSecurityServiceProvider() ;

        // Encoding and decoding both use "utf-8", so the printed text matches the input; a
        // different charset on either side could garble characters outside ASCII.
        byte[] bin = provider.encryptDataWithAES(msg.getBytes("utf-8"), key) ;
        msg = new String(provider.decryptDataWithAES(bin, key), "utf-8") ;

        System.out.println(msg) ;
    }
    
    @Override
    public native byte[] encryptWithRSA(byte[] input) ;
    
    @Override
    public native byte[] encryptDataWithAES(byte[] input, String seedKey);
    
    @Override
    public native byte[] decryptDataWithAES(byte[] input, String seedKey) throws InvalidDataPacket;

    @Override
    public native byte[] decryptWithRSA(byte[] input) throws InvalidDataPacket;
    
    @Override
    public native void init(File privateKey, File publicKey) ;
    
    public native void setPrivateKeyPath(String keyPath) throws Exception;
    
    @Override
    public native void init(InputStream privateKey, InputStream publicKey) ;

    @Override
    public native void initPrivateKey(File file) ;
    
    @Override
    public native void initPrivateKey(InputStream stream) throws KeyStoreException,
            NoSuchAlgorithmException, CertificateException, IOException,
            UnrecoverableKeyException ;

    @Override
    public native void initPublicKey(File file) ;

    @Override
    public native void initPublicKey(InputStream stream) throws CertificateException ;
    
    @Override
    public native String generateSeedKey() ;
}
