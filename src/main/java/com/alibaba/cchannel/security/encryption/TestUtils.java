/*
 * Finds the test RSA key files under docs/short-ca, checking a path one level above the working
 * directory first and then a path inside it.
 */
package com.alibaba.cchannel.security.encryption;

import com.ali.fixHelper;

import java.io.File;

public class TestUtils {
    public TestUtils() {

    }
    
    
    static {
        fixHelper.fixfunc(new int[]{9970, 1});//'com/alibaba/cchannel/security/encryption/TestUtils.java'
    }

    /**
     * For example, with user.dir "/w/app" it tries "/w/app/../docs/short-ca/private-rsa.pfx", and
     * if that file is missing it falls back to "./docs/short-ca/private-rsa.pfx"; the fallback is
     * returned even when it does not exist either.
     */
    public static File getPrivateCAFile() {
        File file = new File(System.getProperty("user.dir") + File.separator
                + "../docs/short-ca/private-rsa.pfx");
        
        if(!file.exists()){
            file = new File("./docs/short-ca/private-rsa.pfx");
        }
        
        return file;
    }
    
    /**
     * Resolves the certificate in the same two steps as getPrivateCAFile, and callers must still
     * check exists() on the result.
     */
    public static File getPublicCAFile() {
        File file = new File(System.getProperty("user.dir") + File.separator
                + "../docs/short-ca/public-rsa.cer");
        
        if(!file.exists()){
            file = new File("./docs/short-ca/public-rsa.cer");
        }
        
        return file;
    }
}
