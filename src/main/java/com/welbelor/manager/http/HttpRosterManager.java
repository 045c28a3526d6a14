/*
 * Downloads the user's friend roster, stores it and announces it to the app. getFriendListitem
 * reads the stored rosterVersion and passes it to getfriendlistitemInfo, which posts a signed
 * request. A reply goes to actionData on a new thread, which saves the new version, writes the
 * contacts plus a fixed team contact, reloads WelbelorCache and sends a broadcast. Errors restart
 * the load after a growing delay, counted in the shared retryCount.
 */
package com.welbelor.manager.http;

import android.content.Context;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceFriends;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.message.OfflineManager;
import com.welbelor.model.info.ContactBean;
import com.welbelor.model.info.UserInfo;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRosterManager {

    /**
     * Failures since the last reply or give-up; it is shared by all roster loads, so overlapping
     * loads count against one limit.
     */
    private static volatile int retryCount = 0;

    public static void initRoster(final Context context, RequestQueue mQueue) throws Exception {
		getFriendListitem(mQueue, context);
	}

   /**
    * 获取好友列表
    */
	public static void getFriendListitem(final RequestQueue mQueue,final Context context) {
		
		int rosterVersion = 0;
		
		//加载好友列表的时候获取rosterVersion
		rosterVersion = DBServiceFriends.getIntoHTTP(context,"rosterVersion");
		
		// The stored version is read again on each call, retries included, so a retry sends
		// whatever version is stored at that moment.
		getfriendlistitemInfo(mQueue, context, HttpRequestUrl.friendUrl, rosterVersion);
	}

	/**
	 * Writes a fixed contact with subscription both and a user row built from CommonData's team id
	 * and name; transEntryToUser calls it after every roster insert.
	 */
	public static void insertWelbelorTeam(final Context context) {
		ContactBean user = new ContactBean();
		user.setJID(CommonData.welbelorTeamID);
		user.setSubscription("both");
		DBServiceFriends.insertOneContacts(context, user);
		
	 
		UserInfo welbeLorTeam = new UserInfo();
		String name = CommonData.welbelorTeam ;
		welbeLorTeam.setAvatar("welbelor-persist@image/20140801/1934309789942784_120X120.jpg");
		welbeLorTeam.setUid(CommonData.welbelorTeamID);
		welbeLorTeam.setName(name);
		welbeLorTeam.setSignature("学习信息触手可及");
		welbeLorTeam.setNamepp(PinYin.getFullSpell(name));
		DBServiceUser.insertUserInfo(context, welbeLorTeam);

	}
	
	public static void getfriendlistitemInfo(final RequestQueue mQueue , final Context context , String url, final int rosterVersion) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            
            @Override
            public void onResponse(final String response) {
            	retryCount = 0;
            	new Thread(new Runnable() {
					
					@Override
					public void run() {
						actionData(context, response);
					}
				}).start();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
               
            	// Any error restarts from getFriendListitem, which re-reads the stored
            	// rosterVersion. Attempts are limited and delayed.
            	if (retryCount >= DefaultRetryPolicy.DEFAULT_MAX_RETRIES) {
            		// Example with Volley's default of one retry: the first error raises the count
            		// to 1 and retries; a second error finds 1 >= 1, resets the count and stops.
            		retryCount = 0;
            		return;
            	}
            	retryCount++;
            	// Delay grows with the attempt number: with the default 2500 ms timeout the first
            	// retry waits 2500 ms and a second would wait 5000 ms; the cast to long comes
            	// before the multiply.
            	final long delay = (long) DefaultRetryPolicy.DEFAULT_TIMEOUT_MS * retryCount;
            	new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							// An interrupt cancels this retry and leaves retryCount raised.
							Thread.sleep(delay);
						} catch (InterruptedException e) {
							return;
						}
						getFriendListitem(mQueue, context);
					}
				}).start();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String xuexinid = WelbelorUtils.getUid(context);
                // rosterVersion is signed as the same decimal text String.valueOf puts in the map,
                // e.g. 12 gives "rosterVersion=12".
                String sign = Md5.getMD5Str("xuexinid="+xuexinid+"&rosterVersion="+rosterVersion+
                		"&platform="+WelbelorUtils.getPlatForm(context)+"&version="+WelbelorUtils.getVer(context)+CommonData.keywords);
                
                map.put("xuexinid",xuexinid);
                map.put("rosterVersion", String.valueOf(rosterVersion));
                map.put("platform",WelbelorUtils.getPlatForm(context));
                map.put("version",WelbelorUtils.getVer(context));
                map.put("sign",sign);
               return map;
            }
        };
        
        stringRequest.setShouldCache(false);
        mQueue.add(stringRequest);
    }
	
	 /**
	  * Nothing happens unless the body is JSON with success "true"; from there the offline request
	  * with argument 3 is sent even if result is empty.
	  */
	 static void actionData(final Context context,String response) {
		 JSONObject jsObject = null;
			try {
				jsObject = new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(jsObject==null) return;
			String success = jsObject.optString("success");
			//失败
			if(!"true".equals(success)){
			    return;
			}
			OfflineManager.sendOfflineMessageRequest(3);
			JSONArray jsonarr = null;
			int version = 0;
			try {
				if(!StringUtils.isNotNull(jsObject.optString("result"))){
					return;
				}
				JSONObject jsAll = new JSONObject(jsObject.optString("result"));
				jsonarr = jsAll.optJSONArray("roster");
				// optInt gives 0 when version is missing, so such a reply stores 0 and the next
				// load asks from version 0.
				version =  jsAll.optInt("version");
				DBServiceUser.deleteRosterVersion(context,"rosterVersion");
				DBServiceUser.insertIntoHTTP(context,"rosterVersion",version);
				
			} catch (JSONException e) {
			
				e.printStackTrace();
			}
			// The version is already saved here, so a reply without a roster array still updates
			// rosterVersion while writing no contacts.
			if(jsonarr==null){
				return;
			}
			transEntryToUser(context, jsonarr);
			OfflineManager.isMsgRes=true;
			WelbelorCache.initContactData(context);
			Intent iRoster = new Intent() ;
			iRoster.setAction(IConfig.BROADCAST_LOGIN_ROSTER_SUCCESS);
			// The broadcast goes out last, after contacts are written, isMsgRes is set and
			// initContactData has run.
			context.sendBroadcast(iRoster);
			
   }
	 
	 
	/**
	 * The class-level lock makes two transEntryToUser calls on separate threads write their
	 * contacts and team entry one after the other.
	 */
	private static synchronized void transEntryToUser(Context context, JSONArray jsarr) {

		 DBServiceFriends.insertArrayContacts(context, jsarr);
		 insertWelbelorTeam(context);

	}

}
