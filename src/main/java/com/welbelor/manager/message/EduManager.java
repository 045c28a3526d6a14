/*
 * Sends education topics, likes, comments, shares and deletions to the server, and fetches the
 * advertisement image. Each request builds a parameter map holding the user id, platform and
 * version, plus an MD5 sign over those three values with CommonData.keywords appended, and hands
 * it to HttpReqStringManager. The callbacks update DBServiceEdu rows, send broadcasts and remove
 * the item's topic id from an EduOfflineManager set. A topic with local images goes through an
 * instance: sendEduTopic() starts a thread, postTopic uploads each image by multipart POST,
 * gathers the returned URLs in mSubmit_arr and, once all are present, calls the static
 * sendEduTopic. The static send callback broadcasts through the static mContext, which only the
 * constructor sets.
 */
package com.welbelor.manager.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welbelor.commonConfig.BroadcastConfig;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.db.sql.DBServiceEdu;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.model.common.AdImage;
import com.welbelor.model.edu.EduLikeList;
import com.welbelor.model.edu.EduReplyList;
import com.welbelor.model.edu.EduShareList;
import com.welbelor.model.edu.EduTopicList;
import com.welbelor.model.info.UserInfo;
import com.welbelor.utils.common.ImageUtil;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学新教育逻辑操作
 */
public class EduManager {
	
	private RequestQueue mQueue;
	private EduTopicList mEdu;
	/**
	 * Passed unchanged with id to HttpReqStringManager.getReqStriInfo by every request that takes
	 * the five-argument form.
	 */
	private int type;
	private String id;
	/**
	 * Static, so it is shared by all instances and replaced by each constructor call; the static
	 * sendEduTopic success callback broadcasts through it rather than through its own context
	 * argument.
	 */
	static Context mContext;

	public EduManager(RequestQueue mQueue,Context mContext,EduTopicList mEdu,int type,String id) {
		this.mQueue=mQueue;
		this.mEdu=mEdu;
		this.type=type;
		this.id=id;
		EduManager.mContext=mContext;
	}
	
	/**
	 * Topics with a non-empty comma-separated image list go through the upload thread, unless
	 * their type is "3". Type "3" is what savaShareInfo sets for shared content, so those image
	 * strings are sent as they are without uploading.
	 */
	public void sendEduTopic() throws Exception {
		if (!TextUtils.isEmpty(mEdu.getEduimgs())&&!"3".equals(mEdu.getTopicType())) {
			String[] strimg = mEdu.getEduimgs().split(",");
			final List<String> list = new ArrayList<String>();
			for (String i : strimg) {
				list.add(i);
			}
			// Counts every entry, including ones already on the server; postTopic sends the topic
			// only when mSubmit_arr reaches this size. For example, "a.jpg,b.jpg" gives 2.
			imgnums=list.size();
			// Cleared so that URLs gathered by an earlier call on the same instance do not count
			// toward this topic.
			mSubmit_arr.clear();
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						postTopic(list, mEdu.getTopicID());
					} catch (Exception e) {
						// Any exception escaping postTopic releases the topic id from
						// EduOfflineManager.topicSet, as the other failure paths in this class do.
						EduOfflineManager.topicSet.remove(mEdu.getTopicID());
						e.printStackTrace();
					}
				}
			}).start();
		}else{
			sendEduTopic(mQueue, mContext, mEdu, type, id);
		}
	}
	/**
	 * Optional fields (content, title, images, URL) are put only when non-empty, while allowReply
	 * and topicType are always sent. The sign covers only xuexinid, platform and version plus
	 * keywords, so the topic fields are not part of it.
	 */
	public static void sendEduTopic(RequestQueue mQueue,final Context context,final EduTopicList topic,int type,String id) {
		try {
			final String xuexinid = WelbelorUtils.getUid(context);
			String platform =  WelbelorUtils.getPlatForm(context);
			String version = WelbelorUtils.getVer(context);
			Map<String, String> map = new HashMap<String, String>();
			// For example, xuexinid "u1", platform "p" and version "v" give
			// "xuexinid=u1&platform=p&version=v" followed by keywords, and its MD5 becomes the
			// "sign" value.
			String str = "xuexinid=" + xuexinid + "&platform=" + platform + "&version=" + version + CommonData.keywords;
			String md5str = Md5.getMD5Str(str);
			map.put("xuexinid", xuexinid);
			if (!TextUtils.isEmpty(topic.getTopicContent())) {
				map.put("topicContent", topic.getTopicContent());
			}
			if (!TextUtils.isEmpty(topic.getTopicTitle())) {
				map.put("topicTitle", topic.getTopicTitle());
			}
			map.put("allowReply", String.valueOf(topic.getAllowReply()));
			if (!TextUtils.isEmpty(topic.getEduimgs())) {
				map.put("images", topic.getEduimgs());
			}
			map.put("topicType", topic.getTopicType());
			if (!TextUtils.isEmpty(topic.getTopicURL())) {
				map.put("topicURL", topic.getTopicURL());
			}
			map.put("platform", platform);
			map.put("version", version);
			map.put("sign", md5str);
			HttpReqStringManager.getReqStriInfo(mQueue,HttpRequestUrl.EduSendTopic, new Response.Listener<String>() {
				@Override
				public void onResponse(String arg0) {
					try {
						System.out.println("data-"+"发帖成功"+arg0);
						JSONObject json = new JSONObject(arg0);
						String result = json.optString("success");
						if (result.equals("true")) {
							JSONObject result_str = json.optJSONObject("result");
							// The local temporary id is kept before it is replaced by the server
							// id, because the DB update and the broadcast "id" extra both look the
							// topic up by its old id.
							String localtopoic = topic.getTopicID();
							topic.setTopicID(result_str.optString("topicID"));
							topic.setCreateDate(Long.valueOf(result_str.optString("createDate")));
							 topic.setUploaded(1);
							DBServiceEdu.modifyEduTopicStatus(context, topic,localtopoic);
							EduOfflineManager.topicSet.remove(localtopoic);
							Intent i = new Intent(BroadcastConfig.TOPIC_SEND_SUCCESS);
							i.putExtra("edu", topic);
							i.putExtra("id", localtopoic);
							mContext.sendBroadcast(i);
						} else {
							System.out.println("data-"+"发帖失败"+arg0);
							EduOfflineManager.topicSet.remove(topic.getTopicID());
							// getString throws JSONException when errorCode is absent, and the
							// catch block below handles it.
							String errcode=json.getString("errorCode");
							if (!TextUtils.isEmpty(errcode)) {
								Log.i("data-", errcode);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// This runs after both branches. After success, topic.getTopicID() is already
					// the server id, so this removes that id; after failure it removes the local
					// id again.
					EduOfflineManager.topicSet.remove(topic.getTopicID());
				}
			},new Response.ErrorListener() {
				public void onErrorResponse(VolleyError arg0) {
					System.out.println("data-"+"发帖失败"+arg0);
					EduOfflineManager.topicSet.remove(topic.getTopicID());
				}
			}, map,type,id);
		} catch (Exception e) {
			e.printStackTrace();
			EduOfflineManager.topicSet.remove(topic.getTopicID());
		}
	}
	private ArrayList<String> mSubmit_arr=new ArrayList<String>();
	private int imgnums;
	/**
	 * Splits the paths into entries that are already uploaded, which go straight into mSubmit_arr,
	 * and local files that still need uploading. Each local file is then uploaded in order on the
	 * calling thread.
	 */
	private void postTopic(List<String> imgLists, String topicid) throws Exception{
		List<String> imgList=imgLists;
		List<String> imgesList=new ArrayList<String>();
		for(int i=0;i<imgList.size();i++){
			String urlImg = imgList.get(i);	
			// A file name containing "_" (the server's "n_WxH.jpg") is treated as already uploaded:
			// it is not uploaded again and goes into the sent list as it is.
			boolean isUpload = urlImg.substring(urlImg.lastIndexOf('/') + 1).contains("_");
			if (!isUpload) {
				imgesList.add(urlImg);
			} else {
				mSubmit_arr.add(urlImg);
			}
		}
		// When every entry is already uploaded, the topic is sent with its image string unchanged.
		if (imgesList.isEmpty()) {
			sendEduTopic(mQueue, mContext, mEdu, type, id);
			return;
		}
		int size = imgesList.size();
		try {
			boolean smallThu;
			// More than one file to upload selects the square 156x156 thumbnail branch; a single
			// file selects the branch that fits the image within 320x320.
			if (size > 1) {
				smallThu = true;
			}else{
				smallThu = false;
			}
			
			for(int s=0;s<imgesList.size();s++){
				System.out.println("data-"+"上传图片"+s);
				Bitmap img=null;
				String imgPath=imgesList.get(s);
				double _width;
				double _height;
				int cutHeight = 0;
				int cutWidth = 0;
				boolean isCut = false;
				img=ImageUtil.getImageBitmap(imgPath);
				// If the bitmap cannot be read (img null), neither branch runs and the thumbnail
				// request keeps these 320x320 defaults with no cut.
				int thuHeight = 320;
				int thuWidth = 320;
				// The image is scaled to fit within 320x320 with its aspect ratio kept, using the
				// smaller of the two scales. For example, 640x480 gives width_scale 0.5 and
				// height_scale 0.667, so the else branch uses 0.5 and yields 320x240.
				if(!smallThu && img != null){
					double max_width = 320;
					double max_height = 320;
					 _width=img.getWidth();
					 _height=img.getHeight();
					if (img.getWidth() > max_width || img.getHeight() > max_height) {
						double width_scale = max_width / _width;
						double height_scale = max_height / _height;
						if (width_scale > height_scale) {
							thuWidth = (int) Math.floor(_width * height_scale);
							thuHeight = (int) Math.floor(_height * height_scale);
						} else {
							thuWidth = (int) Math.floor(_width * width_scale);
							thuHeight = (int) Math.floor(_height * width_scale);
						}
					} else {
						// Images already within 320x320 keep their size, but each side is raised
						// to at least 156; for example, 100x200 becomes 156x200.
						thuWidth = img.getWidth();
						thuHeight = img.getHeight();
						if (thuWidth <= 156)
							 thuWidth = 156;
						if (thuHeight <= 156)
							 thuHeight = 156;
					}
				}else if(img != null) {
					// A non-square image requests a centred square crop whose side is its shorter
					// edge; for example, 800x600 gives cutWidth = cutHeight = 600. A square image
					// sends no cut parameters.
					if (img.getWidth() > img.getHeight()) {
						isCut = true;
						cutHeight = img.getHeight();
						cutWidth = img.getHeight();
					}else if(img.getWidth() < img.getHeight()){
						isCut = true;
						cutHeight = img.getWidth();
						cutWidth = img.getWidth();
					}
					double max_width = 256;
					double max_height = 256;
					 _width = img.getWidth();
					 _height = img.getHeight();
					if (img.getWidth() > max_width || img.getHeight() > max_height) {
						double width_scale = max_width / _width;
						double height_scale = max_height / _height;
						if (width_scale > height_scale) {
							int thu_width = (int) Math.floor(_width * height_scale);
							int thu_height = (int) Math.floor(_height * height_scale);
						} else {
							int thu_width = (int) Math.floor(_width * width_scale);
							int thu_height = (int) Math.floor(_height * width_scale);
						}
					} else {
						thuWidth = img.getWidth();
						thuHeight = img.getHeight();
					}
					// Whatever was computed above, multi-image requests always ask for a 156x156
					// thumbnail.
					thuWidth = 156;
					thuHeight = 156;
				}
				Map<String, String> map=new HashMap<String, String>();
				String suffix="jpg";
				// The upload sign covers height, width and suffix plus keywords; for a multi-image
				// upload the string is "height=156&width=156&suffix=jpg" followed by keywords.
				String strdata="height="+thuHeight+"&width="+thuWidth+"&suffix="+suffix+CommonData.keywords;
				String  md5str=Md5.getMD5Str(strdata);
				if (isCut) {
					map.put("isCut", "true");
					map.put("position","center");
					map.put("cutHeight", String.valueOf(cutHeight));
					map.put("cutWidth", String.valueOf(cutWidth));
				}
				map.put("constrain","true");
				map.put("height", String.valueOf(thuHeight));
				map.put("width", String.valueOf(thuWidth));
				map.put("suffix", suffix);
				map.put("persist","true");
				map.put("sign", md5str);
				String resultString=null;
				// If uploadFile throws, resultString stays null and this image adds no URL.
				// mSubmit_arr then never reaches imgnums, so this loop does not send the topic.
				try {
					resultString=uploadFile(imgPath, map);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("data-"+"生成缩略图失败");
					EduOfflineManager.topicSet.remove(mEdu.getTopicID());
				}
				if (!TextUtils.isEmpty(resultString)) {
					// A response body reading "null" is skipped the same way, contributing no URL.
					if (resultString.equals("null")) {
						continue;
					}
					JSONObject jo=new JSONObject(resultString);
					String isresult=jo.optString("success");
					 if("true".equals(isresult)){
						 System.out.println("data-"+"图片成功"+jo.toString());
						 JSONObject result = jo.optJSONObject("result");
						 String thumImgUrl = result.optString("thumbnail");
						 String original = result.optString("original");
						 // The thumbnail URL goes into the topic's image list. The original URL is
						 // passed with the topic id to DBServiceEdu.updataImgSigle.
						 mSubmit_arr.add(thumImgUrl);
						 DBServiceEdu.updataImgSigle(mContext, original, topicid);
					 }else{
						 System.out.println("data-"+"图片异常");
						 EduOfflineManager.topicSet.remove(mEdu.getTopicID());
						 // An unsuccessful upload response ends the whole method, so the remaining
						 // images are not uploaded and the topic is not sent.
						 return;
					 }
					 // Uploads run one after another on this thread, so the list is complete once
					 // every image selected for upload has added its thumbnail to those already up.
					 if (mSubmit_arr.size() == imgnums) {
						 // Already-uploaded entries were added first and new thumbnails follow in
						 // upload order, so the joined order can differ from the original list.
						 // For example, [x_1.jpg, t1] becomes "x_1.jpg,t1," and then, after the
						 // trailing comma is dropped, "x_1.jpg,t1".
						 String imgarr="";
						 if (mSubmit_arr.size()==imgnums) {
							 for(int i=0;i<mSubmit_arr.size();i++){
								 imgarr=imgarr+mSubmit_arr.get(i)+",";
							 }
							 mEdu.setEduimgs(imgarr.subSequence(0, imgarr.length()-1).toString());
						sendEduTopic(mQueue, mContext, mEdu, type, id);
						 }
					}
				}
			}
		} catch (Exception e) {
			EduOfflineManager.topicSet.remove(mEdu.getTopicID());
			e.printStackTrace();
		}
	}
	/**
	 * Sends every map entry as a string part and the image under the part name "file", over
	 * HTTP/1.0 with a 60 s connect and 300 s read timeout. It returns the body only for status
	 * 200. Any other status returns null and releases the topic id from topicSet. A new client is
	 * built on each call and shut down in the finally block.
	 */
	private String uploadFile(String imgPath,Map<String, String> map) throws ParseException, IOException{
		String resultString=null;
		DefaultHttpClient httpClient = new DefaultHttpClient();  
		httpClient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_0);  
		HttpPost httpPost = new HttpPost(CommonData.filemore+"fileserver/operate/uploadImgWithThumb");
		MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);   
		 
		Iterator<Entry<String, String>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			multipartEntity.addPart(entry.getKey(), new StringBody(entry.getValue()));
		}
		File file = new File(imgPath);  
		FileBody fileBody = new FileBody(file);
		multipartEntity.addPart("file", fileBody);
		httpPost.setEntity(multipartEntity);
		httpClient.getParams().setParameter("http.connection.timeout", 60000);//设置连接超时  
		httpClient.getParams().setParameter("http.socket.timeout", 300000);//设置等待数据超时 
		try {
		HttpResponse response = httpClient.execute(httpPost);//执行post请求  
		  if (response.getStatusLine().getStatusCode() == 200) {
		   HttpEntity resEntity = response.getEntity();
		   if (null != resEntity) {
			   resultString = EntityUtils.toString(resEntity); 
			   resEntity.consumeContent();  
		   }
		  }else{
			   EduOfflineManager.topicSet.remove(mEdu.getTopicID());
		  }
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return resultString;
	}
	/**
	 * 点赞话题 
	 */
	public static void zanTopic(RequestQueue mQueue,final Context context,final EduLikeList edulike,int type,String id){
		Map<String, String> map = new HashMap<String, String>();
		String xuexinid = WelbelorUtils.getUid(context);
		String platform = WelbelorUtils.getPlatForm(context);
		String version = WelbelorUtils.getVer(context);
		String str = "xuexinid=" + xuexinid + "&platform=" + platform + "&version=" + version +CommonData.keywords;
		String md5str = Md5.getMD5Str(str);
		map.put("xuexinid", xuexinid);
		map.put("topicID", edulike.getTopicID());
		map.put("platform", WelbelorUtils.getPlatForm(context));
		map.put("version", WelbelorUtils.getVer(context));
		map.put("sign", md5str);
		HttpReqStringManager.getReqStriInfo(mQueue,HttpRequestUrl.EduZanTopic, new Response.Listener<String>(){
			@Override
			public void onResponse(String arg0) {
				try {
					EduOfflineManager.topicLikeSet.remove(edulike.getTopicID());
					System.out.println("data"+arg0);
					JSONObject json = new JSONObject(arg0);
					String result = json.optString("success");
					if (result.equals("true")) {
						JSONObject data=json.getJSONObject("result");
						String id=data.optString("likeID");
						DBServiceEdu.UPdataZan(context, true, id, edulike.getLikeID());
						Intent i=new Intent(BroadcastConfig.EDU_SENDLIKE);
						i.putExtra("topicid", edulike.getTopicID());
						context.sendBroadcast(i);
					} else {
						EduOfflineManager.topicLikeSet.remove(edulike.getTopicID());
						Log.i("data-", "失败");
						String errcode = json.getString("errorCode");
						// When the error code is "XXEDU-0004", the topic is deleted from the local
						// database.
						if ("XXEDU-0004".equals(errcode)) {
							DBServiceEdu.delEduTopicByID(context, edulike.getTopicID());
						}
					}
				} catch (JSONException e) {
					EduOfflineManager.topicLikeSet.remove(edulike.getTopicID());
					e.printStackTrace();
				}
			}
		},new Response.ErrorListener() {
			public void onErrorResponse(VolleyError arg0) {
				EduOfflineManager.topicLikeSet.remove(edulike.getTopicID());
				Log.i("data-", "失败");
			}
		}, map,type,id);
	}
	/**
	 * 取消赞
	 */
	public static void DelezanTopic(RequestQueue mQueue,final Context context,final String topicid){
		Map<String, String> map = new HashMap<String, String>();
		String xuexinid = WelbelorUtils.getUid(context);
		String platform = WelbelorUtils.getPlatForm(context);
		String version = WelbelorUtils.getVer(context);
		String str = "xuexinid=" + xuexinid + "&platform=" + platform + "&version=" + version +CommonData.keywords;
		String md5str = Md5.getMD5Str(str);
		map.put("xuexinid", xuexinid);
		map.put("topicID",topicid);
		map.put("platform", WelbelorUtils.getPlatForm(context));
		map.put("version", WelbelorUtils.getVer(context));
		map.put("sign", md5str);
		HttpReqStringManager.getReqStriInfo(mQueue,HttpRequestUrl.EduCancelZanTopic, new Response.Listener<String>(){
					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject json = new JSONObject(arg0);
							String result = json.optString("success");
							if (!result.equals("true")) {
								Log.i("data-", "失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError arg0) {
					}
				}, map);
	}
	/**
	 * 评论方法
	 */
	public static void sendComment(RequestQueue mQueue,final Context context,final EduReplyList edur,int type,String id){
		Map<String, String> map = new HashMap<String, String>();
		String xuexinid =WelbelorUtils.getUid(context);
		String platform =WelbelorUtils.getPlatForm(context);
		String version = WelbelorUtils.getVer(context);
		String str = "xuexinid=" + xuexinid + "&platform=" + platform + "&version=" + version+CommonData.keywords;
		String md5str=Md5.getMD5Str(str);
		map.put("xuexinid", xuexinid);
		map.put("topicID",edur.getTopicID());
		if (!TextUtils.isEmpty(edur.getReplyPID())) {
			map.put("replyPID", edur.getReplyPID());
		}
		map.put("replyContent",edur.getReplyContent());
		map.put("platform", WelbelorUtils.getPlatForm(context));
		map.put("version", WelbelorUtils.getVer(context));
		map.put("sign", md5str);
		HttpReqStringManager.getReqStriInfo(mQueue,HttpRequestUrl.EduSendComment, new Response.Listener<String>(){
			@Override
			public void onResponse(String arg0) {
				try {
					JSONObject json = new JSONObject(arg0);
					System.out.println("data-"+"评论"+json.toString());
					String result = json.optString("success");
					// topicRespSet is cleared for the topic whatever the success flag, and again
					// in the catch and error paths.
					EduOfflineManager.topicRespSet.remove(edur.getTopicID());
					if (result.equals("true")) {
						JSONObject resultjs=json.getJSONObject("result");
						String replyID=resultjs.getString("replyID");
						// The server's replyID replaces the local temporary reply id. The
						// broadcast carries both ids so that listeners can match the old entry to
						// the new one.
						DBServiceEdu.updateRep(context, replyID, true, edur.getReplyID());
						Intent i=new Intent(BroadcastConfig.EDU_SENDREP);
						i.putExtra("oldreplyid", edur.getReplyID());
						i.putExtra("replyid", replyID);
						i.putExtra("topicid", edur.getTopicID());
						context.sendBroadcast(i);
					} else {
						EduOfflineManager.topicRespSet.remove(edur.getTopicID());
						String err =json.getString("errorCode");
						Log.i("data-",err);
						if ("XXEDU-0004".equals(err)) {
							DBServiceEdu.delEduTopicByID(context, edur.getTopicID());
						}
					}
				} catch (JSONException e) {
					EduOfflineManager.topicRespSet.remove(edur.getTopicID());
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError arg0) {
						Log.i("data-","edu_err");
						EduOfflineManager.topicRespSet.remove(edur.getTopicID());
					}
				}, map,type,id);
	}
	/**
	 * 删除评论
	 */
	public static void deleteRep(RequestQueue mQueue,final Context context,String repID,final String topicid){
		Map<String, String> map = new HashMap<String, String>();
		String xuexinid =WelbelorUtils.getUid(context);
		String platform =WelbelorUtils.getPlatForm(context);
		String version = WelbelorUtils.getVer(context);
		String str = "xuexinid=" + xuexinid + "&platform=" + platform + "&version=" + version+CommonData.keywords;
		String md5str=Md5.getMD5Str(str);
		map.put("xuexinid", xuexinid);
		map.put("replyID",repID);
		map.put("platform", WelbelorUtils.getPlatForm(context));
		map.put("version", WelbelorUtils.getVer(context));
		map.put("sign", md5str);
		HttpReqStringManager.getReqStriInfo(mQueue,HttpRequestUrl.EduDelRep, new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						try {
							System.out.println("data"+arg0);
							JSONObject json = new JSONObject(arg0);
							String result = json.optString("success");
							if (result.equals("true")) {
								JSONObject data=json.optJSONObject("result");
								String id=data.optString("replyID");
								Intent i=new Intent(BroadcastConfig.EDU_SENDDELETEREP);
								i.putExtra("topicid", topicid);
								context.sendBroadcast(i);
							} else {
								String str =json.getString("errorCode");
								if (!TextUtils.isEmpty(str)) {
									Log.i("data-", str);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError arg0) {
						Log.i("data-","删除失败");
					}
				}, map);
	}
	/**
	 * 删除话题
	 */
	public static void deleteTopic(RequestQueue mQueue,final Context context,final String topicid){
		Map<String, String> map = new HashMap<String, String>();
		String xuexinid =WelbelorUtils.getUid(context);
		String platform =WelbelorUtils.getPlatForm(context);
		String version = WelbelorUtils.getVer(context);
		String str = "xuexinid=" + xuexinid + "&platform=" + platform + "&version=" + version+CommonData.keywords;
		String md5str=Md5.getMD5Str(str);
		map.put("xuexinid", xuexinid);
		map.put("topicID",topicid);
		map.put("platform", WelbelorUtils.getPlatForm(context));
		map.put("version", WelbelorUtils.getVer(context));
		map.put("sign", md5str);
		HttpReqStringManager.getReqStriInfo(mQueue,HttpRequestUrl.EduDeleteTopic, new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						try {
							System.out.println("data"+arg0);
							JSONObject json = new JSONObject(arg0);
							String result = json.optString("success");
							if (result.equals("true")) {
								DBServiceEdu.delEduTopicByID(context, topicid);
							} else {
								String str =json.getString("errorCode");
								if (!TextUtils.isEmpty(str)) {
									Log.i("data-", str);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError arg0) {
						Log.i("data-","edu_dele_rep_err");
					}
				}, map);
	}
	/**
	 * 分享数
	 */
	public static void shareTopic(RequestQueue mQueue,final Context context,final EduShareList edushare,int type,String id){
		Map<String, String> map = new HashMap<String, String>();
		String xuexinid = WelbelorUtils.getUid(context);
		String platform = WelbelorUtils.getPlatForm(context);
		String version = WelbelorUtils.getVer(context);
		String str = "xuexinid=" + xuexinid + "&platform=" + platform + "&version=" + version + CommonData.keywords;
		String md5str = Md5.getMD5Str(str);
		map.put("xuexinid", xuexinid);
		map.put("topicID",edushare.getTopicID());
		map.put("sharePlatform", edushare.getSharePlatform());
		map.put("platform", WelbelorUtils.getPlatForm(context));
		map.put("version", WelbelorUtils.getVer(context));
		map.put("sign", md5str);
		HttpReqStringManager.getReqStriInfo(mQueue,HttpRequestUrl.EduShare, new Response.Listener<String>(){
			@Override
			public void onResponse(String arg0) {
				try {
					EduOfflineManager.topicShareSet.remove(edushare.getTopicID());
					System.out.println("data"+arg0);
					JSONObject json = new JSONObject(arg0);
					String result = json.optString("success");
					if (result.equals("true")) {
						JSONObject data=json.getJSONObject("result");
						String id=data.optString("shareID");
						DBServiceEdu.UPdataShare(context, true, id, edushare.getShareID());
						Intent i=new Intent(BroadcastConfig.EDU_SENDSHARE);
						i.putExtra("topicid", edushare.getTopicID());
						context.sendBroadcast(i);
					} else {
						EduOfflineManager.topicShareSet.remove(edushare.getTopicID());
						String str =json.getString("errorCode");
						if (!TextUtils.isEmpty(str)) {
							Log.i("data-", str);
						}
					}
				} catch (JSONException e) {
					EduOfflineManager.topicShareSet.remove(edushare.getTopicID());
					e.printStackTrace();
				}
			}
		},new Response.ErrorListener() {
			public void onErrorResponse(VolleyError arg0) {
				EduOfflineManager.topicShareSet.remove(edushare.getTopicID());
				Log.i("data-","edu_err");
			}
		}, map,type,id);
	}
	/**
	 * 获取广告图片
	 * @param context
	 */
	public static void getEduImgs(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getADInfo(context);
			}
		}).start();
	}
	/**
	 * Writes a form-encoded body by POST through URLConnection, then reads the response line by
	 * line, joining the lines with "\r\n", and parses the result as JSON.
	 */
	public static void getADInfo(final Context context) {
		new Thread(new Runnable() {
			public void run() {
				try {
					SystemDBService.findAdVersion(context);
					URL url = new URL(HttpRequestUrl.FINDDSSNEW);
					URLConnection connection = url.openConnection();
					connection.setConnectTimeout(20000);
					connection.setReadTimeout(60000); // 设置读取超时为60秒
					connection.setDoOutput(true);
					OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "utf-8"); 

					try {
					String platform = WelbelorUtils.getPlatForm(context);
					String version = WelbelorUtils.getVer(context);
					String xuexinid =WelbelorUtils.getUid(context);
					// Unlike the other requests, this sign covers only platform and version plus
					// keywords, not xuexinid.
					String strsign = "platform=" + platform + "&version=" + version+CommonData.keywords;
					String sign = Md5.getMD5Str(strsign);
					String str = "xuexinid="+xuexinid+"&adVersion" + version + "&platform=" + platform + "&version=" + version+"&sign="+sign;
					out.write(str);
					out.flush();
					} finally {
					out.close();
					}
					String sTotalString = "";
					String sCurrentLine = "";
					InputStream l_urlStream = connection.getInputStream();
					BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
					try {
					while ((sCurrentLine = l_reader.readLine()) != null) {
						sTotalString += sCurrentLine + "\r\n";
					}
					} finally {
					l_reader.close();
					}
					JSONObject jsObject = new JSONObject(sTotalString);
					String success = jsObject.getString("success");
					if ("true".equals(success)) {
						String resultstr = jsObject.getString("result");
						JSONObject jsResultObject = new JSONObject(resultstr);
						AdImage launchimg = new AdImage();
						launchimg.setVersion(jsResultObject.optString("adVersion"));
						launchimg.setPic(jsResultObject.optString("pic"));
						launchimg.setTitle(jsResultObject.optString("title"));
						launchimg.setUrl(jsResultObject.optString("url"));
						launchimg.setStime(String.valueOf(System.currentTimeMillis()));
						// Stored ad rows are deleted before the new one is inserted, so only the
						// latest ad is kept. Its stime is the current time in milliseconds.
						SystemDBService.deleteXS_ADs(context);
						SystemDBService.insertIntoAdImg(context, launchimg);
						Intent i = new Intent(BroadcastConfig.EDUIMGCHANGE);
						i.putExtra("pic", jsResultObject.optString("pic"));
						i.putExtra("url", jsResultObject.optString("url"));
						context.sendBroadcast(i);
					}
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * 分享内容保存本地
	 */
	public static String savaShareInfo(Context mContext,String str_title,String strcontext,String writeStr,String strimg,String urlload,String comeType){
		EduTopicList edu_new=new EduTopicList();
		strimg = TextUtils.isEmpty(strimg)?"":strimg;
		edu_new.setEduimgs(strimg);
		
		edu_new.setCreator(WelbelorUtils.getUid(mContext));
		edu_new.setTopicContent("");
		// For comeType "SNS" or "SH", the title is strcontext when non-empty and falls back to
		// str_title; for any other or null comeType it is str_title.
		if (comeType != null && (comeType.equals("SNS")||comeType.equals("SH"))) {
			edu_new.setTopicTitle(!TextUtils.isEmpty(strcontext)?strcontext:str_title);
		}else {
			edu_new.setTopicTitle(str_title);
		}
		edu_new.setTopicContent(writeStr);
		UserInfo user = DBServiceUser.getUserProfileByUid(mContext,WelbelorUtils.getUid(mContext));
		edu_new.setCreatorName(user.getName());
		edu_new.setProvice(user.getProvince());
		edu_new.setCity(user.getCity());
		edu_new.setTopicURL(urlload);
		edu_new.setTopicType("3");
		edu_new.setIsLike(0);
		edu_new.setCreatorAvatar(user.getAvatar());
		edu_new.setCreateDate(System.currentTimeMillis());
		edu_new.setUploaded(0);
		edu_new.setAllowReply(1);
		// The temporary id is the current time in milliseconds, so two saves within the same
		// millisecond get the same id.
		String tempid=String.valueOf(System.currentTimeMillis());
		edu_new.setTopicID(tempid);
		DBServiceEdu.savaSigleEdu(mContext, edu_new);
		return tempid;
	}
}
