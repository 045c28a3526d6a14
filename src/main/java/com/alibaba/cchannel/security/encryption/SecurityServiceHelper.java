/*
 * Hands out SecurityServiceProvider instances through one lazily created shared helper. The
 * constructor builds two factories, a standard one and a "block box" one, and each factory's
 * native create() makes a provider. The volatile provider fields and privateKeyPath are left for
 * the native methods to fill. The overloaded getSecurityServiceProvider methods pick a provider
 * from an app id, a check code, a platform id or a mix of these.
 */
package com.alibaba.cchannel.security.encryption;

import com.ali.fixHelper;

public class SecurityServiceHelper {

    /**
     * Set to 10 by initThreshold during class loading; no Java code shown changes it later.
     */
    private static byte conVersionThreshold;
    
    private static SecurityServiceHelper instance;
    
    private volatile SecurityServiceProvider standardProvider;
    private volatile SecurityServiceProviderFactory standardFactory;
    
    private volatile SecurityServiceProvider blockBoxProvider;
    private volatile SecurityServiceProviderFactory blockBoxFactory;
    
    private String privateKeyPath;

    static {
        // Runs fixHelper.fixfunc before initThreshold, so the threshold is assigned only after
        // that call returns.
        fixHelper.fixfunc(new int[]{2366, 2367, 2368, 2369, 2370, 2371, 2372, 2373, 2374});
        initThreshold();
    }

    static void initThreshold(){
        conVersionThreshold = 10 ;
    }

    /**
     * Synchronized so that concurrent first calls cannot each build an instance; the first call
     * creates it and later calls return that same object.
     */
    public synchronized static SecurityServiceHelper getInstance(){
        if(instance == null){
            instance = new SecurityServiceHelper() ;
        }

        return instance ;
    }


    /**
     * Public, so code can also make separate instances outside getInstance; each instance gets its
     * own pair of factories, while both provider fields start as null.
     */
    public SecurityServiceHelper(){

        this.standardFactory = new StandardSecurityServiceProviderFactory() ;
        this.blockBoxFactory = new BlockBoxSecurityServiceProviderFactory() ;
    }
    
    public native void setPrivateKeyPath(String path);

    public native SecurityServiceProvider getSecurityServiceProvider(Integer appID);

    public native SecurityServiceProvider getBlackBoxSecurityServiceProvider();

    public native SecurityServiceProvider getStandardSecurityServiceProvider();

    public native SecurityServiceProvider getSecurityServiceProvider(byte checkCode);

    public native SecurityServiceProvider getSecurityServiceProvider(int platformId, Integer appId);

   public native SecurityServiceProvider getSecurityServiceProvider(byte checkCode, Integer appId);

    public native SecurityServiceProvider getSecurityServiceProvider(byte checkCode, int platformId,
            Integer appId);


    class StandardSecurityServiceProviderFactory implements SecurityServiceProviderFactory{
        static {
            fixHelper.fixfunc(new int[]{2188, 2189});
        }

        public native SecurityServiceProvider create() ;
    }

    class BlockBoxSecurityServiceProviderFactory implements SecurityServiceProviderFactory {
        static {
            fixHelper.fixfunc(new int[]{18762, 18763});
        }

        public native SecurityServiceProvider create() ;
    }
}
