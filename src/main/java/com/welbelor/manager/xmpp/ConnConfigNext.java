/*
 * When CommonData.isDomain is true, closes the current XMPP connection, loads settings group
 * mIndex through DictDBService.readConnConfig, and builds a new connection through
 * XmppManager.getConnection.
 */
package com.welbelor.manager.xmpp;

import android.content.Context;

import com.welbelor.commonConfig.CommonData;
import com.welbelor.db.sql.DictDBService;

/**
 * 切换连接服务器配置
 *
 */
public class ConnConfigNext {
    //连接配置文件取下一组命令参数
    public static int mIndex = 1;
    
  //连接配置参数的组数上限
    public static int mNomal = 4;

    /**
     * Never changes mIndex itself; XmppManager.doLogin increments it before each call.
     */
    public static synchronized void connConfigNext(Context context) {
        if(CommonData.isDomain){
            XmppManager.closeConnection();
            if (mIndex<=mNomal) {
                DictDBService.readConnConfig(context, mIndex);   
            }else {
                DictDBService.readConnConfig(context, mIndex);
            }
            XmppManager.getConnection();
        }
        
    }
}
