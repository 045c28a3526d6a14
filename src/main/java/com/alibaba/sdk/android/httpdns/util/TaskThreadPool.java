/*
 * Process-wide fixed-size executor for TaskThread jobs. Its size is derived from the CPU count
 * when the singleton is first created. addTaskToPool maps a ThreadType to a TaskThread and drops
 * ForbidThread. isClearQueryTaskOnCreate is a one-shot flag that isClearQueryTask reads and
 * clears.
 */
package com.alibaba.sdk.android.httpdns.util;

import com.alibaba.sdk.android.httpdns.config.ThreadType;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskThreadPool {

    public int corePoolSize;
    public int maximumPoolSize;
    public int queueDeep;
    public AtomicBoolean isClearQueryTaskOnCreate = new AtomicBoolean(true);

    public static TaskThreadPool getInstance() {
        return Singleton.instance;
    }

    private static class Singleton {
        static TaskThreadPool instance = new TaskThreadPool();
    }

    private TaskThreadPool() {

        int cpuCount = Runtime.getRuntime().availableProcessors();

        // Example: 4 CPUs give 9 core and maximum threads and a queue capacity of 9 * 2 + 2 = 20.
        corePoolSize = cpuCount * 2 + 1;
        maximumPoolSize = corePoolSize;
        queueDeep = corePoolSize * 2 + 2;

        HttpDnsLog.Logd("httpdns", "cpuCount: " + cpuCount + " poolSize: " + corePoolSize);

        // Core equals max, so once all threads are busy, tasks wait in the bounded deque; when it
        // is full, execute throws RejectedExecutionException under the default abort policy. The
        // one-minute keep-alive applies only to threads above core, which this pool never has.
        pool = new ThreadPoolExecutor(corePoolSize,
                maximumPoolSize,
                1,
                TimeUnit.MINUTES,
                new LinkedBlockingDeque<Runnable>(queueDeep));

    }

    private ThreadPoolExecutor pool;


    public boolean isClearQueryTask() {
        // getAndSet ensures that only the first caller since construction gets true, even when
        // calls run concurrently.
        boolean ret = isClearQueryTaskOnCreate.getAndSet(false);
        return ret;
    }

    public void addTaskToPool(ThreadType type) {

        // ForbidThread shouldn't add to thread pool
        if (type == ThreadType.ForbidThread) {
            return;
        }

        TaskThread task;
        if (type == ThreadType.ServerTimeThread) {
            task = new TaskThread(ThreadType.ServerTimeThread);
        } else if (type == ThreadType.RegionSwitchThread) {
            task = new TaskThread(ThreadType.RegionSwitchThread);
        } else if (type == ThreadType.ServiceCloseThread) {
            task = new TaskThread(ThreadType.ServiceCloseThread);
        } else {
            // Every type other than the three named ones becomes a RequestThread task, which
            // TaskThread.run sends to its default branch.
            task = new TaskThread(ThreadType.RequestThread);
        }

        pool.execute(task);
    }
}
