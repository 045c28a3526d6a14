/*
 * Fetches the user's circle (group) memberships from the server and keeps the local database in
 * step with them. getMySNSGroupList posts a signed request, and snsResultAction handles its
 * response on a new thread. snsResultAction replaces the stored group relations, collects the ids
 * whose server version is newer than the local one, and passes them to getMySNSGroupInfo to
 * download full group data. Both requests re-send themselves after an error that is neither a lack
 * of connection nor an HTTP error response. A BROADCAST_GETSNS_SUCCESS broadcast follows each list
 * or info result whose success field is "true".
 */
package com.welbelor.manager.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.manager.message.OfflineManager;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpSnsManager {
	/**
	 * 获取群组列表及群组信息
	 * @param mQueue
	 * @param context
	 * @throws Exception
	 */
	public static void initSns(Context context,
			RequestQueue mQueue) throws Exception {

		// Only the list request starts here; the info request follows from the list result.
		getMySNSGroupList(mQueue,context);

	}

	public static void getMySNSGroupList(final RequestQueue mQueue,
			final Context context) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				HttpRequestUrl.SearchSnsList,
				new Response.Listener<String>() {
					@Override
					public void onResponse(final String res) {
						// The result is handled on a new thread, so the database writes in
						// snsResultAction and the offline message request run off the thread that
						// delivers the Volley callback.
						new Thread(new Runnable() {

							@Override
							public void run() {
								snsResultAction(mQueue,context, res);
								// Runs after snsResultAction returns, so group relations are
								// already stored; an info request it queued may still be pending.
								OfflineManager.sendOfflineMessageRequest(4);
							}
						}).start();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Any other error, such as a timeout with no response, queues one more
						// identical attempt below, and each further such error does the same.
						if (error instanceof NoConnectionError || error.networkResponse != null) { // offline, or the server answered an error
							return;
						}
						// 失败后重新请求
						new Thread(new Runnable() {

							@Override
							public void run() {
								getMySNSGroupList(mQueue, context);
							}
						}).start();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				String no=WelbelorUtils.getUid(context);
				// The sign is the MD5 of the three parameters in this fixed order followed by
				// CommonData.keywords, which is never sent itself; the values put into the map
				// must match these exactly.
				String md5Original = "xuexinid=" + no + "&platform=" + WelbelorUtils.getPlatForm(context) +"&version=" + WelbelorUtils.getVer(context) + CommonData.keywords;
				String md5Str = Md5.getMD5Str(md5Original);
				map.put("xuexinid", no);
				map.put("platform",WelbelorUtils.getPlatForm(context));
				map.put("version", WelbelorUtils.getVer(context));
				map.put("sign", md5Str);
				return map;
			}
		};
		mQueue.add(stringRequest);
	}

	/**
	 * 圈子列表结果操作
	 */
	public static void snsResultAction(final RequestQueue mQueue,final Context context,String res) {
		// Null input, unparsable JSON, or a success field other than the string "true" leave the
		// database untouched and send no broadcast.
		if(res!=null){
			JSONObject jsObject = null;
			try {
				jsObject = new JSONObject(res);
			} catch (JSONException e) {
				e.printStackTrace();;
			}
			if(jsObject!=null){

				String success = jsObject.optString("success");
				if("true".equals(success)){
					JSONArray zipResultArray = jsObject.optJSONArray("result");
					if(zipResultArray!=null&&zipResultArray.length()>0){

						// Existing relations are cleared first, so the stored set ends up matching
						// the server list.
						DBServiceSns.deleteSNSGroupRelation(context);

						String snsIDArray="";
						// 判断数组大小,如果小于等于一是单个对象，否则是数组
						if (zipResultArray.length() == 1) {
							JSONObject resultObj = null;
							try {
								resultObj = (JSONObject) zipResultArray.get(0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// role and any non-empty version must be numeric strings, since
							// Integer.valueOf throws on anything else.
							String snsID = resultObj.optString("snsID");
							String versionResult = resultObj.optString("version");
							String role = resultObj.optString("role");
							DBServiceSns.saveSNSGroupRelation(context, snsID, Integer.valueOf(role));
							if(!TextUtils.isEmpty(versionResult)){
								// A group is queued for a detail fetch only when its server
								// version exceeds the locally stored one.
								if (Integer.valueOf(versionResult) > DBServiceSns.getGroupVersion(context,snsID)) {
									snsIDArray=snsID;
								}
							}
						}else{
							// All relations are saved in one call before versions are compared.
							DBServiceSns.saveSNSGroupRelationArray(context, zipResultArray);
							for(int i=0;i<zipResultArray.length();i++){
								JSONObject resultObj = null;
								try {
									resultObj = (JSONObject) zipResultArray.get(i);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								String snsID = resultObj.optString("snsID");
								String versionResult = resultObj.optString("version");
								if(!TextUtils.isEmpty(versionResult)){
									if (Integer.valueOf(versionResult) > DBServiceSns.getGroupVersion(context,snsID)) {
										// Builds a comma-separated id list; for example, A (server
										// 3, local 2), B (1, 1) and C (5, 4) yield "A,C".
										if(TextUtils.isEmpty(snsIDArray)){
											snsIDArray=snsID;
										}else{
											snsIDArray=snsIDArray+","+snsID;
										}
									}
								}
							}
						}
						// Skipped when no group changed, so no info request is sent.
						if(!TextUtils.isEmpty(snsIDArray)){
							getMySNSGroupInfo(mQueue,context,snsIDArray);
						}
					}else{
						//清空群组关系
						DBServiceSns.deleteSNSGroupRelation(context);
					}
					// Also sent for an empty result list, after the relations have been cleared.
					Intent intent = new Intent();
					intent.setAction(IConfig.BROADCAST_GETSNS_SUCCESS);
					XmppManager.getmContext().sendBroadcast(intent);
				}
			}
		}
	}

	/**
	 * Posts the comma-separated snsids to the info endpoint and stores the returned groups; errors
	 * are retried under the same rule as the list request.
	 */
	public static void getMySNSGroupInfo(final RequestQueue mQueue,
			final Context context, final String snsids) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				HttpRequestUrl.SearchSnsInfo,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						JSONObject jsObject = null;
						try {
							jsObject = new JSONObject(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (jsObject == null) {
							return;
						}
						String successResult = jsObject.optString("success");
						if ("true".equals(successResult)) {
							JSONArray zipResultArray = jsObject.optJSONArray("result");
							if (zipResultArray != null && zipResultArray.length() > 0) {
								DBServiceSns.saveMyTopicGroupArray(context, zipResultArray);
								// Set only when at least one group was saved.
								OfflineManager.isMsgRes = true;
							}

							Intent intent = new Intent();
							intent.setAction(IConfig.BROADCAST_GETSNS_SUCCESS);
							XmppManager.getmContext().sendBroadcast(intent);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (error instanceof NoConnectionError || error.networkResponse != null) { // offline, or the server answered an error
							return;
						}
						// 失败后重新请求
						new Thread(new Runnable() {
							@Override
							public void run() {
								getMySNSGroupInfo(mQueue,context,snsids);
							}
						}).start();
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// snsids is trimmed both here and in the sent value, so the sign matches the
				// parameter the server receives.
				String md5Original = "snsids=" + snsids.trim() + "&platform=" + WelbelorUtils.getPlatForm(context) + "&version=" + WelbelorUtils.getVer(context) + CommonData.keywords;
				String md5Str = Md5.getMD5Str(md5Original);
				map.put("snsids", snsids.trim());
				map.put("platform",WelbelorUtils.getPlatForm(context));
				map.put("version", WelbelorUtils.getVer(context));
				map.put("sign", md5Str);
				return map;
			}
		};
		// Response caching is off, so each call reaches the server.
		stringRequest.setShouldCache(false);
		mQueue.add(stringRequest);

	}



}
