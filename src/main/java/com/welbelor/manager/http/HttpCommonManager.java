/*
 * Talks to the server over HTTP to fetch a user's profile, fetch one topic, and send a login
 * record. Each request carries a sign: the MD5 of its parameter string with CommonData.keywords
 * appended. searchUserInfo and sendLoginDeviceDetail post form bodies through blocking
 * URLConnection calls, so they must run off the main thread; sendLoginInfo starts its own thread
 * for the latter. getRemoteTopiclist_news sends its request through a lazily created shared Volley
 * queue, parses the reply with parseJson on a worker thread, stores it through DBServiceTopic and
 * reports the outcome with broadcasts on XmppManager's context. detalAction and the error listener
 * of getRemoteTopiclist_news call each other, choosing between the local copy and a fresh
 * download.
 */
package com.welbelor.manager.http;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceTopic;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.message.NotificationNoticeManager;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.snsclass.Topic;
import com.welbelor.model.snsclass.TopicPraise;
import com.welbelor.model.snsclass.TopicReply;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpCommonManager {
	
	/**
	 * Shared Volley queue, null until getRemoteTopiclist_news first creates it under the class
	 * lock.
	 */
	static RequestQueue mCommonQueue;
	
	/**
	 * 根据uid提取用户信息
	 * @param context
	 * @param type 参数标记 0:本地更新用户信息  1：收到添加好友的请求，需要更新用户信息并添加到好友列表 2:更新效应值
	 */
	public static void searchUserInfo(Context context,String uid,int type){
		
		// A user with no stored row yields null, which is sent as an empty modificationDate.
		String modificationDate =DBServiceUser.getModificationDateByUid(context, uid);
		if(modificationDate==null)
			modificationDate = "";
		String paltform = WelbelorUtils.getPlatForm(context);
		String version = WelbelorUtils.getVer(context);
		String signtemp = "xuexinid=" + uid + "&modificationDate="
				+ modificationDate + "&platform=" + paltform
				+ "&version=" + version;
		// The body written below must repeat these same fields in the same order and then append
		// sign; a changed field or order gives a different hash.
		String sign = Md5.getMD5Str(signtemp+CommonData.keywords);
		
		try {  
			URL url = new URL(HttpRequestUrl.UserInfoUrl);  
			URLConnection con = url.openConnection();  
			// 10 s to connect and 30 s per read; a timeout throws and lands in the catch below.
			con.setConnectTimeout(10000);  
			con.setReadTimeout(30000);
			// Turning on output makes the connection send a request body, which for an HTTP
			// URLConnection means a POST.
			con.setDoOutput(true);  
			OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream(), "utf-8");  
			
			paltform = WelbelorUtils.getPlatForm(context);
			version = WelbelorUtils.getVer(context);
			signtemp = "xuexinid=" + uid + "&modificationDate="
					+ modificationDate + "&platform=" + paltform
					+ "&version=" + version + "&sign="+sign;
			try {
				out.write(signtemp);  
				out.flush();  
			} finally {
				out.close();  
			}
			// Lines are rejoined with CRLF; the JSON parser treats that as whitespace.
			String sTotalString = "";	
			InputStream l_urlStream;  
			l_urlStream = con.getInputStream();  
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream));  
			String sCurrentLine="";
			try {
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString = sTotalString + sCurrentLine + "\r\n";

				} 
			} finally {
				l_reader.close();
			}
			JSONObject jsObject=new JSONObject(sTotalString);
			String success=jsObject.optString("success");
			JSONObject object = jsObject.optJSONObject("result");
			// The profile is used only when success is the string "true" and result is an object;
			// otherwise nothing is stored, but type 1 still gets its notice and broadcast below.
			if("true".equals(success)&&object!=null){
				String name = object.optString("name");
				String remark = object.optString("remark");
				String province = object.optString("province");
				String gender = object.optString("gender");
				String district = object.optString("district");
				String avatar = object.optString("avatar");
				String signature = object.optString("signature");
				String mobile = object.optString("mobile");
				String city = object.optString("city");
				String country = object.optString("country");
				String modificationTime = object.optString("modificationDate");
				int effectValue = object.optInt("effectValue");
				UserInfo userinfo = new UserInfo();
				userinfo.setUid(uid);
				userinfo.setName(name);
				// Besides the name, a full pinyin spelling of it is stored through
				// PinYin.getFullSpell.
				userinfo.setNamepp(PinYin.getFullSpell(name));
				userinfo.setAvatar(avatar);
				userinfo.setGender(gender);
				userinfo.setSignature(signature);
				userinfo.setNick(remark);
				userinfo.setMobile(mobile);
				userinfo.setCountry(country);
				userinfo.setProvince(province);
				userinfo.setCity(city);
				userinfo.setDistrict(district);
				userinfo.setModificationDate(modificationTime);
				userinfo.setEffectValue(effectValue);
				userinfo.setWorkUnit(object.optString("workUnit"));
				userinfo.setTitle(object.optString("title"));
				// Types 0 and 1 save the whole profile. Type 2 only updates the friend row's
				// effectValue and broadcasts it, and only when the value is positive: a missing
				// value reads as 0 through optInt, so nothing is written or sent.
				if(type!=2){
				DBServiceUser.insertUserInfo(context, userinfo);
				}
				if(type==2){
					if(effectValue>0){
						DBServiceUser.updateFriendsInfo(context, uid, "effectValue", String.valueOf(effectValue));
						Intent intent=new Intent();
						intent.putExtra("effectValue", effectValue);
						intent.setAction(IConfig.UPDATE_EFFECT);
						XmppManager.getmContext().sendBroadcast(intent);
					}
				}
					
			}		
       // For a friend request (type 1), the notice and the ROSTER_ADD_FRIEND broadcast go out
       // whether or not a profile was received.
       if(type==1){
    	   NotificationNoticeManager.doNotice(XmppManager.getmContext(), "", "");
			// 收到好友邀请后的刷新
			Intent intent = new Intent();
			intent.setAction(IConfig.ROSTER_ADD_FRIEND);
			XmppManager.getmContext().sendBroadcast(intent);
		}
       return;
      } catch (Exception e) {  
    	  // Network, stream or JSON failures still raise the type 1 notice and broadcast, so type
    	  // 1 behaves the same on success and failure.
    	  if(type==1){
       	   NotificationNoticeManager.doNotice(XmppManager.getmContext(), "", "");
   			// 收到好友邀请后的刷新
   			Intent intent = new Intent();
   			intent.setAction(IConfig.ROSTER_ADD_FRIEND);
   			XmppManager.getmContext().sendBroadcast(intent);
   		}
    	  e.printStackTrace();  
      }  
   }
	
	

	/**
	 * If the topic is already stored, its local record goes to DBServiceTopic.updataCof_warn.
	 * Otherwise it is downloaded on a new thread with type 1, so a failed download returns here
	 * through the error listener instead of sending a fail broadcast.
	 */
	public static void detalAction(final boolean isboolean,
			final String topicid, final String classID, final String jxtype) {
		if (DBServiceTopic.hasExist_topicID(XmppManager.getmContext(), topicid)) {
			Topic topic = DBServiceTopic.getTopicOne(
					XmppManager.getmContext(), topicid);
			DBServiceTopic.updataCof_warn(XmppManager.getmContext(), topic);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					getRemoteTopiclist_news(isboolean, topicid, classID,
							jxtype, 1);
				}
			}).start();
		}
	}
	
	
	/**
	 * 根据topicid 下载该条說說信息
	 * @param type 参数标记 1：请求失败时交给detalAction处理，不发送失败广播
	 */
	public static void getRemoteTopiclist_news(final boolean isTopicGroup,final String topicID, final String classID, final String jxtype, final int type) {
		// The class lock stops two concurrent first calls from each creating a queue.
		synchronized (HttpCommonManager.class) {
			if (mCommonQueue == null) {
				mCommonQueue = Volley.newRequestQueue(XmppManager.getmContext());
			}
		}
	
		String url;
		// isTopicGroup selects the group endpoint and sends the group id as snsID; otherwise the
		// id is sent as classID. The other fields and the sign order are the same in both cases.
		if(isTopicGroup){
			url=HttpRequestUrl.TopicGroupListApi;
		}else{
			url=HttpRequestUrl.TopicListApi_news;
		}
		Map<String, String> map = new HashMap<String, String>();
		if(isTopicGroup){
			// The sign covers snsID, xuexinid, ids, platform and version in this order; the map
			// carries the same values plus sign.
			String signtemp = "snsID=" + classID +"&xuexinid=" + WelbelorUtils.getUid(XmppManager.getmContext()) 
					+ "&ids=" + topicID
					+ "&platform=" + WelbelorUtils.getPlatForm(XmppManager.getmContext())
					+ "&version=" + WelbelorUtils.getVer(XmppManager.getmContext());
			String sign =Md5.getMD5Str(signtemp+CommonData.keywords);
			map.put("snsID", String.valueOf(classID));
			map.put("xuexinid",  WelbelorUtils.getUid(XmppManager.getmContext()));
			map.put("ids", topicID);
			map.put("platform",WelbelorUtils.getPlatForm(XmppManager.getmContext()));
			map.put("version",WelbelorUtils.getVer(XmppManager.getmContext()));
			map.put("sign", sign);
		}else{
			String signtemp = "classID=" + classID +"&xuexinid=" + WelbelorUtils.getUid(XmppManager.getmContext())
					+ "&ids=" + topicID
					+ "&platform=" + WelbelorUtils.getPlatForm(XmppManager.getmContext())
					+ "&version=" + WelbelorUtils.getVer(XmppManager.getmContext());
			String sign =Md5.getMD5Str(signtemp+CommonData.keywords);
			map.put("classID", String.valueOf(classID));
			map.put("xuexinid",  WelbelorUtils.getUid(XmppManager.getmContext()));
			map.put("ids", topicID);
			map.put("platform",WelbelorUtils.getPlatForm(XmppManager.getmContext()));
			map.put("version",WelbelorUtils.getVer(XmppManager.getmContext()));
			map.put("sign", sign);
		}
		HttpReqStringManager.getReqStriInfo(mCommonQueue, url, new Response.Listener<String>() {
	
			@Override
			public void onResponse(final String responseText) {

				// Volley delivers responses on the main thread, so parsing and database writes are
				// moved to a new thread.
				new Thread(new Runnable() {

					@Override
					public void run() {

						try {
							JSONObject jsObject=new JSONObject(responseText);
							String success=jsObject.optString("success");
							// A reply whose success is not "true" is dropped silently, with no
							// broadcast.
							if("true".equals(success)){
								JSONArray mObject = jsObject.optJSONArray("result");
								List<Topic> listTopic=null;
								try {
									listTopic = parseJson(mObject,isTopicGroup);
								} catch (Exception e) {
									e.printStackTrace();
									// Callers using type 1 get no fail broadcast; they rely on the
									// local record instead.
									if (type != 1) {
										Intent broadcast = new Intent();
										broadcast.setAction(IConfig.BROADCAST_SHTOPIC_DETAIL_FAIL);
										XmppManager.getmContext().sendBroadcast(broadcast);
									}
									return;
								}
								// An empty result ends without any broadcast.
								if (listTopic == null || listTopic.isEmpty()) {
									return;
								}
								// Only the first topic is examined. A topic marked not effective
								// is recorded through insertCof_warn with its description, its
								// first thumbnail or "", and its id, and then UPDATE_TOPICDETAIL
								// is sent. An effective one is saved in full and
								// BROADCAST_SHTOPIC_DETAIL is sent.
								if (!listTopic.get(0).isEffective()) {
									String img = "";
									if (listTopic.get(0).getThuImageList() != null && listTopic.get(0).getThuImageList().size() > 0) {
										img = listTopic.get(0).getThuImageList().get(0);
									}
									DBServiceTopic.insertCof_warn(XmppManager.getmContext(), listTopic .get(0).getDescription(), img, String.valueOf(listTopic.get(0).getTopicID()));
									Intent intent = new Intent();
									intent.setAction(IConfig.UPDATE_TOPICDETAIL);
									XmppManager.getmContext().sendBroadcast(intent);
								}else{
									DBServiceTopic.saveTopic_single(XmppManager.getmContext(), listTopic);

									// A failure in updataCof_warn is only logged and does not stop
									// the success broadcast.
									try {
										DBServiceTopic.updataCof_warn(XmppManager.getmContext(), listTopic.get(0));
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									Intent broadcast = new Intent();
									
									broadcast
											.setAction(IConfig.BROADCAST_SHTOPIC_DETAIL);
									XmppManager.getmContext().sendBroadcast(broadcast);
								}

							}
						} catch (JSONException mE) {
							// A reply that is not a JSON object ends here, broadcasting failure
							// except for type 1.
							if (type != 1) {
								Intent broadcast = new Intent();
								broadcast.setAction(IConfig.BROADCAST_SHTOPIC_DETAIL_FAIL);
								XmppManager.getmContext().sendBroadcast(broadcast);
							}
						}
					}
				}).start();
				
			}
	
		}, new Response.ErrorListener() {
	
			@Override
			public void onErrorResponse(VolleyError error) {
				// With type 1, a failed download falls back to detalAction only when the topic
				// exists locally. detalAction checks the same condition, so it normally takes its
				// local branch rather than starting another download.
				if (type == 1) {
					if (DBServiceTopic.hasExist_topicID(XmppManager.getmContext(), topicID)) {
						detalAction(isTopicGroup, topicID, classID, jxtype);
					}
					
				} else {
					Intent broadcast = new Intent();
					broadcast.setAction(IConfig.BROADCAST_SHTOPIC_DETAIL_FAIL);
					XmppManager.getmContext().sendBroadcast(broadcast);
				}
			}
	
		}, map);
	
	}
	
	
	
	/**
	 * Turns the server's result array into Topic objects, one per entry, in array order. Any
	 * exception thrown here reaches the caller, which turns it into a fail broadcast except for
	 * type 1.
	 */
	static List<Topic> parseJson(JSONArray array,boolean isTopicGroup) throws Exception {

		List<Topic> list = new ArrayList<Topic>();
		for (int i = 0; i < array.length(); i++) {

			JSONObject obj = array.optJSONObject(i);
			Topic topic = new Topic();
			// Image entries that StringUtils.isNotNull rejects are skipped; when there is no image
			// array, the topic keeps its default list.
			if (obj.optJSONArray("thuImageList") != null) {
				JSONArray jsonArray = obj.optJSONArray("thuImageList");
				List<String> thuImageList = new ArrayList<String>();
				for (int j = 0; j < jsonArray.length(); j++) {
					String thuImg = jsonArray.optString(j);
					if (StringUtils.isNotNull(thuImg)) {
						thuImageList.add(thuImg);
					}
				}
				topic.setThuImageList(thuImageList);
			}
			topic.setTopicID(obj.optInt("topicID"));
			if(isTopicGroup){
				topic.setClassID(obj.optInt("snsID"));	
			}else{
				topic.setClassID(obj.optInt("classID"));	
			}
			
			topic.setType(obj.optInt("type"));

			String desp = obj.optString("description");
			// optString returns a JSON null as the text "null", so each of these string fields
			// maps that text to "".
			if ("null".equals(desp))
				desp = "";
			String createrID = obj.optString("createrID");
			if ("null".equals(createrID))
				createrID = "";
			String createrName = obj.optString("createrName");
			if ("null".equals(createrName))
				createrName = "";
			String avatar = obj.optString("avatar");
			if ("null".equals(avatar))
				avatar = "";
			String recNames = obj.optString("recNames");
			if ("null".equals(recNames))
				recNames = "";
			String url = obj.optString("url");
			if ("null".equals(url)) {
				url = "";
			}
			String title = obj.optString("title");
			if ("null".equals(title)) {
				title = "";
			}
			topic.setDescription(desp);
			topic.setCreaterID(createrID);
			topic.setCreaterName(createrName);
			topic.setAvatar(avatar);
			topic.setRecNames(recNames);
			// createDate is set only when the key is present and not null; otherwise the Topic
			// default is kept.
			if (!obj.isNull("createDate")) {
				topic.setCreateDate(obj.optLong("createDate"));
			}
			topic.setArea(obj.optInt("area"));
			// Topics built from server data are flagged as uploaded.
			topic.setUploaded(true);
			topic.setModel(obj.optInt("model"));
			topic.setUrl(url);
			topic.setTitle(title);
			topic.setEffective(obj.optBoolean("isEffective"));

			// 获取点赞记录
			List<TopicPraise> praiseList = new ArrayList<TopicPraise>();
			// A missing or null praiseList leaves the list empty, so every topic gets a non-null
			// praise list and reply list.
			if (obj.opt("praiseList") != JSONObject.NULL
					&& !obj.isNull("praiseList")) {
				JSONArray jsonArray = obj.optJSONArray("praiseList");
				for (int j = 0; j < jsonArray.length(); j++) {
					// Each entry is cast to JSONObject; any other element type throws out of
					// parseJson.
					JSONObject jPraise = (JSONObject) jsonArray.get(j);
					TopicPraise praise = new TopicPraise();
					praise.setTopicID(jPraise.optInt("topicID"));
					praise.setPraiseID(jPraise.optInt("praiseID"));
					praise.setUsername(jPraise.optString("username"));
					praise.setName(jPraise.optString("name"));
					praise.setCreateDate(jPraise.optString("createDate"));
					praiseList.add(praise);
				}
			}
			topic.setPraiseList(praiseList);
			// 获取回复记录
			List<TopicReply> replyList = new ArrayList<TopicReply>();
			if (obj.opt("replyList") != JSONObject.NULL
					&& !obj.isNull("replyList")) {
				JSONArray jsonArray = obj.optJSONArray("replyList");
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jTopicReply = (JSONObject) jsonArray.get(j);
					TopicReply reply = new TopicReply();
					reply.setTopicID(jTopicReply.optInt("topicID"));
					reply.setReplyID(jTopicReply.optInt("replyID"));
					reply.setType(jTopicReply.optInt("type"));
					reply.setReplierID(jTopicReply.optString("replierID"));
					reply.setReplierName(jTopicReply.optString("replierName"));
					reply.setTargetID(jTopicReply.optString("targetID"));
					reply.setTargetName(jTopicReply.optString("targetName"));
					reply.setContent(jTopicReply.optString("content"));
					reply.setCreateDate(jTopicReply.optString("createDate"));
					replyList.add(reply);
				}
			}
			topic.setReplyList(replyList);
			list.add(topic);
		}
		return list;
	}
	
	/**
	 * 发送用户登陆记录
	 */
	public static void sendLoginInfo(final Context context) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				sendLoginDeviceDetail(context);
			}
		}).start();
	}

	/**
	 * Posts device and login details. The sign covers only xuexinid, os, osVersion, clientVersion
	 * and deviceID. osType, device, access, country and language are appended after the sign is
	 * computed and are not part of it.
	 */
	private static void sendLoginDeviceDetail(Context context) {
		try {
			URL url = new URL(HttpRequestUrl.loginrecordInfo);
			URLConnection con = url.openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(30000);
			con.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(con
					.getOutputStream(), "utf-8");
			String paltform = WelbelorUtils.getPlatForm(context);
			String version = WelbelorUtils.getVer(context);
			String signtemp = "xuexinid=" + WelbelorUtils.getUid(context) + "&os="
					+ paltform + "&osVersion=" + Build.VERSION.RELEASE
					+ "&clientVersion=" + version + "&deviceID="
					+ WelbelorUtils.getDeviceUuid(context);
			String sign = Md5.getMD5Str(signtemp + CommonData.keywords);
			String temp = signtemp + "&osType=" + Build.CPU_ABI + "&device="
					+ Build.MODEL + "&access="
					+ WelbelorUtils.getCurrentNetType(context) + "&country="
					+ Locale.getDefault().getCountry() + "&language="
					+ Locale.getDefault().getLanguage() + "&sign=" + sign;
			out.write(temp);
			out.flush();
			// The writer is closed before the reply is read.
			out.close();
			String sTotalString = "";
			InputStream l_urlStream;
			l_urlStream = con.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));
			String sCurrentLine = "";
			try {
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString = sTotalString + sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}
			JSONObject jsObject = new JSONObject(sTotalString);
			String success = jsObject.optString("success");
			// Success and failure both end the call without any further action; exceptions are
			// only logged.
			if ("true".equals(success)) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
