/*
 * Carries the values one unit of queued work is built with; NewsTaskManager queues it keyed by its
 * time string, and NewsTaskManagerThread later hands it to a thread pool as a Runnable.
 */
package com.welbelor.http.newsmanager;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;

public class NewsTask implements Runnable{

	 private Context mContext;   
	 private int AppServiceType_type;  
	 private String mTime;  
     private int AppResResult_OKOrErr; 
     public String mExpStr; 
     
    
	public static  int  AppServiceType_RECV  =  1 ;
	
	public static  int  AppServiceType_SEND  = 2;
	
	public NewsTask(Context mContext, int type, int resultok,  String mtime,String valueExpStr){  
       this.mContext = mContext;  
       this.AppServiceType_type = type;    
       this.AppResResult_OKOrErr =resultok;  
       this.mTime = mtime;   
       this.mExpStr=valueExpStr;                  
    }
	
	 private XmlPullParser parser;  
	
		 @Override  
	public void run() { //做好运行线程的任务 
		 
		 
		  
	  }   

	
		 /**
		  * Returns the constructor's time string, which NewsTaskManager treats as the task's
		  * unique id.
		  */
		 public String getFileId() { 
			   
		  return mTime;

			 }					
}
