/*
 * Keeps one process-wide FIFO queue of NewsTask objects in a lazily created singleton whose queue
 * methods all synchronize on it. Tasks whose getFileId value was already seen are dropped, and
 * polling returns the oldest task or null.
 */
package com.welbelor.http.newsmanager;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class NewsTaskManager {
	private static final String TAG = "DownloadTaskManager";
	private LinkedList<NewsTask> newTasks;
	private Set<String> taskIdSet;
	private static  NewsTaskManager newTaskMananger;
	public   static synchronized NewsTaskManager getInstance() {
		// 如果Singleton实例没有建立
		if (newTaskMananger == null)
			newTaskMananger = new  NewsTaskManager();
		return  newTaskMananger;
	}
	private NewsTaskManager(){
		newTasks = new LinkedList<NewsTask>();
		taskIdSet = new HashSet<String>();
	}
	
	/*
	 * 添加下载任务
	 */
	public synchronized void addDownloadTask(NewsTask task){
		if(!isTaskRepeat(task.getFileId())){
			newTasks.add(task);
		}
	}
	/*
	 * 判断任务id是否在队列里重复
	 */
	public synchronized boolean isTaskRepeat(String id){
		boolean isRepeat = false;
		if(taskIdSet.contains(id)){
			isRepeat = true;
		}else{
			// Calling this records the id, and ids are never removed, so a repeat is refused even
			// after the first task was dequeued.
			taskIdSet.add(id);
		}
		return isRepeat;
	}
	/*
	 * 取任务
	 * 
	 */
	public synchronized NewsTask getDownloadTask(){
		if(newTasks.size()>0){
			NewsTask task = newTasks.remove();
			return task;
		}
		return null;
	}
}
