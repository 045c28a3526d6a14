/*
 * Publishes and updates "dynamic" topics by building form maps and handing them to
 * HttpReqStringManager on the shared Volley queue. Publishing goes sendTopic → postTopic for local
 * images → uoloadAudio for a local recording → sendTopicLoop to choose a scope → sendMulTopic to
 * post. When an upload step fails, the topic ID is removed from
 * OfflineDynamicTopicManager.topicSet, a set shared with that class, and nothing is posted. Every
 * request carries an MD5 sign of a query-like string with CommonData.keywords appended.
 * getNickInClass and saveShareInfo work only with the local database.
 */
package com.welbelor.manager.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.application.WelbelorApplication;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceDynamic;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.model.dynamic.DynamicPraise;
import com.welbelor.model.dynamic.DynamicReply;
import com.welbelor.model.dynamic.DynamicShare;
import com.welbelor.model.dynamic.DynamicTopic;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.snsclass.ClassStudent;
import com.welbelor.utils.common.ImageUtil;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.file.FileUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicTopicManager {

	/**
	 * Checks run in a fixed order. Audio plus images first uploads the images and then the audio.
	 * Audio alone goes to uoloadAudio, which skips the upload if the topic already has an
	 * audioUrl. Images alone upload and then post. Otherwise the topic is posted directly, but
	 * only if its style is "2" or it has content; if neither holds, nothing happens. On the upload
	 * paths the scope argument is not used, because sendTopicLoop reads topic.getScope() instead.
	 */
	public static void sendTopic(Context context, DynamicTopic topic,
			String topicID, int scope) throws Exception {
		if (StringUtils.isNotNull(topic.getAudioLocalPath())
				&& topic.getLocalImageList() != null
				&& !topic.getLocalImageList().isEmpty()) {
			updataFile(context, topic, true);
		} else if (StringUtils.isNotNull(topic.getAudioLocalPath())) {
			uoloadAudio(context, topic, true);
		}  else if (topic.getLocalImageList() != null && !topic.getLocalImageList().isEmpty()) {
			updataFile(context, topic, false);
		} else if ("2".equals(topic.getTopicStyle())) {
			sendMulTopic(context, topic, topicID, scope);
		} else if (StringUtils.isNotNull(topic.getTopicContent())) {
			sendMulTopic(context, topic, topicID, scope);
		}
	}

	private static void updataFile(Context context, DynamicTopic topic,
			boolean isVoice) {

		// Exceptions from postTopic stop here. The ID is dropped from topicSet and sendTopic
		// returns normally.
		try {
			postTopic(context, topic.getLocalImageList(), topic, isVoice);
		} catch (Exception e) {
			OfflineDynamicTopicManager.topicSet.remove(topic.getTopicID());
			e.printStackTrace();
		}

	}

	private static void postTopic(Context context, List<String> imgList,
			DynamicTopic topic, boolean isVoice) throws Exception {
		ArrayList<String> mSubmitArr = new ArrayList<String>();
		List<String> imgesList = new ArrayList<String>();
		String imgarr = "";
		// An entry containing "_" or starting with "http" counts as already uploaded and is joined
		// into the comma-separated imgarr. Every other entry, including a null turned into "", is
		// queued for upload. For example, [a URL starting with http, a plain local path] gives
		// imgarr = that URL and imgesList = [the local path].
		for (int i = 0; i < imgList.size(); i++) {
			String urlImg = imgList.get(i);
			if (urlImg == null) {
				urlImg = "";
			}
			boolean isUpload = urlImg.contains("_");
			if (isUpload || urlImg.startsWith("http")) {
				if (TextUtils.isEmpty(imgarr)) {
					imgarr += urlImg;
				} else {
					imgarr += ("," + urlImg);
				}
			} else {
				imgesList.add(urlImg);
			}
		}
		// The later assignment of thuImages happens only inside the upload loop, so when nothing
		// is left to upload the already-uploaded list must be stored here.
		if (imgesList.isEmpty() && StringUtils.isNotNull(imgarr)) {
			topic.setThuImages(imgarr);
		}
		boolean isSuccess = true;
		try {
			Bitmap img;
			// several images get smaller, square-cropped thumbnails
			boolean smallThu = imgesList.size() > 1 ? true : false;
			for (int imgIndex = 0; imgIndex < imgesList.size(); imgIndex++) {
				String imgPath = imgesList.get(imgIndex);
				int cutWidth = 0;
				int cutHeight = 0;
				boolean isCut = false;
				img = ImageUtil.getImageBitmap(imgPath, null,
						ImageUtil.mBitmapSize, ImageUtil.mBitmapLong);
				// If the bitmap fails to decode, the thumbnail size stays 320x320 and no crop is
				// requested.
				int thuHeight = 320;
				int thuWidth = 320;
				// A single image is fitted inside a 320x320 box by the smaller of the two scales.
				// For example, 1280x960 gives widthScale 0.25 and heightScale 0.333, so 0.25 is
				// used and the result is 320x240. A smaller image keeps its size, but each side is
				// raised to at least 156, so 100x200 becomes 156x200.
				if (!smallThu && img != null) {
					double max_height = 320;
					double max_width = 320;
					double _width = img.getWidth();
					double _height = img.getHeight();
					if ((img.getWidth() > max_width)
							|| (img.getHeight() > max_height)) {
						double widthScale = (double) (max_width / _width);
						double heightScale = (double) (max_height / _height);
						if (widthScale > heightScale) {
							thuWidth = (int) Math.floor(_width * heightScale);
							thuHeight = (int) Math.floor(_height * heightScale);
						} else {
							thuWidth = (int) Math.floor(_width * widthScale);
							thuHeight = (int) Math.floor(_height * widthScale);
						}
					} else {
						thuWidth = img.getWidth();
						thuHeight = img.getHeight();
						if (thuWidth <= 156) {
							thuWidth = 156;
						}
						if (thuHeight <= 156) {
							thuHeight = 156;
						}
					}
				}else if(img!=null) {
					// A non-square image is cropped to a centered square on its shorter side, so
					// 800x600 gives cut 600x600. A square image is not cut. The 256 box below is
					// then computed from the uncropped size, so 800x600 gives 256x192.
					if (img.getWidth() > img.getHeight()) {
						isCut = true;
						cutHeight = img.getHeight();
						cutWidth = img.getHeight();
					} else if (img.getWidth() < img.getHeight()) {
						isCut = true;
						cutHeight = img.getWidth();
						cutWidth = img.getWidth();
					}
					double max_height = 256;
					double max_width = 256;
					double _width = img.getWidth();
					double _height = img.getHeight();
					if ((img.getWidth() > max_width)
							|| (img.getHeight() > max_height)) {
						double widthScale = (double) (max_width / _width);
						double heightScale = (double) (max_height / _height);
						if (widthScale > heightScale) {
							thuWidth = (int) Math.floor(_width * heightScale);
							thuHeight = (int) Math.floor(_height * heightScale);
						} else {
							thuWidth = (int) Math.floor(_width * widthScale);
							thuHeight = (int) Math.floor(_height * widthScale);
						}
					} else {
						thuWidth = img.getWidth();
						thuHeight = img.getHeight();
						if (thuWidth <= 156) {
							thuWidth = 156;
						}
						if (thuHeight <= 156) {
							thuHeight = 156;
						}
					
				}
				}
				// The sign covers only height, width and suffix. The crop, constrain and persist
				// parameters are sent but are not part of the signed string.
				Map<String, String> params = new HashMap<String, String>();
				String signStr = "height=" + thuHeight + "&width=" + thuWidth
						+ "&suffix=jpg" + CommonData.keywords;
				String sign = Md5.getMD5Str(signStr);
				if(isCut){
					params.put("isCut", "true");
					params.put("position", "center");
					params.put("cutHeight", String.valueOf(cutHeight));
					params.put("cutWidth", String.valueOf(cutWidth));
				}
				params.put("constrain", "true");
				params.put("height", thuHeight + "");
				params.put("width", thuWidth + "");
				params.put("suffix", "jpg");
				params.put("persist", "true");
				params.put("sign", sign);
				String resultString = null;
				// A failed upload leaves resultString null, so the else branch below runs as well.
				// The loop then moves on to the next image instead of stopping.
				try {
					resultString = FileUploader.uploadFile(imgPath, params);
				} catch (Exception e) {
					isSuccess = false;
					OfflineDynamicTopicManager.topicSet.remove(topic
							.getTopicID());
					e.printStackTrace();
				}
				if (StringUtils.isNotNull(resultString)) {
					JSONObject jo = new JSONObject(resultString);
					String success = jo.optString("success");
					// On success the server's thumbnail URL is appended to imgarr and counted in
					// mSubmitArr. A response with "success" not equal to "true" is treated as a
					// failure.
					if ("true".equals(success)) {
						JSONObject result = jo.optJSONObject("result");
						String thumImgUrl = result.optString("thumbnail");
						mSubmitArr.add(thumImgUrl);
						
						if(StringUtils.isNotNull(imgarr)){
							imgarr = imgarr + (","+thumImgUrl);
						}else{
							imgarr +=  thumImgUrl; 
						}
						
						if(StringUtils.isNotNull(imgPath)){
							// The local thumbnail name is the last 36 characters of the source
							// path plus "_156X156.jpg". The bitmap is saved at the computed
							// thumbnail size, and the database row for the source path then
							// records the saved file and the remote URL.
							String smallImgName = imgPath.substring(imgPath.length()-36, imgPath.length());
							smallImgName+="_156X156.jpg";
							File file = ImageUtil.saveMyBitmap(context, img, "", thuWidth, thuHeight, smallImgName);
							if(StringUtils.isNotNull(thumImgUrl)&&file!=null){
								DBServiceDynamic.updateTopicImageLocalPath(context, file.getAbsolutePath(), imgPath, thumImgUrl,1);
							}
						}
						
						// The bitmap is recycled only after saveMyBitmap has used it, and only on
						// this success path.
						if (img!=null&&!img.isRecycled()) {
							img.recycle();
						}
						// thuImages is replaced only once every local image has a thumbnail. With
						// three local images and one failure the count is 2 against 3, so the
						// earlier value stays.
						if (mSubmitArr.size() == imgesList.size()) {
							topic.setThuImages(imgarr);
						}
					} else {
						isSuccess = false;
						OfflineDynamicTopicManager.topicSet.remove(topic
								.getTopicID());
					}
				} else {
					isSuccess = false;
					OfflineDynamicTopicManager.topicSet.remove(topic
							.getTopicID());
				}
			}
		} catch (Exception e) {
			OfflineDynamicTopicManager.topicSet.remove(topic.getTopicID());
			isSuccess = false;
			e.printStackTrace();
		}
		// The audio step runs even after an image failure. With isSuccess false, uoloadAudio still
		// uploads the audio, but sendTopicLoop then only removes the ID, so nothing is posted.
		if (isVoice) {
			uoloadAudio(context, topic, isSuccess);
		} else {
			sendTopicLoop(context, topic, isSuccess);
		}
	}

	/**
	 * Scope 1 is passed through unchanged. Any other scope becomes 3 when the class ID has an SNS
	 * group relation and 2 otherwise; sendMulTopic then checks the relations again on its own.
	 */
	private static void sendTopicLoop(Context context, DynamicTopic topic,
			boolean isSuccess) {
		if (topic != null && isSuccess) {
			if (topic.getScope() == 1) {
				sendMulTopic(context, topic, topic.getTopicID(),
						topic.getScope());
			} else {
				String classID = topic.getClassID();
				if (DBServiceSns.hasSNSGroupRelation(context, classID)) {
					sendMulTopic(context, topic, topic.getTopicID(), 3);
				} else {
					sendMulTopic(context, topic, topic.getTopicID(), 2);
				}
			}
		} else {
			OfflineDynamicTopicManager.topicSet.remove(topic.getTopicID());
		}
	}

	/**
	 * The sign covers only xuexinid, platform and version. Text, title, images and URL are added
	 * only when non-empty. The four audio fields are added only when an audioUrl exists.
	 */
	private static void sendMulTopic(Context context, DynamicTopic topic,
			String topicID, int scope) {
		try {
			String xuexinid = WelbelorUtils.getUid(context);
			String platform = WelbelorUtils.getPlatForm(context);
			String version = WelbelorUtils.getVer(context);
			Map<String, String> map = new HashMap<String, String>();
			String signStr = "xuexinid=" + xuexinid + "&platform=" + platform
					+ "&version=" + version + CommonData.keywords;
			String sign = Md5.getMD5Str(signStr);
			map.put("xuexinid", xuexinid);
			if (!TextUtils.isEmpty(topic.getTopicContent())) {
				map.put("topicContent", topic.getTopicContent());
			}
			if (!TextUtils.isEmpty(topic.getTopicTitle())) {
				map.put("topicTitle", topic.getTopicTitle());
			}
			if (!TextUtils.isEmpty(topic.getThuImages())) {
				map.put("images", topic.getThuImages());
			}
			if (!TextUtils.isEmpty(topic.getTopicURL())) {
				map.put("topicURL", topic.getTopicURL());
			}
			
			if(StringUtils.isNotNull(topic.getAudioUrl())){
				map.put("audioUrl", topic.getAudioUrl());
				map.put("audioWebUrl", topic.getAudioWebUrl());
				map.put("audioPlayTime", topic.getAudioPlayTime()+"");
				map.put("audioSize", topic.getAudioSize()+"");
			}
			
			// Scope 1 posts without a class. Any other scope needs a class ID, and the class
			// relation is tested before the SNS group relation; the first match sets scope "2" or
			// "3". The topic type must then be "2" or "3". These early returns skip the request
			// without touching topicSet, unlike the exception path below.
			if (scope == 1) {
				map.put("scope", 1 + "");
				map.put("topicType", topic.getTopicType());
			} else {
				String classID = topic.getClassID();
				if (!StringUtils.isNotNull(classID)) {
					return;
				}
				map.put("classID", classID);
				// With scope 0 the method returns right after adding classID, so no request is
				// sent.
				if(scope==0) {
					return;
				}
				if (DBServiceClass.hasClassRelation(context, classID)) {
					map.put("scope", "2");
					String topicType = topic.getTopicType();
					if("2".equals(topicType)||"3".equals(topicType)) {
						map.put("topicType", topicType);
					}else {
						return;
					}
				}else if (DBServiceSns.hasSNSGroupRelation(context, classID)) {
					map.put("scope", "3");
					String topicType = topic.getTopicType();
					if("2".equals(topicType)||"3".equals(topicType)) {
						map.put("topicType", topicType);
					}else {
						return;
					}
				}else {
					return;
				}
			}
			map.put("createDate", topic.getCreateDate() + "");
			map.put("topicStyle", topic.getTopicStyle());
			if (!TextUtils.isEmpty(topic.getMarkKey())) {
				map.put("markKey", topic.getMarkKey());
			} else {
				// If the topic has no markKey, a fresh "uid-millis" key is made. It is not written
				// back to the topic, so a later resend builds a different key.
				String markKey = xuexinid + "-" + System.currentTimeMillis();
				map.put("markKey", markKey);
			}
			map.put("platform", platform);
			map.put("version", version);
			map.put("sign", sign);
			// The request is only queued, and both listeners are empty, so this method returns
			// before any response and does not see the outcome. scope and topicID are passed
			// through to getReqStriInfo.
			HttpReqStringManager.getReqStriInfo(WelbelorApplication.welbelorQueue,
					HttpRequestUrl.sendTopic, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}
					}, map, scope, topicID
			);
		} catch (Exception e) {
			e.printStackTrace();
			OfflineDynamicTopicManager.topicSet.remove(topic.getTopicID());
		}
	}

	/**
	 * Only the praise's topic ID is taken from the praise. The type and id arguments go unchanged
	 * to the request manager, as in sendReply and shareTopic.
	 */
	public static void praiseTopic(Context context, DynamicPraise praise,
			int type, String id) {
		Map<String, String> map = new HashMap<String, String>();
		String signStr = "xuexinid=" + WelbelorUtils.getUid(context)
				+ "&platform=" + WelbelorUtils.getPlatForm(context) + "&version="
				+ WelbelorUtils.getVer(context) + CommonData.keywords;
		String sign = Md5.getMD5Str(signStr);
		map.put("xuexinid", WelbelorUtils.getUid(context));
		map.put("topicID", praise.getTopicID());
		map.put("platform", WelbelorUtils.getPlatForm(context));
		map.put("version", WelbelorUtils.getVer(context));
		map.put("sign", sign);

		HttpReqStringManager.getReqStriInfo(WelbelorApplication.welbelorQueue,
				HttpRequestUrl.praiseTopic, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, map, type, id);
	}

	/**
	 * replyUsername is sent only when non-empty. The markKey falls back to "uid-millis" in the
	 * same way as in sendMulTopic.
	 */
	public static void sendReply(Context context, DynamicReply reply,
			int type, String id) {
		Map<String, String> map = new HashMap<String, String>();
		String signStr = "xuexinid=" + WelbelorUtils.getUid(context)
				+ "&platform=" + WelbelorUtils.getPlatForm(context) + "&version="
				+ WelbelorUtils.getVer(context) + CommonData.keywords;
		String sign = Md5.getMD5Str(signStr);
		map.put("xuexinid", WelbelorUtils.getUid(context));
		map.put("topicID", reply.getTopicID());
		map.put("replyContent", reply.getReplyContent());
		if (!TextUtils.isEmpty(reply.getReplyUsername())) {
			map.put("replyUsername", reply.getReplyUsername());
		}
		if (!TextUtils.isEmpty(reply.getMarkKey())) {
			map.put("markKey", reply.getMarkKey());
		} else {
			String markKey = WelbelorUtils.getUid(context) + "-"
					+ System.currentTimeMillis();
			map.put("markKey", markKey);
		}

		map.put("platform", WelbelorUtils.getPlatForm(context));
		map.put("version", WelbelorUtils.getVer(context));
		map.put("sign", sign);

		HttpReqStringManager.getReqStriInfo(WelbelorApplication.welbelorQueue,
				HttpRequestUrl.sendReply, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, map, type, id);
	}

	/**
	 * Sends the topic ID and the share platform from the share object along with the usual signed
	 * identity fields.
	 */
	public static void shareTopic(Context context, DynamicShare share,
			int type, String id) {
		Map<String, String> map = new HashMap<String, String>();
		String signStr = "xuexinid=" + WelbelorUtils.getUid(context)
				+ "&platform=" + WelbelorUtils.getPlatForm(context) + "&version="
				+ WelbelorUtils.getVer(context) + CommonData.keywords;
		String sign = Md5.getMD5Str(signStr);
		map.put("xuexinid", WelbelorUtils.getUid(context));
		map.put("topicID", share.getTopicID());
		map.put("sharePlatform", share.getSharePlatform());
		map.put("platform", WelbelorUtils.getPlatForm(context));
		map.put("version", WelbelorUtils.getVer(context));
		map.put("sign", sign);

		HttpReqStringManager.getReqStriInfo(WelbelorApplication.welbelorQueue,
				HttpRequestUrl.topicShare, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, map, type, id);
	}

	/**
	 * A null is returned for a negative role, because no branch matches it.
	 */
	public static String getNickInClass(Context context, int role, int classID) {
		String createrNick = null;

		String myWelbelorID = WelbelorUtils.getUid(context);
		String nick = DBServiceUser.findNameByUid(context, myWelbelorID);
		// Role 2 looks for the current user's children whose stuClassIDs JSON array contains
		// classID. The first match gives the student name, or the student ID if the name is null,
		// followed by 爸爸 for relation "1", 妈妈 for "2", or 家长 otherwise. Each further match is
		// appended after "、" and resets the suffix to 家长, so two children A and B give "A、B家长".
		if (role == 2) {
			List<ClassStudent> listChrild = DBServiceUser
					.getRelative(context);
			boolean inClass;
			String studentName = "";
			String relationName = "家长";
			for (ClassStudent stClass : listChrild) {
				inClass = false;
				if (stClass.getStuClassIDs() != null) {
					try {
						JSONArray classArray = new JSONArray(stClass
								.getStuClassIDs());
						for (int i = 0; i < classArray.length(); i++) {
							if (classID == classArray.getInt(i)) {
								inClass = true;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (inClass && stClass.getParentID().equals(myWelbelorID)) {
					if (TextUtils.isEmpty(studentName)) {
						studentName = (stClass.getStudentName() != null) ? stClass
								.getStudentName() : stClass.getStudentID();
						if (stClass.getRelation().equals("1")) {
							relationName = "爸爸";
						} else if (stClass.getRelation().equals("2")) {
							relationName = "妈妈";
						} else
							relationName = "家长";

					} else {
						studentName += "、" + ((stClass.getStudentName() != null) ? stClass
								.getStudentName() : stClass.getStudentID());
						relationName = "家长";
					}
				}
			}
			// If no child matched, the parent's own nickname is used without any suffix.
			if (TextUtils.isEmpty(studentName)) {
				createrNick = nick;
			} else {
				createrNick = studentName + relationName;
			}
		} else if (role > 2) {
			createrNick = nick + "老师";
		} else if (role == 1) {
			createrNick = nick + "同学";
		} else if (role == 0) {
			createrNick = nick;
		}
		return createrNick;
	}

	/**
	 * Builds a public share topic, saves it locally, and returns its temporary ID, which is the
	 * current time in milliseconds.
	 */
	public static String saveShareInfo(Context mContext, String str_title,
			String strcontext, String writeStr, String strimg, String urlload,
			String comeType) {
		DynamicTopic topic = new DynamicTopic();
		topic.setThuImages(TextUtils.isEmpty(strimg) ? "" : strimg);
		topic.setCreator(WelbelorUtils.getUid(mContext));
		topic.setTopicContent("");

		// For comeType "SNS" or "SH", a non-empty strcontext is used as the title in place of
		// str_title. The content is first set to "" and then replaced by writeStr.
		if (comeType != null && (comeType.equals("SNS") || comeType.equals("SH"))) {
			if (!TextUtils.isEmpty(strcontext))
				topic.setTopicTitle(strcontext);
			else
				topic.setTopicTitle(str_title);
		} else {
			topic.setTopicTitle(str_title);
		}
		topic.setTopicContent(writeStr);

		UserInfo user = DBServiceUser.getUserProfileByUid(mContext,
				WelbelorUtils.getUid(mContext));
		topic.setCreatorName(user.getName());
		topic.setCity(user.getCity());

		topic.setTopicURL(urlload);

		// Style "2" lets sendTopic post this topic even with empty content. Scope 1 with type "3"
		// means sendMulTopic posts it without a class ID.
		topic.setTopicType("3");
		topic.setTopicStyle("2");
		topic.setScope(1);
		topic.setIsShare(0);
		topic.setIsParise(0);
		topic.setCreatorAvatar(user.getAvatar());

		topic.setCreateDate(System.currentTimeMillis());
		topic.setUploaded(0);
		topic.setAllowReply(1);
		String tempid = String.valueOf(System.currentTimeMillis());
		topic.setTopicID(tempid);
		DBServiceDynamic.saveDynamicTopic(mContext, topic);

		return tempid;
	}

	/**
	 * Uses the getReqStriInfo overload without type and id. The request carries the topic ID and
	 * the reply ID.
	 */
	public static void deleteRep(Context context, final String repID,
			final DynamicTopic topic) {
		Map<String, String> map = new HashMap<String, String>();
		String signStr = "xuexinid=" + WelbelorUtils.getUid(context)
				+ "&platform=" + WelbelorUtils.getPlatForm(context) + "&version="
				+ WelbelorUtils.getVer(context) + CommonData.keywords;
		String sign = Md5.getMD5Str(signStr);
		map.put("xuexinid", WelbelorUtils.getUid(context));
		map.put("topicID", topic.getTopicID());
		map.put("replyID", repID);
		map.put("platform", WelbelorUtils.getPlatForm(context));
		map.put("version", WelbelorUtils.getVer(context));
		map.put("sign", sign);

		HttpReqStringManager.getReqStriInfo(WelbelorApplication.welbelorQueue,
				HttpRequestUrl.delReply, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, map);
	}

	/**
	 * The request is built from topicId and praiseID; the praise is removed with the same signed
	 * identity fields as the other calls.
	 */
	public static void delePraiseTopic(Context context, String topicId,
			String praiseID, DynamicTopic tmpTopic) {
		Map<String, String> map = new HashMap<String, String>();
		String signStr = "xuexinid=" + WelbelorUtils.getUid(context)
				+ "&platform=" + WelbelorUtils.getPlatForm(context) + "&version="
				+ WelbelorUtils.getVer(context) + CommonData.keywords;
		String sign = Md5.getMD5Str(signStr);

		map.put("xuexinid", WelbelorUtils.getUid(context));
		map.put("topicID", topicId);
		map.put("praiseID", praiseID);
		map.put("platform", WelbelorUtils.getPlatForm(context));
		map.put("version", WelbelorUtils.getVer(context));
		map.put("sign", sign);
		HttpReqStringManager.getReqStriInfo(WelbelorApplication.welbelorQueue,
				HttpRequestUrl.cancelZanTopic, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, map);
	}

	/**
	 * Only the topic ID is taken from temp; the delete goes through the same fire-and-forget
	 * request pattern.
	 */
	public static void deleteTopic(Context context, final DynamicTopic temp) {
		Map<String, String> map = new HashMap<String, String>();
		String signStr = "xuexinid=" + WelbelorUtils.getUid(context)
				+ "&platform=" + WelbelorUtils.getPlatForm(context) + "&version="
				+ WelbelorUtils.getVer(context) + CommonData.keywords;
		String sign = Md5.getMD5Str(signStr);
		map.put("xuexinid", WelbelorUtils.getUid(context));
		map.put("topicID", temp.getTopicID());
		map.put("platform", WelbelorUtils.getPlatForm(context));
		map.put("version", WelbelorUtils.getVer(context));
		map.put("sign", sign);

		HttpReqStringManager.getReqStriInfo(WelbelorApplication.welbelorQueue,
				HttpRequestUrl.deleteTopic, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, map);
	}

	/**
	 * If the previous step succeeded and the topic already has a remote audio URL, the upload is
	 * skipped and the topic is posted directly. Otherwise the recording is uploaded, and the sign
	 * covers only type and suffix.
	 */
	private static void uoloadAudio(Context context, DynamicTopic topic,
			boolean isSuccess) {
		if(isSuccess&&StringUtils.isNotNull(topic.getAudioUrl())){
			sendTopicLoop(context, topic, isSuccess);
		}else{
			Map<String, String> params = new HashMap<String, String>();
			String signStr = "type=audio&suffix=spx" + CommonData.keywords;
			String sign = Md5.getMD5Str(signStr);
			params.put("type", "audio");
			params.put("suffix", "spx");
			params.put("persist", "true");
			params.put("isConvert", "1");
			params.put("sign", sign);
			String result;
			try {
				result = FileUploader.uploadTopicVoice(topic.getAudioLocalPath(),
						params, HttpRequestUrl.uploadVoice);
				// A response without a "result" object makes getJSONObject throw, and the catch
				// below drops the ID. An empty "original" value also drops it without posting.
				JSONObject json = new JSONObject(result);
				String audioUrl = json.getJSONObject("result").optString("original");
				String originalWeb = json.getJSONObject("result").optString("originalWeb");
				if(StringUtils.isNotNull(audioUrl)){
					topic.setAudioUrl(audioUrl);
					topic.setAudioWebUrl(originalWeb);
					// The database row is found by local path and marked with upload flag 1 before
					// posting. The isSuccess value from the image step is passed on, so an earlier
					// image failure still blocks the post.
					DBServiceDynamic.updataVoice(context, audioUrl, originalWeb, 1,topic.getAudioLocalPath());
					sendTopicLoop(context, topic, isSuccess);
				} else {
					OfflineDynamicTopicManager.topicSet.remove(topic.getTopicID());
				}
			} catch (Exception e) {
				OfflineDynamicTopicManager.topicSet.remove(topic.getTopicID());
				e.printStackTrace();
			}
			
		}
	}

}
