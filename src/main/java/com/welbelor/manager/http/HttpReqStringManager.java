/*
 * Posts a caller-filled parameter map to a URL through a Volley RequestQueue, with caching off and
 * one attempt of up to 10000 ms. The seven-argument overload builds the same request and also,
 * when Volley reads the timeout, drops id from one of four EduOfflineManager sets chosen by type.
 */
package com.welbelor.manager.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welbelor.manager.message.EduOfflineManager;

import java.util.Map;

public class HttpReqStringManager {
	
	public static void getReqStriInfo(RequestQueue mQueue,String reqUrl,Response.Listener<String> resListen,Response.ErrorListener errListen,final Map map){
		
		StringRequest stringRequest = new StringRequest(Request.Method.POST, reqUrl, resListen, errListen) {
            
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map is returned as is, so entries the caller adds before Volley sends the
                // request are included.
                return map;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // This policy replaces the DefaultRetryPolicy set just above and is the one used: retry
        // rethrows the error, so Volley never tries again, and the printed lines only trace the
        // calls.
        stringRequest.setRetryPolicy(new RetryPolicy() {
			
			@Override
			public void retry(VolleyError arg0) throws VolleyError {
				System.out.println("data--1");
				throw arg0;
			}
			
			@Override
			public int getCurrentTimeout() {
				System.out.println("data--2");
				return 10000;
			}
			
			@Override
			public int getCurrentRetryCount() {
				System.out.println("data--3");
				return 0;
			}
		});
        mQueue.add(stringRequest);
	}
	
	 public static void getReqStriInfo(RequestQueue mQueue,String reqUrl,Response.Listener<String> resListen,Response.ErrorListener errListen,final Map map, final int type,final String id){
			
			StringRequest stringRequest = new StringRequest(Request.Method.POST, reqUrl, resListen, errListen) {
	            
	            @Override
	            protected Map<String, String> getParams() throws AuthFailureError {
	                return map;
	            }
	        };
	        stringRequest.setShouldCache(false);
	        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
	        stringRequest.setRetryPolicy(new RetryPolicy() {
				
				@Override
				public void retry(VolleyError arg0) throws VolleyError {
					System.out.println("data--1");
					throw arg0;
				}
				
				@Override
				public int getCurrentTimeout() {
					System.out.println("data--2");
					// Types 0 to 3 select topicSet, topicLikeSet, topicShareSet and topicRespSet;
					// any other type removes nothing. The removal happens as sending starts,
					// before any reply, and a repeat call finds the id already gone.
					if(type==0){
			        	EduOfflineManager.topicSet.remove(id);
			        }else if(type ==1){
			        	EduOfflineManager.topicLikeSet.remove(id);
			        }else if(type ==2){
			        	EduOfflineManager.topicShareSet.remove(id) ;
			        }else if(type ==3){
			        	EduOfflineManager.topicRespSet.remove(id);
			        }
	              
					return 10000;
				}
				
				@Override
				public int getCurrentRetryCount() {
					System.out.println("data--3");
					return 0;
				}
			});
	        mQueue.add(stringRequest);
		}
	
	
}
