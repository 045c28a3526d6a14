/*
 * Loads the signed-in user's profile over Volley, then stores it in the "member" SharedPreferences
 * and the local database, rebuilds the class and family tables, and sends broadcasts so listeners
 * can refresh. initUserInfo starts the chain: getUserInfo posts a signed request, and its listener
 * parses the reply and runs resultUserinfoAction and then getChildInfo on a new thread.
 * getChildInfo reads the family rows that resultUserinfoAction has just rewritten. For each member
 * with no stored profile, it posts a search request whose reply insertintoDb saves, so it must run
 * after resultUserinfoAction.
 */
package com.welbelor.manager.http;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welbelor.commonConfig.BroadcastConfig;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceFriends;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.message.OfflineManager;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.MyFamily;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.snsclass.Classes;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 用户信息管理类
 */
public class HttpUserInfoManager {
	
	
	/**
	 * Entry point for the profile load; it always targets the UserInfoDetail address and leaves
	 * the rest of the chain to getUserInfo.
	 */
	public static void initUserInfo(Context context, RequestQueue mQueue) throws Exception{
		System.out.println("data-获取用户资料");
		getUserInfo(mQueue, context, HttpRequestUrl.UserInfoDetail);
	}
	
	
	/**
	 * Posts the profile request to url. The JSON is parsed in the Volley callback, while the
	 * preference and database writes run on a fresh thread so the callback returns at once.
	 */
	public static void getUserInfo(final RequestQueue mQueue,final Context context,final String url) {
		
		StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				
				try {
					// A reply that is not valid JSON is only logged, so neither
					// resultUserinfoAction nor getChildInfo runs for it.
					final JSONObject json=new JSONObject(response);
					Thread thread=new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								
								// Order matters: getChildInfo reads the family list that this call
								// rebuilds from the students and parents arrays. An exception here
								// skips getChildInfo entirely.
								resultUserinfoAction(context,json, mQueue, url);
								getChildInfo(mQueue, context);
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					});
					thread.start();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
					if (arg0 instanceof NoConnectionError || arg0.networkResponse != null) { // offline, or the server answered an error
						return;
					}
					// Any other error (no answer in time) re-queues the same request from a new thread.
					System.out.println("data-1fail");
					// 失败后重新请求
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The retry reuses the same queue, context and url. There is no
							// counter or delay here, so it repeats for as long as the error keeps
							// falling outside the two cases checked above.
							getUserInfo(mQueue, context,url);
						}
					}).start();
				}
		}){
			@Override
			protected Map<String, String> getParams()throws AuthFailureError {
				// Volley builds these fields when it sends the request, so each retry reads the
				// uid, platform and version again.
				Map<String, String> map=new HashMap<String, String>();
				String xuexinid=WelbelorUtils.getUid(context);
				// The sign is the MD5 of the fields joined in this fixed order, as in
				// "xuexinid=U&platform=P&version=V", with CommonData.keywords appended. Any change
				// to field order or spelling changes the digest.
				String sign=Md5.getMD5Str("xuexinid="+xuexinid+"&platform="+WelbelorUtils.getPlatForm(context)+"&version="+WelbelorUtils.getVer(context)+CommonData.keywords);
				map.put("xuexinid", xuexinid);
				map.put("platform", WelbelorUtils.getPlatForm(context));
				map.put("version", WelbelorUtils.getVer(context));
				map.put("sign", sign);
				

				return map;
			}
		};
		// Caching is off, so each call reaches the server instead of returning a stored profile.
		stringRequest.setShouldCache(false);
		
		mQueue.add(stringRequest);
	}

	/**
	 * @category 处理用户详细信息返回内容
	 * @param context
	 * @param json
	 * @param mQueue
	 * @param url
	 * @throws JSONException
	 */
	static void resultUserinfoAction(Context context,
			JSONObject json, RequestQueue mQueue, String url)
			throws JSONException {
		
		String success = json.optString("success");
		// Only the string "true" in success stores anything; any other reply goes straight to the
		// offline-message request at the end.
		if("true".equals(success)){
			JSONObject result = json.optJSONObject("result");
			String xuexinuid = result.optString("username");
			String name = result.optString("name");
			String avatar = result.optString("avatar");
			String artwork = result.optString("artwork");
			String province = result.optString("province");
			String gender = result.optString("gender");
			String district = result.optString("district");
			String signature = result.optString("signature");
			String city = result.optString("city");
			String country = result.optString("country");
			String modificationDate = result.optString("modificationDate");
			String email = result.optString("email");
			// optString yields the text "null" for a JSON null, so these optional fields are reset
			// to empty before they are saved.
			if ("null".equals(email)) {
				email = "";
			}
			String mobile = result.optString("mobile");
			String bindingMobile = result.optString("bindingMobile");
			String bindingEmail = result.optString("bindingEmail");
			String sno = result.optString("sno");
			if ("null".equals(sno)) {
				sno = "";
			}
			String sl = result.optString("sl");
			String cardid = result.optString("cardID");
			if ("null".equals(cardid)) {
				cardid = "";
			}
			int myrole = result.optInt("role");
			// optInt gives 0 when role is missing, so a missing role also triggers the
			// complete-info broadcast, as does any number other than 1 or 2.
			if (myrole != 1 && myrole != 2) {// 如果是其他角色 则引导补完信息
				sendBroadcast(context);
			}

			int myphase = result.optInt("phase");
			int mysubject = result.optInt("subject");
			String myworkUnit = result.optString("workUnit");
			if ("null".equals(myworkUnit)) {
				myworkUnit = "";
			}
			String mytitle = result.optString("title");
			if ("null".equals(mytitle)) {
				mytitle = "";
			}
			int effectValue = result.optInt("effectValue");// 学信币
			String tabs=result.optString("eduTopicLabels");
			
			final SharedPreferences sp = context.getSharedPreferences("member",
					Context.MODE_PRIVATE);
			// Each put is committed on its own, so every key is written separately, and keys saved
			// before a later exception stay saved.
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("myname", name).commit();
			editor.putString("xuexinid", xuexinuid).commit();
			editor.putString("mobile", mobile).commit();
			editor.putString("email", email).commit();
			editor.putString("gender", gender).commit();
			editor.putString("country", country).commit();
			editor.putString("province", province).commit();
			editor.putString("district", district).commit();
			editor.putString("city", city).commit();
			editor.putString("avatar", avatar).commit();
			editor.putString("artwork", artwork).commit();
			editor.putString("signature", signature).commit();
			editor.putString("bindingMobile", bindingMobile).commit();
			editor.putString("bindingEmail", bindingEmail).commit();
			editor.putString("modificationDate", modificationDate).commit();
			editor.putString("sl", sl).commit();
			editor.putString("cardid", cardid).commit();
			editor.putInt("role", myrole).commit();
			editor.putInt("phase", myphase).commit();
			editor.putInt("subject", mysubject).commit();
			editor.putString("workUnit", myworkUnit).commit();
			editor.putString("title", mytitle).commit();
			editor.putBoolean("getRole", true).commit();// 是否获取了登陆信息
			editor.putInt("effectValue", effectValue).commit();// 学信币
			editor.putString("tabs", tabs).commit();
			// 保存到自己的
			UserInfo userinfo = new UserInfo();
			userinfo.setEffectValue(effectValue);
			userinfo.setUid(xuexinuid);
			userinfo.setName(name);
			userinfo.setNamepp(PinYin.getFullSpell(name));
			userinfo.setAvatar(avatar);
			userinfo.setGender(gender);
			userinfo.setSignature(signature);
			userinfo.setNick("");
			
			userinfo.setNickpp("");
			userinfo.setMobile(mobile);
			userinfo.setCountry(country);
			userinfo.setProvince(province);
			userinfo.setCity(city);
			userinfo.setDistrict(district);
			userinfo.setModificationDate(modificationDate);
			userinfo.setBirthday("");
			userinfo.setSno(sno);
			userinfo.setCardID(cardid);
			userinfo.setRole(myrole);
			userinfo.setPhase(myphase);
			userinfo.setSubject(mysubject);
			userinfo.setWorkUnit(myworkUnit);
			userinfo.setTitle(mytitle);
			userinfo.setTabs(tabs);
			DBServiceUser.insertUserInfo(context, userinfo);
			// Sent only after the insert and the preference writes, so receivers can read the new
			// tabs value.
			sendAddTabs(context);

			// getJSONArray throws when classes is absent. That ends this method before the family
			// tables, the school-card broadcast and the offline request, and the thread in
			// getUserInfo only logs the exception.
			JSONArray classesArray = result.getJSONArray("classes");
			int classesCount = classesArray.length();
			// Cleared before the loop so that a user with no class of role 9 ends up with no
			// isMaster key.
			editor.remove("isMaster").commit();// 是否是群主
			if (classesCount > 0) {
				// Class relations are replaced, not merged: both branches delete them, and only a
				// non-empty array is saved back.
				DBServiceClass.deleteClassRelation(context);
				DBServiceClass.saveClassRelationArray(context, classesArray);

				for (int i = 0; i < classesCount; i++) {
					JSONObject classes = (JSONObject) classesArray.get(i);
					if (classes.optInt("role") == 9) {
						// Set to "yes" here. It is removed above before the classes are read, so
						// it stays unset when no class has role 9.
						editor.putString("isMaster", "yes").commit();// 是否是群主
					}
					// Each class also gets its own row, with memberCount starting at 0, an empty
					// room name and maxUsers taken from maxMembers.
					Classes myclass = new Classes();
					myclass.setClassID(classes.optInt("classID"));
					myclass.setClassName(classes.optString("className"));
					myclass.setRole(classes.optInt("role"));
					myclass.setPhase(classes.optInt("phase"));
					myclass.setGrade(classes.optInt("grade"));
					myclass.setClassNum(classes.optInt("classNum"));
					myclass.setSubject(classes.optInt("subject"));
					myclass.setAvatar(classes.optString("avatar"));
					myclass.setIdentification(classes.optInt("identification"));
					myclass.setIsEffective(classes.optBoolean("isEffective"));
					myclass.setRoomName("");
					myclass.setUnitName(classes.optString("unitName"));
					myclass.setUnitID(classes.optString("unitID"));
					myclass.setIntroduction(classes.optString("introduction"));
					myclass.setMaxUsers(classes.optInt("maxMembers"));
					myclass.setMemberCount(0);
					myclass.setSchoolSystem(classes.optInt("schoolSystem"));// 记录班级的学制
					myclass.setCreateDate(classes.optString("createDate"));
					DBServiceClass.saveMyClass(context, myclass);
				}
				Intent i = new Intent();
				i.setAction(IConfig.BROADCAST_GETCLASSES_SUCCESS);// 更新班级列表
				// The class broadcast goes through XmppManager's context rather than the context
				// passed in; the school-card broadcast below does the same.
				XmppManager.getmContext().sendBroadcast(i);
			} else {
				DBServiceClass.deleteClassRelation(context);
				Intent i = new Intent();
				i.setAction(IConfig.BROADCAST_GETCLASSES_SUCCESS);// 更新班级列表
				XmppManager.getmContext().sendBroadcast(i);
			}
			// 家长学生关系，已获取到家长信息先存储起来
			JSONArray studentsArray = result.optJSONArray("students");
			// A missing students array counts as zero members instead of failing.
			int studentsCount = studentsArray == null ? 0 : studentsArray.length();
			// The family table is cleared even when both arrays are empty, so members no longer
			// returned by the server are dropped.
			DBServiceFriends.cleanMyFamily(context);
			if (studentsCount > 0) {
				DBServiceFriends.insertFamilyArray(context, studentsArray);
			}
			JSONArray parentsArray = result.optJSONArray("parents");// 保存家长信息
			if (parentsArray != null && parentsArray.length()>0){
				DBServiceFriends.insertFamilyArray(context, parentsArray);
			}			
			Log.i("userinfo", "个人信息获取成功");
			// Sent only on a successful reply, after the class and family tables are updated.
			Intent intent_Schoolcard = new Intent("com.welbelor.schoolcard");
			XmppManager.getmContext().sendBroadcast(intent_Schoolcard);
		}
		//激活离线文件接收
		OfflineManager.sendOfflineMessageRequest(2);
	}
	
	
	/**
	 * 获取成员信息
	 * @param mQueue
	 * @param context
	 * @throws Exception
	 */
	public static void getChildInfo(final RequestQueue mQueue,final Context context) throws Exception{
		
		// Requests profiles only for family members that lack one in the user table, so calling
		// this again after the replies are stored sends no requests for them.
		List<MyFamily> myStudentlist=DBServiceUser.findAllFamilyID(context);
		if(myStudentlist!=null){
			try {
				for (int i = 0; i<myStudentlist.size(); i++) {
					final String studentID=myStudentlist.get(i).getJID();
					boolean hasUserinfo=DBServiceUser.hasUserProfileByUid(context, studentID);
					if(!hasUserinfo){
						// Each member gets its own request, and studentID is captured per loop
						// pass so each request signs and sends its own key.
						StringRequest stringRequest=new StringRequest(Request.Method.POST, HttpRequestUrl.UserSearch, new Response.Listener<String>() {
							@Override
							public void onResponse(final String response) {
								System.out.println("data-2"+response);
								Thread thread=new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											insertintoDb(context, response);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								thread.start();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {
								// A failed search is only logged; unlike getUserInfo, there is no
								// retry, so that member stays without a profile until getChildInfo
								// runs again.
								System.out.println("data-2fail");
							}
						}){
							@Override
							protected Map<String, String> getParams()throws AuthFailureError {
								Map<String, String> map=new HashMap<String, String>();
								// Same signing scheme as the profile request, with key taking the
								// place of xuexinid, for example "key=ID&platform=P&version=V"
								// followed by CommonData.keywords.
								String sign=Md5.getMD5Str("key="+studentID+"&platform="+WelbelorUtils.getPlatForm(context)+"&version="+WelbelorUtils.getVer(context)+CommonData.keywords);
								map.put("key", studentID);
								map.put("platform", WelbelorUtils.getPlatForm(context));
								map.put("version", WelbelorUtils.getVer(context));
								map.put("sign", sign);
								return map;
							}
						};
						mQueue.add(stringRequest);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Saves a searched member's profile. The uid comes from the xuexinid field, not username as in
	 * the user's own profile, and fields such as role, sno and tabs are left unset.
	 */
	static void insertintoDb(Context context,String str){
		JSONObject jsObject = null;
		try {
			jsObject = new JSONObject(str);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String success = jsObject.optString("success");
		// Nothing is stored unless success is the string "true"; a failed search leaves the member
		// without a profile.
		if("true".equals(success))
		{
			JSONObject result = jsObject.optJSONObject("result");
			String userName =result.optString("name");
			String province =result.optString("province");
			String gender = result.optString("gender");
			String xuexinid = result.optString("xuexinid");
			String district = result.optString("district");
			String avatar =result.optString("avatar");
			String signature =result.optString("signature");
			String city = result.optString("city");
			String country = result.optString("country");
			String modificationDate = result.optString("modificationDate");
			// Stored with the user record so the member's effect value matches the one kept for
			// the user's own profile.
			int effect=result.optInt("effectValue");
			//保存到自己的
			UserInfo userinfo=new UserInfo();
			userinfo.setUid(xuexinid);
			userinfo.setName(userName);
			userinfo.setNamepp(PinYin.getFullSpell(userName));
			userinfo.setAvatar(avatar);
			userinfo.setGender(gender);
			userinfo.setSignature(signature);
			userinfo.setMobile(DBServiceUser.getMobileByUid(context, xuexinid));//取用户表中的数据，不用接口中的
			userinfo.setCountry(country);
			userinfo.setProvince(province);
			userinfo.setCity(city);
			userinfo.setDistrict(district);
			userinfo.setModificationDate(modificationDate);
			userinfo.setEffectValue(effect);
			DBServiceUser.insertUserInfo(context, userinfo);

		}
	}
	
	/**
	 * Sent through the context passed in; resultUserinfoAction calls it only for roles other than
	 * 1 and 2.
	 */
	private static void sendBroadcast(Context context) {
		Intent intent = new Intent(
				"come.welbelor.complateinfo");
		context.sendBroadcast(intent);
	}
	/**
	 * Lets receivers know new tabs were saved; it is sent through the context passed in.
	 */
	private static void sendAddTabs(Context context){
		Intent intent=new Intent(BroadcastConfig.ADDTABS);
		context.sendBroadcast(intent);
	}
}
