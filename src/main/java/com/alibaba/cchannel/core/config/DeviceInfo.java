/*
 * Plain holder of device and platform descriptions, each kept as a public string field, with no
 * methods or checks of its own.
 */
package com.alibaba.cchannel.core.config;

import com.ali.fixHelper;

class DeviceInfo {
    public String manu;
    public String apiLevel;
    public String model;
    public String sdkVersion;
    public String resolution;
    public String netWork;
    public String imei;
    public String sdDouble;
    public String sdCard;

    static {
        fixHelper.fixfunc(new int[]{13849, 1});
    }
}
