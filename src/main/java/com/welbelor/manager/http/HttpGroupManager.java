/*
 * Fetches the user's group list from the server, rewrites the local group tables from it, and then
 * asks for details of the groups whose server version is newer than the stored one. getMyGroupList
 * posts a signed form and parses the reply on a new thread. It then passes the reply to
 * resultGroupAction, which builds a comma-separated id list for getGroupListInfo. That second
 * reply is decompressed and saved by actionData, which refreshes WelbelorCache.mGroupList and
 * broadcasts BROADCAST_LOAD_GROUPLIST. OfflineManager.sendOfflineMessageRequest(6) follows both an
 * empty list and every details reply. Errors that are neither a lost connection nor a server
 * response re-issue the same request from a new thread.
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
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.manager.message.OfflineManager;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.des.ZipUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpGroupManager {

    /**
     * 获得当前学信ID对应的群列表
     *
     * @param mQueue
     * @param context
     */
    public static void getGroupList(Context context, RequestQueue mQueue) throws Exception {
        // Delegates to getMyGroupList with the arguments in the other order.
        getMyGroupList(mQueue, context);
    }

    /**
     * 我的群列表
     *
     * @param mQueue
     * @param context
     */
    public static void getMyGroupList(final RequestQueue mQueue, final Context context) {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                HttpRequestUrl.SearchGroupList,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        final String responseText = response;
                        // Moves JSON parsing and database writes off the thread that delivers the
                        // listener's callback.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsons = new JSONObject(responseText);
                                    if (jsons != null) {
                                        resultGroupAction(mQueue, context, jsons);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        if (arg0 instanceof NoConnectionError || arg0.networkResponse != null) { // offline, or the server answered an error
                            return;
                        }
                        // Other errors, such as timeouts, re-issue the whole request with no retry
                        // count, so it repeats for as long as such errors keep arriving.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getMyGroupList(mQueue, context);
                            }
                        }).start();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String xuexinid = WelbelorUtils.getUid(context);
                // The signature is the MD5 of "xuexinid=U&platform=P&version=V" with
                // CommonData.keywords appended. The field order here has to match the order the
                // server signs in.
                String sign = Md5.getMD5Str("xuexinid=" + xuexinid + "&platform=" + WelbelorUtils.getPlatForm(context)
                        + "&version=" + WelbelorUtils.getVer(context) + CommonData.keywords);
                map.put("xuexinid", xuexinid);
                map.put("platform", WelbelorUtils.getPlatForm(context));
                map.put("version", WelbelorUtils.getVer(context));
                map.put("sign", sign);
                return map;
            }
        };
        // Turns off caching so every call reaches the server.
        stringRequest.setShouldCache(false);
        mQueue.add(stringRequest);
    }

    /**
     * 获取群列表和群信息的公共方法
     *
     * @param mQueue
     * @param context
     * @param jsObject
     */
    public static void resultGroupAction(RequestQueue mQueue, Context context, JSONObject jsObject) {
        try {
            // Read as a string, so both a JSON true and the text "true" pass.
            String success = jsObject.optString("success");
            if ("true".equals(success)) {
                JSONArray zipResultArray = jsObject.optJSONArray("result");
                // With a missing or empty list the stored relations are kept and only the
                // offline-message request is sent.
                if (zipResultArray == null || zipResultArray.length() <= 0) {
                    OfflineManager.sendOfflineMessageRequest(6);
                    return;
                }
                // Clears the group relations before the new list is saved, so the table then
                // reflects only this reply.
                DBServiceGroup.deleteGroupRelation(context);
                String groupIDStr = "";
                // A single entry is saved with its groupNotice value through saveXS_Group_List;
                // several entries are saved together through saveGroupListArray.
                if (zipResultArray.length() == 1) {
                    JSONObject resultObj = (JSONObject) zipResultArray.get(0);
                    String groupid = resultObj.optString("groupid");
                    int groupNotice = resultObj.optInt("groupNotice");
                    DBServiceGroup.saveXS_Group_List(context, groupid, groupNotice);
                    String versionResult = resultObj.optString("version");
                    // A version that is not a number makes Integer.valueOf throw. The outer catch
                    // then ends the method, and no details request is sent.
                    if (groupid != null && !TextUtils.isEmpty(versionResult) &&
                            Integer.valueOf(versionResult) > DBServiceGroup.getGroupInfoVersion(context, groupid)) {
                        groupIDStr = groupid;
                    }
                } else {
                    DBServiceGroup.saveGroupListArray(context, zipResultArray);
                    for (int i = 0; i < zipResultArray.length(); i++) {
                        JSONObject resultObj = (JSONObject) zipResultArray.get(i);
                        String groupid = resultObj.optString("groupid");
                        String versionResult = resultObj.optString("version");
                        if (groupid != null && !TextUtils.isEmpty(versionResult) &&
                                Integer.valueOf(versionResult) > DBServiceGroup.getGroupInfoVersion(context, groupid)) {
                            // Builds a comma-separated list. Example: if groups "a" and "b" both
                            // have newer versions, the result is "a,b".
                            if (groupIDStr.length() == 0) {
                                groupIDStr = groupid;
                            } else {
                                groupIDStr = groupIDStr + "," + groupid;
                            }
                        }
                    }
                }
                // Runs even when no group is newer, with an empty groupids value.
                getGroupListInfo(mQueue, context, groupIDStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 群列表介绍操作
     */
    public static void getGroupListInfo(final RequestQueue mQueue, final Context context, final String groupid) {
        try {
            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST,
                    HttpRequestUrl.SearchGroupListInfo,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            final String responseText = response;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The offline-message request is sent after actionData whether
                                    // or not anything was saved.
                                    actionData(context, responseText);
                                    OfflineManager.sendOfflineMessageRequest(6);
                                }
                            }).start();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            if (arg0 instanceof NoConnectionError || arg0.networkResponse != null) { // offline, or the server answered an error
                                return;
                            }
                            // Retries the same way as getMyGroupList, with the same group ids.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    getGroupListInfo(mQueue, context, groupid);
                                }
                            }).start();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    String xuexinid = WelbelorUtils.getUid(context);
                    // The signed string puts groupids between xuexinid and platform, which matches
                    // the order of the form fields below.
                    String sign = Md5.getMD5Str("xuexinid=" + xuexinid + "&groupids=" + groupid + "&platform=" + WelbelorUtils.getPlatForm(context)
                            + "&version=" + WelbelorUtils.getVer(context) + CommonData.keywords);
                    map.put("xuexinid", xuexinid);
                    map.put("groupids", groupid);
                    map.put("platform", WelbelorUtils.getPlatForm(context));
                    map.put("version", WelbelorUtils.getVer(context));
                    map.put("sign", sign);
                    return map;
                }
            };
            stringRequest.setShouldCache(false);
            mQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得群列表信息的业务功能逻辑 arg0为返回结果
     */
    static void actionData(Context context, String arg0) {
        // A null reply, or one that fails to parse, returns without changing anything.
        if (arg0 == null) {
            return;
        }
        JSONObject jsObject = null;
        try {
            jsObject = new JSONObject(arg0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsObject == null) {
            return;
        }
        String success = jsObject.optString("success");
        // The result field holds compressed text, which ZipUtils.uncompress turns into a JSON
        // array string.
        String zipResult = jsObject.optString("result");
        if ("true".equals(success)) {
            String result = null;
            try {
                result = ZipUtils.uncompress(zipResult);
            } catch (IOException e) {
                e.printStackTrace();
                // If decompression fails, nothing is saved and no broadcast is sent.
                return;
            }
            JSONArray zipResultArray = null;
            try {
                zipResultArray = new JSONArray(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only a non-empty array is stored. After that the cache is refreshed from the
            // database, and isMsgRes is set before listeners are told to reload.
            if (zipResultArray != null && zipResultArray.length() > 0) {
                DBServiceGroup.saveGroupArray(context, zipResultArray);
                WelbelorCache.mGroupList.putAll(DBServiceGroup.selectGroupList(context));
                OfflineManager.isMsgRes = true;
                Intent intent = new Intent();
                intent.setAction(IConfig.BROADCAST_LOAD_GROUPLIST);
                // Sent through XmppManager's context instead of the context passed in.
                XmppManager.getmContext().sendBroadcast(intent);
            }
        }
    }
}
