/*
 * Runnable for TaskThreadPool that acts on its ThreadType: it closes the service, switches region,
 * or, for ServerTimeThread, queues a RequestThread task on the same pool. Every other type returns
 * without doing anything.
 */
package com.alibaba.sdk.android.httpdns.util;

import com.alibaba.sdk.android.httpdns.config.HttpDnsArgs;
import com.alibaba.sdk.android.httpdns.config.ThreadType;

public class TaskThread implements Runnable {


    ThreadType type;


    public TaskThread(ThreadType t) {
        type = t;
    }

    @Override
    public void run() {

        switch (type) {
        case ServiceCloseThread:
            HttpDnsArgs.close();
            return;

        case RegionSwitchThread:
            HttpDnsArgs.onChangeRegion();
            return;

        case ServerTimeThread:
            TaskThreadPool.getInstance().addTaskToPool(ThreadType.RequestThread);
            return;

        default:
            return;
        }
    }
}
