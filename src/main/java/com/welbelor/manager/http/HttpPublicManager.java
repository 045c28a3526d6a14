/*
 * Fetches public-number data for the current user through a Volley RequestQueue and stores it.
 * getPublicNumberList posts a signed request, and its reply is handled on a new thread by
 * actionData. actionData uncompresses the result, replaces the stored list and then asks
 * OfflineManager for offline messages. A failed list request is sent once more, guarded by the
 * shared sPublicListRetried flag. The follow, menu and info calls build signed maps up front and
 * send them through HttpReqStringManager; of these, only getPublicInfo writes to the database.
 */
package com.welbelor.manager.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.db.sql.DBServicePublicNumber;
import com.welbelor.manager.message.OfflineManager;
import com.welbelor.model.pubnum.PublicNumberInfo;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.ToolsHelper;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.des.ZipUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpPublicManager {

    // Set when a failed list request has already been sent again; cleared by any response and
    // when that retry fails too, so a later call gets its own retry.
    private static volatile boolean sPublicListRetried = false;

    public static void initPublicNum(final Context context, final RequestQueue mQueue) throws Exception {
		getPublicNumberList(mQueue, context);
	}

   /**
    * 获取公众号列表
    */
	public static void getPublicNumberList(final RequestQueue mQueue,final Context context) {
		
        // Caching is off, and the parameters are built in getParams, which Volley calls when it
        // sends the request, so uid, platform and version are read at send time.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpRequestUrl.SearchPubNum, new Response.Listener<String>() {
            
            @Override
            public void onResponse(final String response) {
            	// Any reply, even one whose success field is not "true", resets the guard so a
            	// later failure may retry once again.
            	sPublicListRetried = false;
            	// Parsing, uncompression and database writes run on a plain new thread so they
            	// stay off the Volley delivery thread, which is the main thread by default.
            	new Thread(new Runnable() {
					@Override
					public void run() {
						actionData(context,response);
					}
				}).start();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
               
            	
            	// A VolleyError queues one complete new request from a fresh thread. If that one
            	// also fails, nothing more is sent until a later call.
            	if (sPublicListRetried) {
            		sPublicListRetried = false;
            		return;
            	}
            	// The flag is set before the retry is queued, so the retried request's error, if
            	// any, finds it true and stops.
            	sPublicListRetried = true;
            	new Thread(new Runnable() {
					@Override
					public void run() {
						getPublicNumberList(mQueue,context);
					}
				}).start();
            	
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();                            
                String xuexinid = WelbelorUtils.getUid(context);
                // The sign is the MD5 of xuexinid, platform and version joined in that fixed order
                // with CommonData.keywords appended, e.g. uid u1, platform p, version v hashes
                // "xuexinid=u1&platform=p&version=v" plus keywords; the map must carry the same
                // three values.
                String sign= Md5.getMD5Str("xuexinid="+xuexinid+"&platform="+WelbelorUtils.getPlatForm(context)+"&version="+WelbelorUtils.getVer(context)+ CommonData.keywords);
                
                map.put("xuexinid",xuexinid);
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
	 * Runs on the worker thread. Text that is not JSON stops here; for any parsed object the
	 * offline request at the end is still sent, except when success is "true" and uncompression
	 * fails or yields null.
	 */
	static void actionData(Context context,String response){
		
		JSONObject jsObject = null;
		try {
			jsObject = new JSONObject(response);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		if(jsObject==null) return;
		String success = jsObject.optString("success");
		// optString gives an empty string when success or result is absent, so a missing success
		// field counts as failure.
		String zipResult = jsObject.optString("result");
		
		if("true".equals(success)){
			String result = null;
			try {
				result = ZipUtils.uncompress(zipResult);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(result==null) return;
			JSONArray zipResultArray = null;
			try {
				zipResultArray = new JSONArray(result);
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			// The stored list is replaced only when the array has at least one entry; an empty or
			// unparsable array keeps the old rows.
			if(zipResultArray!=null && zipResultArray.length()>0){
				
				// Deleting before inserting leaves the table with just the received entries, with
				// no merge of old and new rows.
				DBServicePublicNumber.deletePublicNum(context);
			
				DBServicePublicNumber.insertPublicNumberArray(context, zipResultArray);
			}
			
		}	
		// HttpRosterManager passes 3 to the same call after its roster reply.
		OfflineManager.sendOfflineMessageRequest(5);
	}
	
	/**
	 * 公众号关注
	 */
	public static void attentionPublicNumber(final Context context, final String pnID,final RequestQueue mQueue){
		Map<String,String> map = new HashMap<String,String>();
		// Signed fields are xuexinid, publicID, platform and version in that order plus keywords;
		// the map repeats them, calling getUid again rather than reusing the signed value.
		String sign = Md5.getMD5Str("xuexinid="+WelbelorUtils.getUid(context)+
				"&publicID="+pnID+"&platform="+WelbelorUtils.getPlatForm(context)+"&version="+WelbelorUtils.getVer(context)+CommonData.keywords);
		map.put("xuexinid",WelbelorUtils.getUid(context));
		map.put("publicID",pnID);
		map.put("platform",WelbelorUtils.getPlatForm(context));
		map.put("version",WelbelorUtils.getVer(context));
		map.put("sign",sign);
		// Goes through the five-argument overload, so there is a single attempt with a 10000 ms
		// timeout and errors are ignored.
		HttpReqStringManager.getReqStriInfo(mQueue, HttpRequestUrl.FollowPU, new Response.Listener<String>() {

			@Override
			public void onResponse(final String response) {
				
				// Only the success field is parsed, on a separate thread; a body that is not JSON
				// just prints a stack trace.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						boolean isSuccess = false;
						JSONObject jsObject;
						try {
							jsObject = new JSONObject(response);
							String success = jsObject.optString("success");
							isSuccess = "true".equals(success);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}).start();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				
			}
		}, map);
	}
	/**
	 * 获取菜单信息
	 */
	public static void getMc(final Context context, String publicID,String type,String key,final RequestQueue mQueue){
		Map<String,String> map = new HashMap<String,String>();
		// Signed order is xuexinid, publicID, type, key, platform, version, then keywords; a null
		// type or key enters the digest as the text null.
		String sign = Md5.getMD5Str("xuexinid="+WelbelorUtils.getUid(context)+"&publicID="+
				publicID+"&type="+type+"&key="+key+"&platform="+WelbelorUtils.getPlatForm(context)+"&version="+WelbelorUtils.getVer(context)+CommonData.keywords);
		map.put("xuexinid",WelbelorUtils.getUid(context));
		map.put("publicID",publicID);
		map.put("type",type);
		map.put("key",key);
		map.put("platform",WelbelorUtils.getPlatForm(context));
		map.put("version",WelbelorUtils.getVer(context));
		map.put("sign",sign);
		HttpReqStringManager.getReqStriInfo(mQueue, HttpRequestUrl.PublicInfoMc, new Response.Listener<String>() {

			@Override
			public void onResponse(final String response) {
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						boolean isSuccess = false;
						JSONObject jsObject;
						try {
							jsObject = new JSONObject(response);
							String success = jsObject.optString("success");
							isSuccess = "true".equals(success);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}).start();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				
			}
		}, map);
	}
	
	/**
	 * 获取公众号信息
	 */
	public static void getPublicInfo(final Context context, final String publicID,final RequestQueue mQueue){
		Map<String,String> map = new HashMap<String,String>();
		// Among these calls only this one leaves xuexinid out: just publicID, platform and version
		// are signed and sent.
		String sign = Md5.getMD5Str("publicID="+publicID+"&platform="+WelbelorUtils.getPlatForm(context)+"&version="+WelbelorUtils.getVer(context)+CommonData.keywords);
		map.put("publicID",publicID);
		map.put("platform",WelbelorUtils.getPlatForm(context));
		map.put("version",WelbelorUtils.getVer(context));
		map.put("sign",sign);
		HttpReqStringManager.getReqStriInfo(mQueue, HttpRequestUrl.PublicInfo, new Response.Listener<String>() {

			@Override
			public void onResponse(final String response) {
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						boolean isSuccess = false;
						JSONObject jsObject;
						try {
							jsObject = new JSONObject(response);
							String success = jsObject.optString("success");
							isSuccess = "true".equals(success);
							if (isSuccess) {
								PublicNumberInfo publicnminfo = null;
								// getJSONObject throws if result is missing or not an object, and
								// getInt and getString throw for a missing idenFlag, description
								// or idenInfo; any of these lands in the catch and nothing is
								// inserted, whereas optString fields just default to empty.
								JSONObject tempJson = jsObject.getJSONObject("result");
								
								publicnminfo = new PublicNumberInfo();
								publicnminfo.setAccountAdmin(tempJson.optString("managerID"));
								publicnminfo.setAccountAvatar(tempJson.optString("avatar"));
								publicnminfo.setAccountGroup(tempJson.optString("teamID"));
								publicnminfo.setAccountid(tempJson.optString("publicID"));
								publicnminfo.setAccountName(tempJson.optString("publicName"));
								publicnminfo.setAccountType(tempJson.optString("type"));
								publicnminfo.setIsauth(tempJson.getInt("idenFlag"));
								publicnminfo.setIntroduction(tempJson.getString("description"));
								publicnminfo.setAuthenticate(tempJson.getString("idenInfo"));
								// The modified date comes from ToolsHelper.getDate at parse time,
								// not from the reply.
								publicnminfo.setModifiedDate(ToolsHelper.getDate());
								String memu = tempJson.optString("menu");
								// Menu is set only when StringUtils.isNotNull accepts it, so an
								// absent menu leaves the object's default.
								if(StringUtils.isNotNull(memu)){
									publicnminfo.setMenu(memu);
								}
								// Every account saved through this path gets AccountReceive 1.
								publicnminfo.setAccountReceive(1);
								if (publicnminfo != null)
									DBServicePublicNumber.insertPublicNumber(context,publicnminfo);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}).start();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				
			}
		}, map);
	}
	
}
