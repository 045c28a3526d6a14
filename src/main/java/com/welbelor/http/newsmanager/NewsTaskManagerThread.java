/*
 * Loops until stopped, taking at most one task from NewsTaskManager per five-second sleep and
 * running it on a fixed thread pool. setStop(false) must run before run(), since only it creates
 * the pool; setStop(true) ends the loop and interrupts pool workers.
 */
package com.welbelor.http.newsmanager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewsTaskManagerThread implements Runnable{

	private ExecutorService pool;
	private int POOL_SIZE; // 单个CPU线程池大小
	private int SLEEP_TIME; // 睡眠时间
	private NewsTaskManager downloadTaskManager;
	private volatile boolean isStop;
	
	public NewsTaskManagerThread(){
		POOL_SIZE = 1;
		SLEEP_TIME = 5000;
		 
		downloadTaskManager = NewsTaskManager.getInstance();
	}
	
	@Override
	public void run() {
		while(!isStop){
			NewsTask task =downloadTaskManager.getDownloadTask();//从下载队列取出数据 
			if(null!=task){
				pool.execute(task);
			}
			try {
				Thread.sleep(SLEEP_TIME);
			} catch (InterruptedException e) {
			}
		}
	}

	/*
	 * 终止线程释放pool并重启线程启动pool
	 */
	public void setStop(boolean isStop) {
		this.isStop = isStop;
		if(isStop){
			pool.shutdownNow();
		}else{
			int cpuNums = Runtime.getRuntime().availableProcessors();
			// For example, four processors times POOL_SIZE 1 gives four threads.
			pool = Executors.newFixedThreadPool(cpuNums * POOL_SIZE);
		}
	}
	
}
